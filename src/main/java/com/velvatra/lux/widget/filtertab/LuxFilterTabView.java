/*
 * Shows a row of filter tabs and, under it, a dropdown panel drawn over a dimming mask. The
 * constructor reads the styled attributes and builds rootLayout: a 40dp tabContainer above
 * maskContainer, which stacks the mask beneath contentContainer. setData adds one equal-width tab
 * per title. A tab click calls OnTabClickListener.onTabSelected, where the caller can supply the
 * panel through setContentView, and the tab is then marked open. setSelectedTabText, a mask tap
 * and a second click on the open tab all end in collapse. collapse hides the panel and recolors
 * the tabs, keeping highlighted any tab whose text no longer equals its title.
 */
package com.velvatra.lux.widget.filtertab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;
import com.velvatra.lux.widget.LuxIconFont;

import java.util.List;

import app.lux.LuxConfig;
import app.lux.ResourceIds;

/**
 * 下拉筛选组件
 */
public class LuxFilterTabView extends FrameLayout {
    public static final String TAG = LuxFilterTabView.class.getSimpleName();

    private Context context;
    private boolean maskEnabled;
    private int maskColor;
    private int tabTextSize;
    private int selectColor;
    private int unSelectColor;
    private boolean cornerEnabled;
    private boolean closePopupWhenSwitch;
    private int backgroundColor = Color.WHITE;
    private int cornerRadius;
    /**
     * Holds the original titles, which the recolor logic compares with each tab's current text to
     * tell which tabs carry a chosen value.
     */
    private List<String> tabTitles;
    /**
     * -1 means no panel is open; otherwise it is the open tab's index, shared by tabTitles and
     * tabContainer.
     */
    private int selectedIndex = -1;
    private OnTabClickListener onTabClickListener;
    private LinearLayout rootLayout;
    private LinearLayout tabContainer;
    private FrameLayout maskContainer;
    private View maskView;
    private FrameLayout contentContainer;

    public LuxFilterTabView(Context context) {
        this(context, null);
    }

