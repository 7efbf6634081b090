package com.velvatra.lux.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment base of the lux dialogs: inflates getLayoutResId(), hands the view to onInitView(),
 * and lets the subclass set up the window (size, gravity, animation, outside-touch cancel).
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Window animation of a sheet that slides in from the bottom. */
    protected static final int THEME_RES_ID = android.R.style.Animation_InputMethod;

    /** Window style of a sheet along the bottom edge, as wide as the screen. */
    protected static final int STYLE_BOTTOM = 1;

    protected abstract int getLayoutResId();

    protected abstract void onInitView(View view);

    /** Window animation style; 0 or less keeps the default. */
    protected int getAnimationStyle() {
        return 0;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /** STYLE_BOTTOM or 0 (the dialog's own size and place). */
    protected int getWindowStyle() {
        return 0;
    }

    protected void setupWindow(Window window) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getLayoutResId();
        return layout != 0 ? inflater.inflate(layout, container, false) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (getAnimationStyle() > 0) {
                window.setWindowAnimations(getAnimationStyle());
            }
            if (getWindowStyle() == STYLE_BOTTOM) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
            setupWindow(window);
        }
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    public void cancel() {
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }
}
