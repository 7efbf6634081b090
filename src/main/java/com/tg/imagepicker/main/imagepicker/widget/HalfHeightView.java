/*
 * A plain view whose size comes only from the width spec its parent passes in; the height spec is
 * never consulted.
 */
package com.tg.imagepicker.main.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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
        // Measure as a square, then report half the width as the height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // Both values are taken from the raw width spec integer; the height is that integer
        // divided by two.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec / 2);
    }
}
