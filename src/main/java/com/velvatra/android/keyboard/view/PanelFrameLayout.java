/*
 * A FrameLayout panel view that also listens for soft keyboard changes, with all panel and
 * keyboard state kept in one PanelController built by every constructor. Visibility requests and
 * measure specs pass through that controller first, keyboard height and visibility events are
 * forwarded to it, and the showing queries read back from it.
 */
package com.velvatra.android.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;

import md.KeyboardListener;
import md.PanelView;

import me.PanelController;

public class PanelFrameLayout extends FrameLayout implements PanelView, KeyboardListener {

    /**
     * Assigned once by initPanel from whichever constructor runs, so every override below can use
     * it without a null check.
     */
    private PanelController panelController;

    /**
     * Built from code with no attributes, so the controller receives null for its AttributeSet.
     */
    public PanelFrameLayout(Context context) {
        super(context);
        AppMethodBeat.i(22064);
        initPanel(null);
        AppMethodBeat.o(22064);
    }

    public PanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(22065);
        initPanel(attrs);
        AppMethodBeat.o(22065);
    }

    public PanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(22066);
        initPanel(attrs);
        AppMethodBeat.o(22066);
    }

    public PanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(22067);
        initPanel(attrs);
        AppMethodBeat.o(22067);
    }

    private void initPanel(AttributeSet attribute) {
        AppMethodBeat.i(22068);
        panelController = new PanelController(this, attribute);
        AppMethodBeat.o(22068);
    }

    /**
     * When interceptVisibility returns true, the requested value is dropped and the view keeps its
     * current visibility. Otherwise the standard View path applies it.
     */
    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(22069);
        // the controller may consume the visibility change
        if (panelController.interceptVisibility(visibility)) {
            AppMethodBeat.o(22069);
            return;
        }
        super.setVisibility(visibility);
        AppMethodBeat.o(22069);
    }

    /**
     * The controller returns an array with the width spec at index 0 and the height spec at index
     * 1. These replace the incoming pair before the FrameLayout measures its children, so the
     * array needs at least two entries.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(22070);
        // the controller may replace the measure specs
        int[] sizes = panelController.adjustMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(sizes[0], sizes[1]);
        AppMethodBeat.o(22070);
    }

    @Override
    public boolean isPanelShowing() {
        AppMethodBeat.i(22071);
        boolean result = panelController.isPanelShowing();
        AppMethodBeat.o(22071);
        return result;
    }

    @Override
    public boolean isKeyboardShowing() {
        AppMethodBeat.i(22072);
        boolean result = panelController.isKeyboardShowing();
        AppMethodBeat.o(22072);
        return result;
    }

    @Override
    public void showPanel() {
        AppMethodBeat.i(22073);
        // Goes straight to the superclass, so showing skips interceptVisibility and always makes
        // the view visible, unlike a call to the overridden setVisibility.
        super.setVisibility(VISIBLE);
        AppMethodBeat.o(22073);
    }

    @Override
    public void hidePanel() {
        AppMethodBeat.i(22074);
        panelController.hidePanel();
        AppMethodBeat.o(22074);
    }

    @Override
    public void setIgnoreRecommendHeight(boolean ignore) {
        AppMethodBeat.i(22075);
        panelController.setIgnoreRecommendHeight(ignore);
        AppMethodBeat.o(22075);
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        AppMethodBeat.i(22076);
        panelController.onKeyboardHeightChanged(keyboardHeight);
        AppMethodBeat.o(22076);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        AppMethodBeat.i(22077);
        panelController.onKeyboardVisibilityChanged(visible);
        AppMethodBeat.o(22077);
    }
}
