/*
 * Converts dp to px and reads screen sizes from display metrics. Most converters go through
 * dpToPxFloat with the system Resources density and round with toRoundedInt. Only dp2px(Context,
 * float) and the Context getters read a given context's metrics, falling back to the system ones
 * on null. The remaining methods read the actionBarSize theme attribute, a secure setting, and an
 * activity window's flags.
 */
package com.velvatra.lux.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/** dp/px conversion and screen metrics used across the lux views and their callers. */
public final class DensityUtils2 {
    private DensityUtils2() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context == null ? metrics() : context.getResources().getDisplayMetrics();
    }

    public static float dpToPxFloat(float dp) {
        return dp * metrics().density;
    }

    public static int dpToPx(float dp) {
        return toRoundedInt(dpToPxFloat(dp));
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return toRoundedInt(dp * getDisplayMetrics(context).density);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx((float) dp);
    }

    /** Rounds half away from zero. */
    public static int toRoundedInt(float value) {
        // The int cast truncates toward zero, so shifting by 0.5 first gives 2.5 → 3, 2.4 → 2 and
        // -2.5 → -3.
        return (int) (value >= 0 ? value + 0.5f : value - 0.5f);
    }

    public static float toRoundedFloat(float value) {
        return toRoundedInt(value);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getActionBarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Falls back to 56 dp when the theme does not define actionBarSize.
        int height = a.getDimensionPixelSize(0, dpToPx(56f));
        a.recycle();
        return height;
    }

    /** Huawei's "hide the notch" setting: 0 (or absent) means the cutout area is in use. */
    public static boolean isCutoutEnabled(Context context) {
        // A null context returns true without reading the setting.
        return context == null || Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) == 0;
    }

    /** True when the view's window draws under a translucent status bar, so the view must pad for it. */
    public static boolean shouldFitStatusBar(View view) {
        Context c = view.getContext();
        // A view's context can be a wrapper around its Activity, so this unwraps until an Activity
        // appears. If no Activity is found, the method returns false.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) c).getWindow().getDecorView();
        int flags = ((Activity) c).getWindow().getAttributes().flags;
        // Either the translucent-status window flag or the layout-fullscreen system UI flag means
        // the content extends under the status bar.
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
