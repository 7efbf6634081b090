/*
 * Static helpers that drive a web page's title bar and the web container beneath it.
 * updateImmersiveStyle fades the toolbar in from transparent by an offset clamped to 0..1,
 * recoloring button text, title, background and status-bar text. applyTitleBarType and
 * setTitleBarVisible change the bar's type or visibility, then shift the web container through its
 * top margin, so the page either starts below the toolbar or reaches the top under it. All three
 * read the light/dark choice from H5Toolbar.getMode(), where 0 is treated as dark mode.
 */
package com.velvatra.android.h5container.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.uihelper.DisplayUtils;
import com.velvatra.android.h5container.util.DensityUtil;

import app.h5.page.H5LoadingPage;

/**
 * 沉浸式标题栏工具类
 */
public class H5TitleBarHelper {

    /**
     * Returns early for a missing bar, toolbar or activity, or a finishing activity. Offset >= 1
     * becomes 1 (divider line on, status-bar text set per mode); offset < 0 becomes 0, and
     * anything below 1 hides the line and forces light status-bar text. Example: offset 0.5 gives
     * alpha (int)(0.5 * 255) = 127 for title and background, and button text halfway between white
     * and the mode's title color.
     */
    public static void updateImmersiveStyle(Activity activity, H5TitleBar titleBar, float offset) {
        if (titleBar == null || titleBar.getToolbar() == null
                || activity == null || activity.isFinishing()) {
            return;
        }

        H5Toolbar titleToolbar = titleBar.getToolbar();
        boolean darkMode = H5Toolbar.getMode() == 0;

        if (offset >= 1) {
            // 完全显示
            offset = 1;
            if(darkMode) {
                DisplayUtils.setStatusBarLightText(activity);
            } else {
                DisplayUtils.setStatusBarDarkText(activity);
            }

            titleToolbar.setLineVisible(true);
        } else {
            if(offset < 0) {
                offset = 0;
            }
            // 不可见或者部分可见
            titleToolbar.setLineVisible(false);
            DisplayUtils.setStatusBarLightText(activity);
        }

        // One dp in pixels, used as the vertical offset of the button text shadow.
        int dy = DensityUtil.dpToPx(1);
        // Button text goes from plain white at offset 0 to the mode's title color at offset 1.
        int textColor = ColorUtils.blendARGB(Color.WHITE,
                H5Toolbar.getMode() == 0 ? H5Toolbar.getImmersionLightTitleColor()
                        : H5Toolbar.getImmersionDarkTitleColor(),
                offset);

        if (titleToolbar.getLeftButtonText() != null) {
            titleToolbar.getLeftButtonText().setTextColor(textColor);
            // Below offset 0.1 the text gets a radius-5 shadow in translucent black; at 0.1 and
            // above the radius is 0, which draws no shadow.
            if (offset < 0.1f) {
                titleToolbar.getLeftButtonText().setShadowLayer(5, 0, dy, 0x33000000);
            } else {
                titleToolbar.getLeftButtonText().setShadowLayer(0, 0, dy, 0x33000000);
            }
        }
        // The second left button and the right button follow the same color and shadow rule, each
        // only when its text view exists.
        if (titleToolbar.getLeftButton2Text() != null) {
            titleToolbar.getLeftButton2Text().setTextColor(textColor);
            if (offset < 0.1f) {
                titleToolbar.getLeftButton2Text().setShadowLayer(5, 0, dy, 0x33000000);
            } else {
                titleToolbar.getLeftButton2Text().setShadowLayer(0, 0, dy, 0x33000000);
            }
        }
        if (titleToolbar.getRightButtonText() != null) {
            titleToolbar.getRightButtonText().setTextColor(textColor);
            if (offset < 0.1f) {
                titleToolbar.getRightButtonText().setShadowLayer(5, 0, dy, 0x33000000);
            } else {
                titleToolbar.getRightButtonText().setShadowLayer(0, 0, dy, 0x33000000);
            }
        }

        // Title and background take the mode's base color with alpha forced to 0; the later
        // setAlphaComponent replaces that alpha with offset * 255, so both fade in together.
        int titleColor = ColorUtils.setAlphaComponent(H5Toolbar.getImmersionLightTitleColor(), 0);
        if (!darkMode) {
            titleColor = ColorUtils.setAlphaComponent(H5Toolbar.getImmersionDarkTitleColor(), 0);
        }

        // Offset is already clamped, so alpha stays within 0..255; offset 1 gives 255, fully
        // opaque.
        int alpha = (int) (offset * 255f);

        titleColor = ColorUtils.setAlphaComponent(titleColor, alpha);

        if (titleToolbar.getTitleView() != null) {
            titleToolbar.getTitleView().setTextColor(titleColor);
        }

        int backgroundColor = ColorUtils.setAlphaComponent(H5Toolbar.getImmersionLightBackgroundColor(), 0);
        if (!darkMode) {
            backgroundColor = ColorUtils.setAlphaComponent(H5Toolbar.getImmersionDarkBackgroundColor(), 0);
        }

        backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, alpha);

