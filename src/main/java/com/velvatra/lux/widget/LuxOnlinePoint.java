/*
 * Small circular status dot: a colored inner circle, optionally surrounded by a ring in a fixed
 * ring color. The constructor reads colors, initial status, ring visibility and ring width from
 * XML attributes, then initPaints sets the dot color and ringOffset. onMeasure turns the offered
 * size into the two radii and the center, and onDraw paints the ring first with the dot over it.
 * Every setter routes through getStatusColor, which also shows or hides the view, before
 * redrawing.
 */
package com.velvatra.lux.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.lux.ResourceIds;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：在线状态标识点
 *
 */

public class LuxOnlinePoint extends View {
    // 离线
    public static final int STATUS_UNKNOWN = 0;
    // 在线
    public static final int STATUS_ONLINE = 1;
    // 隐身
    public static final int STATUS_OFFLINE = 2;

    /**
     * Annotation for int parameters meant to hold one of the status constants; with SOURCE
     * retention it is gone after compilation and the view itself does not check values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    /**
     * Any value other than STATUS_ONLINE or STATUS_OFFLINE is painted like STATUS_UNKNOWN by
     * getStatusColor.
     */
    private int status;
    private Paint statusPaint;
    private Paint ringPaint;
    private boolean ringEnabled;
    private int onlineColor;
    private int offlineColor;
    private float ringWidth;
    /**
     * How far the dot's radius is shrunk to make room for the ring: ringWidth when the ring is
     * shown, otherwise 0; recomputed in initPaints and setRing.
     */
    private float ringOffset;

    /**
     * Both radii are derived from the measured width alone in onMeasure.
     */
    private float innerRadius;
    private float outerRadius;
    // 圆心坐标
    private float centerX, centerY;

    public LuxOnlinePoint(Context context) {
        this(context, null);
    }

