/*
 * Draws a ring-style progress indicator: a full background circle with a rounded arc on top whose
 * length follows a percentage. Colours and stroke widths come from the EditProgress styled
 * attributes, and setters can change them later. onSizeChanged works out the radius, the centre
 * and the arc bounds from the view size and the wider of the two strokes, and onDraw reads them.
 * setProgress stores the value and asks for a redraw.
 */
package com.tg.imagepicker.main.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import com.velvatra.lux.utils.getColor

import hx.R

import kotlin.math.max
import kotlin.math.min

class EditCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    /**
     * Bounding square for the progress arc, kept in step with radius, cx and cy by onSizeChanged.
     */
    private lateinit var arcRect: RectF
    private var radius: Float = 0f
    /**
     * Public, but onSizeChanged overwrites cx and cy with the view centre on every size change.
     */
    var cx: Float = 0f
    var cy: Float = 0f
    private lateinit var progressPaint: Paint
    private lateinit var backgroundPaint: Paint
    /**
     * Percentage expected in 0..100; onDraw turns it into a sweep angle without clamping.
     */
    private var progress = 0f
    private var progressStrokeWidth: Float = 4.5F
    private var backgroundStrokeWidth: Float = 4.5F

    init {
        AppMethodBeat.i(27016)
        arcRect = RectF()
        progressPaint = Paint()
        backgroundPaint = Paint()
        // The attributes are read in the init block, so a TypedArray is held only here and
        // recycled before the paints are set up.
        val a = context.obtainStyledAttributes(attrs, R.styleable.EditProgress, defStyleAttr, 0)
        val progressColor = a.getColor(R.styleable.EditProgress_progressColor, getColor(R.color.progress_default))
        val progressBackgroundColor = a.getColor(R.styleable.EditProgress_progressBackgroundColor, getColor(R.color.progress_background_default))
        progressStrokeWidth = a.getDimension(
            R.styleable.EditProgress_progressStrokeWidth,
            DensityUtils.toRoundedFloat(1.5f)
        )
        // The background ring falls back to the progress stroke width, so one attribute is enough
        // for two matching rings.
        backgroundStrokeWidth = a.getDimension(R.styleable.EditProgress_backgroundStrokeWidth, progressStrokeWidth)
        a.recycle()
        // initPaint changes the Paint it is given and returns that same object, so these
        // assignments keep the instances created above.
        progressPaint = initPaint(progressPaint, progressStrokeWidth, progressColor)
        backgroundPaint = initPaint(backgroundPaint, backgroundStrokeWidth, progressBackgroundColor)
        AppMethodBeat.o(27016)
    }

    private fun setMProgress(value: Float) {
        AppMethodBeat.i(27008)
        progress = value
        invalidate()
        AppMethodBeat.o(27008)
    }

    /**
     * Any Float is accepted and stored unchanged; the invalidate here is the only step that leads
     * to the ring being redrawn.
     */
    fun setProgress(progress: Float) {
        AppMethodBeat.i(27009)
        setMProgress(progress)
        invalidate()
        AppMethodBeat.o(27009)
    }

    /**
     * A null argument leaves that paint's current colour as it is.
     */
    fun setColors(progressColor: Int?, backgroundColor: Int?) {
        AppMethodBeat.i(27010)
        progressColor?.let { progressPaint.color = it }
        backgroundColor?.let { backgroundPaint.color = it }
        AppMethodBeat.o(27010)
    }

    /**
     * Only the paints and fields change; radius and arcRect keep the old stroke width until the
     * next onSizeChanged.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        AppMethodBeat.i(27011)
        progressStrokeWidth = strokeWidth
        backgroundStrokeWidth = strokeWidth
        progressPaint.strokeWidth = strokeWidth
        backgroundPaint.strokeWidth = strokeWidth
        AppMethodBeat.o(27011)
    }

    fun setStrokeWidths(progressStrokeWidth: Float, backgroundStrokeWidth: Float) {
        AppMethodBeat.i(27012)
        this.progressStrokeWidth = progressStrokeWidth
        this.backgroundStrokeWidth = backgroundStrokeWidth
        progressPaint.strokeWidth = progressStrokeWidth
        backgroundPaint.strokeWidth = backgroundStrokeWidth
        AppMethodBeat.o(27012)
    }

    /**
     * STROKE style with a ROUND cap draws an outline whose ends are rounded, rather than a filled
     * wedge.
     */
    private fun initPaint(paint: Paint, width: Float, color: Int): Paint {
        AppMethodBeat.i(27013)
        paint.isDither = true
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = width
        paint.color = color
        paint.strokeCap = Paint.Cap.ROUND
        AppMethodBeat.o(27013)
        return paint
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(27014)
        super.onSizeChanged(w, h, oldw, oldh)
        // The ring is inset by half the wider stroke so it stays inside the view; for w=100, h=80
        // and strokes 4.5 and 6, radius = 40 - 3 = 37, the centre is (50, 40) and arcRect is (13,
        // 3, 87, 77).
        radius = (min(w, h) / 2).toFloat() - max(
            progressStrokeWidth,
            backgroundStrokeWidth
        ) / 2
        cx = w / 2f
        cy = h / 2f
        arcRect.set(
            cx - radius,
            cy - radius,
            cx + radius,
            cy + radius
        )
        AppMethodBeat.o(27014)
    }

    override fun onDraw(canvas: Canvas?) {
        AppMethodBeat.i(27015)
        super.onDraw(canvas)
        canvas?.apply {
            // The background is drawn first so the progress arc covers it.
            drawCircle(cx, cy, radius, backgroundPaint)
            // Arc starts at the top and sweeps clockwise in proportion to progress (0..100)
            val sweepAngle = progress * 1f / 100 * (360)
            // A start of -90 degrees is twelve o'clock; progress 25 gives a sweep of 90, which
            // ends at three o'clock.
            drawArc(arcRect, -90F, sweepAngle, false, progressPaint)
        }
        AppMethodBeat.o(27015)
    }
}
