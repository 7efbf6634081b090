/*
 * Hosts either an indeterminate loading indicator or a circular progress ring with a centred
 * percentage label, all in one padded, rounded container. Style values for colour, stroke and text
 * are read from LuxProgressPlus attributes into fields and given to the child views only when
 * those children are first added. showLoading and showProgress add their children lazily on first
 * use, and each hides the other mode's views. The setters update the cached fields and pass the
 * change to a child only if it is already attached.
 */
package com.tg.imagepicker.main.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.widget.LuxTextView

import hx.R

class EditProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The children are created on first access by lazy and become children only through
     * showLoading or showProgress.
     */
    private val loadingView by lazy { EditProgressBar(context) }
    private val progressView by lazy { EditCircleProgressView(context) }
    private val progressText by lazy { LuxTextView(context) }

    /**
     * Cached style values used when the ring and the label are first built in showProgress, so
     * setters called before that are not lost.
     */
    private var progressColor: Int = 0
    private var progressBackgroundColor: Int = 0
    private var strokeWidth: Float = 0f
    private var textColor: Int = 0
    private var textSize: Float = 0f

    init {
        AppMethodBeat.i(27053)
        setPadding(
            DensityUtils.toRoundedInt(DEFAULT_PADDING),
            DensityUtils.toRoundedInt(DEFAULT_PADDING),
            DensityUtils.toRoundedInt(DEFAULT_PADDING),
            DensityUtils.toRoundedInt(DEFAULT_PADDING)
        )
        // Rounded, solid-coloured background; the padding set just above keeps the children inset
        // from its edge.
        background = LuxShapeBuilder()
            .setSolidColor(getColor(R.color.progress_view_background))
            .setCornerRadius(255, DensityUtils.toRoundedFloat(8f))
            .build()
        // R.style.LuxProgressPlus_Style gives the default style resource, used when neither the
        // XML nor the theme sets a value.
        val a = context.obtainStyledAttributes(attrs, R.styleable.LuxProgressPlus, defStyleAttr, R.style.LuxProgressPlus_Style)
        progressColor =
            a.getColor(R.styleable.LuxProgressPlus_lux_progressColor, getColor(R.color.progress_default))
        progressBackgroundColor = a.getColor(
            R.styleable.LuxProgressPlus_lux_progressBackgroundColor,
            getColor(R.color.progress_background_default)
        )
        strokeWidth = a.getDimension(R.styleable.LuxProgressPlus_lux_strokeWidth, DensityUtils.toRoundedFloat(1.5f))
        textColor =
            a.getColor(R.styleable.LuxProgressPlus_lux_textColor, getColor(R.color.progress_default))
        textSize =
            a.getDimension(R.styleable.LuxProgressPlus_lux_textSize, getDimensionPixelSize(R.dimen.progress_text_size).toFloat())
        a.recycle()
        AppMethodBeat.o(27053)
    }

    /**
     * Only the progress colour is passed, so the background colour falls back to the default
     * parameter value of setColors.
     */
    fun setColor(color: Int?) {
        AppMethodBeat.i(27044)
        setColors(color)
        AppMethodBeat.o(27044)
    }

    /**
     * The null checks apply to the cache only; the raw values go to the ring, which also skips
     * nulls.
     */
    fun setColors(progressColor: Int?, backgroundColor: Int? = getColor(R.color.progress_background_default)) {
        AppMethodBeat.i(27042)
        progressColor?.let { this.progressColor = it }
        backgroundColor?.let { progressBackgroundColor = it }
        // Reading progressView here creates it through lazy even if it is never added.
        if (indexOfChild(progressView) != -1) {
            progressView.setColors(progressColor, backgroundColor)
        }
        AppMethodBeat.o(27042)
    }

    fun setStrokeWidth(width: Float) {
        AppMethodBeat.i(27045)
        strokeWidth = width
        if (indexOfChild(progressView) != -1) {
            progressView.setStrokeWidth(width)
        }
        AppMethodBeat.o(27045)
    }

    fun setTextSize(size: Float) {
        AppMethodBeat.i(27046)
        textSize = size
        if (indexOfChild(progressText) != -1) {
            progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
        AppMethodBeat.o(27046)
    }

    fun setTextColor(color: Int) {
        AppMethodBeat.i(27047)
        textColor = color
        if (indexOfChild(progressText) != -1) {
            progressText.setTextColor(textColor)
        }
        AppMethodBeat.o(27047)
    }

    fun showLoading() {
        AppMethodBeat.i(27048)
        if (indexOfChild(loadingView) == -1) {
            // -1 is MATCH_PARENT in both directions, so the loading view fills the padded area.
            loadingView.layoutParams = LayoutParams(-1, -1)
            loadingView.setProgressType(1)

            addView(loadingView)
        }
        loadingView.isVisible = true

        // After the block above the loading view is always a child, so a count above one means
        // showProgress has added the ring and the label before.
        if (childCount > 1 && progressView.isVisible) {
            progressView.isGone = true
            progressText.isGone = true
        }
        AppMethodBeat.o(27048)
    }

    /**
     * The ring and the label are added at most once; later calls only update the progress and the
     * text.
     */
    fun showProgress(value: Float) {
        AppMethodBeat.i(27050)
        if (indexOfChild(progressView) == -1) {
            progressView.apply {
                layoutParams = LayoutParams(-1, -1)
                    .apply { gravity = Gravity.CENTER }
                setColors(progressColor, progressBackgroundColor)
                setStrokeWidth(strokeWidth)
                // Inside this apply, addView resolves to the FrameLayout because a plain View has
                // no addView.
                addView(progressView)
            }
        }
        if (indexOfChild(progressText) == -1) {
            progressText.apply {
                layoutParams = LayoutParams(-1, -1)
                    .apply { gravity = Gravity.CENTER }
                gravity = Gravity.CENTER
                setTextColor(textColor)
                // The label qualifier picks the container's cached pixel size, not the TextView's
                // own textSize property.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@EditProgressView.textSize)

                addView(progressText)
            }
        }

        progressView.apply {
            setProgress(value)
            isVisible = true
        }

        progressText.apply {
            // toInt truncates, so 42.9 is shown as "42%".
            text = "${value.toInt()}%"
            isVisible = true
        }
        // With the ring and the label present, a count above two means the loading view was added
        // earlier by showLoading.
        if (childCount > 2 && loadingView.isVisible) {
            loadingView.isGone = true
        }
        AppMethodBeat.o(27050)
    }

    companion object {
        /**
         * Padding for every side, converted by DensityUtils.toRoundedInt in init.
         */
        const val DEFAULT_PADDING = 5f
    }
}
