package me;

import android.util.AttributeSet;
import android.view.View;

import md.PanelView;

/**
 * State of a keyboard panel: the panel and the soft keyboard never show together. A request to show
 * the panel while the keyboard is up waits until the keyboard hides; the keyboard showing hides the
 * panel. Unless told to ignore it, the panel takes the keyboard's last height so switching between
 * them does not move the input bar.
 */
public class PanelController {

    private final View panel;
    private boolean keyboardShowing;
    private boolean pendingShow;
    private boolean ignoreRecommendHeight;
    private int keyboardHeight;

    public PanelController(View panel, AttributeSet attrs) {
        this.panel = panel;
    }

    /** True when the visibility change is taken over here and must not reach the view. */
    public boolean interceptVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (keyboardShowing) {
                pendingShow = true;
                return true;
            }
        } else {
            pendingShow = false;
        }
        return false;
    }

    public int[] adjustMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        if (!ignoreRecommendHeight && keyboardHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(keyboardHeight, View.MeasureSpec.EXACTLY);
        }
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }

    public boolean isPanelShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public void hidePanel() {
        pendingShow = false;
        panel.setVisibility(View.GONE);
    }

    public void setIgnoreRecommendHeight(boolean ignore) {
        ignoreRecommendHeight = ignore;
    }

    public void onKeyboardHeightChanged(int height) {
        if (height > 0 && height != keyboardHeight) {
            keyboardHeight = height;
            panel.requestLayout();
        }
    }

    public void onKeyboardVisibilityChanged(boolean visible) {
        keyboardShowing = visible;
        if (visible) {
            if (isPanelShowing()) {
                panel.setVisibility(View.GONE);
            }
        } else if (pendingShow) {
            pendingShow = false;
            ((PanelView) panel).showPanel();
        }
    }
}
