/*
 * Draws a row of page dots and a highlight pill that slides between them as the banner scrolls.
 * Page-change events from the banner go into a NavigatorHelper, which calls onLeave with the
 * leaving page and its progress. onLeave moves the shown circle positions away from their fixed
 * base positions and sets two pill end targets. onDraw then paints circles and pill from that
 * state. resetPositions rebuilds both point lists and must run after count or geometry changes,
 * before any scroll callback reads them.
 */
package com.elralix.ui.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.widget.BezierInterpolator;
import com.velvatra.lux.component.banner.LuxBanner;

import net.lucode.hackware.magicindicator.NavigatorHelper;

import java.util.ArrayList;
import java.util.List;

import com.velvatra.game.reward.util.DensityUtils;

/**
 * Draws one circle per page and a pill-shaped highlight edgeOffset wide. Circles before the
 * current page are shifted left by edgeOffset - 2 * circleRadius so the wider pill fits without
 * overlapping them. Scroll progress arrives from NavigatorHelper through onLeave(index, total, fraction,
 * leftToRight).
 */
public class SliverBannerIndicator extends View implements ViewPager.OnPageChangeListener, NavigatorHelper.OnNavigatorScrollListener {
    private static final String TAG;
    private int circleRadius;
    private int circleColor;
    private int circleHighlightColor;
    private int circleSpacing;
    private int edgeOffset;
    private Interpolator animInterpolator;
    private int count;
    private int curPosition;
    private Paint curPointPaint;
    private List<PointF> showPoints;
    private List<PointF> basePoints;
    private float leftTarget;
    private float rightTarget;
    private RectF leftHighlight;
    private RectF rightHighlight;
    private NavigatorHelper navigator;

    static {
        AppMethodBeat.i(14494);
        // Class-name tag, set once in the static initialiser.
        TAG = SliverBannerIndicator.class.getSimpleName();
        AppMethodBeat.o(14494);
    }

    public SliverBannerIndicator(Context context) {
        super(context);
        AppMethodBeat.i(14466);
        // -1 as an ARGB int is opaque white, the default for both the circles and the highlight.
        this.circleColor = -1;
        this.circleHighlightColor = -1;
        this.animInterpolator = new BezierInterpolator(0.5F, 0.0F, 0.5F, 1.0F);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so circle and pill edges are smoothed.
        this.curPointPaint = new Paint(1);
        this.showPoints = new ArrayList();
        this.basePoints = new ArrayList();
        this.leftHighlight = new RectF();
        this.rightHighlight = new RectF();
        this.navigator = new NavigatorHelper();
        // All four constructors repeat the same field setup before init, so a new field default
        // has to be added to each of them.
        this.init(context);
        AppMethodBeat.o(14466);
    }

