/*
 * A FrameLayout kept square: onMeasure hands the width spec to FrameLayout for both width and
 * height, so the height always follows the width and the children are measured within that square.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(15179);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        AppMethodBeat.o(15179);
    }
}
