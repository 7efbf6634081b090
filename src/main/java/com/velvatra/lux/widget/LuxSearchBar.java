/*
 * A search bar that inflates an icon, an input field and a clear icon into itself, draws its own
 * rounded background and border, and reports user actions through one SearchBarListener. The
 * constructor reads XML attributes into fields first, then applies them to the inflated children.
 * Text edits drive the clear icon's visibility and a change notification, which is sent at once or
 * debounced through a posted Runnable when searchDelay is positive. Editor actions map to
 * onSubmit, and taps map to onClear or onBarClick. The public setters store the value, push it to
 * the matching child or redraw, and return this for chaining.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.lux.utils.DensityUtils2;

import java.lang.reflect.Field;

import lux.R;

/**
 * 页面统一搜索框
 */
public class LuxSearchBar extends LinearLayout {

    private static final String TAG = "LuxSearchBar";
    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * 圆角半径
     */
    private float cornerRadius = 0f;
    /**
     * 边框颜色
     */
    private int strokeColor;
    /**
     * 边框宽度
     */
    private int strokeWidth;
    /**
     * hint提示
     */
    private String hint;
    /**
     * hint提示字体颜色
     */
    private int hintColor;
    /**
     * 输入字体颜色
     */
    private int textColor;
    /**
     * 输入字体大小
     */
    private float textSize;
    /**
     * 左侧ICONFONT字符串
     */
    private String leftIconText;
    /**
     * 左侧ICONFONT颜色
     */
    private int leftIconColor;
    /**
     * 左侧ICONFONT的左侧padding
     */
    private int leftIconPaddingLeft;
    /**
     * 左侧ICONFONT的右侧padding
     */
    private int leftIconPaddingRight;
    /**
     * 右侧ICONFONT字符串
     */
    private String rightIconText;
    /**
     * 右侧ICONFONT颜色
     */
    private int rightIconColor;
    /**
     * 右侧ICONFONT的左侧padding
     */
    private int rightIconPaddingLeft;
    /**
     * 右侧ICONFONT的右侧padding
     */
    private int rightIconPaddingRight;
    /**
     * 游标资源id
     */
    private int cursorResId;
    /**
     * 是否可以编辑
     */
    private boolean focusable;

    /**
     * 搜索通知事件延迟时间(单位，毫秒)
     */
    private int searchDelay = 0;
    /**
     * These three children are looked up in initViews, which the constructor always runs, so they
     * are set before any public method can be called.
     */
    private LuxIconFont leftIcon;
    private EditText editText;
    private LuxIconFont rightIcon;
    /**
     * May be null; every place that calls it checks for null first.
     */
    private SearchBarListener listener;
    /**
     * One Paint serves both the fill and the stroke pass, so drawBackground sets style and color
     * again before each pass.
     */
    private Paint paint;
    /**
     * Set to the full view size in onSizeChanged, or created lazily in drawBackground if drawing
     * happens first.
     */
    private RectF bounds;

    public LuxSearchBar(Context context) {
        this(context, null);
    }

