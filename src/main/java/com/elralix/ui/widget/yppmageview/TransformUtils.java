/*
 * Static helpers for rounded-corner shapes: checks over a per-corner flag array and the shorter
 * side of a rectangle.
 */
package com.elralix.ui.widget.yppmageview;

import android.graphics.RectF;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class TransformUtils {
    private static final int MAX_LIMIT = 200;

    /**
     * 是否有圆角
     */
    public static boolean anyCornerRounded(float cornerRadius, final boolean[] cornersRounded) {
        // A non-positive radius means no rounding whatever the flags say; an empty array also
        // yields false.
        if (cornerRadius <= 0) {
            return false;
        }
        for (boolean corner : cornersRounded) {
            if (corner) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否没有圆角
     */
    public static boolean noCornerRounded(final boolean[] cornersRounded) {
        // Ignores any radius; an empty array counts as having no rounded corner.
        for (boolean corner : cornersRounded) {
            if (corner) {
                return false;
            }
        }
        return true;
    }

    public static float minSide(RectF dst) {
    AppMethodBeat.i(23829);
    // A 30x50 rect gives 30; for a square both sides are the same value.
    float f = dst.width() < dst.height() ? dst.width() : dst.height();
        AppMethodBeat.o(23829);
        return f;
    }

}
