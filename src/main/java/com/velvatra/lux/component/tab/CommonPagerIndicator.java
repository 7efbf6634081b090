/*
 * Draws a rounded bar under pager titles that slides and stretches as the pager scrolls. Title
 * bounds arrive through onPositionDataProvided. Each onPageScrolled call then recomputes mRectF
 * and a gradient shader and invalidates, and onDraw only paints that cached rectangle. The left
 * edge follows the swipe linearly and the right edge follows a decelerating curve, so the bar
 * widens mid-swipe up to a maximum width. Setters take effect only at the next scroll callback.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.velvatra.lux.utils.DensityUtils2;

import java.util.List;

import indicator.PagerIndicator;

public class CommonPagerIndicator extends View implements PagerIndicator {

    private List<ButtonLabels> mDataList;

    private Paint mPaint;
    /**
     * 指示器的宽度
     */
    private int mIndicatorWidth;
    /**
     * 指示器的最大宽度
     */
    private int mIndicatorMaxWidth;
    /**
     * 指示器底部的间隙
     */
    private int mIndicatorBottomSpace;
    /**
     * 指示器的颜色
     */
    private int mIndicatorColor;
    /**
     * 渐变指示器的结束色
     *
     * @see #setIndicatorColorEnd(int)
     */
    private int mIndicatorColorEnd;
    /**
     * 渐变指示器的渐变色(为空时使用mIndicatorColor和mIndicatorColorEnd)
     *
     * @see #setIndicatorColors(int[])
     */
    private int[] mIndicatorColors;
    /**
     * 指示器的高度
     */
    private float mIndicatorHeight;
    /**
     * 指示器的圆角半径
     */
    private float mIndicatorRadius;
    /**
     * Bar bounds in view pixels; the bar stays empty until the first scroll callback fills them
     * in.
     */
    private RectF mRectF = new RectF();

    /**
     * 指示器起始插值器
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    /**
     * 指示器结束插值器
     */
    private Interpolator mEndInterpolator = new DecelerateInterpolator(1.5f);

    public CommonPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Defaults are given in dp and converted to pixels: 3 high with a radius of half that for
        // fully round ends, 16 wide, capped at 32, and 6 above the bottom edge.
        mIndicatorHeight = DensityUtils2.dp2px(3.0f);
        mIndicatorRadius = mIndicatorHeight / 2;
        mIndicatorWidth = DensityUtils2.dp2px(16.0f);
        mIndicatorMaxWidth = DensityUtils2.dp2px(32.0f);
        mIndicatorBottomSpace = DensityUtils2.dp2px(6.0f);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mRectF, mIndicatorRadius, mIndicatorRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without title bounds there is nothing to align to, so the previously drawn bar stays as
        // it is.
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }

        ButtonLabels current = IndicatorHelper.getPositionData(mDataList, position);
        ButtonLabels next = IndicatorHelper.getPositionData(mDataList, position + 1);

        // This is the start x of a fixed-width bar centred under each title; e.g. left 100, width
        // 80 and bar 16 give 100 + 32 = 132.
        float currentX = current.left + (current.width() - mIndicatorWidth) / 2;
        float nextX = next.left + (next.width() - mIndicatorWidth) / 2;

        // The decelerating right edge runs ahead of the linear left edge. With currentX 132, nextX
        // 232 and offset 0.5, left is 182 and right is 148 + 100 × 0.875 = 235.5, a bar 53.5 wide.
        // Both edges reach their targets at offset 1.
        float leftX = currentX + (nextX - currentX) * mStartInterpolator.getInterpolation(positionOffset);
        float rightX = currentX + mIndicatorWidth + (nextX + mIndicatorWidth - (currentX + mIndicatorWidth)) * mEndInterpolator.getInterpolation(positionOffset);

        mRectF.top = (float) getHeight() - mIndicatorHeight - mIndicatorBottomSpace;
        mRectF.bottom = (float) getHeight() - mIndicatorBottomSpace;

        mRectF.left = leftX;
        mRectF.right = rightX;
        // The cap keeps the left edge and trims the right, so at density 1 the 53.5-wide bar above
        // becomes 32.
        if (mRectF.right - mRectF.left > mIndicatorMaxWidth) {
            mRectF.right = mRectF.left + mIndicatorMaxWidth;
        }

        // When no gradient array was set, the start and end colours are stored here once and
        // reused on later callbacks.
        if (mIndicatorColors == null || mIndicatorColors.length == 0) {
            mIndicatorColors = new int[]{mIndicatorColor, mIndicatorColorEnd};
        }
        // The gradient spans the bar's current corners, so it is rebuilt on each callback; null
        // positions spread the colours evenly.
        LinearGradient mLinearGradient = new LinearGradient(
                mRectF.left, mRectF.top, mRectF.right, mRectF.bottom,
                mIndicatorColors, null, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);

        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPositionDataProvided(List<ButtonLabels> dataList) {
        mDataList = dataList;
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public void setIndicatorColorEnd(int colorEnd) {
        mIndicatorColorEnd = colorEnd;
    }

    public void setIndicatorColors(int[] indicatorColors) {
        mIndicatorColors = indicatorColors;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        mIndicatorWidth = indicatorWidth;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        // Keeping the radius at half the height keeps the ends fully round.
        mIndicatorRadius = mIndicatorHeight / 2;
    }

    public void setIndicatorBottomSpace(int indicatorBottomSpace) {
        mIndicatorBottomSpace = indicatorBottomSpace;
    }
}
