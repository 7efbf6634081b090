/*
 * Draws a TextView's text twice, first with the view's own shadow and no shader, then with a
 * LinearGradient shader laid over it. The gradient runs horizontally or vertically and is built
 * from XML attributes in the constructor. It is rebuilt only in onSizeChanged, once the view has a
 * non-zero measured size. When translateAnimate is on, each onDraw shifts the gradient's local
 * matrix one step along its axis and schedules another redraw 100 ms later, so the colour band
 * keeps sliding. A small lazily created id-to-View map also caches findViewById lookups.
 */
package com.velvatra.game.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources

class GradientTextView : AppCompatTextView {
    private var gradient: LinearGradient? = null
    private val gradientMatrix: Matrix = Matrix()
    /**
     * Distance in pixels that the gradient has moved along its axis; it grows on each animated
     * draw and wraps to 0 once it passes the measured width or height.
     */
    private var translateOffset: Float = 0.toFloat()
    /** 平移动画使用的渐变颜色  */
    private lateinit var colorsValue: IntArray

    /**
     * Returns the stored array itself; reading it before any array is assigned (no
     * translateAnimate attribute and no setColors call) fails because the field is lateinit.
     */
    val colors: IntArray
        get() {
            AppMethodBeat.i(19628)
            val intArray = colorsValue
            AppMethodBeat.o(19628)
            return intArray
        }

    /**
     * Only stores the array; the shader picks it up the next time updateGradient runs, which
     * happens only on a size change and only when translateAnimate is true.
     */
    fun setColors(intArray: IntArray) {
        AppMethodBeat.i(19629)
        this.colorsValue = intArray
        AppMethodBeat.o(19629)
    }

    /**
     * These values match the integers read from the orientation attribute, which defaults to
     * horizontal when absent.
     */
    private val horizontalOrientation = 1
    private val verticalOrientation = 2
    private var startColor: Int = 0
    private var endColor: Int = 0
    var translateAnimate: Boolean = false
    private var animateSpeed: Int = 0
    private var orientation: Int = 0

    private var viewCache: java.util.HashMap<Int, View?>? = null

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors that layout inflation
     * needs; when attrs is null, both colours stay 0 and animation stays off.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(19635);
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, AppResources.Styleable.GradientTextView)
            //渐变开始颜色
            startColor = typedArray.getColor(AppResources.Styleable.startColor, resources.getColor(AppResources.Color2.defaultColor))
            //渐变结束颜色
            endColor = typedArray.getColor(AppResources.Styleable.endColor, resources.getColor(AppResources.Color2.defaultColor))
            //是否开启平移动画
            translateAnimate = typedArray.getBoolean(AppResources.Styleable.translateAnimate, false)
            animateSpeed = typedArray.getInt(AppResources.Styleable.animateSpeed, 10)
            orientation = typedArray.getInt(AppResources.Styleable.orientation, horizontalOrientation)
            if (translateAnimate) {
                // With null positions LinearGradient spaces these five stops evenly at 0, 0.25,
                // 0.5, 0.75 and 1, so only a narrow endColor band around the quarter mark stands
                // out from startColor, and that band is what the translation moves.
                colorsValue = intArrayOf(startColor, endColor, startColor, startColor, startColor)
            }
            typedArray.recycle()
        }
        AppMethodBeat.o(19635);
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(19630);
        // The first pass uses the TextView's own shadow settings; the shadow is cleared before the
        // second pass so it is drawn only once, under the gradient text.
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        // 先绘制原文字
        paint.shader = null
        super.onDraw(canvas)
        // 还原
        paint.clearShadowLayer()
        // 渐变
        paint.shader = gradient
        // If the size has not yet been non-zero, gradient is still null and this pass draws plain
        // text.
        super.onDraw(canvas)
        // 下面是渐变动画的实现
        if (translateAnimate) {
            if (orientation == horizontalOrientation) {
                // The step uses integer division: a width of 300 with speed 10 gives 30 px per
                // frame, so the offset wraps after 11 frames; a width of 95 gives 9 px.
                translateOffset += (measuredWidth / animateSpeed).toFloat()
                if (translateOffset > measuredWidth) {
                    translateOffset = 0f
                }
                // 渐变位移
                gradientMatrix.setTranslate(translateOffset, 0f)
            } else {
                translateOffset += (measuredHeight / animateSpeed).toFloat()
                if (translateOffset > measuredHeight) {
                    translateOffset = 0f
                }
                // 渐变位移
                gradientMatrix.setTranslate(0f, translateOffset)
            }
            // 渐变设置移动
            gradient?.setLocalMatrix(gradientMatrix)
            // 重复绘制实现动画
            postInvalidateDelayed(100)
        }
        AppMethodBeat.o(19630);
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        AppMethodBeat.i(19631);
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
        AppMethodBeat.o(19631);
    }

    /**
     * Returns early on a zero size, so gradient stays null until a real layout size arrives; an
     * orientation value other than 1 or 2 leaves gradient unchanged.
     */
    private fun updateGradient() {
        AppMethodBeat.i(19632);

        if (measuredWidth <= 0 || measuredHeight <= 0) {
            AppMethodBeat.o(19632);
            return
        }

        if (orientation == horizontalOrientation) {
            gradient = if (translateAnimate) {
                LinearGradient(0f, 0f, measuredWidth.toFloat(), 0f, this.colorsValue, null, Shader.TileMode.CLAMP)
            } else {
                LinearGradient(0f, 0f, measuredWidth.toFloat(), 0f, this.startColor, this.endColor, Shader.TileMode.CLAMP)
            }//指定线性渐变
        } else if (orientation == verticalOrientation) {
            gradient = if (translateAnimate) {
                LinearGradient(0f, 0f, 0f, measuredHeight.toFloat(), this.colorsValue, null, Shader.TileMode.CLAMP)
            } else {
                LinearGradient(0f, 0f, 0f, measuredHeight.toFloat(), this.startColor, this.endColor, Shader.TileMode.CLAMP)
            }//指定线性渐变
        }
        AppMethodBeat.o(19632);
    }


    /**
     * Ids that resolve to nothing are stored as null, and because get then returns null they are
     * looked up again on every call.
     */
    fun findCachedView(viewId: Int): View? {
        AppMethodBeat.i(19636);
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        AppMethodBeat.o(19636);
        return view

    }

    /**
     * Only empties the map; the map object itself is kept for later lookups.
     */
    fun clearViewCache() {
        AppMethodBeat.i(19637);
        if (viewCache != null) {
            viewCache?.clear()
        }
        AppMethodBeat.o(19637);
    }


}
