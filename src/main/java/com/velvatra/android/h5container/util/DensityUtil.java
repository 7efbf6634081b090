/*
 * Converts between dp and px using the display density of the application held by H5Container,
 * rounding half up. When there is no context or no metrics, both methods assume a density of 3.
 */
package com.velvatra.android.h5container.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Container;

public class DensityUtil {

    public static int dpToPx(int dp) {
        AppMethodBeat.i(5280);
        Context context = H5Container.getApplication();

        if (context == null) {
            AppMethodBeat.o(5280);
            return 3 * dp;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) {
            AppMethodBeat.o(5280);
            return 3 * dp;
        }

        // For example, density 2.75 and 10 dp gives 27.5 + 0.5 = 28 px; adding 0.5 before the int
        // cast rounds non-negative values to the nearest integer.
        int px = (int) (dp * dm.density + 0.5f);
        AppMethodBeat.o(5280);
        return px;
    }

    public static int pxToDp(int px) {
        AppMethodBeat.i(5281);
        Context context = H5Container.getApplication();

        if (context == null) {
            AppMethodBeat.o(5281);
            return (int)(px/3f + 0.5f);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) {
            AppMethodBeat.o(5281);
            return (int) (px/3f + 0.5f);
        }

        // For example, 100 px at density 3 gives 33.33 + 0.5 = 33.83, which truncates to 33 dp.
        int dp = (int)(px / dm.density + 0.5f);
        AppMethodBeat.o(5281);
        return dp;
    }
}
