/*
 * Toolbar subclass that replaces the built-in title with its own inflated views: a title text, two
 * left icon buttons, a right button that shows either an image or icon-font text, and a bottom
 * divider line. Colours come from static fields shared by every instance, and the static mode
 * picks the light or the dark palette. setImmersionType reads these values at call time, so
 * changing them affects only toolbars styled afterwards. The immersion type instead makes the bar
 * transparent, with white, shadowed icons. The outer right area and its inner image and text slots
 * each have their own visibility, and each setter adjusts them in its own way.
 */
package com.velvatra.android.h5container.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.uihelper.DisplayUtils;

import resource.R;

/**
 * toolbar
 */
public class H5Toolbar extends Toolbar {

    /**
     * Values for currentType and setImmersionType: normal uses the mode palette, while immersion
     * uses a transparent background.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_IMMERSION = 1;

    public static final int TEXT_MODE_NONE = 0;
    public static final int TEXT_MODE_RES = 1;

    public static final int NO_ID = -1;

    /**
     * 默认白底主题下标题颜色
     */
    private static int immersionLightTitleColor = 0xFF2F2F2F;

    /**
     * 默认白底主题下按钮颜色
     */
    private static int immersionLightButtonColor = 0xFF666666;

    /**
     * 默认白底主题下背景颜色
     */
    private static int immersionLightBackgroundColor = 0xFFFFFFFF;


    /**
     * 默认黑底主题下标题颜色
     */
    private static int immersionDarkTitleColor = 0xFFFFFFFF;

    /**
     * 默认黑底主题下按钮颜色
     */
    private static int immersionDarkButtonColor = 0xFFFFFFFF;

    /**
     * 默认黑底主题下背景颜色
     */
    private static int immersionDarkBackgroundColor = 0xFF282624;

    /**
     * Palette selector read by setImmersionType and H5TitleBar: 0 chooses the light colours, and
     * any other value chooses the dark ones.
     */
    private static int mode = 0;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 返回按钮区域
     */
    private View leftButtonView;

    /**
     * 返回按钮文字
     */
    private H5IconView leftButtonText;


    /**
     * 左边第二个按钮区域
     */
    private View leftButton2View;

    /**
     * 左边第二个按钮文字
     */
    private H5IconView leftButton2Text;

    /**
     * 右边按钮区域
     */
    private View rightButtonView;

    /**
     * 右边按钮Image
     */
    private ImageView rightButtonImage;

    /**
     * 右边按钮文字
     */
    private H5IconView rightButtonText;

    /**
     * 底部横线
     */
    private View lineView;

    /**
     * 当前界面类型
     */
    private int currentType = TYPE_NORMAL;


    /**
     * Every constructor inflates and styles the views, so the child fields are set before any
     * setter can be called.
     */
    public H5Toolbar(Context context) {
        super(context);
        AppMethodBeat.i(5527);
        initView(context);
        AppMethodBeat.o(5527);
    }

