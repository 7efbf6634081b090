/*
 * Helpers for the capture screens: splitting a millisecond duration into minutes and seconds,
 * measuring a color's weighted darkness, scaling a color's alpha, and reading a color or drawable
 * from the current theme. The theme readers request a one-element TypedArray for the attribute and
 * recycle it in a finally block, so it is released on every return or exception. The variants
 * without a default delegate to the OrDefault variants with 0 or null.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 录制工具类
 */

public class CaptureUtils {
    /**
     * Formats a duration
     *
     * @param durationMs  The duration to format, in milliseconds.
     * @param negativePos Whether to show a negative symbol before the formatted duration.
     */
    public static String formatDuration(long durationMs, boolean negativePos) {
        AppMethodBeat.i(13926);
        // Seconds are the remainder after whole minutes: 125000 ms gives 2 minutes and 125 - 120 =
        // 5 seconds; a minus sign is passed only when negativePos is true.
        String duration = String.format(Locale.getDefault(),
                "",
                negativePos ? "-" : "",
                TimeUnit.MILLISECONDS.toMinutes(durationMs),
                TimeUnit.MILLISECONDS.toSeconds(durationMs) -
                        TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(durationMs)
                        )
        );
        AppMethodBeat.o(13926);
        return duration;
    }

    public static boolean isLightColor(final int color) {
        AppMethodBeat.i(13928);
        // Weights the channels by 0.299, 0.587 and 0.114, scales to 0..1 and subtracts from 1:
        // white (255,255,255) gives 0, black gives 1, and pure red gives 1 - 0.299 = 0.701.
        double darkness = 1.0 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
        boolean isLightColor = darkness >= 0.5;
        AppMethodBeat.o(13928);
        return isLightColor;
    }

    public static int applyAlpha(int color, float alpha) {
        AppMethodBeat.i(13930);
        // Multiplies the existing alpha instead of replacing it and keeps the RGB channels: alpha
        // 200 with a factor of 0.5 rounds to 100.
        int newColor = Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
        AppMethodBeat.o(13930);
        return newColor;
    }

    public static int getThemeColor(Context context, int attr) {
        AppMethodBeat.i(13931);
        int color = getThemeColorOrDefault(context, attr, 0);
        AppMethodBeat.o(13931);
        return color;
    }

    public static int getThemeColorOrDefault(
            Context context,
            int attr,
            int def) {
        AppMethodBeat.i(13934);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // getColor falls back to def when the theme leaves attr undefined; index 0 is the only
            // attribute requested.
            int color = a.getColor(0, def);
            return color;
        } finally {
            a.recycle();
            AppMethodBeat.o(13934);
        }
    }

    public static Drawable getThemeDrawable(Context context, int attr) {
        AppMethodBeat.i(13936);
        Drawable drawable = getThemeDrawableOrDefault(context, attr, null);
        AppMethodBeat.o(13936);
        return drawable;
    }

    private static Drawable getThemeDrawableOrDefault(
            Context context,
            int attr,
            Drawable def) {
        AppMethodBeat.i(13938);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // getDrawable yields null when the attribute has no value, and that is the case
            // replaced by def.
            Drawable drawable = a.getDrawable(0);
            if (drawable == null) {
                drawable = def;
                return drawable;
            }
            return drawable;
        } finally {
            a.recycle();
            AppMethodBeat.o(13938);
        }
    }
}
