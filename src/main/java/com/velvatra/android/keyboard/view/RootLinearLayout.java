/*
 * On every measure pass, the width and height offered by the parent are handed to a MeasureHelper,
 * built in each of the four constructors. Normal LinearLayout measuring then runs with the
 * unchanged specs.
 */
package com.velvatra.android.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;

import me.MeasureHelper;

public class RootLinearLayout extends LinearLayout {

    private MeasureHelper measureHelper;

    public RootLinearLayout(Context context) {
        super(context);
        AppMethodBeat.i(22112);
        init();
        AppMethodBeat.o(22112);
    }

    public RootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(22113);
        init();
        AppMethodBeat.o(22113);
    }

    public RootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(22114);
        init();
        AppMethodBeat.o(22114);
    }

    public RootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(22116);
        init();
        AppMethodBeat.o(22116);
    }

    private void init() {
        AppMethodBeat.i(22117);
        measureHelper = new MeasureHelper(this);
        AppMethodBeat.o(22117);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(22119);
        // The helper sees only sizes, not modes, so an EXACTLY 2000 height and an AT_MOST 2000
        // height look the same to it. The specs themselves are passed on untouched.
        measureHelper.handleBeforeMeasure(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(22119);
    }
}