        titleToolbar.setBackgroundColor(backgroundColor);
    }

    /**
     * Does nothing for a null context, an empty type, or a missing host, web container or title
     * bar. "pure" and "hide" give the container a top margin of 0; "default" pushes it below the
     * toolbar height and sets status-bar text for the mode. Any other type is still stored on the
     * title bar but keeps the current margin.
     */
    public static void applyTitleBarType(H5Context h5Context, String type) {
        if (h5Context == null || TextUtils.isEmpty(type)) return;
        H5LoadingPage page = h5Context.getHost();
        H5TitleBar h5TitleBar = h5Context.getTitleBar();
        if (page == null || page.getWebContainer() == null
                || h5TitleBar == null) return;
        h5TitleBar.setTitleBarType(type);
        View webContainer = page.getWebContainer();
        // The cast requires the container's params to be FrameLayout params. With none set yet,
        // MATCH_PARENT by WRAP_CONTENT params are created.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        if (TextUtils.equals(type, "pure") || TextUtils.equals(type, "hide")) {
            layoutParams.topMargin = 0;
        } else if (TextUtils.equals(type, "default")) {
            layoutParams.topMargin = h5TitleBar.getToolbarHeight();
            boolean darkMode = H5Toolbar.getMode() == 0;
            if (darkMode) {
                DisplayUtils.setStatusBarLightText(h5Context.getActivity());
            } else {
                DisplayUtils.setStatusBarDarkText(h5Context.getActivity());
            }
        }
        // Reassigning the params is what applies the new margin to the view.
        webContainer.setLayoutParams(layoutParams);
    }

    /**
     * Same null guards as applyTitleBarType. Showing: type 0 puts the container below the toolbar,
     * type 1 puts it at the top, and any other type keeps the current margin. Hiding sets the bar
     * GONE and the margin to 0.
     */
    public static void setTitleBarVisible(H5Context h5Context, boolean isVisible) {
        if (h5Context == null) return;
        H5LoadingPage page = h5Context.getHost();
        H5TitleBar h5TitleBar = h5Context.getTitleBar();
        if (page == null || page.getWebContainer() == null
                || h5TitleBar == null) return;
        View webContainer = page.getWebContainer();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        if (isVisible) {
            // 显示标题栏
            h5TitleBar.setVisibility(View.VISIBLE);
            if (h5TitleBar.getCurrentType() == 0) {
                layoutParams.topMargin = h5TitleBar.getToolbarHeight();
            } else if (h5TitleBar.getCurrentType() == 1) {
                layoutParams.topMargin = 0;
            }
        } else {
            // 关闭标题栏
            h5TitleBar.setVisibility(View.GONE);
            layoutParams.topMargin = 0;
        }
        webContainer.setLayoutParams(layoutParams);
    }
}
