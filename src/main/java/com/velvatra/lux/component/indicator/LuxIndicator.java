/*
 * Draws a row of pager indicator items, either rounded dots or slanted line segments, with the
 * selected item wider than the rest. Sizes and colours come from XML attributes or type-based
 * defaults; layoutRects turns count, sizes and spacing into one RectF per item, and onDraw paints
 * them, blending colours by how far each rect is widened. Page callbacks go to a TabPageDelegate,
 * and the onScroll listener method edits the shared rects in place to move width from the current
 * item to its neighbour. The rects must be built by setCount or setCurrentPosition before scroll
 * updates arrive.
 */
package com.velvatra.lux.component.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bx.calmelor.trace.core.AppMethodBeat;
import app.lux.LuxConfig;
import app.lux.ResourceIds;
import com.velvatra.lux.component.banner.LuxBanner;
import com.velvatra.lux.component.tab.TabPageDelegate;
import com.velvatra.lux.utils.ColorUtilsKt;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.ResourceUtilsKt;
import easing.CubicBezierInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * LuxIndicator
 * 与 ViewPager 配套使用的指示器
 * 支持 线形样式 和 圆角矩形样式
 * 也提供 间距/颜色/宽高 等的个性定制
 */

public class LuxIndicator extends View implements ViewPager.OnPageChangeListener, TabPageDelegate.Listener {
    private static final String TAG;

    static {
        AppMethodBeat.i(7858);
        TAG = LuxIndicator.class.getSimpleName();
        AppMethodBeat.o(7858);
    }

    public static final int TYPE_ROUND = 0;
    public static final int TYPE_LINE = 1;

    /**
     * Restricts setIndicatorShape arguments to TYPE_ROUND or TYPE_LINE under lint checks.
     */
    @IntDef({TYPE_ROUND, TYPE_LINE})
    public @interface Type {
    }

    /**
     * Number of items; it sets how many rects layoutRects builds and feeds the measured width.
     */
    private int count;
    private int space;
    private int normalSize;
    private int selectedSize;
    private int customNormalSize;//用户未设置 则为-1
    private int customSelectedSize;//用户未设置 则为-1
    private int customSpace;//用户未设置 则为-1
    private int normalColor;
    private int selectedColor;
    /**
     * Corner radius for round items, always half of normalSize when it was set, so an item exactly
     * normalSize tall gets fully rounded ends.
     */
    private float radius;
    private int indicatorHeight;//Indicator 视觉展示高度

    private int strokeColor;
    private int strokeSelectedColor;
    private float strokeWidth;
    private int slantOffset;//slant 类型时，上下宽度的差值

    private int indicatorType;//Indicator 视觉展示类型
    private int currentPosition;//当前正在展示的页面
    int targetPosition;//ViewPager 的滑动目标位置

    /**
     * Receives animateTo calls from notifyPageSelected; it is built last in the constructor, after
     * the attributes are parsed.
     */
    private IndicatorAnimator listener;
    private TabPageDelegate delegate;
    /**
     * Eases the raw scroll fraction in onScroll before it becomes a width change;
     * setStartInterpolator swaps a null value for a LinearInterpolator.
     */
    private Interpolator startInterpolator = new CubicBezierInterpolator(0.5f, 0, 0.5f, 1.0f);

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline paint, used only for round items and only when hasStroke is true; parseAttributes
     * sets its style and width.
     */
    private Paint strokePaint;
    /**
     * Reused for every line item; drawIndicator resets it after each draw so shapes do not pile up
     * in one path.
     */
    private Path path = new Path();
    /**
     * One rect per item, index i for item i, rebuilt by layoutRects and edited in place by
     * onScroll; drawing reads each width to choose its colour blend.
     */
    private List<RectF> rects = new ArrayList<>();

    public LuxIndicator(Context context) {
        this(context, null);
    }

