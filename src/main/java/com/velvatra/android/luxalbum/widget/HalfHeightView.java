/*
 * A View whose onMeasure passes the width spec to super for both axes. It then overrides the
 * result with setMeasuredDimension, using the width spec value as the width and half of that value
 * as the height.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 高度是宽度的一半
 */
public class HalfHeightView extends View {
    public HalfHeightView(Context context) {
        super(context);
    }

    public HalfHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(14762);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec / 2);
        AppMethodBeat.o(14762);
    }
}
