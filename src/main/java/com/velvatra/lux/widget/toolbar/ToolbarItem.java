/*
 * Describes one toolbar button, given either as text or a string resource drawn in an icon font or
 * as a custom view, together with its size type, color, click listener, badge and visibility.
 * Values may be set before or after the item is added. Each setter stores its value and, if
 * LuxToolbar has bound the item to a ToolbarTab through bindTab, also updates that tab. bindTab
 * copies the stored values onto the new tab, sets paddings or margins from the item's side and
 * position, and places the badge. The light flag only toggles a text shadow.
 */
package com.velvatra.lux.widget.toolbar;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.FontRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.widget.BadgeBuilder;
import com.velvatra.lux.widget.LuxIconFont;

import java.lang.ref.WeakReference;

import res.R;

@SuppressWarnings("unused") public class ToolbarItem {
    @IntDef({TYPE_DEFAULT, TYPE_LARGE, TYPE_SMALL})
    public @interface ItemType {
    }

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_LARGE = 1;
    public static final int TYPE_SMALL = 2;

    private static final float UNIT_SCALE = 1f;
    private static final float BADGE_X_OFFSET = 8;
    private static final float BADGE_Y_OFFSET = 6;
    private static final float UNIT_MARGIN = 1;
    private static final int LARGE_MARGIN = 12;
    private static final int LARGE_TEXT_SIZE = 30;
    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final int DEFAULT_MARGIN = 16;
    private final static int shadowColorRes = R.color.lux_toolbar_icon_shadow;

    /**
     * Package-private state that LuxToolbar also reads directly; zero in textRes, fontRes or
     * textColor means unset, and visibility starts at 0, which is View.VISIBLE.
     */
    int type;
    String text;
    String fontName;
    int textRes;
    int fontRes;
    int textColor;
    int visibility;
    View.OnClickListener clickListener;
    BadgeBuilder badgeListener;
    View customView;
    boolean light;

    /**
     * Weak, so the item never keeps a detached tab alive; setters update the tab only while it is
     * still reachable.
     */
    private WeakReference<ToolbarTab> tabRef;

    public ToolbarItem(@ItemType int type, @NonNull String text) {
        this.type = type;
        this.text = text;
    }

    public ToolbarItem(@ItemType int type, @StringRes int textRes) {
        this.type = type;
        this.textRes = textRes;
    }

