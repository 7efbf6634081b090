/*
 * Android toolbar that draws its own title and up to two icon items per side, laid out by the
 * lux_toolbar layout, with a divider and lazily created containers for a custom title or a custom
 * center view. Each ToolbarItem added gets a new ToolbarTab, is bound to it by bindTab and is kept
 * in leftItems or rightItems, so later calls to setImmersionType, setLightStyle, setIconFont and
 * setIconFontRes can restyle every item. The immersion type, light flag and default icon font are
 * also read when an item is added, so items added later pick up the light flag, the light text
 * color and the default font. A title set during the superclass constructor is buffered and
 * applied in initView.
 */
package com.velvatra.lux.widget.toolbar;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarUtils;

import java.util.ArrayList;

import res.R;

@SuppressWarnings("unused") public class LuxToolbar extends Toolbar {

    /**
     * Values for setImmersionType: TYPE_DARK gives dark text, no item shadow and a white
     * background, while TYPE_LIGHT gives light text, a shadow and a transparent background.
     */
    public static final int TYPE_DARK = 0;
    public static final int TYPE_LIGHT = 1;

    private TextView titleView;
    private FrameLayout customTitleContainer;
    private LinearLayout customCenterContainer;
    private ConstraintLayout contentLayout;
    private LinearLayout leftTabContainer;
    private LinearLayout rightTabContainer;
    private View divider;
    private String iconFontName;
    private int iconFontRes;
    private int titleMaxWidth;
    private int immersionType = TYPE_DARK;
    private boolean light;

    /**
     * Title passed to setTitle while titleView is still null, which can only happen before
     * initView, that is during the superclass constructor; initView copies it into titleView.
     */
    private CharSequence pendingTitle;
    // -2000 means no title color was set before the views were inflated
    private int pendingTitleColor = -2000;

    private final static int darkTextColorRes = R.color.lux_toolbar_text_dark;
    private final static int lightTextColorRes = R.color.lux_toolbar_text_light;

    /**
     * Items and their tabs are kept in matching order and capped at two per side; the left lists
     * grow at the end and the right lists at index 0, so rightItems is newest first.
     */
    ArrayList<ToolbarItem> leftItems = new ArrayList<>();
    ArrayList<ToolbarItem> rightItems = new ArrayList<>();
    ArrayList<ToolbarTab> leftTabs = new ArrayList<>();
    ArrayList<ToolbarTab> rightTabs = new ArrayList<>();

    public LuxToolbar(Context context) {
        this(context, null);
    }

