package com.tg.imagepicker.main.imagepicker.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.PopupWindow;

/**
 * Builder helper and holder for popupwindow.
 */
public class AlbumPopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Debug output tag
     */
    private static final String TAG = "AlbumPopupWindow";

    /**
     * Default window alpha while the background is dimmed
     */
    private static final float DIM_ALPHA = 0.7f;
    private Context context;
    private int width;
    private int height;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    /**
     * -1 means no layout id. Either this or contentView must be set before build, or inflation
     * gets -1.
     */
    private int layoutResId = -1;
    private View contentView;
    /**
     * -1 keeps the PopupWindow's default animation.
     */
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * -1 for this and softInputMode means the popup's own mode is left unchanged.
     */
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private OnDismissListener dismissListener;
    private boolean touchable = true;
    private View.OnTouchListener touchListener;
    private boolean dimBackground = false;
    /**
     * The host activity window whose alpha was lowered for dimming. It is kept so dismissPopup can
     * restore alpha to 1.
     */
    private Window window;
    private float dimAmount = 0f;
    private AnimatedPopupWindow popupWindow;

    /**
     * When true, the focusable and outsideTouchable flags apply. When false, the popup is modal:
     * Back dismisses it and outside touches are swallowed.
     */
    private boolean fullFocus = true;

    /**
     * Instances come only from Builder.build, which creates the PopupWindow at once.
     */
    private AlbumPopupWindow(Context context) {
        this.context = context;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the view associated with the specified id
     *
     * @param id The id of the view you are trying to fetch.
     * @return The view if it has been found, null otherwise.
     */
    public View findViewById(int id) {
        // Returns null when no content view exists yet or the id is not in it.
        View v = null;

        if (contentView != null) {
            v = contentView.findViewById(id);
        }

        return v;
    }

    /**
     * Show the tip window on the calling view.
     *
     * @param anchor The view from which you want this tip to be aligned.
     * @param xoff   The number of px the tip should be offseted to the right.
     * @param yoff   The number of px the tip should be offseted downward.
     * @return The current instance
     */
    public AlbumPopupWindow showAsDropDownAt(View anchor, int xoff, int yoff) {
        // None of the show methods do anything before build. Only showAsDropDown(View) is
        // overridden in AnimatedPopupWindow to play the slide-in; the other show calls appear
        // without it.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        return this;
    }

    /**
     * Show the tip window on the calling view
     *
     * @param anchor The view from which you want this tip to be aligned.
     * @return The current instance
     */
    public AlbumPopupWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    /**
     * Show this popupwindow on the calling view
     *
     * @param anchor  The view from which you want this tip to be aligned.
     * @param xPos    The number of px the tip should be offseted to the right.
     * @param yPos    The number of px the tip should be offseted downward.
     * @param gravity The alignment of the popup relative to the anchor.
     * @return The current instance
     */
    public AlbumPopupWindow showAsDropDownWithOffsets(View anchor, int xPos, int yPos, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xPos, yPos, gravity);
        }
        return this;
    }

    /**
     * Show the popup window at the specified location
     *
     * @param parent  The parent view
     * @param gravity The gravity of this tip
     * @param xPos    The number of px the tip should be offseted to the right.
     * @param yPos    The number of px the tip should be offseted downward.
     * @return The current instance
     */
    public AlbumPopupWindow showAtLocation(View parent, int gravity, int xPos, int yPos) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, xPos, yPos);
        }
        return this;
    }

    /**
     * Apply the poupwindow properties specified in the builder
     *
     * @param window The popupwindow to apply properties to
     */
    private void applyOptions(PopupWindow window) {
        window.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            window.setIgnoreCheekPress();
        }

        // -1 means unset, so the window keeps its default.
        if (!(inputMethodMode == -1)) {
            window.setInputMethodMode(inputMethodMode);
        }
        if (!(softInputMode == -1)) {
            window.setSoftInputMode(softInputMode);
        }

        if (dismissListener != null) {
            window.setOnDismissListener(dismissListener);
        }

        if (touchListener != null) {
            window.setTouchInterceptor(touchListener);
        }

        window.setTouchable(touchable);
    }

    /**
     * Create a new popupwindow with the specified properties
     */
    private PopupWindow buildPopupWindow() {

        if (contentView == null) {
            // Inflated with no parent, so layout_* attributes on the XML root are dropped.
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        }

        // The content view's context must be an Activity because of this cast. Its window is the
        // one that gets dimmed.
        Activity activity = (Activity) contentView.getContext();

        // Dim background
        if (activity != null && dimBackground) {

            float alpha = DIM_ALPHA;

            // Only values strictly between 0 and 1 apply. For example, 0.3 is used as is, while 0
            // or 1 fall back to 0.7.
            if (dimAmount > 0 && dimAmount < 1) {
                alpha = dimAmount;
            }

            window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Lowers the whole activity window's alpha. Only dismissPopup sets it back to 1.
            params.alpha = alpha;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
        }

        // The given size is used only when both dimensions are nonzero. If either is 0, the popup
        // wraps its content.
        if (width != 0 && height != 0) {
            popupWindow = new AnimatedPopupWindow(contentView, width, height);
        } else {
            popupWindow = new AnimatedPopupWindow(contentView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        applyOptions(popupWindow);

        // The content's natural size is stored back into width and height. The touch interceptor
        // below uses them as the content bounds.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }

        // Called by the animated window after the real dismissal, once the exit slide ends or is
        // cancelled.
        popupWindow.setDismissListener(new AnimatedPopupWindow.DismissListener() {
            @Override
            public void onDismissed() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        if (!fullFocus) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            // for back key
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Dismisses through the slide-out animation.
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // consume touches outside the content area
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // Touches are in popup coordinates. A down outside the stored width and height
                    // is consumed, so it neither closes the popup nor reaches views beneath.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        return true;
                    }
                    return false;
                }
            });
        } else {
            popupWindow.setFocusable(focusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            // A background lets the window handle outside touches for the outsideTouchable
            // setting.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        popupWindow.update();

        return popupWindow;
    }

    @Override
    public void onDismiss() {
        dismissPopup();
    }

    /**
     * Alpha is restored only if dimming was applied. Dismissal happens only while showing, so
     * repeated calls just reset alpha.
     */
    public void dismissPopup() {
        // Clear the overlay
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1.0f;
            window.setAttributes(params);
        }

        // Dismiss the popup window
        if (popupWindow != null && popupWindow.isShowing()) {
            // This dismiss is animated. The window is actually removed 300 ms later.
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * The helper class used to build the popupwindow
     */
    public static class Builder {
        /**
         * Setters write straight into the popup's fields. build creates the window from them, so
         * setters called later do not change that window.
         */
        private AlbumPopupWindow popup;

        public Builder(Context context) {
            popup = new AlbumPopupWindow(context);
        }

        public Builder setSize(int width, int height) {
            popup.width = width;
            popup.height = height;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            popup.focusable = focusable;
            return this;
        }

        /**
         * Clears any content view, and setContentView clears the layout id, so the last of the two
         * calls wins.
         */
        public Builder setLayoutResId(int resId) {
            popup.layoutResId = resId;
            popup.contentView = null;
            return this;
        }

        /**
         * Set the content view of popupwindow
         *
         * @param contentView custom view
         * @return this builder
         */
        public Builder setContentView(View contentView) {
            popup.contentView = contentView;
            popup.layoutResId = -1;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            popup.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            popup.animationStyle = animationStyle;
            return this;
        }

        public Builder setClippingEnabled(boolean enabled) {
            popup.clippingEnabled = enabled;
            return this;
        }

        public Builder setIgnoreCheekPress(boolean ignoreCheekPress) {
            popup.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public Builder setInputMethodMode(int mode) {
            popup.inputMethodMode = mode;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            popup.dismissListener = onDismissListener;
            return this;
        }

        public Builder setSoftInputMode(int softInputMode) {
            popup.softInputMode = softInputMode;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            popup.touchable = touchable;
            return this;
        }

        public Builder setTouchInterceptor(View.OnTouchListener touchInterceptor) {
            popup.touchListener = touchInterceptor;
            return this;
        }

        public Builder setDimBackground(boolean dimBackground) {
            popup.dimBackground = dimBackground;
            return this;
        }

        /**
         * Takes effect only with setDimBackground(true), and only for values strictly between 0
         * and 1.
         */
        public Builder setDimAmount(float dimAmount) {
            popup.dimAmount = dimAmount;
            return this;
        }

        public Builder setFullFocus(boolean fullFocus) {
            popup.fullFocus = fullFocus;
            return this;
        }

        public AlbumPopupWindow build() {
            popup.buildPopupWindow();
            return popup;
        }

    }

}
