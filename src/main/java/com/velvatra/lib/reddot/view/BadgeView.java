/*
 * A FrameLayout badge that shows a text capsule, a bubble with a pointer, a plain dot or a remote
 * icon, chosen by an integer type. Its type, id, text, colors and sizes come from XML attributes
 * or from a RedDotInfo supplied by RedDotManager. While attached with an id, it listens to
 * RedDotManager for that id. Manager updates flow through setRedDotInfo, which binds the id, sets
 * visibility and type, and then applies text or an icon. setBadgeType creates the child views only
 * when they are first needed. onMeasure sizes the text child, and dispatchDraw adds a stroke for
 * types 1 and 3.
 */
package com.velvatra.lib.reddot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lib.reddot.R;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotListener;
import com.velvatra.lib.reddot.RedDotManager;

import app.util4.ScreenUtils;

public class BadgeView extends FrameLayout implements RedDotListener {
    private AppCompatTextView textView;
    private YppImageView imageView;
    private Paint strokePaint;
    private PaintFlagsDrawFilter strokeDrawFilter;

    private BadgeChangeListener changeListener;

    private BadgeVisibleListener visibleListener;

    private int badgeType;
    private String badgeId;
    private String badgeText;
    private int strokeWidth;
    /**
     * -1 marks a color not set in XML; only a positive value is used, and otherwise the type's
     * default applies.
     */
    private int bgColor = -1;
    private int textColor = -1;
    private float strokeInset;
    /**
     * Zero means no explicit size, so updateTextStyle picks a size by type.
     */
    private int textSize = 0;
    /**
     * When true, a visible change notice makes onRedDotChanged remove the badge from RedDotManager
     * before re-reading it.
     */
    private boolean resetOnChange;

    private static final int DEFAULT_COLOR = 0xFFFF5151; // 默认颜色FF5151

    private static final float DEFAULT_SIZE_DP = 10; //红点样式的固定大小

    private static final float DEFAULT_BORDER_DP = 1.5f; //默认边框宽度

    /**
     * Shared by all instances and loaded from assets by the first one constructed.
     */
    private static Typeface boldTypeface;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setResetOnChange(boolean reset) {
        resetOnChange = reset;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An id from XML is registered here and the manager's current info is applied; bindBadgeId
        // then sees the same id and does not add the listener again.
        if (!TextUtils.isEmpty(badgeId)) {
            RedDotManager.getInstance().addListener(badgeId, this);
            RedDotInfo info = RedDotManager.getInstance().getRedDotInfo(badgeId);
            setRedDotInfo(info);
        }
    }

    /**
     * Moves the listener registration from the old id to tagId; an empty tagId leaves the current
     * binding untouched.
     */
    private void bindBadgeId(String tagId) {
        if (TextUtils.isEmpty(tagId)) {
            return;
        }
        if (TextUtils.isEmpty(badgeId)) {
            RedDotManager.getInstance().addListener(tagId, this);
        } else if (!TextUtils.equals(badgeId, tagId)) {
            RedDotManager.getInstance().removeListener(badgeId, this);
            RedDotManager.getInstance().addListener(tagId, this);
        }
        badgeId = tagId;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters from RedDotManager and drops both callbacks, so callers must set the
        // listeners again after the view is reattached.
        if (!TextUtils.isEmpty(badgeId)) {
            RedDotManager.getInstance().removeListener(badgeId, this);
        }
        if (changeListener != null) {
            changeListener = null;
        }
        if (visibleListener != null) {
            visibleListener = null;
        }
        super.onDetachedFromWindow();
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Red-DINAlternateBold.ttf");
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyle, 0);
        if (typedArray != null) {
            int type = typedArray.getInt(R.styleable.BadgeView_badgeType, 0);

            badgeId = typedArray.getString(R.styleable.BadgeView_badgeId);
            badgeText = typedArray.getString(R.styleable.BadgeView_badgeText);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.BadgeView_stroke_width, ScreenUtils.dpToPx(context, DEFAULT_BORDER_DP));
            // Integer division halves the stroke before 1dp is added; for example, a 3px stroke
            // gives 1px plus 1dp.
            strokeInset = strokeWidth / 2 + ScreenUtils.dpToPx(getContext(), 1f);

