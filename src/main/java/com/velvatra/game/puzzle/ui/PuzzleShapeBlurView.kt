/*
 * Draws the blurred backdrop from RealtimeBlurView as a rounded rectangle filling the view, then
 * tints it. The blurred bitmap is stretched to the view size through a shader matrix, and a second
 * pass fills the same shape with the overlay color.
 */
package com.velvatra.game.puzzle.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet

import com.velvatra.game.reward.util.DensityUtils
import com.velvatra.game.widget.pubover.RealtimeBlurView

internal class PuzzleShapeBlurView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    RealtimeBlurView(context, attrs) {

    /**
     * Shared by both passes and reset before each one.
     */
    var mPaint = Paint()

    /**
     * Left and top stay zero; right and bottom are set to the view size on each draw.
     */
    var mRectF = RectF()

    override fun drawBlurredRoundRect(canvas: Canvas, blurredBitmap: Bitmap, color: Int) {
        mRectF.right = width.toFloat()
        mRectF.bottom = height.toFloat()
        mPaint.reset()
        mPaint.isAntiAlias = true
        val shader = BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = Matrix()
        // For example, a 100x50 bitmap in a 400x200 view gives a scale of 4 on both axes.
        val scaleX = mRectF.width() / blurredBitmap.width
        val scaleY = mRectF.height() / blurredBitmap.height
        matrix.postScale(scaleX, scaleY)
        shader.setLocalMatrix(matrix)
        mPaint.shader = shader
        // corner radius of 12dp
        canvas.drawRoundRect(
            mRectF,
            DensityUtils.dpToPx(
                context,
                12
            ).toFloat(),
            DensityUtils.dpToPx(
                context,
                12
            ).toFloat(),
            mPaint
        )

        // The reset drops the shader, so this pass fills the same 12dp shape with the plain color
        // on top.
        mPaint.reset()
        mPaint.isAntiAlias = true
        mPaint.color = color
        canvas.drawRoundRect(
            mRectF,
            DensityUtils.dpToPx(
                context,
                12
            ).toFloat(),
            DensityUtils.dpToPx(
                context,
                12
            ).toFloat(),
            mPaint
        )
    }
}