    public ToolbarItem(@ItemType int type, @NonNull View customView) {
        this.type = type;
        this.customView = customView;
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * Clears fontRes so the name is used at bind time. An empty name is stored but leaves a bound
     * tab's current font in place.
     */
    public ToolbarItem setFont(@NonNull String fontName) {
        AppMethodBeat.i(9232);
        this.fontName = fontName;
        this.fontRes = 0;
        if (tabRef != null) {
            ToolbarTab tab = tabRef.get();
            if (tab != null && !TextUtils.isEmpty(fontName)) {
                tab.iconFont.setFont(fontName);
            }
        }
        AppMethodBeat.o(9232);
        return this;
    }

    public ToolbarItem setFontRes(@FontRes int fontRes) {
        AppMethodBeat.i(9233);
        this.fontName = "";
        this.fontRes = fontRes;
        if (this.tabRef != null) {
            ToolbarTab tab = this.tabRef.get();
            if (tab != null && fontRes != 0) {
                tab.iconFont.setFont(fontRes);
            }
        }
        AppMethodBeat.o(9233);
        return this;
    }

    public ToolbarItem setTextColor(@ColorInt int color) {
        AppMethodBeat.i(9234);
        this.textColor = color;
        if (tabRef != null) {
            ToolbarTab tab = tabRef.get();
            if (tab != null) {
                tab.iconFont.setTextColor(color);
            }
        }
        AppMethodBeat.o(9234);
        return this;
    }

    /**
     * Does not clear textRes, and bindTab prefers a non-zero textRes, so a tab bound later shows
     * the resource string.
     */
    public ToolbarItem setText(@NonNull String text) {
        AppMethodBeat.i(9235);
        this.text = text;
        if (tabRef != null) {
            ToolbarTab tab = tabRef.get();
            if (tab != null) {
                tab.iconFont.setText(text);
            }
        }
        AppMethodBeat.o(9235);
        return this;
    }

    public ToolbarItem setTextRes(@StringRes int stringRes) {
        AppMethodBeat.i(9236);
        this.textRes = stringRes;
        if (tabRef != null) {
            ToolbarTab tab = tabRef.get();
            if (tab != null) {
                tab.iconFont.setText(stringRes);
            }
        }
        AppMethodBeat.o(9236);
        return this;
    }

    /**
     * Stored even before binding, because bindTab always copies it to the tab, including a null
     * listener.
     */
    public ToolbarItem setOnClickListener(View.OnClickListener clickListener) {
        AppMethodBeat.i(9237);
        this.clickListener = clickListener;
        if (tabRef != null) {
            ToolbarTab tab = tabRef.get();
            if (tab != null) {
                tab.setOnClickListener(clickListener);
            }
        }
        AppMethodBeat.o(9237);
        return this;
    }

    /**
     * Binds and offsets the badge at once if a tab is attached; otherwise bindTab does it.
     */
    public ToolbarItem setBadgeListener(BadgeBuilder badgeListener) {
        AppMethodBeat.i(9238);
        this.badgeListener = badgeListener;
        if (tabRef != null) {
            ToolbarTab tab = tabRef.get();
            if (tab != null) {
                positionBadge(tab);
            }
        }
        AppMethodBeat.o(9238);
        return this;
    }

    public ToolbarItem setVisibility(int visibility) {
        AppMethodBeat.i(9239);
        this.visibility = visibility;
        if (tabRef != null) {
            ToolbarTab tab = tabRef.get();
            if (tab != null) {
                tab.setVisibility(visibility);
            }
        }
        AppMethodBeat.o(9239);
        return this;
    }

    /**
     * Links this item to a newly created tab and styles it from the stored fields. LuxToolbar
     * calls it only after setting those fields; position 0 marks the outermost item, and isLeft
     * picks which edge gets the outer spacing.
     */
    void bindTab(int position, @NonNull ToolbarTab tab, boolean isLeft) {
        AppMethodBeat.i(9240);
        tabRef = new WeakReference<>(tab);
        tab.setOnClickListener(clickListener);
        // A custom view is placed in a wrapping FrameLayout with an outer margin of 16 dp at
        // position 0 and 10 dp otherwise, and the icon layout is hidden; visibility, font, text
        // and badge are not applied. customView must not already have a parent, or addView throws
        // IllegalStateException.
        if (customView != null) {
            int leftMargin = 0;
            int rightMargin = 0;
            if (isLeft) {
                leftMargin = DensityUtils2.dp2px(position != 0 ? 10 : DEFAULT_MARGIN);
            } else {
                rightMargin = DensityUtils2.dp2px(position != 0 ? 10 : DEFAULT_MARGIN);
            }

            FrameLayout container = new FrameLayout(tab.getContext());
            FrameLayout.LayoutParams cps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cps.gravity = Gravity.CENTER_VERTICAL;
            cps.setMarginEnd(rightMargin);
            cps.setMarginStart(leftMargin);
            container.setLayoutParams(cps);
            container.addView(customView);
            tab.customContainer.addView(container);
            tab.contentLayout.setVisibility(View.GONE);
        } else {
            tab.contentLayout.setVisibility(View.VISIBLE);
            tab.setVisibility(visibility);
            if (fontRes != 0) {
                tab.iconFont.setFont(fontRes);
            } else if (!TextUtils.isEmpty(fontName)) {
                tab.iconFont.setFont(fontName);
            }
            if (textRes != 0) {
                tab.iconFont.setText(textRes);
            } else {
                tab.iconFont.setText(text);
            }
            // A color of 0 counts as unset, so the layout's own color stays.
            if (textColor != 0) {
                tab.iconFont.setTextColor(textColor);
            }
            applyShadow(light, tab.iconFont);
            int leftPadding = 0;
            int rightPadding = 0;
            // Only TYPE_LARGE differs, and TYPE_SMALL takes the default branch. Outer padding is
            // 12 dp (large) or 16 dp (default) at position 0 and 4 dp otherwise; inner padding is
            // 4 or 8 dp. A default left item at position 0 gets left dp2px(16) and right dp2px(8),
            // and at position 1 it gets left dp2px(4) and right dp2px(8).
            if (type == TYPE_LARGE) {
                tab.iconFont.setTextSize(LARGE_TEXT_SIZE);
                if (isLeft) {
                    leftPadding = DensityUtils2.dp2px(position != 0 ? 4 : LARGE_MARGIN);
                    rightPadding = DensityUtils2.dp2px(4.0f);
                } else {
                    leftPadding = DensityUtils2.dp2px(4.0f);
                    rightPadding = DensityUtils2.dp2px(position == 0 ? LARGE_MARGIN : 4);
                }
            } else {
                tab.iconFont.setTextSize(DEFAULT_TEXT_SIZE);
                if (isLeft) {
                    leftPadding = DensityUtils2.dp2px(position != 0 ? 4 : DEFAULT_MARGIN);
                    rightPadding = DensityUtils2.dp2px(8.0f);
                } else {
                    leftPadding = DensityUtils2.dp2px(8.0f);
                    rightPadding = DensityUtils2.dp2px(position != 0 ? 4 : DEFAULT_MARGIN);
                }
            }
            tab.contentLayout.setPadding(leftPadding, 0, rightPadding, 0);
            positionBadge(tab);
        }
        AppMethodBeat.o(9240);
    }

    /**
     * The builder configures the badge first, because the offset depends on the resulting badge
     * type: type 4 moves by dp2px(1) each way, and others move 8 dp right and 6 dp up, using a
     * negative Y translation.
     */
    private void positionBadge(@NonNull ToolbarTab tab) {
        AppMethodBeat.i(9241);
        if (badgeListener != null) {
            badgeListener.bind(tab.badgeView);
            float badgeXOffset;
            float badgeYOffset;
            if (tab.badgeView.getBadgeType() == 4) {
                badgeXOffset = DensityUtils2.dp2px(UNIT_MARGIN);
                badgeYOffset = DensityUtils2.dp2px(UNIT_MARGIN);
            } else {
                badgeXOffset = DensityUtils2.dp2px(BADGE_X_OFFSET);
                badgeYOffset = DensityUtils2.dp2px(BADGE_Y_OFFSET);
            }
            tab.badgeView.setTranslationX(badgeXOffset);
            tab.badgeView.setTranslationY(-badgeYOffset);
        }
        AppMethodBeat.o(9241);
    }

    /**
     * Package-private; LuxToolbar calls it for immersion and light style changes.
     */
    ToolbarItem setLight(boolean light) {
        AppMethodBeat.i(9242);
        this.light = light;
        if (tabRef != null) {
            ToolbarTab tab = tabRef.get();
            if (tab != null) {
                applyShadow(this.light, tab.iconFont);
            }
        }
        AppMethodBeat.o(9242);
        return this;
    }

    /**
     * Light style draws a shadow with a 5-pixel radius, offset down by dp2px(1), in the shadow
     * color resource; radius 0 with a transparent color removes the shadow layer.
     */
    private void applyShadow(boolean light, LuxIconFont iconFont) {
        AppMethodBeat.i(9243);
        if (light) {
            iconFont.setShadowLayer(5f, 0, DensityUtils2.dp2px(UNIT_MARGIN), ResourceUtilsKt.getColor(shadowColorRes));
        } else {
            iconFont.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
        AppMethodBeat.o(9243);
    }
}
