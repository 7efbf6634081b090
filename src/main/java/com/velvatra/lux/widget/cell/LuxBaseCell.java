/*
 * A list-row view built on FrameLayout. It inflates a fixed layout with a title, an optional
 * subtitle, a trailing arrow glyph or a switch, and top and bottom divider lines. The constructor
 * chain reads XML attributes into fields first, then inflates the layout and copies those fields
 * into the child views through the update methods. Public setters later change one field and its
 * view at a time. Visibility is kept so that showing the switch hides the arrow and subtitle, and
 * showing the arrow or a non-empty subtitle hides the switch.
 */
package com.velvatra.lux.widget.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxSwitch;

import app.lux.ResourceIds;

/**
 * describe: 基础Cell
 *
 */
public class LuxBaseCell extends FrameLayout {

    private static final String TAG = "LuxBaseCell";


    /**
     * Child views found in the inflated layout by initViews. The null checks in the setters turn a
     * call into a silent no-op if a view was not found.
     */
    private TextView titleView;
    private TextView subTitleView;
    private LuxIconFont arrowView;
    private LuxSwitch switchView;
    private View topLineView;
    private View bottomLineView;
    private RelativeLayout containerLayout;


    /**
     * The switch's change callback reads this at event time, so a listener set after construction
     * still receives changes.
     */
    private OnCellCheckedListener checkedChangeListener;


    /**
     * These fields start from XML attributes and are then kept in step with the views. Once the
     * views are built, switchVisible and arrowVisible are never both true, because making either
     * visible clears the other.
     */
    private boolean switchVisible;                      // 是否显示 Switch
    private boolean switchChecked;                      // Switch 是否 checked 默认 false
    private boolean switchEnabled;                      // Switch 是否 enabled 默认 true
    private boolean arrowVisible;                       // 是否显示 箭头 默认 true
    private String arrowText;                           // 箭头显示内容
    private int arrowColor;                             // 箭头 颜色
    /**
     * Sizes and margins are in pixels, as returned by TypedArray.getDimension. They are applied
     * with COMPLEX_UNIT_PX so they are not scaled a second time.
     */
    private float arrowSize;                            // 箭头 大小
    private boolean arrowBold;                          // 箭头 是否 加粗 默认 false
    private String titleText;
    private int titleColor;
    private float titleSize;
    private boolean titleBold;                          // 标题内容 是否 加粗 默认 false
    private String subTitleText;                        // 副标题 内容
    private int subTitleColor;                          // 副标题 颜色
    private float subTitleSize;                         // 副标题 大小
    private boolean subTitleBold;                       // 副标题 是否 加粗 默认 false
    private boolean topLineVisible;                     // 顶部分割线是否显示 默认 false
    private float topLineStartMargin;                      // 顶部分割线 左边距 默认 0
    private float topLineEndMargin;                        // 顶部分割线 右边距 默认 0
    private boolean bottomLineVisible;                  // 底部分割线 是否显示 默认 false
    private float bottomLineStartMargin;                   // 底部分割线 左边距
    private float bottomLineEndMargin;                     // 底部分割线 右边距 默认 0
    /**
     * Truncated to int from the attribute dimension. Both sides default to the
     * cellHorizontalPadding resource, and so does bottomLineStartMargin.
     */
    private int cellLeftPadding;                        // 左边间距
    private int cellRightPadding;                       // 右边间距


    public LuxBaseCell(Context context) {
        this(context, null);
    }

