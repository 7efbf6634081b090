/*
 * Converts between dp and pixels and reports screen, status bar and navigation bar sizes from the
 * context's display metrics and the platform's dimension resources. Every method is static, and
 * the constructor throws. getNavigationBarHeight first asks hasNavigationBar, so a device judged
 * to have no bar reports 0 even if the resource exists. Each method brackets its body with
 * AppMethodBeat.i and AppMethodBeat.o using the same number, and each shown return path calls o
 * first.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * Screen related utility.
 */
public class ScreenUtils {

    /**
     * Throwing here blocks instances even through reflection; the matching AppMethodBeat.o runs
     * before the throw so the pair stays balanced.
     */
    private ScreenUtils() {
        AppMethodBeat.i(1030);
        AssertionError localAssertionError = new AssertionError();
        AppMethodBeat.o(1030);
        throw localAssertionError;
    }

    /**
     * dp to px
     */
    public static int dpToPx(Context context, int dpValue) {
        AppMethodBeat.i(1031);
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, e.g. 3
        // dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        int result = (int) (dpValue * scale + 0.5f);
        AppMethodBeat.o(1031);
        return result;
    }

    /**
     * px to dp
     * @param context
     * @param pixelValue
     * @return dp value
     */
    public static float pxToDp(Context context, int pixelValue) {
        AppMethodBeat.i(1032);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float dpi = dm.xdpi;
        // The scale comes from the horizontal physical dpi over the 160 dpi baseline, not from
        // density, e.g. xdpi 320 gives 2.0, so 101 px becomes round(50.5) = 51.
        float density = dpi/160.0f;
        int result = Math.round(pixelValue/density);
        AppMethodBeat.o(1032);
        // The rounded int is widened to float, so the result never has a fractional part.
        return result;
    }

    public static int getScreenWidth(Context context) {
        AppMethodBeat.i(1033);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        AppMethodBeat.o(1033);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        AppMethodBeat.i(1034);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        AppMethodBeat.o(1034);
        return height;
    }

    public static int getStatusBarHeight(Context context) {
        AppMethodBeat.i(1035);
        // A 20 dp fallback, e.g. 60 px at density 3, is kept when the platform's status_bar_height
        // dimension is not found.
        int result = dpToPx(context, 20);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so only a positive id is used.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        AppMethodBeat.o(1035);
        return result;
    }

    public static boolean hasNavigationBar(Activity activity)  {
        AppMethodBeat.i(1036);
        // API 17 and up can measure the real display size, so the bar is inferred from geometry;
        // older releases fall back to key checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // getSize excludes system decoration while getRealSize does not, so a height
            // difference means a bar is taking vertical space, e.g. 1920 real vs 1794 usable gives
            // true.
            boolean result = realSize.y != size.y;
            AppMethodBeat.o(1036);
            return result;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // With neither a permanent menu key nor a hardware back key, the device is assumed to
            // draw an on-screen bar.
            boolean result = !(menu || back);
            AppMethodBeat.o(1036);
            return result;
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        AppMethodBeat.i(1037);
        if (!hasNavigationBar(activity)) {
            AppMethodBeat.o(1037);
            return 0;
        }

        Resources resources = activity.getResources();
        // Looked up only after hasNavigationBar passes; a missing resource leaves the height at 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        AppMethodBeat.o(1037);
        return height;
    }

}