    public LuxIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public LuxIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(7831);
        // The delegate and stroke paint must exist before parseAttributes, which registers on the
        // delegate and configures the paint.
        delegate = new TabPageDelegate();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        targetPosition = 0;
        // The default type is set first because the attribute read uses it as the fallback and
        // calculateSizes picks default sizes from it.
        indicatorType = LuxConfig.getDefaultStyle();
        slantOffset = DensityUtils2.dpToPx(1.0f);
        parseAttributes(context, attrs, defStyleAttr);
        listener = new IndicatorAnimator(this);
        AppMethodBeat.o(7831);
    }

    private void parseAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(7832);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.LuxIndicator);

        indicatorType = typedArray.getInt(ResourceIds.StyleableIds.LuxIndicator_indicatorType, indicatorType);

        // A missing size or space attribute yields -1, which calculateSizes treats as unset and
        // replaces with the type's default.
        customSelectedSize = (int) typedArray.getDimension(ResourceIds.StyleableIds.LuxIndicator_selectedSize, -1);
        customNormalSize = (int) typedArray.getDimension(ResourceIds.StyleableIds.LuxIndicator_normalSize, -1);

        customSpace = (int) typedArray.getDimension(ResourceIds.StyleableIds.LuxIndicator_space, -1);

        normalColor = typedArray.getInt(ResourceIds.StyleableIds.LuxIndicator_normalColor, ResourceUtilsKt.getColor(ResourceIds.ColorIds.indicatorNormalColor));

        selectedColor = typedArray.getInt(ResourceIds.StyleableIds.LuxIndicator_selectedColor, ResourceUtilsKt.getColor(ResourceIds.ColorIds.indicatorSelectedColor));

        // Stroke width defaults to 0.5dp and both stroke colours to transparent, so with no stroke
        // attributes hasStroke is false and no outline is drawn.
        strokeWidth = typedArray.getDimension(ResourceIds.StyleableIds.LuxIndicator_strokeWidth, DensityUtils2.dpToPxFloat(0.5f));
        strokeColor = typedArray.getColor(ResourceIds.StyleableIds.LuxIndicator_strokeColor, Color.TRANSPARENT);
        strokeSelectedColor = typedArray.getColor(ResourceIds.StyleableIds.LuxIndicator_strokeSelectedColor, Color.TRANSPARENT);

        typedArray.recycle();

        calculateSizes();

        // Registers this view as the delegate's listener; the Listener methods further down are
        // the receiving side.
        delegate.setListener(this);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        AppMethodBeat.o(7832);
    }

    /**
     * Each custom value wins unless it is -1. A line indicator is a fixed 4dp tall, while a round
     * one is as tall as a normal dot; with round defaults a 4dp dot gets 2dp corners and the 8dp
     * selected item becomes a pill.
     */
    private void calculateSizes() {
        AppMethodBeat.i(7833);
        normalSize = (customNormalSize == -1) ? getDefaultNormalSize() : customNormalSize;
        selectedSize = (customSelectedSize == -1) ? getDefaultSelectedSize() : customSelectedSize;
        space = (customSpace == -1) ? getDefaultSpace() : customSpace;

        indicatorHeight = indicatorType == TYPE_LINE ? DensityUtils2.dpToPx(4.0f) : normalSize;
        radius = normalSize / 2f;
        AppMethodBeat.o(7833);
    }

    /**
     * Type-based defaults for this and the next two methods: lines use 4dp spacing, 11dp selected
     * and 6dp normal widths; round dots use 5dp, 8dp and 4dp.
     */
    private int getDefaultSpace() {
        AppMethodBeat.i(7834);
        int defaultSpace = DensityUtils2.dpToPx(indicatorType == TYPE_LINE ? 4.0f : 5.0f);
        AppMethodBeat.o(7834);
        return defaultSpace;
    }

    private int getDefaultSelectedSize() {
        AppMethodBeat.i(7835);
        int defaultSelectedSize = DensityUtils2.dpToPx(indicatorType == TYPE_LINE ? 11.0f : 8.0f);
        AppMethodBeat.o(7835);
        return defaultSelectedSize;
    }

    private int getDefaultNormalSize() {
        AppMethodBeat.i(7836);
        int defaultNormalSize = DensityUtils2.dpToPx(indicatorType == TYPE_LINE ? 6.0f : 4.0f);
        AppMethodBeat.o(7836);
        return defaultNormalSize;
    }

    public LuxIndicator setStrokeWidth(float strokeWidth) {
        AppMethodBeat.i(7837);
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
        AppMethodBeat.o(7837);
        return this;
    }

    /**
     * The colour setters store the value without invalidating; the change shows on the next draw.
     */
    public LuxIndicator setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public LuxIndicator setStrokeSelectedColor(int strokeSelectedColor) {
        this.strokeSelectedColor = strokeSelectedColor;
        return this;
    }

    public LuxIndicator setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public LuxIndicator setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    /**
     * setSpace, setNormalSize and setSelectedSize only store values; rect positions follow on the
     * next layoutRects, from setCount or setCurrentPosition, and the measured width the next time
     * onMeasure runs.
     */
    public LuxIndicator setSpace(int space) {
        this.space = space;
        return this;
    }

    /**
     * Keeps radius at half the size; indicatorHeight is left as it was, so a round indicator keeps
     * its previous height.
     */
    public LuxIndicator setNormalSize(int normalSize) {
        this.normalSize = normalSize;
        radius = normalSize / 2f;
        return this;
    }

    public LuxIndicator setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(7838);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
        AppMethodBeat.o(7838);
    }

    private int measureWidth(int widthMeasureSpec) {
        AppMethodBeat.i(7839);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int result = 0;
        // Both wrap modes return the content width plus horizontal padding; EXACTLY takes the
        // parent's size as given.
        switch (specWidthMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                result = getIndicatorInnerWidth() + getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                result = specWidthSize;
        }
        AppMethodBeat.o(7839);
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        AppMethodBeat.i(7840);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int result = 0;
        switch (specHeightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST: {
                result = getReMeasuredHeight();
                break;
            }
            case MeasureSpec.EXACTLY: {
                result = specHeightSize;
                break;
            }
        }
        AppMethodBeat.o(7840);
        return result;
    }

    /**
     * Used both for wrap-content height and by layoutRects to centre the items, so the rects are
     * placed from this value rather than from the view's actual height.
     */
    private int getReMeasuredHeight() {
        AppMethodBeat.i(7841);
        int reMeasuredHeight = indicatorHeight + getPaddingTop() + getPaddingBottom();
        AppMethodBeat.o(7841);
        return reMeasuredHeight;
    }

    /**
     * One selected item plus count - 1 normal items and the gaps between them. With round defaults
     * and count 3 that is 8 + 2×4 + 2×5 = 26dp; with line defaults 11 + 2×6 + 2×4 = 31dp.
     */
    private int getIndicatorInnerWidth() {
        return selectedSize + normalSize * (count - 1) + space * (count - 1);
    }

    /**
     * The view has no children; item geometry comes from layoutRects instead.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    /**
     * Recomputes sizes from the custom values or the new type's defaults, which drops sizes set
     * through setNormalSize, setSelectedSize or setSpace. It only invalidates, so the rects keep
     * their old geometry until layoutRects runs again.
     */
    public void setIndicatorShape(@Type int indicatorType) {
        AppMethodBeat.i(7842);
        if (this.indicatorType == indicatorType) {
            AppMethodBeat.o(7842);
            return;
        }
        this.indicatorType = indicatorType;
        calculateSizes();
        invalidate();
        AppMethodBeat.o(7842);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(7843);
        super.onDraw(canvas);

        drawIndicators(canvas);
        AppMethodBeat.o(7843);
    }

    private void drawIndicators(Canvas canvas) {
        AppMethodBeat.i(7844);
        fillPaint.setColor(normalColor);
        fillPaint.setStyle(Paint.Style.FILL);
        if (rects.size() > 0) {
            final int len = rects.size();
            for (int i = 0; i < len; i++) {
                RectF rect = rects.get(i);
                if (rect.right - rect.left > normalSize) {
                    // Any rect wider than normalSize counts as partly selected, and f is its extra
                    // width over the full extra width. With width 6, normal 4 and selected 8, f =
                    // (6 - 4) / (8 - 4) = 0.5, a halfway blend of normal and selected colours.
                    float f = (rect.right - rect.left - normalSize) / (selectedSize - normalSize);

                    fillPaint.setColor(blendFillColor(f));
                    strokePaint.setColor(blendStrokeColor(f));
                    drawIndicator(canvas, rect);

                    // Restore the base colours so the next rect, if it is not widened, draws with
                    // the normal fill.
                    fillPaint.setColor(normalColor);
                    strokePaint.setColor(strokeColor);
                } else {
                    drawIndicator(canvas, rect);
                }
            }
        }
        AppMethodBeat.o(7844);
    }

    private void drawIndicator(Canvas canvas, RectF rect) {
        AppMethodBeat.i(7845);
        if (indicatorType == TYPE_LINE) {
            // Line items are parallelograms: the top edge starts slantOffset in from the left and
            // the bottom edge stops slantOffset short of the right, a 1dp slant by default. They
            // are only filled; outlines apply to round items.
            path.moveTo(rect.left + slantOffset, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right - slantOffset, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
            canvas.drawPath(path, fillPaint);
            path.reset();
        } else {
            // 绘制圆点
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            // The outline is drawn after the fill so it sits on top of it.
            if (hasStroke()) {
                canvas.drawRoundRect(rect, radius, radius, strokePaint);
            }
        }
        AppMethodBeat.o(7845);
    }

    private int blendStrokeColor(float f) {
        AppMethodBeat.i(7846);
        int blendedStrokeColor = ColorUtilsKt.blendColors(strokeColor, strokeSelectedColor, f);
        AppMethodBeat.o(7846);
        return blendedStrokeColor;
    }

    private int blendFillColor(float f) {
        AppMethodBeat.i(7847);
        int blendedFillColor = ColorUtilsKt.blendColors(normalColor, selectedColor, f);
        AppMethodBeat.o(7847);
        return blendedFillColor;
    }

    /**
     * An outline needs a non-transparent base stroke colour and a positive width;
     * strokeSelectedColor alone does not enable it.
     */
    private boolean hasStroke() {
        return strokeColor != Color.TRANSPARENT && strokeWidth > 0;
    }

    /**
     * Lays items left to right from the left padding, each normalSize wide and space apart, with
     * the item at position widened by selectedSize - normalSize. With no padding, count 3,
     * position 1, normal 4, selected 8 and space 5 the rects span [0,4], [9,17] and [22,26],
     * matching the 26 of the measured inner width.
     */
    private void layoutRects(int position) {
        AppMethodBeat.i(7848);
        currentPosition = position;
        // 布局RectF
        rects.clear();
        // With a count of zero or less the list stays empty and nothing is drawn.
        if (count > 0) {
            final int h = getReMeasuredHeight();
            float cy = h / 2f;
            // Items are centred in indicatorHeight plus both paddings: with paddings 2 and 6 and
            // height 4, h is 12 and cy is 6, so each rect spans 4 to 8.
            float top = cy - (indicatorHeight / 2f);
            float bottom = top + indicatorHeight;

            float startX = getPaddingLeft();
            float r = startX + normalSize;

            for (int i = 0; i < count; i++) {
                if (position == i) {
                    r += selectedSize - normalSize;
                }

                RectF rectF = new RectF(startX, top, r, bottom);

                rects.add(rectF);

                startX = r + space;
                r = startX + normalSize;
            }
        }
        AppMethodBeat.o(7848);
    }

    /**
     * Snaps the selection with no animation by rebuilding the rects around position and redrawing.
     */
    public void setCurrentPosition(int position) {
        AppMethodBeat.i(7849);
        layoutRects(position);
        invalidate();
        AppMethodBeat.o(7849);
    }

    /**
     * Hands the new position to the IndicatorAnimator instead of snapping the way
     * setCurrentPosition does.
     */
    public void notifyPageSelected(int position) {
        AppMethodBeat.i(7850);
        if (listener != null) {
            listener.animateTo(position);
        }
        AppMethodBeat.o(7850);
    }

    /**
     * The pager callbacks are relayed to the delegate rather than changing the drawing directly.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(7851);
        delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        AppMethodBeat.o(7851);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(7852);
        // Records the page, then reports a zero-offset scroll at that page to the delegate before
        // the selection itself, in that order.
        currentPosition = position;
        delegate.onPageScrolled(position, 0, 0);
        delegate.onPageSelected(position);
        AppMethodBeat.o(7852);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppMethodBeat.i(7853);
        delegate.onPageScrollStateChanged(state);
        AppMethodBeat.o(7853);
    }

    /**
     * Return the {@link Interpolator} used to animate the start of the indicator.
     */
    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    /**
     * Set the {@link Interpolator} used to animate the start the indicator.
     */
    public void setStartInterpolator(Interpolator startInterpolator) {
        AppMethodBeat.i(7854);
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
        AppMethodBeat.o(7854);
    }

    /** Height of the drawn items; the rects are laid out again on the next count change. */
    public LuxIndicator setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        requestLayout();
        return this;
    }

    /**
     * Resets the selection to item 0 while rebuilding the rects, then requests layout because the
     * measured width depends on count.
     */
    public LuxIndicator setCount(int count) {
        AppMethodBeat.i(7855);
        this.count = count;
        layoutRects(0);
        requestLayout();
        AppMethodBeat.o(7855);
        return this;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void onScrollStart(int position, int state) {
    }

    @Override
    public void onScrollEnter(int position, int scrollExtent, float value, boolean isInTransition) {
    }

    /**
     * Moves width between the current and target items as a swipe progresses. d is the eased
     * fraction times the extra selected width; the current item loses d and the target gains it,
     * so the total width stays the same. With normal 4, selected 8 and an eased fraction of 0.5, d
     * is 2 and both items are 6 wide.
     */
    @Override
    public void onScroll(int position, int scrollExtent, float value, boolean isInTransition) {
        AppMethodBeat.i(7856);
        // Without items there is nothing to index, and the modulo below would throw on a zero
        // count.
        if (count <= 0) {
            AppMethodBeat.o(7856);
            return;
        }
        // Folds positions beyond the item count back into range, so position 7 with 3 items
        // becomes item 1.
        position = position % count;
        currentPosition = position;

        // 用 startInterpolator 换算滑动进度
        float fractionValue = startInterpolator.getInterpolation(value);
        float d = fractionValue * (selectedSize - normalSize);
        // A true flag means a forward move to position + 1; false means a backward move to
        // position - 1.
        if (isInTransition) {//Control the direction of the animation
            targetPosition = position + 1;
            // Forward from the last item wraps to item 0: item 0 grows to the right, the last item
            // keeps its right edge and shrinks from the left, and the items between are rechained
            // after item 0.
            if (position == count - 1) {
                targetPosition = 0;
                for (int i = 0; i < count; i++) {

                    RectF rectF = rects.get(i);
                    if (i == 0) {
                        rectF.right = rectF.left + normalSize + d;
                    } else if (i == count - 1) {
                        rectF.left = rectF.right - selectedSize + d;
                    } else {
                        rectF.left = rects.get(i - 1).right + space;
                        rectF.right = rectF.left + normalSize;
                    }
                }
            } else {
                for (int i = 0; i < count; i++) {
                    RectF rectF = rects.get(i);
                    if (i == 0) {
                        if (position == i) {
                            rectF.right = rectF.left + selectedSize - d;
                        } else {
                            rectF.right = rectF.left + normalSize;
                        }
                    } else {
                        // Every later item starts space after the previous item's updated right
                        // edge, so a width changed earlier in the loop shifts all items after it.
                        rectF.left = rects.get(i - 1).right + space;
                        if (i == position) {
                            rectF.right = rectF.left + selectedSize - d;
                        } else if (i == targetPosition) {
                            rectF.right = rectF.left + normalSize + d;
                        } else {
                            rectF.right = rectF.left + normalSize;
                        }
                    }
                }
            }
        } else {
            targetPosition = position - 1;
            // Backward from item 0 wraps to the last item: item 0 shrinks from its right, and the
            // last item keeps its right edge and grows leftward by d.
            if (position == 0) {
                targetPosition = count - 1;
                for (int i = 0; i < count; i++) {
                    RectF rectF = rects.get(i);
                    if (i == 0) {
                        rectF.right = rectF.left + selectedSize - d;
                    } else if (i == count - 1) {
                        rectF.left = rectF.right - normalSize - d;
                    } else {
                        rectF.left = rects.get(i - 1).right + space;
                        rectF.right = rectF.left + normalSize;
                    }
                }
            } else {
                for (int i = 0; i < count; i++) {
                    RectF rectF = rects.get(i);
                    if (i == 0) {
                        if (targetPosition == i) {
                            rectF.right = rectF.left + normalSize + d;
                        } else {
                            rectF.right = rectF.left + normalSize;
                        }
                    } else {
                        rectF.left = rects.get(i - 1).right + space;
                        if (i == position) {
                            rectF.right = rectF.left + selectedSize - d;
                        } else if (i == targetPosition) {
                            rectF.right = rectF.left + normalSize + d;
                        } else {
                            rectF.right = rectF.left + normalSize;
                        }
                    }
                }
            }
        }
        // The rects were edited in place, so only a redraw is needed; no layout is requested.
        invalidate();
        AppMethodBeat.o(7856);
    }

    @Override
    public void onScrollEnd(int position, int state) {
    }

    /**
     * Subscribes to the banner's page changes with a listener that forwards each callback to the
     * indicator's matching method.
     */
    public static void bindBanner(LuxBanner banner, LuxIndicator indicator) {
        AppMethodBeat.i(7857);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppMethodBeat.i(7828);
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                AppMethodBeat.o(7828);
            }

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(7829);
                indicator.onPageSelected(position);
                AppMethodBeat.o(7829);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppMethodBeat.i(7830);
                indicator.onPageScrollStateChanged(state);
                AppMethodBeat.o(7830);
            }
        });
        AppMethodBeat.o(7857);
    }
}