    public LuxBaseCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxBaseCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Numbered AppMethodBeat.i and AppMethodBeat.o calls bracket the body of this constructor
        // and of most methods. The same number is used on entry and on every exit, including early
        // returns.
        AppMethodBeat.i(8493);
        // Attributes must be read before initViews, because the update methods it calls copy these
        // fields into the views.
        readAttributes(attrs);
        initViews(context);
        AppMethodBeat.o(8493);
    }

    /**
     * 读取属性
     *
     * @param attrs 属性集合
     */
    private void readAttributes(AttributeSet attrs) {
        AppMethodBeat.i(8494);
        // Attributes absent from the XML fall back to the defaults given on each line, most of
        // them taken from color and dimension resources. getString returns null for a missing text
        // attribute, and the update methods treat null like empty text.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.luxBaseCell);
        switchVisible = ta.getBoolean(ResourceIds.StyleableIds.luxBaseCellSwitchVisible, false);
        switchEnabled = ta.getBoolean(ResourceIds.StyleableIds.luxBaseCellSwitchEnabled, true);
        switchChecked = ta.getBoolean(ResourceIds.StyleableIds.luxBaseCellSwitchChecked, false);
        titleText = ta.getString(ResourceIds.StyleableIds.luxBaseCellTitleText);
        titleColor = ta.getColor(ResourceIds.StyleableIds.luxBaseCellTitleColor, getResources().getColor(ResourceIds.ColorIds.cellTitleColor));
        titleSize = ta.getDimension(ResourceIds.StyleableIds.luxBaseCellTitleSize, getResources().getDimension(ResourceIds.DimenIds.cellTitleSize));
        titleBold = ta.getBoolean(ResourceIds.StyleableIds.luxBaseCellTitleBold, false);
        subTitleText = ta.getString(ResourceIds.StyleableIds.luxBaseCellSubTitleText);
        subTitleColor = ta.getColor(ResourceIds.StyleableIds.luxBaseCellSubTitleColor, getResources().getColor(ResourceIds.ColorIds.cellSecondaryColor));
        subTitleSize = ta.getDimension(ResourceIds.StyleableIds.luxBaseCellSubTitleSize, getResources().getDimension(ResourceIds.DimenIds.cellSubTitleSize));
        subTitleBold = ta.getBoolean(ResourceIds.StyleableIds.luxBaseCellSubTitleBold, false);
        arrowVisible = ta.getBoolean(ResourceIds.StyleableIds.luxBaseCellArrowVisible, true);
        arrowText = ta.getString(ResourceIds.StyleableIds.luxBaseCellArrowText);
        arrowColor = ta.getColor(ResourceIds.StyleableIds.luxBaseCellArrowColor, getResources().getColor(ResourceIds.ColorIds.cellSecondaryColor));
        arrowSize = ta.getDimension(ResourceIds.StyleableIds.luxBaseCellArrowSize, getResources().getDimension(ResourceIds.DimenIds.cellArrowSize));
        arrowBold = ta.getBoolean(ResourceIds.StyleableIds.luxBaseCellArrowBold, false);
        topLineVisible = ta.getBoolean(ResourceIds.StyleableIds.luxBaseCellTopLineVisible, false);
        // Top line margins default to 0. The bottom line's start margin defaults to the same
        // horizontal padding as the content, so by default it starts where the content starts.
        topLineStartMargin = ta.getDimension(ResourceIds.StyleableIds.luxBaseCellTopLineStartMargin, 0);
        topLineEndMargin = ta.getDimension(ResourceIds.StyleableIds.luxBaseCellTopLineEndMargin, 0);
        bottomLineVisible = ta.getBoolean(ResourceIds.StyleableIds.luxBaseCellBottomLineVisible, false);
        bottomLineStartMargin = ta.getDimension(ResourceIds.StyleableIds.luxBaseCellBottomLineStartMargin, getResources().getDimension(ResourceIds.DimenIds.cellHorizontalPadding));
        bottomLineEndMargin = ta.getDimension(ResourceIds.StyleableIds.luxBaseCellBottomLineEndMargin, 0);
        cellLeftPadding = (int) ta.getDimension(ResourceIds.StyleableIds.luxBaseCellLeftPadding, getResources().getDimension(ResourceIds.DimenIds.cellHorizontalPadding));
        cellRightPadding = (int) ta.getDimension(ResourceIds.StyleableIds.luxBaseCellRightPadding, getResources().getDimension(ResourceIds.DimenIds.cellHorizontalPadding));
        // The values are already copied into fields, so the TypedArray can be released here and
        // nothing reads it afterward.
        ta.recycle();
        AppMethodBeat.o(8494);
    }

    /**
     * 初始化view
     *
     * @param context context
     */
    private void initViews(Context context) {
        AppMethodBeat.i(8495);
        // The superclass constructor has already applied any background from the attributes, so
        // the default cell color is used only when none was set.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(ResourceIds.ColorIds.cellBackground));
        }
        // Inflating with this as root attaches the layout's views as children of the cell, which
        // the findViewById calls below depend on.
        inflate(context, ResourceIds.LayoutIds.luxBaseCellLayout, this);
        titleView = findViewById(ResourceIds.ViewIds.cellTitle);
        subTitleView = findViewById(ResourceIds.ViewIds.cellSubTitle);
        arrowView = findViewById(ResourceIds.ViewIds.cellArrow);
        switchView = findViewById(ResourceIds.ViewIds.cellSwitch);
        topLineView = findViewById(ResourceIds.ViewIds.cellTopLine);
        bottomLineView = findViewById(ResourceIds.ViewIds.cellBottomLine);
        containerLayout = findViewById(ResourceIds.ViewIds.cellContainer);
        // Order matters here. updateSubTitle can clear switchVisible before updateSwitch reads it,
        // and updateSwitch runs after updateArrow so it can hide the arrow just shown. Example:
        // switchVisible true with subtitle "abc" leaves the subtitle and arrow shown and the
        // switch gone. switchVisible true with no subtitle shows the switch and hides both.
        applyPadding();
        updateTitle();
        updateSubTitle();
        updateArrow();
        updateSwitch();
        updateLines();
        AppMethodBeat.o(8495);
    }

    private void applyPadding() {
        AppMethodBeat.i(8496);
        // Only the horizontal padding is replaced. Top and bottom are read back from the
        // container, so the vertical padding from the layout survives.
        containerLayout.setPadding(cellLeftPadding, containerLayout.getPaddingTop(),
                cellRightPadding, containerLayout.getPaddingBottom());
        AppMethodBeat.o(8496);
    }

    /**
     * 设置水平间距
     *
     * @param padding 水平间距 左右间距一致
     */
    public void setHorizontalPadding(int padding) {
        AppMethodBeat.i(8497);
        // Example: setHorizontalPadding(24) sets both sides to 24 px and reapplies them, keeping
        // the vertical padding.
        cellLeftPadding = cellRightPadding = padding;
        applyPadding();
        AppMethodBeat.o(8497);
    }

    /**
     * 设置左边水平间距
     *
     * @param padding 左边边距
     */
    public void setCellLeftPadding(int padding) {
        AppMethodBeat.i(8498);
        cellLeftPadding = padding;
        applyPadding();
        AppMethodBeat.o(8498);
    }

    /**
     * 设置右边水平间距
     *
     * @param padding 右边边距
     */
    public void setCellRightPadding(int padding) {
        AppMethodBeat.i(8499);
        cellRightPadding = padding;
        applyPadding();
        AppMethodBeat.o(8499);
    }

    /**
     * 刷新标题属性
     */
    private void updateTitle() {
        AppMethodBeat.i(8500);
        // A null or empty title is shown as empty text, overwriting whatever text the layout gave
        // the view.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setText("");
        }
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        // Fake bold draws a synthetic bold on the current typeface instead of switching to a bold
        // font.
        titleView.getPaint().setFakeBoldText(titleBold);
        AppMethodBeat.o(8500);
    }

    /**
     * 刷新副标题属性
     */
    private void updateSubTitle() {
        AppMethodBeat.i(8501);
        // A non-empty subtitle also clears switchVisible, so it wins over the switch when both
        // come from XML. An empty one hides the view.
        if (!TextUtils.isEmpty(subTitleText)) {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitleText);
            switchVisible = false;
        } else {
            subTitleView.setVisibility(GONE);
            subTitleView.setText("");
        }
        subTitleView.setTextColor(subTitleColor);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
        subTitleView.getPaint().setFakeBoldText(subTitleBold);
        AppMethodBeat.o(8501);
    }

    /**
     * 刷新箭头属性
     */
    private void updateArrow() {
        AppMethodBeat.i(8502);
        // Visibility follows arrowVisible here, but updateSwitch, which runs next, may hide the
        // arrow again.
        if (arrowVisible) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
        arrowView.setTextColor(arrowColor);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, arrowSize);
        arrowView.getPaint().setFakeBoldText(arrowBold);
        // Missing or empty arrow text falls back to the defaultArrowText string resource.
        if (TextUtils.isEmpty(arrowText)) {
            arrowView.setText(ResourceIds.StringIds.defaultArrowText);
        } else {
            arrowView.setText(arrowText);
        }
        AppMethodBeat.o(8502);
    }


    /**
     * 刷新开关属性
     */
    private void updateSwitch() {
        AppMethodBeat.i(8503);
        // Showing the switch hides the arrow and subtitle and clears arrowVisible, keeping the row
        // to one trailing control.
        if (switchVisible) {
            switchView.setVisibility(VISIBLE);
            arrowVisible = false;
            arrowView.setVisibility(GONE);
            subTitleView.setVisibility(GONE);
        } else {
            switchView.setVisibility(GONE);
        }
        // The checked state is set before the callback below is installed, so this initial value
        // is not forwarded to checkedChangeListener.
        switchView.setChecked(switchChecked);
        // The callback first copies the new state into switchChecked, then passes this cell and
        // the state to the listener if one is set.
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switchChecked = isChecked;
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(this, isChecked);
            }
        });
        // The enabled state goes through the public setter, which only forwards it to the switch
        // view.
        setSwitchEnabled(switchEnabled);
        AppMethodBeat.o(8503);
    }

    /**
     * 刷新分割线属性
     */
    private void updateLines() {
        AppMethodBeat.i(8504);
        if (topLineVisible) {
            topLineView.setVisibility(VISIBLE);
        } else {
            topLineView.setVisibility(GONE);
        }
        // Margins are applied even when a line is hidden, so showing the line later uses the
        // attribute values.
        setViewStartMargin(topLineView, topLineStartMargin);
        setViewEndMargin(topLineView, topLineEndMargin);
        if (bottomLineVisible) {
            bottomLineView.setVisibility(VISIBLE);
        } else {
            bottomLineView.setVisibility(GONE);
        }
        setViewStartMargin(bottomLineView, bottomLineStartMargin);
        setViewEndMargin(bottomLineView, bottomLineEndMargin);
        AppMethodBeat.o(8504);
    }

    /**
     * 设置LayoutParams的 StartMargin
     *
     * @param view View
     */
    private void setViewStartMargin(View view, float startMargin) {
        AppMethodBeat.i(8505);
        // Negative margins are skipped, leaving the layout's margin as it is. The float is
        // truncated, so 12.7 px becomes 12 px.
        if (startMargin >= 0) {
            // The cast needs the line view's layout params to be FrameLayout.LayoutParams or a
            // subclass; otherwise it throws ClassCastException.
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.setMarginStart((int) startMargin);
            // Setting the params back makes the view pick up the new margin in the next layout
            // pass.
            view.setLayoutParams(lp);
        }
        AppMethodBeat.o(8505);
    }

    /**
     * 设置LayoutParams的 EndMargin
     *
     * @param view View
     */
    private void setViewEndMargin(View view, float endMargin) {
        AppMethodBeat.i(8506);
        // Same rules as setViewStartMargin: negative values are ignored and the value is truncated
        // to whole pixels.
        if (endMargin >= 0) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.setMarginEnd((int) endMargin);
            view.setLayoutParams(lp);
        }
        AppMethodBeat.o(8506);
    }

    /**
     * 设置标题文字
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        AppMethodBeat.i(8507);
        if (titleView == null) {
            AppMethodBeat.o(8507);
            return;
        }
        // The field is updated too, so getTitleText returns the new value. Unlike updateTitle,
        // this passes the value to the view without turning null into empty text.
        titleText = title;
        titleView.setText(title);
        AppMethodBeat.o(8507);
    }

    /**
     * 设置标题 alpha
     *
     * @param alpha 取值范围 [0.f,1.f]
     */
    public void setTitleAlpha(float alpha) {
        AppMethodBeat.i(8508);
        if (titleView == null) {
            AppMethodBeat.o(8508);
            return;
        }
        // Alpha is applied to the view only and is not stored in a field.
        titleView.setAlpha(alpha);
        AppMethodBeat.o(8508);
    }

    /**
     * 设置标题 字体大小
     *
     * @param size 字体大小
     */
    public void setTitleSize(int size) {
        AppMethodBeat.i(8509);
        if (titleView == null) {
            AppMethodBeat.o(8509);
            return;
        }
        // The int is taken as pixels, matching the unit of the attribute value read in
        // readAttributes.
        titleSize = size;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        AppMethodBeat.o(8509);
    }

    /**
     * 设置标题 字体颜色
     *
     * @param color 字体颜色
     */
    public void setTitleColor(int color) {
        AppMethodBeat.i(8510);
        if (titleView == null) {
            AppMethodBeat.o(8510);
            return;
        }
        titleColor = color;
        titleView.setTextColor(color);
        AppMethodBeat.o(8510);
    }

    /**
     * 设置副标题 alpha [0.f,1.f]
     *
     * @param alpha alpha [0.f,1.f]
     */
    public void setSubTitleAlpha(float alpha) {
        AppMethodBeat.i(8511);
        if (subTitleView == null) {
            AppMethodBeat.o(8511);
            return;
        }
        subTitleView.setAlpha(alpha);
        AppMethodBeat.o(8511);
    }


    /**
     * 设置副标题内容
     *
     * @param subTitle 副标题
     */
    public void setSubTitle(String subTitle) {
        AppMethodBeat.i(8512);
        if (subTitleView == null) {
            AppMethodBeat.o(8512);
            return;
        }
        // An empty subtitle only hides the view. A non-empty one shows it, stores it, hides the
        // switch and clears switchVisible.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(GONE);
        } else {
            subTitleView.setVisibility(VISIBLE);
            subTitleView.setText(subTitle);
            subTitleText = subTitle;
            switchView.setVisibility(GONE);
            switchVisible = false;
        }
        AppMethodBeat.o(8512);
    }


    /**
     * 设置副标题 字体大小
     *
     * @param size 字体大小
     */
    public void setSubTitleSize(int size) {
        AppMethodBeat.i(8513);
        if (subTitleView == null) {
            AppMethodBeat.o(8513);
            return;
        }
        subTitleSize = size;
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
        AppMethodBeat.o(8513);
    }

    /**
     * 设置副标题 字体颜色
     *
     * @param color 字体颜色
     */
    public void setSubTitleColor(int color) {
        AppMethodBeat.i(8514);
        if (subTitleView == null) {
            AppMethodBeat.o(8514);
            return;
        }
        subTitleColor = color;
        subTitleView.setTextColor(color);
        AppMethodBeat.o(8514);
    }

    /**
     * 设置是否显示 箭头
     *
     * @param visible true显示
     */
    public void setArrowVisible(boolean visible) {
        AppMethodBeat.i(8515);
        if (arrowView == null) {
            AppMethodBeat.o(8515);
            return;
        }
        // Passing false only hides the arrow; it does not bring back the switch.
        arrowVisible = visible;
        arrowView.setVisibility(visible ? VISIBLE : GONE);

        // 如果有箭头的情况下，开关就隐藏
        if (visible) {
            switchView.setVisibility(GONE);
            switchVisible = false;
        }
        AppMethodBeat.o(8515);
    }

    /**
     * 设置Cell alpha
     *
     * @param alpha 透明度
     */
    public void setCellAlpha(float alpha) {
        AppMethodBeat.i(8516);
        // Alpha reaches the title, subtitle and arrow only; the switch and divider lines keep
        // their own alpha.
        setTitleAlpha(alpha);
        setSubTitleAlpha(alpha);
        setArrowAlpha(alpha);
        AppMethodBeat.o(8516);
    }

    /**
     * 设置箭头 alpha [0.f,1.f]
     *
     * @param alpha alpha [0.f,1.f]
     */
    public void setArrowAlpha(float alpha) {
        AppMethodBeat.i(8517);
        if (arrowView == null) {
            AppMethodBeat.o(8517);
            return;
        }
        arrowView.setAlpha(alpha);
        AppMethodBeat.o(8517);
    }

    /**
     * 设置箭头文字
     *
     * @param text 箭头文字
     */
    public void setArrowText(String text) {
        AppMethodBeat.i(8518);
        // Empty text is ignored and the previous arrow text stays. The default glyph is applied
        // only by updateArrow during construction.
        if (arrowView == null || TextUtils.isEmpty(text)) {
            AppMethodBeat.o(8518);
            return;
        }
        arrowText = text;
        arrowView.setText(text);
        AppMethodBeat.o(8518);
    }

    /**
     * 设置箭头颜色
     *
     * @param color 箭头颜色
     */
    public void setArrowColor(int color) {
        AppMethodBeat.i(8519);
        if (arrowView == null) {
            AppMethodBeat.o(8519);
            return;
        }
        arrowColor = color;
        arrowView.setTextColor(color);
        AppMethodBeat.o(8519);
    }

    /**
     * 设置箭头字体大小
     *
     * @param size 箭头字体大小
     */
    public void setArrowSize(int size) {
        AppMethodBeat.i(8520);
        if (arrowView == null) {
            AppMethodBeat.o(8520);
            return;
        }
        arrowSize = size;
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, arrowSize);
        AppMethodBeat.o(8520);
    }

    /**
     * 设置开关是否可用
     *
     * @param enabled 是否可用
     */
    public void setSwitchEnabled(boolean enabled) {
        AppMethodBeat.i(8521);
        if (switchView == null) {
            AppMethodBeat.o(8521);
            return;
        }
        // The enabled state is held by the switch view itself and is set on it directly.
        switchView.setEnabled(enabled);
        AppMethodBeat.o(8521);
    }

    /**
     * 设置是否显示 开关
     *
     * @param visible true 显示
     */
    public void setSwitchVisible(boolean visible) {
        AppMethodBeat.i(8522);
        if (switchView == null) {
            AppMethodBeat.o(8522);
            return;
        }
        // Showing the switch hides the subtitle and arrow and clears arrowVisible. Hiding the
        // switch does not bring either back.
        switchVisible = visible;
        switchView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            subTitleView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
            arrowVisible = false;
        }
        AppMethodBeat.o(8522);
    }

    /**
     * 设置开关状态
     *
     * @param checked 是否打开
     */
    public void setSwitchChecked(boolean checked) {
        AppMethodBeat.i(8523);
        if (switchView == null) {
            AppMethodBeat.o(8523);
            return;
        }
        // The field is set directly as well, so it holds the new value even if the switch's change
        // callback does not run.
        switchChecked = checked;
        switchView.setChecked(checked);
        AppMethodBeat.o(8523);
    }

    /**
     * 设置顶部分割线是否可见
     *
     * @param visible 可见
     */
    public void setTopLineVisible(boolean visible) {
        AppMethodBeat.i(8524);
        if (topLineView == null) {
            AppMethodBeat.o(8524);
            return;
        }
        topLineView.setVisibility(visible ? VISIBLE : GONE);
        AppMethodBeat.o(8524);
    }

    /**
     * 设置顶部分割线的左边距
     *
     * @param margin 左边距
     */
    public void setTopLineMarginLeft(int margin) {
        AppMethodBeat.i(8525);
        if (topLineView == null) {
            AppMethodBeat.o(8525);
            return;
        }
        // The int margin goes through setViewStartMargin, so a negative value leaves the current
        // margin unchanged.
        setViewStartMargin(topLineView, margin);
        AppMethodBeat.o(8525);
    }

    /**
     * 设置顶部分割线右边距
     *
     * @param margin 右边距
     */
    public void setTopLineMarginRight(int margin) {
        AppMethodBeat.i(8526);
        if (topLineView == null) {
            AppMethodBeat.o(8526);
            return;
        }
        setViewEndMargin(topLineView, margin);
        AppMethodBeat.o(8526);
    }

    /**
     * 设置底部分割线是否可见
     *
     * @param visible 可见
     */
    public void setBottomLineVisible(boolean visible) {
        AppMethodBeat.i(8527);
        if (bottomLineView == null) {
            AppMethodBeat.o(8527);
            return;
        }
        bottomLineView.setVisibility(visible ? VISIBLE : GONE);
        AppMethodBeat.o(8527);
    }

    /**
     * 设置底部分割线的左边距
     *
     * @param margin 左边距
     */
    public void setBottomLineMarginLeft(int margin) {
        AppMethodBeat.i(8528);
        if (bottomLineView == null) {
            AppMethodBeat.o(8528);
            return;
        }
        setViewStartMargin(bottomLineView, margin);
        AppMethodBeat.o(8528);
    }

    /**
     * 设置底部分割线右边距
     *
     * @param margin 右边距
     */
    public void setBottomLineMarginRight(int margin) {
        AppMethodBeat.i(8529);
        if (bottomLineView == null) {
            AppMethodBeat.o(8529);
            return;
        }
        setViewEndMargin(bottomLineView, margin);
        AppMethodBeat.o(8529);
    }

    /**
     * 监听switch checked 事件
     *
     * @param listener 开关状态监听
     */
    public void setOnCheckedChangeListener(OnCellCheckedListener listener) {
        // The listener is stored only if the switch view was found. The callback installed in
        // updateSwitch reads the field on each change.
        if (switchView == null) {
            return;
        }
        checkedChangeListener = listener;
    }

    /**
     * switch 打开状态
     *
     * @return true 打开
     */
    public boolean isSwitchChecked() {
        AppMethodBeat.i(8530);
        if (switchView == null) {
            AppMethodBeat.o(8530);
            return false;
        }
        // Reads the switch view's live state rather than the switchChecked field. False is
        // returned when the switch view is missing.
        boolean isChecked = switchView.isChecked();
        AppMethodBeat.o(8530);
        return isChecked;
    }


    /**
     * Cell level switch checked 事件
     */
    public interface OnCellCheckedListener {
        /**
         * checked change
         *
         * @param cell    {@link LuxBaseCell}
         * @param checked 是否switch 开启状态
         */
        void onCheckedChanged(LuxBaseCell cell, boolean checked);
    }

    /**
     * Returns the stored field, which is null if no title attribute was given and setTitle was
     * never called.
     */
    public String getTitleText() {
        return titleText;
    }

    /**
     * Returns the stored subtitle, set from the attribute or by setSubTitle with non-empty text.
     */
    public String getSubTitleText() {
        return subTitleText;
    }

}