    public LuxSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes must run before initViews, because initViews applies the fields that
     * initAttributes fills.
     */
    public LuxSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initViews(context);
        // A LinearLayout skips onDraw by default, so without this the background and border in
        // drawBackground would never be painted.
        setWillNotDraw(false);
    }

    private void initAttributes(AttributeSet attrs) {
        // Every value falls back to a default when the attribute is absent, and the array is
        // recycled once all values are read.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LuxSearchBar);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.LuxSearchBar_sbStrokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.LuxSearchBar_sbStrokeColor, 0);
        backgroundColor = ta.getColor(R.styleable.LuxSearchBar_sbBackgroundColor, 0);
        // 0 is not a square corner: drawBackground treats any non-positive radius as half the
        // height, which gives a pill shape.
        cornerRadius = ta.getDimensionPixelSize(R.styleable.LuxSearchBar_sbCornerRadius, 0);

        hint = ta.getString(R.styleable.LuxSearchBar_sbHint);
        hintColor = ta.getColor(R.styleable.LuxSearchBar_sbHintColor, getResources().getColor(R.color.color_gray_d));
        textColor = ta.getColor(R.styleable.LuxSearchBar_sbTextColor, getResources().getColor(R.color.color_black));
        // Stored in pixels, which is why it is applied later with COMPLEX_UNIT_PX; the default is
        // 14dp converted to pixels.
        textSize = ta.getDimension(R.styleable.LuxSearchBar_sbTextSize, DensityUtils2.dp2px(getContext(), 14f));

        leftIconText = ta.getString(R.styleable.LuxSearchBar_sbLeftIconText);
        leftIconColor = ta.getColor(R.styleable.LuxSearchBar_sbLeftIconColor, getResources().getColor(R.color.color_red_normal));
        leftIconPaddingLeft = ta.getDimensionPixelSize(R.styleable.LuxSearchBar_sbLeftIconPaddingLeft, DensityUtils2.dp2px(getContext(), 12f));
        leftIconPaddingRight = ta.getDimensionPixelSize(R.styleable.LuxSearchBar_sbLeftIconPaddingRight, DensityUtils2.dp2px(getContext(), 8f));

        rightIconText = ta.getString(R.styleable.LuxSearchBar_sbRightIconText);
        rightIconColor = ta.getColor(R.styleable.LuxSearchBar_sbRightIconColor, getResources().getColor(R.color.color_red_normal));
        rightIconPaddingLeft = ta.getDimensionPixelSize(R.styleable.LuxSearchBar_sbRightIconPaddingLeft, DensityUtils2.dp2px(getContext(), 8f));
        rightIconPaddingRight = ta.getDimensionPixelSize(R.styleable.LuxSearchBar_sbRightIconPaddingRight, DensityUtils2.dp2px(getContext(), 12f));

        // -1 marks that no cursor drawable was given, and initViews then leaves the default cursor
        // alone.
        cursorResId = ta.getResourceId(R.styleable.LuxSearchBar_sbCursorDrawable, -1);

        focusable = ta.getBoolean(R.styleable.LuxSearchBar_sbFocusable, true);
        // 0 or a negative value makes each text change notify the listener at once; a positive
        // value debounces by that many milliseconds.
        searchDelay = ta.getInt(R.styleable.LuxSearchBar_sbSearchDelay, 0);
        ta.recycle();
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this bar itself, so view and this are the same
        // object here.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_bar, this, true);
        leftIcon = (LuxIconFont) view.findViewById(R.id.icon_left);
        editText = (EditText) view.findViewById(R.id.edt_search_bar);
        rightIcon = (LuxIconFont) view.findViewById(R.id.icon_right);

        leftIcon.setTextColor(leftIconColor);
        leftIcon.setPadding(leftIconPaddingLeft, 0, leftIconPaddingRight, 0);
        // A null icon string leaves whatever text the layout gave the icon.
        if (leftIconText != null) {
            leftIcon.setText(leftIconText);
        }

        rightIcon.setTextColor(rightIconColor);
        rightIcon.setPadding(rightIconPaddingLeft, 0, rightIconPaddingRight, 0);
        if (rightIconText != null) {
            rightIcon.setText(rightIconText);
        }

        // The right icon acts as the clear button.
        rightIcon.setOnClickListener(v -> onClearClick(v));

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (rightIcon != null) {
                    // The clear icon shows only while there is text, for example GONE after
                    // clearing and VISIBLE after typing "a".
                    rightIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
                // Each change cancels any pending notification. With searchDelay 300, edits at 0
                // ms and 100 ms produce one callback at 400 ms, carrying the text as it is then.
                removeCallbacks(notifyTask);
                if (searchDelay > 0) {
                    postDelayed(notifyTask, searchDelay);
                } else {
                    // Without a delay the listener gets the live Editable for every single change.
                    if (listener != null) {
                        listener.onTextChanged2(LuxSearchBar.this, editText, s);
                    }
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        editText.setHint(hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setFocusable(focusable);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(textColor);

        // Writes TextView's private mCursorDrawableRes field through reflection to swap the cursor
        // drawable. Any failure is only logged, and the default cursor is kept.
        if (cursorResId != -1) {
            try {
                Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                fCursorDrawableRes.set(editText, cursorResId);
                fCursorDrawableRes.setAccessible(false);
            } catch (Exception e) {
                Log.e(TAG, "cursorDrawable set error" + e.getMessage());
            }
        }
        editText.setFocusableInTouchMode(focusable);
        // TYPE_NULL keeps the soft keyboard from opening when editing is disabled. Taps are then
        // handled by onEditClick.
        if (!focusable) {
            editText.setInputType(InputType.TYPE_NULL);
        }
        editText.setOnClickListener(v -> onEditClick(v));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Because view is this bar, taps anywhere on the bar outside a child that handles clicks
        // report onBarClick.
        view.setOnClickListener(v -> onBarClick(v));
    }

    /**
     * setText("") runs afterTextChanged first, which hides this icon and sends or schedules a
     * text-change notification. onClear comes after that.
     */
    private void onClearClick(View v) {
        editText.setText("");
        editText.requestFocus();
        if (listener != null) {
            listener.onClear(this, editText);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // True for an IME action with no key event whose id is one of the listed actions, such as
        // the search key on a soft keyboard.
        boolean submitted = event == null && (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND);
        // Despite the name, this is true for any hardware key event whose action is ACTION_DOWN. A
        // key's matching up event therefore does not submit a second time.
        boolean keyUp = event != null && event.getAction() == KeyEvent.ACTION_DOWN;
        if (submitted || keyUp) {
            if (listener != null) {
                // The listener's return value tells the editor whether the action was consumed.
                // Without a listener the action is never consumed.
                return listener.onSubmit(this, editText, editText.getText());
            }
        }
        return false;
    }

    /**
     * Only forwards the tap while editing is disabled; an editable field keeps its normal focus
     * behavior.
     */
    private void onEditClick(View v) {
        if (!focusable) {
            if (listener != null) {
                listener.onBarClick(this);
            }
        }
    }

    private void onBarClick(View v) {
        if (listener != null) {
            listener.onBarClick(this);
        }
    }

    /**
     * Reads the text when it runs, not when it was posted, so a debounced callback always sees the
     * latest input.
     */
    private Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null && editText != null) {
                listener.onTextChanged2(LuxSearchBar.this, editText, editText.getText());
            }
        }
    };

    public SearchBarListener getSearchBarListener() {
        return listener;
    }

    public void setSearchBarListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public void hideKeyboard() {
        // Uses the field's window token, so it has nothing to hide if the field is not attached to
        // a window.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void clearEditFocus() {
        editText.clearFocus();
        hideKeyboard();
    }

    /**
     * Any pending retry is removed first so at most one is queued. While the bar is not attached,
     * the call posts itself and tries again later. onDetachedFromWindow drops the retry.
     */
    public void showKeyboard() {
        removeCallbacks(showKeyboardTask);
        if (isAttachedToWindow()) {
            editText.requestFocus();
            // Places the caret after the last character before the keyboard opens.
            editText.setSelection(editText.getText().length());
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            post(showKeyboardTask);
        }
    }

    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    /**
     * Sends the current text as a submit, as if the user had pressed search, and ignores the
     * listener's return value.
     */
    public void notifySearch() {
        if (listener != null) {
            listener.onSubmit(this, editText, editText.getText());
        }
    }

    /**
     * These four setters only change drawing state, so they redraw instead of touching any child.
     */
    public LuxSearchBar setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
        return this;
    }

    public LuxSearchBar setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
        return this;
    }

    public LuxSearchBar setSearchBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
        return this;
    }

    public LuxSearchBar setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
        return this;
    }

    /**
     * Unlike initViews, this always sets an input type, restoring TYPE_CLASS_TEXT when editing is
     * turned back on.
     */
    public LuxSearchBar setSearchFocusable(boolean focusable) {
        this.focusable = focusable;
        if (editText != null) {
            editText.setFocusable(focusable);
            editText.setFocusableInTouchMode(focusable);
            editText.setInputType(focusable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
        }
        return this;
    }

    /**
     * 设置是否在停止输入多长时间后发送搜索事件（文本变化后，停止多长时间后通知事件）
     *
     * @param delay 延迟时长，设置为正数即为开启，并开始延迟通知
     */
    public LuxSearchBar setSearchDelay(int delay) {
        // Affects the next text change only; a notification that is already pending still fires on
        // its old schedule.
        searchDelay = delay;
        return this;
    }

    /**
     * 设置icon iconfont
     *
     * @param assetsPath iconfont资源路径
     */
    public LuxSearchBar setIconFont(String assetsPath) {
        // Applies the same font to both icons.
        if (leftIcon != null) {
            leftIcon.setFont(assetsPath);
        }
        if (rightIcon != null) {
            rightIcon.setFont(assetsPath);
        }
        return this;
    }

    /**
     * 设置icon iconfont
     *
     * @param fontResId iconfont资源id
     */
    public LuxSearchBar setIconFont(int fontResId) {
        if (leftIcon != null) {
            leftIcon.setFont(fontResId);
        }
        if (rightIcon != null) {
            rightIcon.setFont(fontResId);
        }
        return this;
    }

    public EditText getEditTextView() {
        return editText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the full view, so the fill reaches the edges and a stroke drawn on this rect is
        // clipped by half its width.
        bounds = new RectF(0, 0, w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops queued keyboard and notification tasks from running for a detached view.
        removeCallbacks(showKeyboardTask);
        removeCallbacks(notifyTask);
    }

    /**
     * Fills first, then strokes, so the border is painted over the fill.
     */
    private void drawBackground(Canvas canvas) {
        // A color of 0 means no fill is drawn.
        if (backgroundColor != 0) {
            if (bounds == null) {
                bounds = new RectF(0, 0, getWidth(), getHeight());
            }
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            // With cornerRadius 0 and a height of 40 px, the radius is 20 px, which makes the ends
            // fully round.
            canvas.drawRoundRect(bounds, cornerRadius > 0 ? cornerRadius : bounds.bottom / 2, cornerRadius > 0 ? cornerRadius : bounds.bottom / 2, paint);
        }
        // A border needs both a nonzero width and a nonzero color.
        if (strokeWidth != 0 && strokeColor != 0) {
            // For strokeWidth 3, half is 1.5, so the border rect runs from 1.5 to width - 1.5 and
            // the whole stroke stays inside the view.
            float half = strokeWidth / (float) 2;
            if (bounds == null) {
                bounds = new RectF(0, 0, getWidth(), getHeight());
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);

            // The overload that takes float coordinates is only available from API 21. Older
            // versions stroke the full bounds instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(half, half, getWidth() - half, getHeight() - half, cornerRadius > 0 ? cornerRadius : bounds.bottom / 2, cornerRadius > 0 ? cornerRadius : bounds.bottom / 2, paint);
            } else {
                canvas.drawRoundRect(bounds, cornerRadius > 0 ? cornerRadius : (bounds.bottom) / 2 , cornerRadius > 0 ? cornerRadius : bounds.bottom / 2, paint);
            }
        }
    }

    /**
     * 设置Icon iconfont
     *
     * @param assetsPath iconfont资源路径
     */
    public LuxSearchBar setLeftIconFont(String assetsPath) {
        if (leftIcon != null) {
            leftIcon.setFont(assetsPath);
        }
        return this;
    }

    /**
     * 设置Icon iconfont
     *
     * @param fontResId iconfont资源id
     */
    public LuxSearchBar setLeftIconFont(int fontResId) {
        if (leftIcon != null) {
            leftIcon.setFont(fontResId);
        }
        return this;
    }

    /**
     * 设置Icon 文本
     *
     * @param text 文本
     */
    public LuxSearchBar setLeftIconText(String text) {
        // The field is kept in step with the icon, so it always holds the icon's current text.
        leftIconText = text;
        if (leftIcon != null) {
            leftIcon.setText(leftIconText);
        }
        return this;
    }

    /**
     * 设置Icon 文本
     *
     * @param resId 文本资源id
     */
    public LuxSearchBar setLeftIconText(int resId) {
        // Resolves the string so the stored field matches what the icon shows.
        leftIconText = getResources().getString(resId);
        if (leftIcon != null) {
            leftIcon.setText(resId);
        }
        return this;
    }

    /**
     * 设置文本大小(默认单位：像素)
     *
     * @param size 文字大小值
     */
    public LuxSearchBar setLeftIconTextSize(float size) {
        // Without a unit the size is taken as pixels.
        if (leftIcon != null) {
            leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    /**
     * @param unit 单位类型
     *             可选值如下：
     *             {@link TypedValue#COMPLEX_UNIT_PX},
     *             {@link TypedValue#COMPLEX_UNIT_DIP},
     *             {@link TypedValue#COMPLEX_UNIT_SP},
     *             {@link TypedValue#COMPLEX_UNIT_PT},
     *             {@link TypedValue#COMPLEX_UNIT_IN},
     *             {@link TypedValue#COMPLEX_UNIT_MM}.
     * @param size 文字大小值
     */
    public LuxSearchBar setLeftIconTextSize(int unit, float size) {
        if (leftIcon != null) {
            leftIcon.setTextSize(unit, size);
        }
        return this;
    }

    /**
     * 设置文本颜色
     *
     * @param textColor 文本颜色值
     */
    public LuxSearchBar setLeftIconColor(int textColor) {
        leftIconColor = textColor;
        if (leftIcon != null) {
            leftIcon.setTextColor(leftIconColor);
        }
        return this;
    }

    public LuxSearchBar setLeftIconPaddingLeft(int left) {
        leftIconPaddingLeft = left;
        if (leftIcon != null) {
            leftIcon.setPadding(leftIconPaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        return this;
    }

    public LuxSearchBar setLeftIconPaddingRight(int right) {
        leftIconPaddingRight = right;
        if (leftIcon != null) {
            leftIcon.setPadding(getPaddingLeft(), getPaddingTop(), leftIconPaddingRight, getPaddingBottom());
        }
        return this;
    }

    /**
     * 设置Icon iconfont
     *
     * @param assetsPath iconfont资源路径
     */
    public LuxSearchBar setRightIconFont(String assetsPath) {
        if (rightIcon != null) {
            rightIcon.setFont(assetsPath);
        }
        return this;
    }

    /**
     * 设置Icon iconfont
     *
     * @param fontResId iconfont资源id
     */
    public LuxSearchBar setRightIconFont(int fontResId) {
        if (rightIcon != null) {
            rightIcon.setFont(fontResId);
        }
        return this;
    }

    /**
     * 设置Icon 文本
     *
     * @param text 文本
     */
    public LuxSearchBar setRightIconText(String text) {
        rightIconText = text;
        if (rightIcon != null) {
            rightIcon.setText(rightIconText);
        }
        return this;
    }

    /**
     * 设置Icon 文本
     *
     * @param resId 文本资源id
     */
    public LuxSearchBar setRightIconText(int resId) {
        rightIconText = getResources().getString(resId);
        if (rightIcon != null) {
            rightIcon.setText(resId);
        }
        return this;
    }

    /**
     * 设置文本大小(默认单位：像素)
     *
     * @param size 文字大小值
     */
    public LuxSearchBar setRightIconTextSize(float size) {
        if (rightIcon != null) {
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    /**
     * @param unit 单位类型
     *             可选值如下：
     *             {@link TypedValue#COMPLEX_UNIT_PX},
     *             {@link TypedValue#COMPLEX_UNIT_DIP},
     *             {@link TypedValue#COMPLEX_UNIT_SP},
     *             {@link TypedValue#COMPLEX_UNIT_PT},
     *             {@link TypedValue#COMPLEX_UNIT_IN},
     *             {@link TypedValue#COMPLEX_UNIT_MM}.
     * @param size 文字大小值
     */
    public LuxSearchBar setRightIconTextSize(int unit, float size) {
        if (rightIcon != null) {
            rightIcon.setTextSize(unit, size);
        }
        return this;
    }

    /**
     * 设置文本颜色
     *
     * @param textColor 文本颜色值
     */
    public LuxSearchBar setRightIconColor(int textColor) {
        rightIconColor = textColor;
        if (rightIcon != null) {
            rightIcon.setTextColor(rightIconColor);
        }
        return this;
    }

    public LuxSearchBar setRightIconPaddingLeft(int left) {
        rightIconPaddingLeft = left;
        if (rightIcon != null) {
            rightIcon.setPadding(rightIconPaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        return this;
    }

    public LuxSearchBar setRightIconPaddingRight(int right) {
        rightIconPaddingRight = right;
        if (rightIcon != null) {
            rightIcon.setPadding(getPaddingLeft(), getPaddingTop(), rightIconPaddingRight, getPaddingBottom());
        }
        return this;
    }

    /**
     * Setting text runs the TextWatcher. The caret is then moved to the end, which setText(int)
     * does not do.
     */
    public LuxSearchBar setText(String text) {
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
        return this;
    }

    /**
     * Never returns null; an empty Editable stands in when there is no field.
     */
    public Editable getEditText(){
        if(editText != null){
            return editText.getText();
        }
        return Editable.Factory.getInstance().newEditable("");
    }

    /**
     * Runs the TextWatcher like any other edit, but onClear is not called.
     */
    public void clearText() {
        if(editText != null){
            editText.setText("");
        }
    }

    public LuxSearchBar setText(int resId) {
        if (editText != null) {
            editText.setText(resId);
        }
        return this;
    }

    public LuxSearchBar setHint(String hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(this.hint);
        }
        return this;
    }

    public LuxSearchBar setHint(int resId) {
        this.hint = getResources().getString(resId);
        if (editText != null) {
            editText.setHint(resId);
        }
        return this;
    }

    public LuxSearchBar setHintColor(int textColor) {
        this.hintColor = textColor;
        if (editText != null) {
            editText.setHintTextColor(this.hintColor);
        }
        return this;
    }

    public LuxSearchBar setTextSize(float size) {
        this.textSize = size;
        if (editText != null) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        }
        return this;
    }

    /**
     * @param unit 单位类型
     *             可选值如下：
     *             {@link TypedValue#COMPLEX_UNIT_PX},
     *             {@link TypedValue#COMPLEX_UNIT_DIP},
     *             {@link TypedValue#COMPLEX_UNIT_SP},
     *             {@link TypedValue#COMPLEX_UNIT_PT},
     *             {@link TypedValue#COMPLEX_UNIT_IN},
     *             {@link TypedValue#COMPLEX_UNIT_MM}.
     * @param size 文字大小值
     */
    public LuxSearchBar setTextSize(int unit, float size) {
        // Stores the value in pixels to match textSize's unit. For example, 14 with
        // COMPLEX_UNIT_DIP on a density-2 screen stores 28.
        this.textSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        if (editText != null) {
            editText.setTextSize(unit, size);
        }
        return this;
    }

    public LuxSearchBar setTextColor(int textColor) {
        this.textColor = textColor;
        if (editText != null) {
            editText.setTextColor(this.textColor);
        }
        return this;
    }

    public LuxSearchBar setCursorVisible(boolean visible) {
        if (editText != null) {
            editText.setCursorVisible(visible);
        }
        return this;
    }

    public LuxSearchBar setEditPaddingLeft(int left) {
        if (editText != null) {
            editText.setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        return this;
    }

    public LuxSearchBar setEditPaddingRight(int right) {
        if (editText != null) {
            editText.setPadding(getPaddingLeft(), getPaddingTop(), right, getPaddingBottom());
        }
        return this;
    }

    /**
     * Uses the same reflective write as initViews, but applies it whenever called, including with
     * -1.
     */
    public LuxSearchBar setCursorResId(int cursorResId) {
        this.cursorResId = cursorResId;
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            fCursorDrawableRes.set(editText, cursorResId);
            fCursorDrawableRes.setAccessible(false);
        } catch (Exception e) {
            Log.e(TAG, "cursorDrawable set error" + e.getMessage());
        }
        return this;
    }

    public LuxSearchBar setFilters(InputFilter[] filters) {
        if (editText != null) {
            editText.setFilters(filters);
        }
        return this;
    }

    /**
     * onSubmit comes from editor actions or notifySearch; onTextChanged2 comes from edits,
     * possibly debounced; onClear comes from the clear icon; onBarClick comes from taps on the
     * bar, or on a non-editable field.
     */
    public interface SearchBarListener {

        /**
         * 点击搜索按钮事件
         */
        boolean onSubmit(LuxSearchBar bar, EditText editText, Editable text);

        /**
         * 文本改变事件
         */
        void onTextChanged2(LuxSearchBar bar, EditText editText, Editable text);

        /**
         * 点击取消按钮事件
         */
        void onClear(LuxSearchBar bar, EditText editText);

        /**
         * 点击容器事件
         */
        void onBarClick(LuxSearchBar bar);
    }
}