    public LuxToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, and initView runs only after super returns, which is
     * why setTitle(CharSequence), getTitle and setTitleTextColor check titleView for null.
     */
    public LuxToolbar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9195);
        initView(context);
        AppMethodBeat.o(9195);
    }

    private void initView(Context context) {
        AppMethodBeat.i(9196);
        inflate(context, R.layout.lux_toolbar, this);
        titleView = findViewById(R.id.toolbar_title);
        // The field names are crossed with the ids: leftTabContainer holds the toolbar_right_tabs
        // view and rightTabContainer holds the toolbar_left_tabs view, so addLeftItem adds into
        // rightTabContainer and addRightItem into leftTabContainer.
        leftTabContainer = findViewById(R.id.toolbar_right_tabs);
        rightTabContainer = findViewById(R.id.toolbar_left_tabs);
        divider = findViewById(R.id.toolbar_divider);
        contentLayout = findViewById(R.id.toolbar_content);

        ViewCompat.setElevation(this, 0.0F);
        titleMaxWidth = getTitleMaxWidth();
        titleView.setMaxWidth(titleMaxWidth);
        if (!TextUtils.isEmpty(pendingTitle)) {
            titleView.setText(pendingTitle);
        }
        if (pendingTitleColor != -2000) {
            titleView.setTextColor(pendingTitleColor);
        }
        applyStatusBarPadding();
        // A background already present after the superclass constructor is kept; otherwise the bar
        // starts white, as in TYPE_DARK.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        AppMethodBeat.o(9196);
    }

    /**
     * Adds top padding equal to the status bar height only on API 19+ and only when
     * DensityUtils2.shouldFitStatusBar accepts this view; otherwise the padding is left unchanged.
     */
    private LuxToolbar applyStatusBarPadding() {
        AppMethodBeat.i(9197);
        if (Build.VERSION.SDK_INT >= 19 && DensityUtils2.shouldFitStatusBar(this)) {
            setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        AppMethodBeat.o(9197);
        return this;
    }

    public LuxToolbar resetPadding() {
        AppMethodBeat.i(9198);
        setPadding(0, 0, 0, 0);
        AppMethodBeat.o(9198);
        return this;
    }

    /**
     * Restyles the title, every added item and the background in one call; a value other than
     * TYPE_DARK or TYPE_LIGHT is stored but changes nothing visible. ToolbarItem.setTextColor also
     * stores the color on the item, so bindTab reapplies it to a new tab.
     */
    public void setImmersionType(int type) {
        AppMethodBeat.i(9199);
        this.immersionType = type;
        if (type == TYPE_DARK) {
            light = false;
            int textColor = getResources().getColor(darkTextColorRes);
            titleView.setTextColor(textColor);
            if (!leftItems.isEmpty()) {
                for (ToolbarItem item : leftItems) {
                    item.setTextColor(textColor);
                    item.setLight(false);
                }
            }
            if (!rightItems.isEmpty()) {
                for (ToolbarItem item : rightItems) {
                    item.setTextColor(textColor);
                    item.setLight(false);
                }
            }
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        } else if (type == TYPE_LIGHT) {
            light = true;
            int textColor = getResources().getColor(lightTextColorRes);
            titleView.setTextColor(textColor);
            if (!leftItems.isEmpty()) {
                for (ToolbarItem item : leftItems) {
                    item.setTextColor(textColor);
                    item.setLight(true);
                }
            }
            if (!rightItems.isEmpty()) {
                for (ToolbarItem item : rightItems) {
                    item.setTextColor(textColor);
                    item.setLight(true);
                }
            }
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
        AppMethodBeat.o(9199);
    }

    /**
     * Changes only the item shadow, through ToolbarItem.setLight, and leaves text colors, title,
     * background and immersionType alone. New items also read this flag in addLeftItem and
     * addRightItem.
     */
    public LuxToolbar setLightStyle(boolean light) {
        AppMethodBeat.i(9200);
        this.light = light;
        if (!leftItems.isEmpty()) {
            for (ToolbarItem item : leftItems) {
                item.setLight(this.light);
            }
        }

        if (!rightItems.isEmpty()) {
            for (ToolbarItem item : rightItems) {
                item.setLight(this.light);
            }
        }
        AppMethodBeat.o(9200);
        return this;
    }

    /**
     * Sets the toolbar-wide icon font by name and clears the resource font, so the add methods
     * fall back to the name. Items without a font of their own get it now, but setFont stores the
     * name on the item, so afterwards those items count as having their own font and a later
     * setIconFont call skips them.
     */
    public LuxToolbar setIconFont(String fontName) {
        AppMethodBeat.i(9201);
        iconFontName = fontName;
        iconFontRes = 0;
        if (!leftItems.isEmpty()) {
            for (ToolbarItem item : leftItems) {
                if (TextUtils.isEmpty(item.fontName) && item.fontRes == 0) {
                    item.setFont(iconFontName);
                }
            }
        }

        if (!rightItems.isEmpty()) {
            for (ToolbarItem item : rightItems) {
                if (TextUtils.isEmpty(item.fontName) && item.fontRes == 0) {
                    item.setFont(iconFontName);
                }
            }
        }
        AppMethodBeat.o(9201);
        return this;
    }

    /**
     * Resource counterpart of setIconFont: it clears the name and stores resId, which the add
     * methods check before the name. Items that receive the font keep it the same way, except when
     * resId is 0, because setFontRes(0) leaves the item's font fields empty.
     */
    public LuxToolbar setIconFontRes(int resId) {
        AppMethodBeat.i(9202);
        iconFontName = "";
        iconFontRes = resId;
        if (!leftItems.isEmpty()) {
            for (ToolbarItem item : leftItems) {
                if (TextUtils.isEmpty(item.fontName) && item.fontRes == 0) {
                    item.setFontRes(iconFontRes);
                }
            }
        }

        if (!rightItems.isEmpty()) {
            for (ToolbarItem item : rightItems) {
                if (TextUtils.isEmpty(item.fontName) && item.fontRes == 0) {
                    item.setFontRes(iconFontRes);
                }
            }
        }
        AppMethodBeat.o(9202);
        return this;
    }

    /**
     * Writes only titleView and leaves the inherited Toolbar title unset, so getTitle, also
     * overridden, reads titleView.
     */
    @Override public void setTitle(int resId) {
        AppMethodBeat.i(9203);
        titleView.setText(resId);
        AppMethodBeat.o(9203);
    }

    @Override public void setTitle(CharSequence title) {
        AppMethodBeat.i(9204);
        if (titleView == null) {
            pendingTitle = title;
        } else {
            titleView.setText(title);
        }
        AppMethodBeat.o(9204);
    }

    @Override public CharSequence getTitle() {
        AppMethodBeat.i(9205);
        CharSequence result = titleView == null ? "" : titleView.getText();
        AppMethodBeat.o(9205);
        return result;
    }

    public LuxToolbar setTitleText(String text) {
        AppMethodBeat.i(9206);
        titleView.setText(text);
        AppMethodBeat.o(9206);
        return this;
    }

    @Override public void setTitleTextColor(int color) {
        AppMethodBeat.i(9207);
        if (titleView == null) {
            pendingTitleColor = color;
        } else {
            titleView.setTextColor(color);
        }
        AppMethodBeat.o(9207);
    }

    /**
     * Chainable form of setTitleTextColor without the pending path; titleView must already exist.
     */
    public LuxToolbar setTitleColor(int color) {
        AppMethodBeat.i(9208);
        titleView.setTextColor(color);
        AppMethodBeat.o(9208);
        return this;
    }

    /**
     * Fake bold thickens strokes through the paint rather than switching to a bold typeface.
     */
    public LuxToolbar setTitleBold(boolean bold) {
        AppMethodBeat.i(9209);
        titleView.getPaint().setFakeBoldText(bold);
        AppMethodBeat.o(9209);
        return this;
    }

    public LuxToolbar setTitleAlpha(float alpha) {
        AppMethodBeat.i(9210);
        titleView.setAlpha(alpha);
        AppMethodBeat.o(9210);
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Appends an item on the left and ignores the call when two are already present. The light
     * flag, the light text color (TYPE_LIGHT only) and the fallback font are stored on the item
     * before bindTab, because an unbound item's setters only store values and bindTab then reads
     * those fields to style the new tab.
     */
    public LuxToolbar addLeftItem(@NonNull ToolbarItem item) {
        AppMethodBeat.i(9211);
        if (leftItems.size() >= 2) {
            AppMethodBeat.o(9211);
            return this;
        }

        leftItems.add(item);
        ToolbarTab tab = new ToolbarTab(getContext());
        item.setLight(light);
        if (immersionType == TYPE_LIGHT) {
            item.setTextColor(getResources().getColor(lightTextColorRes));
        }

        if (TextUtils.isEmpty(item.fontName) && item.fontRes == 0) {
            if (iconFontRes != 0) {
                item.setFontRes(iconFontRes);
            } else if (!TextUtils.isEmpty(iconFontName)) {
                item.setFont(iconFontName);
            }
        }

        // Position is the item's index after adding: 0 for the first, outermost item and 1 for the
        // second, which bindTab gives a smaller outer padding.
        item.bindTab(leftItems.size() - 1, tab, true);
        rightTabContainer.addView(tab);
        leftTabs.add(tab);
        AppMethodBeat.o(9211);
        return this;
    }

    /**
     * Mirror of addLeftItem that inserts at the front: the item goes to index 0 of rightItems and
     * rightTabs, and its tab becomes child 0 of its container, so in layout order the first item
     * added comes last. For example, adding A and then B leaves rightItems as [B, A].
     */
    public LuxToolbar addRightItem(@NonNull ToolbarItem item) {
        AppMethodBeat.i(9212);
        if (rightItems.size() >= 2) {
            AppMethodBeat.o(9212);
            return this;
        }

        rightItems.add(0, item);
        leftTabContainer.setVisibility(VISIBLE);
        ToolbarTab tab = new ToolbarTab(getContext());
        item.setLight(light);
        if (immersionType == TYPE_LIGHT) {
            item.setTextColor(getResources().getColor(lightTextColorRes));
        }
        if (TextUtils.isEmpty(item.fontName) && item.fontRes == 0) {
            if (iconFontRes != 0) {
                item.setFontRes(iconFontRes);
            } else if (!TextUtils.isEmpty(iconFontName)) {
                item.setFont(iconFontName);
            }
        }

        // Position is the count after inserting, so the first item added gets 0 (full outer
        // padding) and the second gets 1, even though the second sits at index 0 of rightItems.
        item.bindTab(rightItems.size() - 1, tab, false);
        leftTabContainer.addView(tab, 0);
        rightTabs.add(0, tab);
        AppMethodBeat.o(9212);
        return this;
    }

    /**
     * Inflates against the container without attaching, so the view gets FrameLayout params, then
     * adds it. Repeated calls stack views in the same container, and the inflated root is returned
     * for the caller to fill.
     */
    public View addCustomTitleView(@LayoutRes int layoutRes) {
        AppMethodBeat.i(9213);
        if (customTitleContainer == null) {
            createCustomTitleContainer();
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, customTitleContainer, false);
        customTitleContainer.addView(view);
        AppMethodBeat.o(9213);
        return view;
    }

    /**
     * Creates the container if needed, even when hiding it, so getCustomTitleView is non-null
     * after any call here.
     */
    public void setCustomTitleVisible(boolean visible) {
        AppMethodBeat.i(9214);
        if (customTitleContainer == null) {
            createCustomTitleContainer();
        }
        customTitleContainer.setVisibility(visible ? VISIBLE : GONE);
        AppMethodBeat.o(9214);
    }

    public FrameLayout getCustomTitleView() {
        return customTitleContainer;
    }

    public View addCustomCenterView(@LayoutRes int layoutRes) {
        AppMethodBeat.i(9215);
        if (customCenterContainer == null) {
            createCustomCenterContainer();
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, customCenterContainer, false);
        customCenterContainer.addView(view);
        AppMethodBeat.o(9215);
        return view;
    }

    public void setCustomCenterViewVisible(boolean visible) {
        AppMethodBeat.i(9216);
        if (customCenterContainer == null) {
            createCustomCenterContainer();
        }
        customCenterContainer.setVisibility(visible ? VISIBLE : GONE);
        AppMethodBeat.o(9216);
    }

    public LinearLayout getCustomCenterView() {
        return customCenterContainer;
    }

    public LuxToolbar setDividerVisible(boolean visible) {
        AppMethodBeat.i(9221);
        divider.setVisibility(visible ? VISIBLE : GONE);
        AppMethodBeat.o(9221);
        return this;
    }

    /**
     * Width 0 (match constraint) stretches the container from the end of the toolbar_left_tabs
     * view to the start of the toolbar_right_tabs view, and height -1 is MATCH_PARENT. It is added
     * last to contentLayout, so it draws above earlier children where they overlap.
     */
    private void createCustomTitleContainer() {
        AppMethodBeat.i(9223);
        if (customTitleContainer == null) {
            ConstraintLayout.LayoutParams customLayoutParams = new ConstraintLayout.LayoutParams(0, -1);

            customLayoutParams.startToEnd = R.id.toolbar_left_tabs;
            customLayoutParams.endToStart = R.id.toolbar_right_tabs;
            customLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            customLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

            customTitleContainer = new FrameLayout(getContext());
            customTitleContainer.setLayoutParams(customLayoutParams);
            contentLayout.addView(customTitleContainer);
        }
        AppMethodBeat.o(9223);
    }

    /**
     * Pinned to both parent edges with width 0, so the container is centred across the whole bar
     * regardless of the tab rows, while matchConstraintMaxWidth gives it the same width cap as the
     * title.
     */
    private void createCustomCenterContainer() {
        AppMethodBeat.i(9225);
        if (customCenterContainer == null) {
            ConstraintLayout.LayoutParams centerLayoutParams = new ConstraintLayout.LayoutParams(0, -1);

            centerLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            centerLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            centerLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            centerLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            int maxWidth = titleMaxWidth;
            centerLayoutParams.matchConstraintMaxWidth = maxWidth;

            customCenterContainer = new LinearLayout(getContext());
            customCenterContainer.setOrientation(LinearLayout.VERTICAL);
            customCenterContainer.setGravity(Gravity.CENTER);
            customCenterContainer.setLayoutParams(centerLayoutParams);
            contentLayout.addView(customCenterContainer);
        }
        AppMethodBeat.o(9225);
    }

    /**
     * Screen width minus dp2px(96) on each side. For a 1080-pixel screen where dp2px(96) is 288,
     * the limit is 1080 - 2 * 288 = 504; a screen narrower than twice the margin gives a negative
     * value.
     */
    private int getTitleMaxWidth() {
        AppMethodBeat.i(9226);
        int margin = DensityUtils2.dp2px(96.0f);
        int maxWidth = DensityUtils2.getScreenWidth(getContext()) - margin * 2;
        AppMethodBeat.o(9226);
        return maxWidth;
    }

    /**
     * The status bar height is added on API 19+ whether or not applyStatusBarPadding applied its
     * padding.
     */
    public int getToolbarHeight() {
        AppMethodBeat.i(9227);
        int tbHeight = DensityUtils2.getActionBarHeight(getContext());
        if (Build.VERSION.SDK_INT >= 19) {
            tbHeight += StatusBarUtils.getStatusBarHeight(getContext());
        }
        AppMethodBeat.o(9227);
        return tbHeight;
    }

    /**
     * Returns null for an empty list or for a position past the end; a negative position reaches
     * leftItems.get and throws IndexOutOfBoundsException.
     */
    public ToolbarItem getLeftItem(int position) {
        AppMethodBeat.i(9228);
        if (leftItems == null || leftItems.size() == 0) {
            AppMethodBeat.o(9228);
            return null;
        } else {
            if (position > leftItems.size() - 1) {
                AppMethodBeat.o(9228);
                return null;
            }
        }
        AppMethodBeat.o(9228);
        return leftItems.get(position);
    }

    /**
     * Maps positions to order of addition even though rightItems is stored newest first: 0 is the
     * first item added and 1 the second. With A then B added, rightItems is [B, A], so 0 returns A
     * and 1 returns B; with only A, 0 returns A and 1 returns null.
     */
    public ToolbarItem getRightItem(int position) {
        AppMethodBeat.i(9229);
        if (rightItems == null || rightItems.size() == 0) {
            AppMethodBeat.o(9229);
            return null;
        } else {
            if (position > rightItems.size() - 1) {
                AppMethodBeat.o(9229);
                return null;
            } else if (position == 1) {
                ToolbarItem item = rightItems.get(0);
                AppMethodBeat.o(9229);
                return item;
            } else if (rightItems.size() > 1) {
                ToolbarItem item = rightItems.get(1);
                AppMethodBeat.o(9229);
                return item;
            }
        }
        ToolbarItem item = rightItems.get(0);
        AppMethodBeat.o(9229);
        return item;
    }
}
