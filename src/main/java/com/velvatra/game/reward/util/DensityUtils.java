/*
 * Converts between dp and pixels and reads screen, status bar and navigation bar sizes. Every dp
 * overload funnels into dp2px(Context, float), which rounds density times dp. A null context falls
 * back to the system resources' display metrics.
 */
package com.velvatra.game.reward.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** dp/px conversions and screen, status bar and navigation bar sizes of the game screens. */
public final class DensityUtils {
    /**
     * Holds only static helpers, so no instances are made.
     */
    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        // With no context, Resources.getSystem() supplies the device display metrics, without any
        // app-level configuration.
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel. At density 3, 1.5dp gives 4.5, which rounds to 5px.
        return Math.round(dp * metrics(context).density);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, double dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, int px) {
        // The int px is divided as a float, then rounded. At density 2.75, 10px gives 3.64, so the
        // result is 4dp.
        return Math.round(px / metrics(context).density);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /**
     * Unlike metrics, this needs a non-null context.
     */
    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        // Looks up the framework's own dimen by name; an id of 0 means the platform has no such
        // resource.
        int id = res.getIdentifier(name, "dimen", "android");
        // A missing resource yields 0 rather than an exception.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
