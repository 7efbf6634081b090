/*
 * Floating ball view that shows an icon and the stored display name. It adds its own tap timing on
 * top of the dragging and edge snapping of its base class, and a quick tap opens the debug menu.
 */
package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import res.R;
import storage.BinderHelper;

/**
 * 备注: 自定义悬浮球<br>
 */

public class EnFloatingView extends FloatingMagnetView {
    private static final int CLICK_DURATION2 = 150;
    private long downTime2;
    private final ImageView icon;

    public EnFloatingView(Context context) {
        super(context, null);
        inflate(context, R.layout.view_en_floating, this);

        icon = findViewById(R.id.floating_icon);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        TextView name = findViewById(R.id.floating_name);
        // Runs on every attach, so the name is read again each time the ball is placed on a
        // screen.
        name.setText(BinderHelper.getDisplayName());
    }

    public void setIconImage(int resId) {
        icon.setImageResource(resId);
    }

    /**
     * The base class handles dragging and snapping first. Returning true keeps the move and up
     * events of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime2 = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isClick()) {
                        openDebugMenu();
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Overriding this also makes the base class's up-event check measure from downTime2. A press
     * shorter than 150 ms counts as a tap.
     */
    @Override
    protected boolean isClick() {
        return System.currentTimeMillis() - downTime2 < CLICK_DURATION2;
    }
}
