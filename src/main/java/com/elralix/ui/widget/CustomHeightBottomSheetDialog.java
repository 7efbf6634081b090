/*
 * Extends a bottom sheet dialog so that it can override the sheet's peek height and the window's
 * height. The setters store the values and apply them at once only after onCreate has run; until
 * then onCreate applies them. Zero or negative values leave the defaults in place. The sheet's
 * behavior is looked up once and cached. A callback attached in onCreate dismisses the dialog when
 * the sheet is swiped hidden, then resets the sheet to collapsed.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.google.android.material.R;

/**
 * 支持自定义高度的 BottomSheetDialog
 */
public class CustomHeightBottomSheetDialog extends BottomSheetDialog {


    /**
     * Sheet 的偏移高度，大于0时生效
     */
    private int peekHeight;
    /**
     * 窗口高度，大于0时生效
     */
    private int windowHeight;
    /**
     * window
     */
    private Window window;
    /**
     * bottom sheet behavior
     */
    private BottomSheetBehavior behavior;

    /**
     * 是否已创建
     */
    private boolean created;

    public CustomHeightBottomSheetDialog(Context context) {
        super(context);
        AppMethodBeat.i(14232);
        // Each constructor caches the window; applyWindowHeight and findBehavior use it without a
        // null check.
        window = getWindow();
        AppMethodBeat.o(14232);
    }

    public CustomHeightBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        AppMethodBeat.i(14233);
        window = getWindow();
        AppMethodBeat.o(14233);
    }

    protected CustomHeightBottomSheetDialog(Context context, boolean cancelable,
                                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        AppMethodBeat.i(14234);
        window = getWindow();
        AppMethodBeat.o(14234);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(14235);
        super.onCreate(savedInstanceState);
        // Set before applying, so setter calls from now on take effect at once instead of waiting
        // for onCreate.
        created = true;
        //自定义设置属性
        applyPeekHeight();
        applyWindowHeight();
        addBehaviorCallback();
        AppMethodBeat.o(14235);
    }

    /**
     * 设置Sheet的偏移
     */
    public void setPeekHeight(int peekHeight) {
        AppMethodBeat.i(14236);
        this.peekHeight = peekHeight;
        if (created) {
            applyPeekHeight();
        }
        AppMethodBeat.o(14236);
    }

    /**
     * 设置窗口的高度
     */
    public void setWindowHeight(int windowHeight) {
        AppMethodBeat.i(14237);
        this.windowHeight = windowHeight;
        if (created) {
            applyWindowHeight();
        }
        AppMethodBeat.o(14237);
    }

    /**
     * 使用peekHeight
     */
    private void applyPeekHeight() {
        AppMethodBeat.i(14238);
        // E.g. peekHeight 0, the field default, returns here and the behavior keeps its own peek
        // height.
        if (peekHeight <= 0) {
            AppMethodBeat.o(14238);
            return;
        }
        if (findBehavior() != null) {
            behavior.setPeekHeight(peekHeight);
        }
        AppMethodBeat.o(14238);
    }

    /**
     * 使用设置的窗口高度
     */
    private void applyWindowHeight() {
        AppMethodBeat.i(14239);
        if (windowHeight <= 0) {
            AppMethodBeat.o(14239);
            return;
        }
        // The window spans the full width at the given height, and bottom gravity pins that
        // shorter window to the lower edge of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        window.setGravity(Gravity.BOTTOM);
        AppMethodBeat.o(14239);
    }

    /**
     * 获取behavior，找不到底部弹层视图时返回null
     */
    private BottomSheetBehavior findBehavior() {
        AppMethodBeat.i(14240);
        // After the first successful lookup the cached behavior is returned without searching the
        // view tree again.
        if (behavior != null) {
            AppMethodBeat.o(14240);
            return behavior;
        }
        View view = window.findViewById(R.id.design_bottom_sheet);
        // Nothing is cached when the sheet view is missing, so a later call searches again.
        if (view == null) {
            AppMethodBeat.o(14240);
            return null;
        }
        behavior = BottomSheetBehavior.from(view);
        AppMethodBeat.o(14240);
        return behavior;
    }

    /**
     * 添加 behavior callback
     */
    private void addBehaviorCallback() {
        AppMethodBeat.i(14241);
        // If the sheet view cannot be found during onCreate, no callback is attached and a hidden
        // sheet will not dismiss the dialog through this path.
        if (findBehavior() != null) {
            behavior.addBottomSheetCallback(bottomSheetCallback);
        }
        AppMethodBeat.o(14241);
    }

    public void onCancelableChanged(boolean cancelable) {
        // no-op
    }

    /**
     * bottom sheet callback
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(
                        View bottomSheet,
                        int newState) {
                    AppMethodBeat.i(14231);
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // The dialog is dismissed first, then the sheet is set back to collapsed
                        // so it does not start hidden when the dialog is shown again.
                        dismiss();
                        //重置behavior为折叠状态
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    AppMethodBeat.o(14231);
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            };

}
