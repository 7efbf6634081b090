/*
 * A ForegroundImageView that by default measures its height exactly equal to the size of the width
 * spec. setWrapContent(true) turns this off and passes the incoming specs through unchanged.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 正方形图片
 */
public class SquareImageView extends ForegroundImageView {

    private boolean wrapContent = false;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(14351);
        if (wrapContent) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            AppMethodBeat.o(14351);
            return;
        }
        // For example, a width spec of AT_MOST 300 gives a height of exactly 300. The width may
        // still resolve smaller, in which case the view is not square.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
        AppMethodBeat.o(14351);
    }

    /**
     * Calls no requestLayout, so the change takes effect on the next measure pass.
     */
    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }
}
