/*
 * A LinearLayout panel view that hands panel and keyboard state to a PanelController created in
 * each of its three constructors. It lets that controller veto visibility changes and rewrite
 * measure specs, and forwards keyboard height and visibility events to it.
 */
package com.velvatra.android.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;

import md.KeyboardListener;
import md.PanelView;

import me.PanelController;

public class PanelLinearLayout extends LinearLayout implements PanelView, KeyboardListener {

    /**
     * Never reassigned after initPanel, and every constructor calls initPanel, so the delegating
     * methods rely on it being non-null.
     */
    private PanelController panelController;

    /**
     * The code-only constructor passes null attributes through to the controller.
     */
    public PanelLinearLayout(Context context) {
        super(context);
        AppMethodBeat.i(22078);
        initPanel(null);
        AppMethodBeat.o(22078);
    }

    public PanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(22079);
        initPanel(attrs);
        AppMethodBeat.o(22079);
    }

    public PanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(22080);
        initPanel(attrs);
        AppMethodBeat.o(22080);
    }

    private void initPanel(AttributeSet attribute) {
        AppMethodBeat.i(22081);
        panelController = new PanelController(this, attribute);
        AppMethodBeat.o(22081);
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        AppMethodBeat.i(22082);
        panelController.onKeyboardHeightChanged(keyboardHeight);
        AppMethodBeat.o(22082);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        AppMethodBeat.i(22083);
        panelController.onKeyboardVisibilityChanged(visible);
        AppMethodBeat.o(22083);
    }

    @Override
    public boolean isPanelShowing() {
        AppMethodBeat.i(22084);
        boolean result = panelController.isPanelShowing();
        AppMethodBeat.o(22084);
        return result;
    }

    /**
     * A true result from interceptVisibility means the controller has taken over this request, so
     * the superclass never sees the new value.
     */
    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(22085);
        // the controller may consume the visibility change
        if (panelController.interceptVisibility(visibility)) {
            AppMethodBeat.o(22085);
            return;
        }
        super.setVisibility(visibility);
        AppMethodBeat.o(22085);
    }

    /**
     * Only the specs the controller hands back reach the LinearLayout measure, width at index 0
     * and height at index 1. The original arguments are not passed on.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(22086);
        // the controller may replace the measure specs
        int[] sizes = panelController.adjustMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(sizes[0], sizes[1]);
        AppMethodBeat.o(22086);
    }

    @Override
    public boolean isKeyboardShowing() {
        AppMethodBeat.i(22087);
        boolean result = panelController.isKeyboardShowing();
        AppMethodBeat.o(22087);
        return result;
    }

    @Override
    public void showPanel() {
        AppMethodBeat.i(22088);
        // Bypasses the overridden setVisibility, so no interception happens and the panel is made
        // visible unconditionally.
        super.setVisibility(VISIBLE);
        AppMethodBeat.o(22088);
    }

    @Override
    public void hidePanel() {
        AppMethodBeat.i(22089);
        panelController.hidePanel();
        AppMethodBeat.o(22089);
    }

    @Override
    public void setIgnoreRecommendHeight(boolean ignore) {
        AppMethodBeat.i(22090);
        panelController.setIgnoreRecommendHeight(ignore);
        AppMethodBeat.o(22090);
    }
}
