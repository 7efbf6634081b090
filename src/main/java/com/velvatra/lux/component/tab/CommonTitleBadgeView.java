/*
 * Wraps a SimplePagerTitleView and a BadgeView inflated from a layout. It forwards title styling
 * and selection to the inner title and swaps its own background between two colours. Content
 * bounds report the inner title's horizontal edges shifted by this view's left, so an indicator
 * lines up with the text rather than the whole cell. Selecting the tab runs updateBadgeVisibility,
 * which hides the badge when no badge id is set and otherwise clears it. Counts become badge text,
 * except for badge type 4, where a count only makes the badge visible.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvatra.lib.reddot.view.BadgeView;
import com.velvatra.lux.component.tab.title.PagerTitleView;
import com.velvatra.lux.component.tab.title.SimplePagerTitleView;

import app.lux.ResourceIds;

public class CommonTitleBadgeView extends ConstraintLayout implements PagerTitleView {
    private SimplePagerTitleView titleView;
    private BadgeView badgeView;
    private int normalBgColor;
    private int selectedBgColor;
    /**
     * Holds the last value passed to setBadgeType; updateBadgeCount compares it with 4.
     */
    private int badgeType;

    public CommonTitleBadgeView(Context context) {
        this(context, null);
    }

    public CommonTitleBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating attaches the layout as children of this view, so both child fields are set by
        // the end of construction and every forwarding method depends on that.
        inflate(getContext(), ResourceIds.LayoutIds.common_title_badge_view, this);
        titleView = findViewById(ResourceIds.ViewIds.title_view);
        badgeView = findViewById(ResourceIds.ViewIds.badge_view);
    }

    @Override
    public int getContentLeft() {
        // Left and right are offset by getLeft() to move from this cell's coordinates into the
        // parent's, while top and bottom pass through unchanged.
        return getLeft() + titleView.getContentLeft();
    }

    @Override
    public int getContentTop() {
        return titleView.getContentTop();
    }

    @Override
    public int getContentRight() {
        return getLeft() + titleView.getContentRight();
    }

    @Override
    public int getContentBottom() {
        return titleView.getContentBottom();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
        // Both background colours stay 0, which is fully transparent, until their setters run.
        setBackgroundColor(selectedBgColor);
        updateBadgeVisibility();
    }

    /**
     * There is no per-frame transition; the look changes only in onSelected and onDeselected.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
        setBackgroundColor(normalBgColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public void setBadeId(String redPointID) {
        badgeView.setBadgeId(redPointID);
    }

    public void setBadgeText(String badgeText) {
        badgeView.setBadgeText(badgeText);
    }

    public void setBadgeType(int badgeType) {
        this.badgeType = badgeType;
        badgeView.setBadgeType(badgeType);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void updateBadgeVisibility() {
        // With no id the badge is hidden; with an id, clearBadge is called on it each time the tab
        // is selected.
        if (TextUtils.isEmpty(badgeView.getBadgeId())) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.clearBadge();
        }
    }

    public void showBadge() {
        badgeView.setVisibility(View.VISIBLE);
    }

    public void updateBadgeCount(int count) {
        // type 4: show the badge without a count
        if (badgeType == 4) {
            showBadge();
        } else {
            // Every other type shows the formatted count as the badge text.
            setBadgeText(formatBadgeText(count));
        }
    }

    /**
     * Counts above 99 collapse to "99+", 1 to 99 print as they are, and zero or negative give an
     * empty string; e.g. 150 gives "99+" and 7 gives "7".
     */
    private String formatBadgeText(int badgeCount) {
        if (badgeCount > 99) {
            return "99+";
        } else if (badgeCount > 0) {
            return String.valueOf(badgeCount);
        } else {
            return "";
        }
    }

    public void setSelectedColor(int selectedColor) {
        titleView.setSelectedColor(selectedColor);
    }

    public void setNormalColor(int normalColor) {
        titleView.setNormalColor(normalColor);
    }

    /**
     * The colour is only stored here and is applied on the next onSelected or onDeselected call.
     */
    public void setSelectedBgColor(int selectedBgColor) {
        this.selectedBgColor = selectedBgColor;
    }

    public void setNormalBgColor(int normalBgColor) {
        this.normalBgColor = normalBgColor;
    }

    public void setTitleSelectedIsBold(boolean selectedIsBold) {
        titleView.setTitleSelectedIsBold(selectedIsBold);
    }

    public void setSelectedSize(int selectedSize) {
        titleView.setSelectedSize(selectedSize);
    }

    public void setNormalSize(int normalSize) {
        titleView.setNormalSize(normalSize);
    }

    /**
     * The size is applied in raw pixels, unlike the sp unit that the one-argument setTextSize
     * uses.
     */
    public void setTextSize(int textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


}
