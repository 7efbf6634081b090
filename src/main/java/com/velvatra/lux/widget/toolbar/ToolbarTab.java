/*
 * Container view for one toolbar item. It inflates lux_toolbar_tab into itself and exposes the
 * content layout, icon text, custom-view container and badge as package fields, which
 * ToolbarItem.bindTab and the ToolbarItem setters fill in. LuxToolbar creates one for each added
 * item.
 */
package com.velvatra.lux.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.widget.LuxIconFont;

import res.R;

class ToolbarTab extends FrameLayout {
    RelativeLayout contentLayout;
    LuxIconFont iconFont;
    FrameLayout customContainer;
    BadgeView badgeView;

    public ToolbarTab(Context context) {
        super(context);
        AppMethodBeat.i(9244);
        initView(context);
        AppMethodBeat.o(9244);
    }

    public ToolbarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9245);
        initView(context);
        AppMethodBeat.o(9245);
    }

    public ToolbarTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9246);
        initView(context);
        AppMethodBeat.o(9246);
    }

    /**
     * Clipping is turned off so children may draw outside the tab's bounds and padding, which the
     * badge may need after ToolbarItem.positionBadge translates it up and right. All three
     * constructors run this.
     */
    private void initView(Context context) {
        AppMethodBeat.i(9247);
        setClipChildren(false);
        setClipToPadding(false);

        LayoutInflater.from(context).inflate(R.layout.lux_toolbar_tab, this, true);
        customContainer = findViewById(R.id.tab_custom_container);
        contentLayout = findViewById(R.id.tab_content);
        iconFont = findViewById(R.id.tab_icon);
        badgeView = findViewById(R.id.tab_badge);
        AppMethodBeat.o(9247);
    }
}
