/*
 * Static helpers that resolve colors, strings, arrays, dimensions, drawables and resource ids.
 * They read either from the application Context that getAppContext fetches from EnvironmentService
 * or from a Context the caller passes in. Lookups by name go through Resources.getIdentifier in
 * the caller's package, and the two color parsers turn hex text into ARGB ints with a fallback
 * value. Every method brackets its work with AppMethodBeat.i and AppMethodBeat.o under one number
 * and calls .o on each return path, so any new return branch needs its own .o call. No state is
 * kept between calls.
 */
package app.util4;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

/**
 * resource utils
 *
 */
@Deprecated
public class ResUtils {

    /**
     * Every method here without a Context parameter resolves its Context through this call, so all
     * of them read resources from whatever EnvironmentService.getInstance() returns at the moment
     * of the call.
     */
    private static Context getAppContext() {
        AppMethodBeat.i(17972);
        Context appContext = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(17972);
        return appContext;
    }

    public static Resources getResources2() {
        AppMethodBeat.i(17973);
        Resources resources = getAppContext().getResources();
        AppMethodBeat.o(17973);
        return resources;
    }

    /**
     * Resolves against the application Context, so any theme attributes inside the drawable come
     * from the application's theme rather than from an Activity's.
     */
    public static Drawable getDrawable(int id) {
        AppMethodBeat.i(17974);
        Drawable drawable = ContextCompat.getDrawable(getAppContext(), id);
        AppMethodBeat.o(17974);
        return drawable;
    }

    /**
     * 将16进制的颜色字符串值如："#87cefa" 转化为 Color，解析失败返回黑色
     * @param colorStr16 颜色字符串，可不带"#"
     */
    public static int colorFromHex(String colorStr16) {
        AppMethodBeat.i(17975);
        // Null and the empty string both fall back to Color.BLACK without attempting a parse.
        if (TextUtils.isEmpty(colorStr16)) {
            int color = Color.BLACK;
            AppMethodBeat.o(17975);
            return color;
        } else {
            String colorStr = colorStr16;
            // A missing leading '#' is added, so "87cefa" becomes "#87cefa"; a color name such as
            // "red" becomes "#red" and then fails to parse.
            if (!colorStr16.startsWith("#")) {
                colorStr = "#" + colorStr16;
            }

            try {
                int color = Color.parseColor(colorStr);
                AppMethodBeat.o(17975);
                return color;
            } catch (Exception e) {
                e.printStackTrace();
                int color = Color.BLACK;
                AppMethodBeat.o(17975);
                return color;
            }
        }
    }

    /**
     * 将16进制的颜色字符串值如："#87cefa" 转化为 Color
     * @param colorStr16 颜色字符串，可不带"#"
     * @param defValue 为空或解析失败时返回的颜色
     */
    public static int colorFromHex(String colorStr16, int defValue) {
        // Same steps as the one-argument overload, except that defValue replaces black both for
        // empty input and for a failed parse.
        AppMethodBeat.i(17976);
        if (TextUtils.isEmpty(colorStr16)) {
            int color = defValue;
            AppMethodBeat.o(17976);
            return color;
        } else {
            String colorStr = colorStr16;
            if (!colorStr16.startsWith("#")) {
                colorStr = "#" + colorStr16;
            }

            try {
                int color = Color.parseColor(colorStr);
                AppMethodBeat.o(17976);
                return color;
            } catch (Exception e) {
                e.printStackTrace();
                int color = defValue;
                AppMethodBeat.o(17976);
                return color;
            }
        }
    }

    public static int getColor(int resId) {
        AppMethodBeat.i(17977);
        int color = ContextCompat.getColor(getAppContext(), resId);
        AppMethodBeat.o(17977);
        return color;
    }

    public static String getString2(int resId) {
        AppMethodBeat.i(17978);
        String string = getAppContext().getString(resId);
        AppMethodBeat.o(17978);
        return string;
    }

    /**
     * The args are handed to Context.getString, which formats them into the string resource by
     * String.format rules, so a resource "%1$d items" with args 3 gives "3 items".
     */
    public static String getFormattedString(int resId, Object... args) {
        AppMethodBeat.i(17979);
        String formattedString = getAppContext().getString(resId, args);
        AppMethodBeat.o(17979);
        return formattedString;
    }

    public static String[] getStringArray2(int stringArrayResId) {
        AppMethodBeat.i(17980);
        String[] strings = getAppContext().getResources().getStringArray(stringArrayResId);
        AppMethodBeat.o(17980);
        return strings;
    }

    public static int[] getIntArray2(int intArrayResId) {
        AppMethodBeat.i(17981);
        int[] ints = getAppContext().getResources().getIntArray(intArrayResId);
        AppMethodBeat.o(17981);
        return ints;
    }