    public SliverBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(14467);
        this.circleColor = -1;
        this.circleHighlightColor = -1;
        this.animInterpolator = new BezierInterpolator(0.5F, 0.0F, 0.5F, 1.0F);
        this.curPointPaint = new Paint(1);
        this.showPoints = new ArrayList();
        this.basePoints = new ArrayList();
        this.leftHighlight = new RectF();
        this.rightHighlight = new RectF();
        this.navigator = new NavigatorHelper();
        this.init(context);
        AppMethodBeat.o(14467);
    }

    public SliverBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14468);
        this.circleColor = -1;
        this.circleHighlightColor = -1;
        this.animInterpolator = new BezierInterpolator(0.5F, 0.0F, 0.5F, 1.0F);
        this.curPointPaint = new Paint(1);
        this.showPoints = new ArrayList();
        this.basePoints = new ArrayList();
        this.leftHighlight = new RectF();
        this.rightHighlight = new RectF();
        this.navigator = new NavigatorHelper();
        this.init(context);
        AppMethodBeat.o(14468);
    }

    public SliverBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(14469);
        this.circleColor = -1;
        this.circleHighlightColor = -1;
        this.animInterpolator = new BezierInterpolator(0.5F, 0.0F, 0.5F, 1.0F);
        this.curPointPaint = new Paint(1);
        this.showPoints = new ArrayList();
        this.basePoints = new ArrayList();
        this.leftHighlight = new RectF();
        this.rightHighlight = new RectF();
        this.navigator = new NavigatorHelper();
        this.init(context);
        AppMethodBeat.o(14469);
    }

    private void init(Context context) {
        AppMethodBeat.i(14470);
        // Defaults are 3 dp radius, 8 dp gap and a 16 dp pill, converted to pixels for this
        // context's density.
        this.circleRadius = DensityUtils.dpToPx(context, 3.0D);
        this.circleSpacing = DensityUtils.dpToPx(context, 8.0D);
        this.edgeOffset = DensityUtils.dpToPx(context, 16.0D);
        // Registers this view to receive NavigatorHelper's onSelected, onEnter, onLeave and
        // onDeselected callbacks, of which only onLeave does any work.
        this.navigator.setNavigatorScrollListener(this);
        AppMethodBeat.o(14470);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(14471);
        int width = this.measureWidth(widthMeasureSpec);
        int height = this.measureHeight(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        AppMethodBeat.o(14471);
    }

    private int measureWidth(int measureSpec) {
        AppMethodBeat.i(14472);
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            // The mode constants are UNSPECIFIED (0), AT_MOST and EXACTLY. The first two fall
            // through to the break on purpose, so EXACTLY keeps the given size.
            case 0:
            case -2147483648:
                // unspecified or at most: wrap the highlight plus the remaining circles
                size = this.edgeOffset + (this.count - 1) * (this.circleSpacing + 2 * this.circleRadius) + this.getPaddingLeft() + this.getPaddingRight();
            case 1073741824:
                break;
            default:
                size = 0;
        }

        AppMethodBeat.o(14472);
        return size;
    }

    private int measureHeight(int measureSpec) {
        AppMethodBeat.i(14473);
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case 0:
            case -2147483648:
                // With a 3 px radius and no padding this is 6 px. EXACTLY keeps the parent's
                // height instead.
                size = this.getReMeasuredHeight();
            case 1073741824:
                break;
            default:
                size = 0;
        }

        AppMethodBeat.o(14473);
        return size;
    }

    private int getReMeasuredHeight() {
        AppMethodBeat.i(14474);
        // resetPositions also uses this value for the circle centre line, whatever the view's
        // final height is.
        int height = 2 * this.circleRadius + this.getPaddingTop() + this.getPaddingBottom();
        AppMethodBeat.o(14474);
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(14475);
        super.onDraw(canvas);
        // Circles are drawn first so the highlight paints over the dot under the current page.
        this.drawCircles(canvas);
        this.drawHighlight(canvas);
        AppMethodBeat.o(14475);
    }

    private void drawCircles(Canvas canvas) {
        AppMethodBeat.i(14476);
        this.curPointPaint.setColor(this.circleColor);
        this.curPointPaint.setStyle(Paint.Style.FILL);
        // Draws the shown positions, which include any leftward shift, not the base positions.
        int size = this.showPoints.size();

        for(int i = 0; i < size; ++i) {
            PointF point = (PointF)this.showPoints.get(i);
            canvas.drawCircle(point.x, point.y, (float)this.circleRadius, this.curPointPaint);
        }

        AppMethodBeat.o(14476);
    }

    private void drawHighlight(Canvas canvas) {
        AppMethodBeat.i(14477);
        this.curPointPaint.setColor(this.circleHighlightColor);
        this.curPointPaint.setStyle(Paint.Style.FILL);
        if (this.showPoints.size() > 0) {
            // The pill is centred on the view's actual height, with a height of one circle
            // diameter.
            int top = (int) (this.getHeight() / 2.0F - this.circleRadius);
            int bottom = (int)((float)this.getHeight() / 2.0F) + this.circleRadius;
            // Each rectangle is edgeOffset wide and ends at its target, clamped inside the
            // padding. When leftTarget equals rightTarget the two rectangles coincide as one pill.
            // During a wrap-around they split, one leaving at one edge while the other enters at
            // the other edge.
            this.leftHighlight.left = Math.max(this.leftTarget - (float)this.edgeOffset, (float)this.getPaddingLeft());
            this.leftHighlight.top = (float)top;
            this.leftHighlight.right = Math.min((float)(this.getWidth() - this.getPaddingRight()), this.leftTarget);
            this.leftHighlight.bottom = (float)bottom;
            // A corner radius equal to the circle radius turns the rectangle into a pill with
            // round ends.
            canvas.drawRoundRect(this.leftHighlight, (float)this.circleRadius, (float)this.circleRadius, this.curPointPaint);
            this.rightHighlight.left = Math.max(this.rightTarget - (float)this.edgeOffset, (float)this.getPaddingLeft());
            this.rightHighlight.top = (float)top;
            this.rightHighlight.right = Math.min((float)(this.getWidth() - this.getPaddingRight()), this.rightTarget);
            this.rightHighlight.bottom = (float)bottom;
            canvas.drawRoundRect(this.rightHighlight, (float)this.circleRadius, (float)this.circleRadius, this.curPointPaint);
        }

        AppMethodBeat.o(14477);
    }

    private void resetPositions() {
        AppMethodBeat.i(14478);
        this.showPoints.clear();
        this.basePoints.clear();
        // With count 0 both lists stay empty, so nothing is drawn.
        if (this.count > 0) {
            // Adding 0.5 before the int cast rounds the centre, e.g. a height of 7 px gives 4.
            int centerY = (int)((float)this.getReMeasuredHeight() / 2.0F + 0.5F);
            int step = this.circleRadius * 2 + this.circleSpacing;
            // The first centre is placed so its right edge sits at paddingLeft + edgeOffset. With
            // r 3, gap 8 and pill 16, the centres are 13, 27 and 41 px.
            int x = this.getPaddingLeft() + this.edgeOffset - this.circleRadius;

            for(int i = 0; i < this.count; ++i) {
                PointF point = new PointF((float)x, (float)centerY);
                this.showPoints.add(point);
                // The base list gets its own PointF objects, so shifting a shown point never moves
                // its base.
                this.basePoints.add(new PointF((float)x, (float)centerY));
                x += step;
            }

            // The right edge of the first circle, here 13 + 3 = 16.
            this.leftTarget = ((PointF)this.basePoints.get(0)).x + (float)this.circleRadius;
        }

        AppMethodBeat.o(14478);
    }

    public void setCurrentPosition(int position) {
        AppMethodBeat.i(14479);
        // Undoes any earlier shift, so only the loop below decides which circles are moved.
        this.resetPositions();

        // circles before the current one are shifted left to make room for the highlight
        for(int i = 0; i < position; ++i) {
            PointF base = (PointF)this.basePoints.get(i);
            PointF shown = (PointF)this.showPoints.get(i);
            // The shift is edgeOffset - 2r, 10 px with the defaults. For position 2, circle 1
            // moves from 27 to 17, so its right edge at 20 keeps the 8 px gap before the pill at
            // 28..44.
            shown.x = base.x - (float)(this.edgeOffset - 2 * this.circleRadius);
        }

        // Both targets sit on the right edge of the current circle (41 + 3 = 44), so the pill
        // covers that dot.
        this.rightTarget = ((PointF)this.basePoints.get(position)).x + (float)this.circleRadius;
        this.leftTarget = this.rightTarget;
        this.invalidate();
        AppMethodBeat.o(14479);
    }

    public void bindBanner(LuxBanner banner) {
        AppMethodBeat.i(14480);
        setupWithBanner(banner, this);
        AppMethodBeat.o(14480);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(14481);
        this.navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        AppMethodBeat.o(14481);
    }

    @Override
    public void onPageSelected(int position) {
        AppMethodBeat.i(14482);
        // Stored but not read anywhere in this class.
        this.curPosition = position;
        this.navigator.onPageSelected(position);
        AppMethodBeat.o(14482);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppMethodBeat.i(14483);
        this.navigator.onPageScrollStateChanged(state);
        AppMethodBeat.o(14483);
    }

    public int getRadius() {
        return this.circleRadius;
    }

    public SliverBannerIndicator setRadius(int radius) {
        AppMethodBeat.i(14484);
        this.circleRadius = radius;
        // Changes to radius or spacing rebuild the positions and clear any shift, as setCount
        // does. setEdgeOffset only redraws, so circles keep the old offset until the next rebuild.
        this.resetPositions();
        this.invalidate();
        AppMethodBeat.o(14484);
        return this;
    }

    public int getCircleColor() {
        return this.circleColor;
    }

    public SliverBannerIndicator setCircleColor(int color) {
        AppMethodBeat.i(14486);
        this.circleColor = color;
        this.invalidate();
        AppMethodBeat.o(14486);
        return this;
    }

    public SliverBannerIndicator setHighlightColor(int color) {
        AppMethodBeat.i(14487);
        this.circleHighlightColor = color;
        this.invalidate();
        AppMethodBeat.o(14487);
        return this;
    }

    public int getCircleSpacing() {
        return this.circleSpacing;
    }

    public SliverBannerIndicator setCircleSpacing(int spacing) {
        AppMethodBeat.i(14488);
        this.circleSpacing = spacing;
        this.resetPositions();
        this.invalidate();
        AppMethodBeat.o(14488);
        return this;
    }

    public SliverBannerIndicator setEdgeOffset(int offset) {
        AppMethodBeat.i(14489);
        this.edgeOffset = offset;
        this.invalidate();
        AppMethodBeat.o(14489);
        return this;
    }

    public Interpolator getStartInterpolator() {
        return this.animInterpolator;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        AppMethodBeat.i(14490);
        this.animInterpolator = interpolator;
        // A null interpolator falls back to linear, so onLeave never calls getInterpolation on null.
        if (this.animInterpolator == null) {
            this.animInterpolator = new LinearInterpolator();
        }

        AppMethodBeat.o(14490);
    }

    public int getCount() {
        return this.count;
    }

    public SliverBannerIndicator setCount(int count) {
        AppMethodBeat.i(14491);
        // Does not invalidate. resetPositions sets leftTarget but leaves rightTarget unchanged.
        this.count = count;
        this.resetPositions();
        AppMethodBeat.o(14491);
        return this;
    }

    @Override
    public void onLeave(int index, int total, float fraction, boolean leftToRight) {
        AppMethodBeat.i(14492);
        // Precondition: count is non-zero, or this modulo throws ArithmeticException. A negative
        // index gives a negative remainder and returns early without redrawing.
        int position = index % this.count;
        if (position < 0) {
            AppMethodBeat.o(14492);
        } else {
            // fraction runs from 0 as the page starts leaving to 1 when it has gone. The
            // interpolator only shapes the speed of the motion.
            float progress = this.animInterpolator.getInterpolation(fraction);
            if (leftToRight) {
                if (position == this.count - 1) {
                    // moving from the last page back to the first one
                    for(int i = 0; i < this.count - 1; ++i) {
                        PointF base = (PointF)this.basePoints.get(i);
                        PointF shown = (PointF)this.showPoints.get(i);
                        // The earlier circles return from shifted to base as progress goes from 0
                        // to 1, ready for page 0.
                        shown.x = base.x - (float)(this.edgeOffset - 2 * this.circleRadius) * (1.0F - progress);
                    }

                    PointF lastBase = (PointF)this.basePoints.get(this.count - 1);
                    // The left end slides one step past the last circle and out through the right
                    // clamp. With count 3 the view is 44 px wide: at progress 1 the target is 58,
                    // leaving the rectangle 42..44 before it vanishes.
                    this.leftTarget = lastBase.x + (float)(this.circleSpacing + 2 * this.circleRadius) * progress + (float)this.circleRadius;
                    // The right end grows in from the left padding, reaching 16 at progress 1, the
                    // right edge of circle 0.
                    this.rightTarget = (float)this.getPaddingLeft() + (float)this.edgeOffset * progress;
                } else {
                    PointF base = (PointF)this.basePoints.get(position);
                    PointF shown = (PointF)this.showPoints.get(position);
                    // Only the leaving circle moves left, making room as the pill passes it. At
                    // position 0 with progress 0.5 it moves from 13 to 8 while the pill end
                    // reaches 16 + 7 = 23.
                    shown.x = base.x - (float)(this.edgeOffset - 2 * this.circleRadius) * progress;
                    this.leftTarget = base.x + (float)(this.circleSpacing + 2 * this.circleRadius) * progress + (float)this.circleRadius;
                    this.rightTarget = this.leftTarget;
                }
            } else if (position == 0) {
                // moving from the first page back to the last one
                for(int i = 0; i < this.count - 1; ++i) {
                    PointF base = (PointF)this.basePoints.get(i);
                    PointF shown = (PointF)this.showPoints.get(i);
                    // The mirror of the forward wrap: every circle but the last gets shifted,
                    // because the last page becomes current.
                    shown.x = base.x - (float)(this.edgeOffset - 2 * this.circleRadius) * progress;
                }

                // The pill over circle 0 slides out to the left and is cut off by the left-padding
                // clamp.
                this.leftTarget = ((PointF)this.basePoints.get(position)).x - (float)this.edgeOffset * progress + (float)this.circleRadius;
                // The second pill starts one pill width right of the last circle, fully clipped
                // (60 with count 3), and settles on its right edge at 44.
                this.rightTarget = ((PointF)this.basePoints.get(this.count - 1)).x + (float)this.edgeOffset * (1.0F - progress) + (float)this.circleRadius;
            } else {
                int previous = position - 1;
                PointF base = (PointF)this.basePoints.get(previous);
                PointF shown = (PointF)this.showPoints.get(previous);
                // Moving backward, the circle before the leaving page returns from shifted to base
                // as the pill slides onto it.
                shown.x = base.x - (float)(this.edgeOffset - 2 * this.circleRadius) * (1.0F - progress);
                this.rightTarget = ((PointF)this.basePoints.get(position)).x - (float)(this.circleSpacing + 2 * this.circleRadius) * progress + (float)this.circleRadius;
                this.leftTarget = this.rightTarget;
            }

            this.invalidate();
            AppMethodBeat.o(14492);
        }
    }

    /**
     * Does not call setCurrentPosition, so the pill first appears when onLeave runs.
     */
    public static void setupWithBanner(LuxBanner banner, final SliverBannerIndicator indicator) {
        AppMethodBeat.i(14493);
        int count = banner.getCount();
        if (count == 1) {
            // A single page gets INVISIBLE (4), which hides the dots but keeps their layout space.
            // A count of 0 takes the else branch and gives an empty row.
            indicator.setVisibility(4);
        } else {
            indicator.setVisibility(0);
            indicator.setCount(count);
            // The anonymous listener forwards to the indicator's own methods and from there into
            // the navigator.
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    AppMethodBeat.i(14463);
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    AppMethodBeat.o(14463);
                }

                @Override
                public void onPageSelected(int position) {
                    AppMethodBeat.i(14464);
                    indicator.onPageSelected(position);
                    AppMethodBeat.o(14464);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    AppMethodBeat.i(14465);
                    indicator.onPageScrollStateChanged(state);
                    AppMethodBeat.o(14465);
                }
            });
        }

        AppMethodBeat.o(14493);
    }

    @Override
    public void onSelected(int index, int total) {
    }

    @Override
    public void onEnter(int index, int total, float fraction, boolean leftToRight) {
    }

    @Override
    public void onDeselected(int index, int total) {
    }
}