            if (typedArray.hasValue(R.styleable.BadgeView_bgColor)) {
                bgColor = typedArray.getColor(R.styleable.BadgeView_bgColor, getDefaultBadgeBgTextColor());
            }

            if (typedArray.hasValue(R.styleable.BadgeView_textColor)) {
                textColor = typedArray.getColor(R.styleable.BadgeView_textColor, getDefaultBadgeTextColor());
            }

            if (typedArray.hasValue(R.styleable.BadgeView_textSize)) {
                textSize = typedArray.getDimensionPixelSize(R.styleable.BadgeView_textSize, 0);
            }
            typedArray.recycle();
            // setBadgeType returns early when the type equals badgeType, which starts at 0, so a
            // zero type creates no child view and textView stays null.
            setBadgeType(type);

            // 类型4为不带文字的红点
            if (type != 4 && !TextUtils.isEmpty(badgeText) && textView != null) {
                setBadgeText(badgeText);
            }

        }
    }

    /**
     * The argument is not stored. The id is bound only through setRedDotInfo, and a null lookup
     * hides the view and clears any bound id.
     */
    public void setBadgeId(String badgeId) {
        RedDotInfo info = RedDotManager.getInstance().getRedDotInfo(badgeId);
        setRedDotInfo(info);
    }

    public void setBadgeChangeListener(BadgeChangeListener badgeChangeListener) {
        this.changeListener = badgeChangeListener;
    }

    public void setBadgeVisibleChangeListener(BadgeVisibleListener badgeVisibleListener) {
        this.visibleListener = badgeVisibleListener;
    }


    /**
     * Type 0 hides both children and type 6 adds the icon view. Every other type adds or reuses
     * the text view and refreshes its background, text color, text style and padding.
     */
    public void setBadgeType(int type) {
        if (badgeType == type) {
            return;
        }
        badgeType = type;
        if (badgeType == 0) {
            // 不显示
            if (textView != null) {
                textView.setVisibility(GONE);
            }
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
        } else if (badgeType == 6) {
            // 图标样式
            if (imageView == null) {
                addView(imageView = new YppImageView(getContext()));
            }
            if (textView != null) {
                textView.setVisibility(GONE);
            }
        } else {
            if (textView == null) {
                textView = new AppCompatTextView(getContext());
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER);
                textView.setMaxLines(1);
                addView(textView);
            }
            if (imageView != null) {
                imageView.setVisibility(GONE);
            }
            updateBackground();
            textView.setTextColor(getBadgeTextColor());
            updateTextStyle();
            updatePadding();
            // The dot type clears any text so that only the background shows.
            if (badgeType == 4) {
                textView.setText("");
            }
        }
    }

    private void updateTextStyle() {
        if (badgeType == 4) return;
        // An explicit XML text size wins over the per-type sizes below.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            return;
        }

        if (badgeType == 2 || badgeType == 3) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTypeface(boldTypeface, Typeface.NORMAL);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
    }

    private void updateBackground() {
        // A non-positive bgColor falls back to the type default: white for types 1 and 3,
        // DEFAULT_COLOR otherwise.
        int bg = bgColor > 0 ? bgColor : getDefaultBadgeBgTextColor();
        if (badgeType != 5) {
            // Capsule background with a 1dp white border; its radius follows the text view's width
            // when its bounds change.
            CapsuleGradientDrawable drawable = new CapsuleGradientDrawable();
            drawable.setColor(bg);
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(ScreenUtils.dpToPx(getContext(), 1f), Color.WHITE);
            textView.setBackground(drawable);
        } else {
            // 类型5为带箭头的气泡
            BubbleDrawable drawable = new BubbleDrawable(BubbleDrawable.ALIGN_CENTER);
            // The pointer is 6dp wide and 3dp tall; the bubble reports that height as extra bottom
            // padding.
            drawable.setPointerSize(ScreenUtils.dpToPx(getContext(), 6), ScreenUtils.dpToPx(getContext(), 3));
            drawable.setFillColor(bg);
            textView.setBackground(drawable);
        }
    }

    private void updatePadding() {
        if (badgeType == 4) {
            textView.setPadding(0, 0, 0, 0);
        } else {
            // Every non-dot type gets a 20dp minimum width; the bubble adds 3dp of bottom padding
            // under its text, and types 2 and 3 add 1dp.
            int minHeight = ScreenUtils.dpToPx(getContext(), 20);
            textView.setMinWidth(minHeight);
            if (badgeType == 5) {
                textView.setMinHeight(ScreenUtils.dpToPx(getContext(), 21));
                int padding = ScreenUtils.dpToPx(getContext(), 6);
                int bottomPadding = ScreenUtils.dpToPx(getContext(), 3);
                textView.setPadding(padding, 0, padding, bottomPadding);
            } else if (badgeType == 2 || badgeType == 3) {
                textView.setMinHeight(minHeight);
                int padding = ScreenUtils.dpToPx(getContext(), 7);
                int bottomPadding = ScreenUtils.dpToPx(getContext(), 1);
                textView.setPadding(padding, 0, padding, bottomPadding);
            } else {
                textView.setMinHeight(minHeight);
                int padding = ScreenUtils.dpToPx(getContext(), 7);
                textView.setPadding(padding, 0, padding, 0);
            }

        }
    }

    /**
     * The text is kept even without a text view, so onMeasure can size from it later; empty text
     * hides only the text child, not the badge.
     */
    public void setBadgeText(String text) {
        badgeText = text;
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.bringToFront();
            textView.setText(badgeText);
        }
    }

    public void setIconSize(int width, int height) {
        if (imageView != null) {
            imageView.setOverrideSize(width, height);
        }
    }

    /**
     * The URL is stored in badgeText, the same field that text badges use. Without an image view,
     * or with an empty URL, nothing is loaded and visibility is left unchanged.
     */
    public void setBadgeIcon(String iconUrl) {
        badgeText = iconUrl;
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        imageView.setVisibility(VISIBLE);
        imageView.bringToFront();
        imageView.loadUrl(badgeText);
    }

    private int getDefaultBadgeBgTextColor() {
        return badgeType == 3 || badgeType == 1 ? Color.WHITE : DEFAULT_COLOR;
    }

    private int getDefaultBadgeTextColor() {
        return badgeType == 3 || badgeType == 1 ? DEFAULT_COLOR : Color.WHITE;
    }

    /**
     * Same rule as the background: only a positive textColor overrides the type default,
     * DEFAULT_COLOR for types 1 and 3 and white otherwise.
     */
    private int getBadgeTextColor() {
        return textColor > 0 ? textColor : getDefaultBadgeTextColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rewrites the text child's layout params before measuring: the dot becomes a fixed 10dp
        // square, and text types get a width equal to the measured text plus horizontal padding.
        if (badgeType != 0 && textView != null && textView.getLayoutParams() != null
        ) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (badgeType == 4) {
                layoutParams.width = layoutParams.height = ScreenUtils.dpToPx(getContext(), DEFAULT_SIZE_DP);
            } else {
                if (!TextUtils.isEmpty(badgeText)) {
                    // For example, text measuring 14px with 14px of padding on each side yields a
                    // width of 42px.
                    int width = (int) textView.getPaint().measureText(badgeText);
                    layoutParams.width = textView.getPaddingLeft() + textView.getPaddingRight() + width;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The stroke is drawn after the children, so it lies over the text view's background.
        super.dispatchDraw(canvas);
        // 类型1和3绘制描边
        if (badgeType == 3 || badgeType == 1) {
            drawStroke(canvas);
        }
    }

    private void drawStroke(Canvas canvas) {
        // The paint is built on first use; the draw filter is set only on the canvas of that first
        // call.
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokeDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(strokeDrawFilter);

        }
        strokePaint.setColor(getBadgeTextColor());
        strokePaint.setStrokeWidth(strokeWidth);

        // Each side is inset by strokeInset from the text view's position and size.
        RectF border = new RectF(textView.getLeft() + strokeInset, textView.getTop() + strokeInset, textView.getWidth() - strokeInset, textView.getHeight() - strokeInset);
        // A radius of half this view's height rounds the ends; a 40px tall view gets a 20px
        // radius.
        float r = getHeight() / 2f;
        canvas.drawRoundRect(border, r, r, strokePaint);
    }

    public void setRedDotInfo(final RedDotInfo info) {
        // Null info unbinds the current id, setting badgeId to empty, and hides the view.
        if (info == null) {
            if (!TextUtils.isEmpty(badgeId)) {
                RedDotManager.getInstance().removeListener(badgeId, this);
                badgeId = "";
            }
            setVisibility(GONE);
            return;
        }
        // Binding happens before the visible check, so even a hidden notice moves the listener to
        // info.tagId.
        bindBadgeId(info.tagId);
        if (info.visible) {
            setVisibility(VISIBLE);
            setBadgeType(info.type);
            // The icon size is set before loading; the dot type skips content entirely.
            if (badgeType == 6) {
                setIconSize(info.iconWidth, info.iconHeight);
                setBadgeIcon(info.content);
            } else if (badgeType != 4) {
                setBadgeText(info.content);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The visibility callback fires only when the value changes; GONE and INVISIBLE both
        // report false.
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (visibleListener != null && oldVisibility != visibility) {
            visibleListener.onVisibleChanged(visibility == VISIBLE);
        }
    }

    public String getBadgeId() {
        return badgeId;
    }

    public int getBadgeType() {
        return badgeType;
    }

    /**
     * 清除红点
     */
    public void clearBadge() {
        // With no bound id, the view hides itself. Otherwise it asks RedDotManager to hide the
        // badge and does not change its own visibility here.
        if (getVisibility() == GONE) {
            return;
        }
        if (TextUtils.isEmpty(badgeId)) {
            setVisibility(GONE);
        } else {
            RedDotManager.getInstance().hideBadge(badgeId);
        }
    }

    @Override
    public void onRedDotChanged(final RedDotInfo info) {
        // With resetOnChange set, a visible notice is removed from RedDotManager and the info
        // re-read for the same id is applied instead; the change callback still receives the
        // original info.
        if (resetOnChange && info != null && info.visible) {
            RedDotManager.getInstance().removeBadge(badgeId, false);
            RedDotInfo i = RedDotManager.getInstance().getRedDotInfo(badgeId);
            setRedDotInfo(i);
        } else {
            setRedDotInfo(info);
        }

        if (changeListener != null) {
            changeListener.onBadgeChanged(info);
        }
    }

    public TextView getBadgeTextView() {
        return textView;
    }

    public YppImageView getBadgeImageView() {
        return imageView;
    }

    /**
     * Falls back to the environment's context when given null. Adding 0.5 before truncating rounds
     * positive values to the nearest integer: 10dp at density 2.75 is 27.5, which becomes 28.
     */
    public static int dpToPx(Context context, float dpValue) {
        if (context == null) {
            context = EnvironmentService.getInstance().getContext();
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue > 0 ? 0.5f : -0.5f));
    }

    public interface BadgeChangeListener {
        void onBadgeChanged(RedDotInfo info);
    }

    public interface BadgeVisibleListener {
        void onVisibleChanged(boolean visible);
    }
}
