/*
 * Static helpers for the video player UI: formatting a millisecond time as minutes and seconds,
 * judging and adjusting colors, and resolving colors and drawables from the current theme with
 * fallbacks.
 */
package com.tg.imagepicker.media.easyvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class EasyVideoUtils {

    @SuppressLint("DefaultLocale")
    public static String formatTime(long millis, boolean invert) {
        @SuppressLint("DefaultLocale") String string = String.format(Locale.getDefault(), "%s%02d:%02d",
                (invert ? "-" : ""),
                TimeUnit.MILLISECONDS.toMinutes(millis),
                (TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))
        );

        return string;
    }

    public static boolean isLightColor(int color) {
        // Weighted luminance is turned into a darkness value from 0 to 1; pure white gives 0 and
        // returns false, while pure black gives 1 and returns true.
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5;
    }

    public static int withAlpha(int color, float alphaValue) {
        // The existing alpha is scaled rather than replaced: an opaque color with 0.5 gets alpha
        // round(127.5) = 128.
        int a = Math.round(Color.alpha(color) * alphaValue);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    public static int getThemeColor(Context context, int attr) {
        return getThemeColorOr(context, attr, 0);
    }

    public static int getThemeColorOr(Context context, int attr, int defaultColor) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            int themeColor = typedArray.getColor(0, defaultColor);
            return themeColor;
        } finally {
            // Recycling in finally releases the TypedArray even if reading the color throws.
            typedArray.recycle();
        }
    }

    public static Drawable getThemeDrawable(Context context, int attr) {
        return getThemeDrawableOr(context, attr, null);
    }

    private static Drawable getThemeDrawableOr(Context context, int attr, Drawable defaultDrawable) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable themeDrawable = typedArray.getDrawable(0);
            // The default is used only when the theme yields no drawable.
            return themeDrawable != null || defaultDrawable == null ? themeDrawable : defaultDrawable;
        } finally {
            typedArray.recycle();
        }
    }

}
