/*
 * Draws a row of page dots for a ViewPager. setViewPager registers a page-change listener that
 * updates position and offset and invalidates. onDraw reads the adapter's count at each draw, so a
 * changed page count shows on the next redraw. Without snap, the filled dot slides with the scroll
 * offset. With snap, it jumps only when a page is selected.
 */
package com.velvatra.game.reward.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * One dot per page of a ViewPager, the current page's dot filled. With onePageShow false a single
 * page shows no dot; with snap the dot moves only when the page settles.
 */
class CirclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Defaults to 3dp in pixels; the setter redraws at once.
     */
    var radius = 3 * resources.displayMetrics.density
        set(value) { field = value; invalidate() }
    private var snap = false
    private var onePageShow = true
    private var position = 0
    /**
     * Fraction of the way to the next page, 0 to 1, used only while snap is off.
     */
    private var offset = 0f
    private var pager: ViewPager? = null
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val page = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun setSnap(snap: Boolean) { this.snap = snap }
    fun setStrokeWidth(width: Float) { stroke.strokeWidth = width; invalidate() }
    fun setFillColor(color: Int) { fill.color = color; invalidate() }
    fun setPageColor(color: Int) { page.color = color; invalidate() }
    fun setOnePageShow(show: Boolean) { onePageShow = show; invalidate() }

    fun setViewPager(viewPager: ViewPager, initialPosition: Int) {
        pager = viewPager
        position = initialPosition
        // Both callbacks are registered, but snap decides which one updates position, so only one
        // of them moves the dot.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(p: Int, positionOffset: Float, pixels: Int) {
                if (!snap) { position = p; offset = positionOffset; invalidate() }
            }

            override fun onPageSelected(p: Int) {
                if (snap) { position = p; offset = 0f; invalidate() }
            }
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pager?.adapter?.count ?: 0
        // No adapter counts as zero pages.
        if (count == 0 || (count == 1 && !onePageShow)) return
        // Dot centres lie three radii apart, leaving a gap of one radius between dots of diameter
        // two radii.
        val step = radius * 3
        // Centres the row. Width 100, radius 3 and 3 pages give a step of 9 and left = (100 - 18)
        // / 2 = 41, so the centres are 41, 50 and 59.
        val left = (width - step * (count - 1)) / 2f
        val cy = height / 2f
        for (i in 0 until count) {
            canvas.drawCircle(left + i * step, cy, radius, page)
            // The outline is drawn only when a stroke width was set above 0.
            if (stroke.strokeWidth > 0) canvas.drawCircle(left + i * step, cy, radius, stroke)
        }
        // With offset 0.5 between pages 0 and 1, the filled dot sits at left + 4.5, halfway
        // between them.
        canvas.drawCircle(left + (position + offset) * step, cy, radius, fill)
    }
}
