/*
 * LinearLayout that can swallow every touch meant for its children and that reports keyboard
 * visibility by watching its own size changes. While blocked, each touch is intercepted so
 * children receive none of it. On every size change after the first, the new height is compared
 * with the first child's height; any difference counts as the keyboard being shown, and the
 * listener hears only when that result flips.
 */
package com.velvatra.tg.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class BlockEventLinearLayout extends LinearLayout {
    private int baseHeight;
    /**
     * Set only through setBlock; stays true until cleared there.
     */
    private boolean blocked;
    private boolean keyboardShown;
    private BlockEventListener listener;

    public interface BlockEventListener {
        void onKeyboardVisibilityChanged(boolean z);
    }

    public BlockEventLinearLayout(Context context) {
        super(context);
    }

    public BlockEventLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BlockEventLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setListener(BlockEventListener blockEventListener) {
        this.listener = blockEventListener;
    }

    public BlockEventLinearLayout(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    public boolean isBlock() {
        return this.blocked;
    }

    public void setBlock(boolean z) {
        this.blocked = z;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        AppMethodBeat.i(23064);
        // Returning true claims the gesture, so children get a cancel and then no further events,
        // and this layout's own onTouchEvent receives them.
        if (this.blocked) {
            AppMethodBeat.o(23064);
            return true;
        }
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        AppMethodBeat.o(23064);
        return onInterceptTouchEvent;
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        boolean z;
        AppMethodBeat.i(23066);
        super.onSizeChanged(i, i2, i3, i4);
        // The first nonzero-height size is only recorded; no visibility is reported for it.
        if (this.baseHeight == 0) {
            this.baseHeight = i2;
        } else {
            // With no children the difference is 0, so the keyboard counts as hidden; a new height
            // of 1200 with a first child 1800 tall gives -600, which counts as shown.
            if ((getChildCount() > 0 ? i2 - getChildAt(0).getHeight() : 0) != 0) {
                z = true;
            } else {
                z = false;
            }
            // Only transitions are reported, so repeated resizes with the same result stay silent;
            // with no listener set the stored state still updates.
            if (this.keyboardShown != z) {
                this.keyboardShown = z;
                BlockEventListener blockEventListener = this.listener;
                if (blockEventListener != null) {
                    blockEventListener.onKeyboardVisibilityChanged(z);
                }
            }
        }
        AppMethodBeat.o(23066);
    }

    public boolean isKeyboardShown() {
        return this.keyboardShown;
    }
}
