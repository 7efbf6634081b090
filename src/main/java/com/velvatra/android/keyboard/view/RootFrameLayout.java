/*
 * Reports the size offered by its parent to a MeasureHelper at the start of every measure pass,
 * then measures exactly as a plain FrameLayout would. The helper is created in each constructor
 * and kept for the view's lifetime.
 */
package com.velvatra.android.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;

import me.MeasureHelper;

public class RootFrameLayout extends FrameLayout {

    private MeasureHelper measureHelper;

    public RootFrameLayout(Context context) {
        super(context);
        AppMethodBeat.i(22106);
        init();
        AppMethodBeat.o(22106);
    }

    public RootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(22107);
        init();
        AppMethodBeat.o(22107);
    }

    public RootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(22108);
        init();
        AppMethodBeat.o(22108);
    }

    public RootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(22109);
        init();
        AppMethodBeat.o(22109);
    }

    private void init() {
        AppMethodBeat.i(22110);
        measureHelper = new MeasureHelper(this);
        AppMethodBeat.o(22110);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(22111);
        // getSize strips the mode, so the helper gets plain pixel sizes: an AT_MOST 1080 spec
        // arrives as 1080. Calling it before super.onMeasure lets it act before the children are
        // measured.
        measureHelper.handleBeforeMeasure(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(22111);
    }
}
