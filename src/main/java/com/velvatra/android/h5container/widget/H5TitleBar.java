/*
 * Wraps a single H5Toolbar inflated from a layout and exposes a narrower API for a page title bar:
 * the title, the back and close buttons, and one right button. At construction the back button is
 * wired to call the host Activity's onBackPressed. Right-button content is chosen by priority:
 * first a glyph registered for the type in H5ButtonIcons, then a remote image loaded through
 * H5Container's HttpClient, then plain text. The last requested type is remembered so that
 * setTitleBarType can apply its glyph again after recolouring the buttons.
 */
package com.velvatra.android.h5container.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5Container;

import h5.bridge.HttpClient;
import resource.R;
import tracker.AutoTrackerHelper;

/**
 * app标题栏banner
 */
public class H5TitleBar extends FrameLayout {

    /**
     * toolbar类
     * H5TitleBar内部只有1个toolbar
     */
    private H5Toolbar toolbar;

    /**
     * Type key of the right button from the last configure call; setTitleBarType looks it up again
     * in H5ButtonIcons.
     */
    private String rightIconType;

    /**
     * Value passed with the right-button type, stored on each configure call.
     */
    private String rightIconValue;

    public H5TitleBar(Context context) {
        super(context);
        AppMethodBeat.i(5477);
        initView(context);
        AppMethodBeat.o(5477);
    }

