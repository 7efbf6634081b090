package app.resource2;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.context.AppContextProvider;

/**
 * Static resource helpers. Most resolve through the Application from AppContextProvider, so values
 * follow the application's configuration and theme, not any Activity's. Nothing is cached, so
 * every call performs a fresh lookup.
 */
public class ThemeColors {

    // ------------------------ 通用资源获取方法 ------------------------

    private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";

    private static Context getContext() {
        // Returns the Application itself, so holding it keeps no Activity alive.
        AppMethodBeat.i(7296);
        Application application = AppContextProvider.getInstance();
        AppMethodBeat.o(7296);
        return application;
    }

    /**
     * 获取当前的 Resources 实例
     *
     * @return Resources 实例
     */
    public static Resources getResources3() {
        AppMethodBeat.i(7297);
        Resources resources = getContext().getResources();
        AppMethodBeat.o(7297);
        return resources;
    }

    /**
     * 获取指定 ID 对应的 Drawable
     *
     * @param resId Drawable 的资源 ID
     * @return Drawable 实例
     */
    public static Drawable getDrawable(int resId) {
        AppMethodBeat.i(7298);
        // The result can be null, and theme attributes resolve against the application context.
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        AppMethodBeat.o(7298);
        return drawable;
    }

    /**
     * 获取指定 ID 对应的颜色值
     *
     * @param resId 颜色资源 ID
     * @return 颜色值
     */
    public static int getColor(int resId) {
        AppMethodBeat.i(7299);
        // An unknown id throws Resources.NotFoundException. The color resolves against the
        // application context's theme.
        int color = ContextCompat.getColor(getContext(), resId);
        AppMethodBeat.o(7299);
        return color;
    }

    /**
     * 获取指定 ID 对应的字符串
     *
     * @param resId 字符串资源 ID
     * @return 字符串内容
     */
    public static String getString3(int resId) {
        AppMethodBeat.i(7300);
        String string = getContext().getString(resId);
        AppMethodBeat.o(7300);
        return string;
    }

    /**
     * 获取指定 ID 的带格式化参数字符串
     *
     * @param resId  字符串资源 ID
     * @param values 格式化参数
     * @return 格式化后的字符串
     */
    public static String getFormattedString(int resId, Object... values) {
        AppMethodBeat.i(7301);
        // values is passed as the format-argument array and formatted with the resources' locale.
        // Missing or mismatched arguments throw.
        String string = getContext().getString(resId, values);
        AppMethodBeat.o(7301);
        return string;
    }

    /**
     * 获取指定 ID 对应的字符串数组
     *
     * @param resId 字符串数组资源 ID
     * @return 字符串数组
     */
    public static String[] getStringArray3(int resId) {
        AppMethodBeat.i(7302);
        String[] stringArray = getContext().getResources().getStringArray(resId);
        AppMethodBeat.o(7302);
        return stringArray;
    }

    /**
     * 获取指定 ID 对应的整型数组
     *
     * @param resId 整型数组资源 ID
     * @return 整型数组
     */
    public static int[] getIntArray3(int resId) {
        AppMethodBeat.i(7303);
        int[] intArray = getContext().getResources().getIntArray(resId);
        AppMethodBeat.o(7303);
        return intArray;
    }

    /**
     * 获取指定 ID 对应的尺寸（像素单位）
     *
     * @param resId 尺寸资源 ID
     * @return 尺寸（像素单位）
     */
    public static int getDimensionPixelSize3(int resId) {
        AppMethodBeat.i(7304);
        // The result is rounded to whole pixels, and a nonzero dimension gives at least 1.
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(resId);
        AppMethodBeat.o(7304);
        return dimensionPixelSize;
    }

    /**
     * 获取状态栏高度
     *
     * @param context Context 实例
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        AppMethodBeat.i(7305);
        // Uses the given context's resources rather than the application's. The result is 0 when
        // status_bar_height is not defined.
        int height = getDimensionPixelSizeByName(context.getResources(), STATUS_BAR_HEIGHT_RES);
        AppMethodBeat.o(7305);
        return height;
    }

    // ------------------------ 名称获取 ID ------------------------

    /**
     * 获取指定名称对应的布局 ID
     *
     * @param context Context 实例
     * @param name    布局名称
     * @return 布局 ID
     */
    public static int getLayoutId(Context context, String name) {
        AppMethodBeat.i(7306);
        // getIdentifier returns 0 for an unknown name, and every by-name lookup below behaves the
        // same, so callers must check for 0 before using the id. Name lookups are slower than the
        // generated R constants.
        int identifier = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        AppMethodBeat.o(7306);
        return identifier;
    }

    /**
     * 获取指定名称对应的字符串 ID
     *
     * @param context Context 实例
     * @param name    字符串名称
     * @return 字符串 ID
     */
    public static int getStringId(Context context, String name) {
        AppMethodBeat.i(7307);
        int identifier = context.getResources().getIdentifier(name, "string", context.getPackageName());
        AppMethodBeat.o(7307);
        return identifier;
    }

    /**
     * 获取指定名称对应的 Drawable ID
     *
     * @param context Context 实例
     * @param name    Drawable 名称
     * @return Drawable ID
     */
    public static int getDrawableId(Context context, String name) {
        AppMethodBeat.i(7308);
        int identifier = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        AppMethodBeat.o(7308);
        return identifier;
    }

    /**
     * 获取指定名称对应的样式 ID
     *
     * @param context Context 实例
     * @param name    样式名称
     * @return 样式 ID
     */
    public static int getStyleId(Context context, String name) {
        AppMethodBeat.i(7309);
        int identifier = context.getResources().getIdentifier(name, "style", context.getPackageName());
        AppMethodBeat.o(7309);
        return identifier;
    }

    /**
     * 获取指定名称对应的控件 ID
     *
     * @param context Context 实例
     * @param name    控件名称
     * @return 控件 ID
     */
    public static int getViewId(Context context, String name) {
        AppMethodBeat.i(7310);
        // "id" is the resource type for view ids declared with @+id.
        int identifier = context.getResources().getIdentifier(name, "id", context.getPackageName());
        AppMethodBeat.o(7310);
        return identifier;
    }

    /**
     * 获取指定名称对应的颜色 ID
     *
     * @param context Context 实例
     * @param name    颜色名称
     * @return 颜色 ID
     */
    public static int getColorId(Context context, String name) {
        AppMethodBeat.i(7311);
        int identifier = context.getResources().getIdentifier(name, "color", context.getPackageName());
        AppMethodBeat.o(7311);
        return identifier;
    }

    /**
     * 获取指定名称对应的数组 ID
     *
     * @param context Context 实例
     * @param name    数组名称
     * @return 数组 ID
     */
    public static int getArrayId(Context context, String name) {
        AppMethodBeat.i(7312);
        int identifier = context.getResources().getIdentifier(name, "array", context.getPackageName());
        AppMethodBeat.o(7312);
        return identifier;
    }

    /**
     * 根据资源名称获取对应的尺寸（像素单位）
     *
     * @param resources 资源实例
     * @param name      尺寸资源名称
     * @return 尺寸（像素单位）
     */
    public static int getDimensionPixelSizeByName(Resources resources, String name) {
        AppMethodBeat.i(7313);
        // Looks the name up in the "android" package, not in the app's own package. Returns 0 when
        // the platform defines no such dimen, instead of throwing.
        int resId = resources.getIdentifier(name, "dimen", "android");
        int size = resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
        AppMethodBeat.o(7313);
        return size;
    }
}