    public static int getDimensionPixelSize2(int resId) {
        AppMethodBeat.i(17982);
        int dimensionPixelSize = getAppContext().getResources().getDimensionPixelSize(resId);
        AppMethodBeat.o(17982);
        return dimensionPixelSize;
    }

    /**
     * 获取layout布局ID
     * @param resName 资源名称
     */
    public static int getLayoutId(Context context, String resName) {
        // getIdentifier looks the name up as a layout in the Context's own package and returns 0
        // when no such resource exists; getStringId, getDrawableId, getStyleId, getViewId,
        // getColorId and getArrayId below do the same for their own resource type.
        AppMethodBeat.i(17983);
        int layoutId = context.getResources().getIdentifier(resName,"layout", context.getPackageName());
        AppMethodBeat.o(17983);
        return layoutId;
    }

    /**
     * 获取字符串ID
     * @param resName 资源名称
     */
    public static int getStringId(Context context, String resName) {
        AppMethodBeat.i(17984);
        int stringId = context.getResources().getIdentifier(resName,"string", context.getPackageName());
        AppMethodBeat.o(17984);
        return stringId;
    }
    /**
     * 获取drawable图片资源ID
     * @param resName 资源名称
     */
    public static int getDrawableId(Context context, String resName) {
        AppMethodBeat.i(17985);
        int drawableId = context.getResources().getIdentifier(resName,"drawable", context.getPackageName());
        AppMethodBeat.o(17985);
        return drawableId;
    }
    /**
     * 获取style资源ID
     * @param resName 资源名称
     */
    public static int getStyleId(Context context, String resName) {
        AppMethodBeat.i(17986);
        int styleId = context.getResources().getIdentifier(resName,"style", context.getPackageName());
        AppMethodBeat.o(17986);
        return styleId;
    }
    /**
     * 获取id资源ID
     * @param resName R.id内的参数名
     */
    public static int getViewId(Context context, String resName) {
        AppMethodBeat.i(17987);
        int viewId = context.getResources().getIdentifier(resName,"id", context.getPackageName());
        AppMethodBeat.o(17987);
        return viewId;
    }
    /**
     * 获取color资源ID
     * @param resName 资源名称
     */
    public static int getColorId(Context context, String resName) {
        AppMethodBeat.i(17988);
        int colorId = context.getResources().getIdentifier(resName,"color", context.getPackageName());
        AppMethodBeat.o(17988);
        return colorId;
    }

    /**
     * 通过ID获取strings中对应的字符串
     */
    public static String getResString(int resourceId) {
        // Reads the string through Resources rather than through Context; for a plain string id
        // the result is the same as getString2.
        AppMethodBeat.i(17989);
        String resString = getAppContext().getResources().getString(resourceId);
        AppMethodBeat.o(17989);
        return resString;
    }

    public static int getArrayId(Context context, String resName) {
        AppMethodBeat.i(17990);
        int arrayId = context.getResources().getIdentifier(resName,"array", context.getPackageName());
        AppMethodBeat.o(17990);
        return arrayId;
    }

    /**
     * 按名称获取系统dimen资源的尺寸，单位:px
     *
     * @return 尺寸，找不到时为0
     */
    public static int getDimenPixelSize(Resources res, String widOrhei) {
        AppMethodBeat.i(17991);
        // The name is looked up among the platform's own dimen resources in the "android" package,
        // not the app's, for example "status_bar_height".
        int id = res.getIdentifier(widOrhei, "dimen", "android");
        int widOrHeiNum = 0;
        // getIdentifier returns 0 for an unknown name; that case returns 0 instead of calling
        // getDimensionPixelSize, which throws Resources.NotFoundException for an invalid id.
        if (id > 0) {
            widOrHeiNum = res.getDimensionPixelSize(id);
        }
        AppMethodBeat.o(17991);
        return widOrHeiNum;
    }

    /**
     * 将色调添加到Drawable的方法
     *
     * @param drawable 要着色的drawable
     * @param color 颜色
     * @return 着色后的drawable
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        AppMethodBeat.i(17992);
        // The filter is set on the drawable passed in, and that same object is returned; SRC_IN
        // keeps the drawable's alpha shape and replaces its colors with the given color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        AppMethodBeat.o(17992);
        return drawable;
    }


    /**
     * 设置view的background
     * @param view 要设置的view
     * @param drawable   drawable
     */
    public static void setViewBackground(View view, Drawable drawable) {
        AppMethodBeat.i(17993);
        // Replaces any existing background of the view; a null drawable clears it.
        view.setBackground(drawable);
        AppMethodBeat.o(17993);
    }
}
