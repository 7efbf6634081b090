/*
 * Scales views and converts between screen units. scaleView walks a view tree depth-first and
 * multiplies fixed sizes, margins, padding and TextView text sizes by one ratio. It scales the
 * current values, so running it twice on the same tree applies the ratio twice. The converters use
 * the display's density or scaled density and round half up, and the screen helpers read the
 * default display's size in pixels.
 */
package com.tg.imagepicker.preview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ViewScaleUtils {

    public static void scaleView(View rootView, float ratio) {
        AppMethodBeat.i(26704);
        // Requires rootView and every child in its tree to already have layout params; a view
        // without them fails at the first field access.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Only positive sizes are scaled, which leaves MATCH_PARENT and WRAP_CONTENT, both
        // negative, untouched. The compound assignment truncates, so 33 times 0.5 gives 16.
        if (layoutParams.width > 0) {
            layoutParams.width *= ratio;
        }
        if (layoutParams.height > 0) {
            layoutParams.height *= ratio;
        }

        // Margins are scaled whatever their sign, and they truncate in the same way.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin *= ratio;
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin *= ratio;
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin *= ratio;
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin *= ratio;
        }
        // Setting the params back makes the view lay out again with the scaled values.
        rootView.setLayoutParams(layoutParams);


        // Padding is scaled from its current values and truncated by the int cast.
        rootView.setPadding(
                (int) (rootView.getPaddingLeft() * ratio),
                (int) (rootView.getPaddingTop() * ratio),
                (int) (rootView.getPaddingRight() * ratio),
                (int) (rootView.getPaddingBottom() * ratio)
        );

        if (rootView instanceof TextView) {
            scaleText((TextView) rootView, ratio);
        }

        // Recursion covers every descendant, so a nested TextView gets its text scaled as well.
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                scaleView(viewGroup.getChildAt(i), ratio);
            }
        }
        AppMethodBeat.o(26704);
    }

    public static void scaleText(TextView textView, float ratio) {
        AppMethodBeat.i(26705);
        // getTextSize returns pixels, so the new size is set in px units to scale it exactly; for
        // example, 42px at a ratio of 1.5 becomes 63px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * ratio);
        AppMethodBeat.o(26705);
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dip) {
        AppMethodBeat.i(26706);
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values; for example,
        // 10dp at density 2.75 gives 27.5 + 0.5, so 28.
        int d = (int) (dip * scale + 0.5f);
        AppMethodBeat.o(26706);
        return d;
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float px) {
        AppMethodBeat.i(26707);
        float scale = context.getResources().getDisplayMetrics().density;

        // Example: 100px at density 2.75 gives 36.36 + 0.5, so 36dp.
        int d = (int) (px / scale + 0.5f);
        AppMethodBeat.o(26707);
        return d;
    }

    /**
     * px转sp
     */
    public static int pxToSp(Context context, float pxValue) {
        AppMethodBeat.i(26708);
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which includes the user's font scale, unlike the dp converters; for
        // example, 54px at 2.7 gives 20sp.
        int s = (int) (pxValue / fontScale + 0.5f);
        AppMethodBeat.o(26708);
        return s;
    }

    /**
     * sp转px
     */
    public static int spToPx(Context context, float spValue) {
        AppMethodBeat.i(26709);
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        int d = (int) (spValue * fontScale + 0.5f);
        AppMethodBeat.o(26709);
        return d;
    }

    public static int getScreenWidth(Context context) {
        AppMethodBeat.i(26710);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Returns the default display's width in pixels as reported by Display.getWidth.
        int screenWidth = display.getWidth();
        AppMethodBeat.o(26710);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        AppMethodBeat.i(26711);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Returns the default display's height in pixels as reported by Display.getHeight.
        int screenHeight = display.getHeight();
        AppMethodBeat.o(26711);
        return screenHeight;
    }

}