    public H5Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(5528);
        initView(context);
        AppMethodBeat.o(5528);
    }

    public H5Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(5530);
        initView(context);
        AppMethodBeat.o(5530);
    }

    protected void initView(Context context) {
        AppMethodBeat.i(5532);
        //inflate
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.h5_toolbar, this, true);

        //初始化
        titleView = (TextView) v.findViewById(R.id.toolbar_title);
        leftButtonView = v.findViewById(R.id.left_button);
        leftButtonText = (H5IconView) v.findViewById(R.id.left_button_text);
        leftButton2View = v.findViewById(R.id.left_button2);
        leftButton2Text = (H5IconView) v.findViewById(R.id.left_button2_text);
        rightButtonView = v.findViewById(R.id.right_button);
        rightButtonImage = (ImageView) v.findViewById(R.id.right_button_image);
        rightButtonText = (H5IconView) v.findViewById(R.id.right_button_text);
        lineView = v.findViewById(R.id.toolbar_line);

        // Styles the bar with the static palette as it stands at construction time.
        setImmersionType(TYPE_NORMAL);
        // Zero elevation, so no shadow is cast; the light palette shows the bottom line instead.
        ViewCompat.setElevation(this, 0f);

        // From API 19 the top padding equals the status bar height, which leaves room for the
        // status bar above the content; getToolbarHeight adds the same amount.
        if (Build.VERSION.SDK_INT >= 19) {
            setPadding(0, DisplayUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        AppMethodBeat.o(5532);
    }

    /**
     * @param type 设置toolbar的沉浸式状态
     *             type 为TYPE_IMMERSION 设置toolbar的颜色为沉浸式状态的颜色
     *             type 为TYPE_NORMAL 设置toolbar的颜色为普通状态的颜色
     */
    public void setImmersionType(int type) {
        AppMethodBeat.i(5534);
        // Recorded before the branch, so a type other than the two constants is stored but changes
        // no colours.
        currentType = type;
        if (type == TYPE_NORMAL) {
            // The light palette shows the divider line and the dark palette hides it.
            if (mode == 0) {
                setBackgroundColor(immersionLightBackgroundColor);
                setTitleColor(immersionLightTitleColor);
                setLineVisible(true);
                setLeftButtonColor(immersionLightButtonColor);
                setLeftButton2Color(immersionLightButtonColor);
                setRightButtonColor(immersionLightButtonColor);
            } else {
                setBackgroundColor(immersionDarkBackgroundColor);
                setTitleColor(immersionDarkTitleColor);
                setLineVisible(false);
                setLeftButtonColor(immersionDarkButtonColor);
                setLeftButton2Color(immersionDarkButtonColor);
                setRightButtonColor(immersionDarkButtonColor);
            }
        } else if (type == TYPE_IMMERSION) {
            // Transparent background and white title and icons, with no divider.
            setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            setTitleColor(0xFFFFFFFF);
            setLineVisible(false);
            setLeftButtonColor(0xFFFFFFFF);
            setLeftButton2Color(0xFFFFFFFF);
            setRightButtonColor(0xFFFFFFFF);

            //图标设置阴影
            float yDiff = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            // The vertical shadow offset is 1 dp converted to pixels, for example 3 px at a
            // density of 3. The shadow has radius 5 and a translucent black colour, and it is
            // applied only to the three icon views, not to the title.
            leftButtonText.setShadowLayer(5, 0, yDiff, 0x33000000);
            leftButton2Text.setShadowLayer(5, 0, yDiff, 0x33000000);
            rightButtonText.setShadowLayer(5, 0, yDiff, 0x33000000);
        }
        AppMethodBeat.o(5534);
    }

    /**
     * Overrides Toolbar's resource title so the text goes into the custom title view; 0 is ignored
     * and the previous text is kept.
     */
    @Override
    public void setTitle(int resId) {
        AppMethodBeat.i(5535);
        if (resId != 0) {
            titleView.setText(resId);
        }
        AppMethodBeat.o(5535);
    }

    /**
     * A String argument resolves to this overload rather than to Toolbar's setTitle(CharSequence),
     * so the text goes to the custom title view. Null or empty leaves the old title, so this
     * method cannot clear it.
     */
    public void setTitle(String title) {
        AppMethodBeat.i(5536);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        AppMethodBeat.o(5536);
    }

    public void setTitleColor(int color) {
        AppMethodBeat.i(5537);
        titleView.setTextColor(color);
        AppMethodBeat.o(5537);
    }

    /**
     * A zero resource is ignored; any other id also makes the button area visible, as
     * setLeftButton2Text does.
     */
    public void setLeftButtonText(int resId) {
        AppMethodBeat.i(5538);
        if (resId != 0) {
            leftButtonView.setVisibility(View.VISIBLE);
            leftButtonText.setText(resId);
        }
        AppMethodBeat.o(5538);
    }

    public void setLeftButtonListener(View.OnClickListener clickListener) {
        AppMethodBeat.i(5539);
        leftButtonView.setOnClickListener(clickListener);
        AppMethodBeat.o(5539);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button frees its space in the layout.
     */
    public void setLeftButtonVisible(boolean visible) {
        AppMethodBeat.i(5540);
        if (visible) {
            leftButtonView.setVisibility(View.VISIBLE);
        } else {
            leftButtonView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(5540);
    }

    /**
     * The colour setters change only the icon view's text colour; immersion shadows are left as
     * they are.
     */
    public void setLeftButtonColor(int color) {
        AppMethodBeat.i(5541);
        leftButtonText.setTextColor(color);
        AppMethodBeat.o(5541);
    }

    public void setLeftButton2Text(int resId) {
        AppMethodBeat.i(5543);
        if (resId != 0) {
            leftButton2View.setVisibility(View.VISIBLE);
            leftButton2Text.setText(resId);
        }
        AppMethodBeat.o(5543);
    }

    public void setLeftButton2Listener(View.OnClickListener clickListener) {
        AppMethodBeat.i(5544);
        leftButton2View.setOnClickListener(clickListener);
        AppMethodBeat.o(5544);
    }

    public void setLeftButton2Color(int color) {
        AppMethodBeat.i(5546);
        leftButton2Text.setTextColor(color);
        AppMethodBeat.o(5546);
    }

    public void setLeftButton2Visible(boolean visible) {
        AppMethodBeat.i(5547);
        if (visible) {
            leftButton2View.setVisibility(View.VISIBLE);
        } else {
            leftButton2View.setVisibility(View.GONE);
        }
        AppMethodBeat.o(5547);
    }

    /**
     * The image and text slots exclude each other: showing the image hides the text and reveals
     * the outer area. A 0 id leaves everything unchanged.
     */
    public void setRightButtonImage(int resId) {
        AppMethodBeat.i(5548);
        if (resId != 0) {
            // 将按钮显示出来
            rightButtonView.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.GONE);
            rightButtonImage.setVisibility(View.VISIBLE);
            // 设置内容
            rightButtonImage.setImageResource(resId);
        }
        AppMethodBeat.o(5548);
    }

    /**
     * Same as the resource variant; a null bitmap is ignored.
     */
    public void setRightButtonImage(Bitmap bitMap) {
        AppMethodBeat.i(5549);
        if (bitMap != null) {
            // 将按钮显示出来
            rightButtonView.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.GONE);
            rightButtonImage.setVisibility(View.VISIBLE);
            // 设置内容
            rightButtonImage.setImageBitmap(bitMap);
        }
        AppMethodBeat.o(5549);
    }

    /**
     * Shows the text slot and hides the image, but leaves the outer right area's visibility alone,
     * so callers make it visible with setRightButtonVisible.
     */
    public void setRightButtonText(int resId) {
        AppMethodBeat.i(5550);
        // 隐藏图片
        rightButtonImage.setVisibility(View.GONE);
        // 显示文字
        rightButtonText.setVisibility(View.VISIBLE);
        rightButtonText.setText(resId);
        AppMethodBeat.o(5550);
    }

    /**
     * String form of the text setter, with the same visibility rules.
     */
    public void setRightButtonText(String text) {
        AppMethodBeat.i(5551);
        // 隐藏图片
        rightButtonImage.setVisibility(View.GONE);
        // 显示文字
        rightButtonText.setVisibility(View.VISIBLE);
        rightButtonText.setText(text);
        AppMethodBeat.o(5551);
    }

    /**
     * Applies only to the icon text; an image in the right slot is not tinted.
     */
    public void setRightButtonColor(int color) {
        AppMethodBeat.i(5552);
        rightButtonText.setTextColor(color);
        AppMethodBeat.o(5552);
    }

    /**
     * Toggles only the outer area and keeps whichever inner slot was shown last.
     */
    public void setRightButtonVisible(boolean visible) {
        AppMethodBeat.i(5553);
        if (visible) {
            rightButtonView.setVisibility(View.VISIBLE);
        } else {
            rightButtonView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(5553);
    }

    /**
     * Showing the image also hides the text and shows the outer area. Hiding it touches only the
     * image slot, so the text stays hidden until a text setter runs.
     */
    public void setRightButtonImageVisible(boolean visible) {
        AppMethodBeat.i(5554);
        if (visible) {
            rightButtonImage.setVisibility(View.VISIBLE);
            rightButtonText.setVisibility(View.GONE);
            rightButtonView.setVisibility(View.VISIBLE);
        } else {
            rightButtonImage.setVisibility(View.GONE);
        }
        AppMethodBeat.o(5554);
    }

    public void setRightButtonListener(View.OnClickListener clickListener) {
        AppMethodBeat.i(5555);
        rightButtonView.setOnClickListener(clickListener);
        AppMethodBeat.o(5555);
    }

    /**
     * Divider under the bar; setImmersionType shows it only for the light normal palette.
     */
    public void setLineVisible(boolean visible) {
        AppMethodBeat.i(5556);
        if (visible) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(5556);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getRightButtonImage() {
        return rightButtonImage;
    }

    public TextView getRightButtonText() {
        return rightButtonText;
    }

    /**
     * The icon views are returned as plain TextViews.
     */
    public TextView getLeftButtonText() {
        return leftButtonText;
    }

    public TextView getLeftButton2Text() {
        return leftButton2Text;
    }

    /**
     * Last type passed to setImmersionType, and TYPE_NORMAL until then.
     */
    public int getCurrentType() {
        return currentType;
    }

    /**
     * Matches the layout: action bar height plus the status bar padding that initView adds on API
     * 19 and later.
     */
    public int getToolbarHeight() {
        AppMethodBeat.i(5557);
        int ret = DisplayUtils.getActionBarHeight(getContext());
        if (Build.VERSION.SDK_INT >= 19) {
            ret += DisplayUtils.getStatusBarHeight(getContext());
        }
        AppMethodBeat.o(5557);
        return ret;
    }

    /**
     * Lets Toolbar process the event but reports it as unhandled, so touches on the bar can reach
     * the parent instead of being consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(5558);
        super.onTouchEvent(ev);
        AppMethodBeat.o(5558);
        return false;
    }


    /**
     * Static palette accessors: the setters change the colours for every toolbar, but existing
     * toolbars only pick them up on their next setImmersionType call.
     */
    public static int getImmersionLightTitleColor() {
        return immersionLightTitleColor;
    }

    public static void setImmersionLightTitleColor(int immersionLightTitleColor) {
        H5Toolbar.immersionLightTitleColor = immersionLightTitleColor;
    }

    public static int getImmersionLightBackgroundColor() {
        return immersionLightBackgroundColor;
    }

    public static void setImmersionLightBackgroundColor(int immersionLightBackgroundColor) {
        H5Toolbar.immersionLightBackgroundColor = immersionLightBackgroundColor;
    }

    public static int getImmersionDarkTitleColor() {
        return immersionDarkTitleColor;
    }

    public static void setImmersionDarkTitleColor(int immersionDarkTitleColor) {
        H5Toolbar.immersionDarkTitleColor = immersionDarkTitleColor;
    }

    public static int getImmersionDarkBackgroundColor() {
        return immersionDarkBackgroundColor;
    }

    public static void setImmersionDarkBackgroundColor(int immersionDarkBackgroundColor) {
        H5Toolbar.immersionDarkBackgroundColor = immersionDarkBackgroundColor;
    }

    public static int getImmersionLightButtonColor() {
        return immersionLightButtonColor;
    }

    public static void setImmersionLightButtonColor(int immersionLightButtonColor) {
        H5Toolbar.immersionLightButtonColor = immersionLightButtonColor;
    }

    public static int getImmersionDarkButtonColor() {
        return immersionDarkButtonColor;
    }

    public static void setImmersionDarkButtonColor(int immersionDarkButtonColor) {
        H5Toolbar.immersionDarkButtonColor = immersionDarkButtonColor;
    }

    /**
     * Global light/dark switch; like the colours, it takes effect on the next setImmersionType or
     * H5TitleBar.setTitleBarType call.
     */
    public static void setMode(int mode) {
        H5Toolbar.mode = mode;
    }

    public static int getMode() {
        return mode;
    }
}