    public LuxOnlinePoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxOnlinePoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8326);
        readAttributes(attrs);
        initPaints();
        AppMethodBeat.o(8326);
    }

    private void readAttributes(AttributeSet attrs) {
        AppMethodBeat.i(8327);
        // Library default colors are read first so the attribute lookups below fall back to them.
        onlineColor = getResources().getColor(ResourceIds.ColorIds.lux_online_point_online);
        offlineColor = getResources().getColor(ResourceIds.ColorIds.lux_online_point_offline);
        TypedArray array = getContext().obtainStyledAttributes(attrs, ResourceIds.StyleableIds.LuxOnlinePoint);
        status = array.getInt(ResourceIds.StyleableIds.LuxOnlinePoint_status, STATUS_UNKNOWN);
        onlineColor = array.getColor(ResourceIds.StyleableIds.LuxOnlinePoint_onlineColor, onlineColor);
        offlineColor = array.getColor(ResourceIds.StyleableIds.LuxOnlinePoint_offlineColor, offlineColor);
        // The ring is shown unless the attribute turns it off, and its width defaults to
        // DensityUtils2.dp2px of 2.
        ringEnabled = array.getBoolean(ResourceIds.StyleableIds.LuxOnlinePoint_showRing, true);
        ringWidth = array.getDimension(ResourceIds.StyleableIds.LuxOnlinePoint_ringWidth, DensityUtils2.dp2px(getContext(), 2.0F));
        // The TypedArray must be recycled once read and must not be used afterwards.
        array.recycle();
        AppMethodBeat.o(8327);
    }

    private void initPaints() {
        AppMethodBeat.i(8328);
        // 用于画状态点
        statusPaint = new Paint();
        // getStatusColor also sets visibility, so the initial status already shows or hides the
        // view here.
        statusPaint.setColor(getStatusColor());
        statusPaint.setAntiAlias(true);

        // 背景白色圆环的宽度, 如果不显示则为0
        ringOffset = ringEnabled ? ringWidth : 0;

        // 用于画背景白色圆环
        ringPaint = new Paint();
        // The ring color comes only from this resource; no attribute or setter changes it.
        ringPaint.setColor(getResources().getColor(ResourceIds.ColorIds.lux_online_point_ring));
        ringPaint.setAntiAlias(true);
        AppMethodBeat.o(8328);
    }

    /**
     * Maps status to color and visibility: ONLINE shows the dot in onlineColor, OFFLINE makes the
     * view GONE so it takes no layout space, and UNKNOWN or any other value shows the dot in
     * offlineColor.
     */
    private int getStatusColor() {
        AppMethodBeat.i(8329);
        if (status == STATUS_ONLINE) {
            setVisibility(View.VISIBLE);
            int i = onlineColor;
            AppMethodBeat.o(8329);
            return i;
        } else if (status == STATUS_OFFLINE) {
            setVisibility(View.GONE);
            int i2 = offlineColor;
            AppMethodBeat.o(8329);
            return i2;
        } else {
            setVisibility(View.VISIBLE);
            int i3 = offlineColor;
            AppMethodBeat.o(8329);
            return i3;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(8330);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are taken as given, ignoring the spec mode. Example: width 20px and
        // ringOffset 4px give outerRadius 10 and innerRadius 6, leaving a 4px ring; a non-square
        // view still gets circles sized by its width.
        float width = (float) MeasureSpec.getSize(widthMeasureSpec);
        float height = (float) MeasureSpec.getSize(heightMeasureSpec);
        // 状态点半径
        innerRadius = (width / 2f) - ringOffset;
        // 包括圆环宽度，圆的外径
        outerRadius = width / 2f;

        centerX = width / 2f;
        centerY = height / 2f;
        // Overrides whatever super.onMeasure chose with the raw spec sizes.
        setMeasuredDimension((int) width, (int) height);
        AppMethodBeat.o(8330);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(8331);
        super.onDraw(canvas);
        // 画背景圆环
        if (ringEnabled && ringPaint != null) {
            // The ring is a full disk of outerRadius; the dot drawn after it covers the middle, so
            // only a band ringOffset wide stays visible.
            canvas.drawCircle(centerX, centerY, outerRadius, ringPaint);
        }
        // 画状态点
        canvas.drawCircle(centerX, centerY, innerRadius, statusPaint);
        AppMethodBeat.o(8331);
    }

    /**
     * 设置是否在线
     *
     * @param online true 在线，false 离线
     */
    public void setIsOnline(boolean online) {
        AppMethodBeat.i(8332);
        // false maps to STATUS_UNKNOWN, not STATUS_OFFLINE, so the dot stays visible in the
        // offline color instead of hiding.
        status = online ? STATUS_ONLINE : STATUS_UNKNOWN;
        statusPaint.setColor(getStatusColor());
        invalidate();
        AppMethodBeat.o(8332);
    }

    /**
     * 设置在线状态
     *
     * @param status 在线状态
     */
    public void setOnlineStatus(@Status int status) {
        AppMethodBeat.i(8333);
        // Values outside the constants are stored and then treated like STATUS_UNKNOWN.
        this.status = status;
        statusPaint.setColor(getStatusColor());
        invalidate();
        AppMethodBeat.o(8333);
    }

    /**
     * 在线状态标点颜色
     *
     * @param color A Color value
     */
    public void setOnlineColor(int color) {
        AppMethodBeat.i(8334);
        // The color is recomputed for the current status, so a new onlineColor only shows while
        // the status is online.
        onlineColor = color;
        statusPaint.setColor(getStatusColor());
        invalidate();
        AppMethodBeat.o(8334);
    }

    /**
     * 离线标点颜色
     *
     * @param color A Color value
     */
    public void setOfflineColor(int color) {
        AppMethodBeat.i(8335);
        // offlineColor serves both unknown and offline statuses, though an offline view is hidden.
        offlineColor = color;
        statusPaint.setColor(getStatusColor());
        invalidate();
        AppMethodBeat.o(8335);
    }

    /**
     * 设置是否显示圆环，及其宽度
     *
     * @param enabled 是否显示圆环
     * @param width   圆环宽度
     */
    public void setRing(boolean enabled, float width) {
        AppMethodBeat.i(8336);
        // Returns early when nothing changes, skipping a layout pass.
        if (enabled == ringEnabled && ringWidth == width) {
            AppMethodBeat.o(8336);
            return;
        }
        ringEnabled = enabled;
        ringWidth = width;
        ringOffset = ringEnabled ? ringWidth : 0;
        // Radii are only recomputed in onMeasure, so without requestLayout the redraw would use
        // the old innerRadius.
        requestLayout();
        invalidate();
        AppMethodBeat.o(8336);
    }

    public void setRingEnabled(boolean enabled) {
        AppMethodBeat.i(8337);
        // Keeps the current width and only toggles whether the ring is shown.
        setRing(enabled, ringWidth);
        AppMethodBeat.o(8337);
    }
}