    public H5TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(5479);
        initView(context);
        AppMethodBeat.o(5479);
    }

    public H5TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(5481);
        initView(context);
        AppMethodBeat.o(5481);
    }

    protected void initView(Context context) {
        AppMethodBeat.i(5482);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout to this view, so the layout must contain the toolbar under
        // R.id.toolbar; every other method uses the field without a null check.
        View v = inflater.inflate(R.layout.h5_title_bar, this, true);
        toolbar = (H5Toolbar) v.findViewById(R.id.toolbar);
        initListeners();
        AppMethodBeat.o(5482);
    }

    public void setTitle(String title) {
        AppMethodBeat.i(5484);
        toolbar.setTitle(title);
        AppMethodBeat.o(5484);
    }

    protected void initListeners() {
        AppMethodBeat.i(5486);
        toolbar.setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(5475);
                // Only an Activity context can go back; with any other context the click is only
                // tracked.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(5475);
            }
        });
        AppMethodBeat.o(5486);
    }

    public void setTitleBarType(String type) {
        AppMethodBeat.i(5488);
        // "pure" makes the bar transparent, then replaces the white buttons set by the immersion
        // type with the light-theme button colour. Any other value, including null, gives the
        // normal bar.
        if (TextUtils.equals(type, "pure")) {
            toolbar.setImmersionType(H5Toolbar.TYPE_IMMERSION);
            toolbar.setLeftButtonColor(H5Toolbar.getImmersionLightButtonColor());
            toolbar.setLeftButton2Color(H5Toolbar.getImmersionLightButtonColor());
            toolbar.setRightButtonColor(H5Toolbar.getImmersionLightButtonColor());
        } else {
            toolbar.setImmersionType(H5Toolbar.TYPE_NORMAL);
            // Sets the button colours again for the current static mode: 0 selects the light
            // palette, and any other value selects the dark one.
            int mode = H5Toolbar.getMode();
            if (mode == 0) {
                toolbar.setLeftButtonColor(H5Toolbar.getImmersionLightButtonColor());
                toolbar.setLeftButton2Color(H5Toolbar.getImmersionLightButtonColor());
                toolbar.setRightButtonColor(H5Toolbar.getImmersionLightButtonColor());
            } else {
                toolbar.setLeftButtonColor(H5Toolbar.getImmersionDarkButtonColor());
                toolbar.setLeftButton2Color(H5Toolbar.getImmersionDarkButtonColor());
                toolbar.setRightButtonColor(H5Toolbar.getImmersionDarkButtonColor());
            }
        }

        // A null result means no glyph is registered for the key, so that button keeps its text.
        // The right glyph here goes straight to the toolbar without making the outer right area
        // visible.
        Integer ret = H5ButtonIcons.getButtonIcon(H5ButtonIcons.backKey);
        if (ret != null) {
            toolbar.setLeftButtonText(ret);
        }
        ret = H5ButtonIcons.getButtonIcon(H5ButtonIcons.closeKey);
        if (ret != null) {
            toolbar.setLeftButton2Text(ret);
        }
        ret = H5ButtonIcons.getButtonIcon(rightIconType);
        if (ret != null) {
            toolbar.setRightButtonText(ret.intValue());
        }
        AppMethodBeat.o(5488);
    }

    public void configureRightButtonData(String rightIconType, String url, String value) {
        AppMethodBeat.i(5489);
        this.rightIconValue = value;
        this.rightIconType = rightIconType;
        Integer ret = H5ButtonIcons.getButtonIcon(rightIconType);
        if (ret != null) {
            setRightButtonText(ret.intValue());
        } else if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(value)) {
            setRightButtonImage(url);
        }
        AppMethodBeat.o(5489);
    }

    public void configureRightButton(String type) {
        AppMethodBeat.i(5491);
        configureRightButtonContent(type, null, null, null);
        AppMethodBeat.o(5491);
    }

    /**
     * The type and value are stored even when none of the branches shows anything, so a type with
     * no glyph, image or text leaves the button as it was.
     */
    public void configureRightButtonContent(final String type, final String text, final String imageUrl, String value) {
        AppMethodBeat.i(5493);
        this.rightIconValue = value;
        this.rightIconType = type;
        Integer ret = H5ButtonIcons.getButtonIcon(type);
        if (ret != null) {
            setRightButtonText(ret.intValue());
        } else if (!TextUtils.isEmpty(imageUrl)) {
            setRightButtonImage(imageUrl);
        } else if (!TextUtils.isEmpty(text)) {
            setRightButtonText(text);
        }
        AppMethodBeat.o(5493);
    }

    /**
     * Both private text helpers set the content and then force the outer right area visible, which
     * the toolbar's own text setters do not do.
     */
    private void setRightButtonText(String text) {
        AppMethodBeat.i(5495);
        toolbar.setRightButtonText(text);
        toolbar.setRightButtonVisible(true);
        AppMethodBeat.o(5495);
    }

    private void setRightButtonText(int textId) {
        AppMethodBeat.i(5496);
        toolbar.setRightButtonText(textId);
        toolbar.setRightButtonVisible(true);
        AppMethodBeat.o(5496);
    }

    public void setRightButtonVisible(boolean visible) {
        AppMethodBeat.i(5497);
        toolbar.setRightButtonVisible(visible);
        AppMethodBeat.o(5497);
    }

    public void setCloseButtonVisible(boolean visible) {
        AppMethodBeat.i(5500);
        toolbar.setLeftButton2Visible(visible);
        AppMethodBeat.o(5500);
    }

    private void setRightButtonImage(int resourceId) {
        AppMethodBeat.i(5501);
        toolbar.setRightButtonImage(resourceId);
        toolbar.setRightButtonVisible(true);
        AppMethodBeat.o(5501);
    }

    private void setRightButtonImage(String url) {
        AppMethodBeat.i(5502);
        // The image slot is made visible before loading; if no HttpClient is configured, the
        // method stops there and no image is requested.
        toolbar.setRightButtonImageVisible(true);
        HttpClient httpClient = H5Container.getHttpClient();
        if (httpClient != null) {
            httpClient.loadImage(toolbar.getRightButtonImage(), url, R.drawable.right_button_placeholder);
        }
        AppMethodBeat.o(5502);
    }

    public H5Toolbar getToolbar() {
        return toolbar;
    }

    public void setRightButtonListener(View.OnClickListener clickListener) {
        AppMethodBeat.i(5505);
        toolbar.setRightButtonListener(clickListener);
        AppMethodBeat.o(5505);
    }

    public void setCloseButtonListener(View.OnClickListener clickListener) {
        AppMethodBeat.i(5507);
        toolbar.setLeftButton2Listener(clickListener);
        AppMethodBeat.o(5507);
    }

    public String getRightIconType() {
        return rightIconType;
    }

    /**
     * Action bar height plus, on API 19 and later, the status bar height that the toolbar uses as
     * top padding.
     */
    public int getToolbarHeight() {
        AppMethodBeat.i(5509);
        int ret = toolbar.getToolbarHeight();
        AppMethodBeat.o(5509);
        return ret;
    }

    public int getCurrentType() {
        AppMethodBeat.i(5510);
        int ret = toolbar.getCurrentType();
        AppMethodBeat.o(5510);
        return ret;
    }
}