    public LuxFilterTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxFilterTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(8641);
        this.context = context;

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.filterTabAttrs);
        // Without the attribute, the select color falls back to the theme's themeColor.
        selectColor = typedArray.getColor(ResourceIds.StyleableIds.filterTabSelectColor, ResourceUtilsKt.getThemeIntFromContext(ResourceIds.AttrIds.themeColor, context));
        unSelectColor = typedArray.getColor(ResourceIds.StyleableIds.filterTabUnSelectColor, getResources().getColor(ResourceIds.ColorIds.filterTabUnSelect));
        tabTextSize = (int) typedArray.getDimension(ResourceIds.StyleableIds.filterTabTextSize, 14);
        maskEnabled = typedArray.getBoolean(ResourceIds.StyleableIds.filterTabMaskEnabled, true);
        maskColor = typedArray.getColor(ResourceIds.StyleableIds.filterTabMaskColor, getResources().getColor(ResourceIds.ColorIds.filterTabMask));
        cornerEnabled = typedArray.getBoolean(ResourceIds.StyleableIds.filterTabCornerEnabled, true);
        cornerRadius = (int) typedArray.getDimension(ResourceIds.StyleableIds.filterTabCornerRadius, 16);
        closePopupWhenSwitch = typedArray.getBoolean(ResourceIds.StyleableIds.filterTabClosePopupWhenSwitch, true);
        // TypedArray must be recycled once all attributes are read.
        typedArray.recycle();

        // 创建本View中的布局对象
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The tab bar is 40dp tall. onFinishInflate pushes inflated content down by the same 40dp,
        // so the two values must change together.
        tabContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toDp(40)));
        tabContainer.setBackgroundColor(backgroundColor);
        rootLayout.addView(tabContainer);

        maskContainer = new FrameLayout(this.context);
        maskContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The mask exists only if it was enabled at construction; otherwise maskView stays null,
        // which is why later code checks it.
        if (maskEnabled) {
            maskView = new View(getContext());
            maskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            maskView.setBackgroundColor(maskColor);
            maskView.setVisibility(GONE);
            maskView.setOnClickListener(v->onMaskClick(v));
            // The mask sits at index 0 and the content at index 1, so the panel draws above the
            // mask.
            maskContainer.addView(maskView, 0);
        }

        contentContainer = new FrameLayout(this.context);
        // With wrap-content height the panel is only as tall as its content, leaving the mask
        // below it visible to catch taps.
        ViewGroup.LayoutParams container = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainer.setBackground(getCornerBg());
        contentContainer.setLayoutParams(container);
        contentContainer.setVisibility(GONE);
        maskContainer.addView(contentContainer, 1);

        rootLayout.addView(maskContainer);
        // rootLayout is added before any XML children are inflated, so it is child 0 until
        // onFinishInflate moves it.
        addView(rootLayout);
        AppMethodBeat.o(8641);
    }

    private void onMaskClick(View view) {
        AppMethodBeat.i(8669);
        collapse();
        AppMethodBeat.o(8669);
    }

    /**
     * GradientDrawable radii come in x/y pairs for top-left, top-right, bottom-right and
     * bottom-left. The four zeros keep the top square against the tab bar and round only the
     * bottom. A disabled corner or a radius of 0 leaves a plain rectangle.
     */
    private Drawable getCornerBg() {
        AppMethodBeat.i(8642);
        GradientDrawable gradientDrawable = new GradientDrawable();
        int corner = cornerRadius;
        gradientDrawable.setColor(backgroundColor);
        if (cornerEnabled && cornerRadius > 0) {
            float[] floats = new float[8];
            floats[0] = 0;//拐角的弧度
            floats[1] = 0;
            floats[2] = 0;
            floats[3] = 0;
            floats[4] = corner;
            floats[5] = corner;
            floats[6] = corner;
            floats[7] = corner;
            gradientDrawable.setCornerRadii(floats);
        }
        AppMethodBeat.o(8642);
        return gradientDrawable;
    }

    /**
     * 设置Tab的数据列表
     */
    public void setData(List<String> data) {
        // A null or empty list is ignored, and the tab bar keeps whatever it had.
        AppMethodBeat.i(8643);
        if (data == null || data.size() <= 0) {
            AppMethodBeat.o(8643);
            return;
        }

        tabTitles = data;
        int paddingWidth = getTabPadding(data.size());
        // Example: with 3 titles the padding is 12dp. If dpToPx maps 12 to 36 and the screen is
        // 1080 wide, each tab gets (1080 - 72) / 3 = 336.
        int granularity = (DensityUtils2.getScreenWidth(LuxConfig.getApplication()) - toDp(paddingWidth) * 2) / data.size();

        tabContainer.setPadding(toDp(paddingWidth), 0, toDp(paddingWidth), 0);
        for (int i = 0; i < data.size(); i++) {
            addTab(i, data.get(i), granularity);
        }
        AppMethodBeat.o(8643);
    }

    /**
     * 修改当前选中Tab的文本并关闭弹出内容
     */
    public void setSelectedTabText(CharSequence text) {
        AppMethodBeat.i(8644);
        // selectedIndex must point at a real tab here, and child 0 of each tab layout is its
        // TextView.
        LinearLayout linearLayout = (LinearLayout) tabContainer.getChildAt(selectedIndex);
        TextView textView = (TextView) linearLayout.getChildAt(0);
        textView.setText(text);
        // collapse recolors afterwards, so this tab stays in selectColor because its text now
        // differs from its title. For example, a title Price changed to Low to high stays
        // highlighted.
        collapse();
        AppMethodBeat.o(8644);
    }

    /**
     * 只更新选中状态的颜色
     */
    private void refreshTabStyles() {
        AppMethodBeat.i(8645);
        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout linearLayout = (LinearLayout) tabContainer.getChildAt(i);
            TextView textView = (TextView) linearLayout.getChildAt(0);
            LuxIconFont luxIconFont = (LuxIconFont) linearLayout.getChildAt(1);

            // A tab whose text was changed away from its original title is painted in selectColor;
            // an unchanged tab gets unSelectColor.
            if (!TextUtils.equals(textView.getText(), tabTitles.get(i))) {
                textView.setTextColor(selectColor);
                luxIconFont.setTextColor(selectColor);
            } else {
                textView.setTextColor(unSelectColor);
                luxIconFont.setTextColor(unSelectColor);
            }
        }
        AppMethodBeat.o(8645);
    }

    private void log(String message) {
        AppMethodBeat.i(8662);
        Log.d(TAG, message);
        AppMethodBeat.o(8662);
    }

    /**
     * 设置弹出内容 View
     */
    public void setContentView(View contentView) {
        AppMethodBeat.i(8647);
        if (contentView == null) {
            AppMethodBeat.o(8647);
            return;
        }

        // Replaces whatever panel was shown before.
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);

        // onTabClick calls onTabSelected before updating selectedIndex, so a call from that
        // callback sees the previous index. If it is -1, no panel was open and the panel is shown
        // with enter animations. If it points at another open tab, the animations rerun only when
        // closePopupWhenSwitch is true; otherwise visibility is left as it is.
        if (selectedIndex == -1) {
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.contentEnter));
            if (maskView != null) {
                maskView.setVisibility(View.VISIBLE);
                maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.maskEnter));
            }
        } else {
            if (closePopupWhenSwitch) {
                contentContainer.setVisibility(View.VISIBLE);
                contentContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.contentEnter));
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                    maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.maskEnter));
                }
            }
        }
        AppMethodBeat.o(8647);
    }

    /**
     * 关闭筛选选项
     */
    private void collapse() {
        AppMethodBeat.i(8649);
        // The index is reset first so that updateSelection renders every tab unselected and turns
        // the arrows back. refreshTabStyles then re-highlights the tabs whose text was changed.
        selectedIndex = -1;
        // The panel's views are removed, so each opening needs a fresh setContentView.
        contentContainer.removeAllViews();
        contentContainer.setVisibility(View.GONE);
        contentContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.contentExit));
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.maskExit));
        }
        updateSelection(selectedIndex);
        refreshTabStyles();
        AppMethodBeat.o(8649);
    }

    /**
     * 添加TAB
     */
    private void addTab(int i, String tabTitle, int granularity) {
        AppMethodBeat.i(8651);
        LinearLayout linearLayout = new LinearLayout(context);
        // Every tab gets the same width, granularity, from setData, and its contents are centered.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(granularity, LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(toDp(8), 0, toDp(8), 0);

        TextView textView = new TextView(context);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        textView.setTextColor(unSelectColor);
        // Example: subtracting the 8dp padding on both sides plus 8dp more, a 336 tab with a dp
        // factor of 3 gives 336 - 48 - 24 = 264 for the text.
        textView.setMaxWidth(granularity - toDp(16) - toDp(8));
        textView.setPadding(0, 0, toDp(3), 0);
        textView.setText(tabTitle);
        linearLayout.addView(textView);

        LuxIconFont luxIconFont = new LuxIconFont(context);
        luxIconFont.setText(ResourceUtilsKt.getStringFor(luxIconFont, ResourceIds.StringIds.filterArrowIcon));
        luxIconFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        linearLayout.addView(luxIconFont);
        tabContainer.addView(linearLayout);

        // The lambda captures this tab's index i for onTabClick.
        linearLayout.setOnClickListener(v->onTabClick(i,v));
        AppMethodBeat.o(8651);
    }

    private void onTabClick(int i, View v) {
        AppMethodBeat.i(8668);
        // Clicks do nothing until a listener is set.
        if (onTabClickListener != null) {
            // Clicking the tab that is already open closes the panel instead of reselecting it.
            if (i == selectedIndex) {
                collapse();    // collapse popup layout, reset all state.
            } else {
                onTabClickListener.onTabSelected(i);
                selectedIndex = i;
                updateSelection(selectedIndex);    // change UI
            }
        }
        AppMethodBeat.o(8668);
    }

    /**
     * 根据选中的index来修改选中项的样式
     */
    private void updateSelection(int index) {
        AppMethodBeat.i(8653);
        if (tabContainer == null) {
            AppMethodBeat.o(8653);
            return;
        }
        String selectedText = index >= 0 ? tabTitles.get(index) : "";
        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout tabLayout = (LinearLayout) tabContainer.getChildAt(i);
            TextView textView = (TextView) tabLayout.getChildAt(0);
            LuxIconFont luxIconFont = (LuxIconFont) tabLayout.getChildAt(1);
            // The open tab gets selectColor and its arrow turns to 180 degrees. Other tabs turn
            // back to 0 and are highlighted only when a tab is open and their text differs from
            // their title.
            if (i == index) {
                textView.setTextColor(selectColor);
                luxIconFont.setTextColor(selectColor);
                rotateArrow(luxIconFont, 180);
            } else {
                if (index < 0 || TextUtils.equals(textView.getText(), tabTitles.get(i))) {
                    textView.setTextColor(unSelectColor);
                    luxIconFont.setTextColor(unSelectColor);
                } else {
                    textView.setTextColor(selectColor);
                    luxIconFont.setTextColor(selectColor);
                }
                rotateArrow(luxIconFont, 0);
            }
        }
        AppMethodBeat.o(8653);
    }

    /**
     * 箭头旋转
     */
    private void rotateArrow(View view, int rotate) {
        AppMethodBeat.i(8655);
        // Pivots at the view's center so the arrow turns in place.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.animate().rotation(rotate).start();
        AppMethodBeat.o(8655);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(8657);
        super.onFinishInflate();
        // bringToFront makes rootLayout the last child, so the tab bar and panel draw above the
        // inflated content.
        rootLayout.bringToFront();
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            // Without an inflated child, child 0 is rootLayout itself and nothing needs moving.
            if (view == null || view == rootLayout) {
                AppMethodBeat.o(8657);
                return;
            }
            // FrameLayout.LayoutParams extends MarginLayoutParams, so the cast holds for a child
            // of this view. Only the first inflated child is pushed below the 40dp tab bar.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = toDp(40);
            view.setLayoutParams(layoutParams);
        }
        AppMethodBeat.o(8657);
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }

    private int toDp(int i) {
        AppMethodBeat.i(8660);
        int dp = DensityUtils2.dpToPx(i);
        AppMethodBeat.o(8660);
        return dp;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setClosePopuWhenSwitch(boolean close) {
        this.closePopupWhenSwitch = close;
    }

    /**
     * Read by updateSelection and refreshTabStyles, so it takes effect at the next recolor.
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    /**
     * Read only in addTab, so it affects only tabs added by a later setData.
     */
    public void setTabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
    }

    public void setCornerEnabled(boolean cornerEnabled) {
        this.cornerEnabled = cornerEnabled;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Horizontal padding in dp on each side of the tab bar: 48 for 2 tabs, 12 for 3, 8 for 4 and 0
     * for any other count.
     */
    private int getTabPadding(int tabCount) {
        if (tabCount == 2) {
            return 48;
        } else if (tabCount == 3) {
            return 12;
        } else if (tabCount == 4) {
            return 8;
        }
        return 0;
    }
}
