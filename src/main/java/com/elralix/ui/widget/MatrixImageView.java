/*
 * An image view that places its drawable through its own matrix in two stages. First the image is
 * scaled to cover a contentWidth × contentHeight box and centered in it. Then that box is scaled
 * to cover an area of the view's width by displayHeight. onMeasure derives displayHeight from the
 * measured size and the content's aspect ratio and keeps a copy in initHeight. setDisplayHeight
 * changes the shown height later. onDraw rebuilds the matrix on every frame. onMeasure divides by
 * contentWidth, so setContentSize is expected before the first measure.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 图片裁剪画布
 */
public class MatrixImageView extends AppCompatImageView {

    /**
     * Rebuilt from scratch by updateMatrix and applied in onDraw with canvas.concat.
     */
    protected Matrix matrix;
    private float displayHeight;
    private float initHeight;

    /**
     * Set only by setContentSize; both start at 0.
     */
    private int contentWidth, contentHeight;

    public MatrixImageView(Context context) {
        super(context);
        AppMethodBeat.i(14340);
        initMatrix(context);
        AppMethodBeat.o(14340);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(14342);
        initMatrix(context);
        AppMethodBeat.o(14342);
    }

    public MatrixImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(14343);
        initMatrix(context);
        AppMethodBeat.o(14343);
    }


    protected void initMatrix(Context context) {
        AppMethodBeat.i(14344);
        // With MATRIX scale type and no image matrix set, the drawable stays at its intrinsic
        // size, so the concat in onDraw alone positions it.
        setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        AppMethodBeat.o(14344);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(14345);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The measured width is scaled to the content's aspect ratio, capped at the measured
        // height, and floored at ¾ of the width. For width 1000, height 1200 and content 1000×500,
        // min(1200, 500) = 500, and the floor raises it to 750.
        displayHeight = Math.max(Math.min((float) measuredHeight, 1.0f * measuredWidth / contentWidth * contentHeight), measuredWidth * 0.75f);
        // Overwritten on every measure pass.
        initHeight = displayHeight;
        AppMethodBeat.o(14345);
    }

    /**
     * 设置展示的高度
     */
    public void setDisplayHeight(float displayHeight) {
        AppMethodBeat.i(14346);
        // Before the first measure, the value is stored unclamped and no redraw is requested; the
        // next onMeasure replaces it.
        if (getMeasuredHeight() == 0) {
            this.displayHeight = displayHeight;
            AppMethodBeat.o(14346);
            return;
        }
        this.displayHeight = Math.min(displayHeight, getMeasuredHeight());
        invalidate();
        AppMethodBeat.o(14346);
    }

    public void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(14347);
        updateMatrix();
        // The concat comes before super.onDraw so the drawable is drawn through the matrix.
        canvas.concat(matrix);
        super.onDraw(canvas);
        AppMethodBeat.o(14347);
    }

    public void updateMatrix() {
        AppMethodBeat.i(14348);
        int viewWidth = getMeasuredWidth();
        Drawable drawable = getDrawable();
        // With zero height, zero width or no drawable, the matrix keeps its previous state.
        if (displayHeight == 0 || viewWidth == 0 || drawable == null)
        {
            AppMethodBeat.o(14348);
            return;
        }

        matrix.reset();

        Log.i("MatrixImage", "width:" + getDrawable().getIntrinsicWidth() + ",height:"
                + getDrawable().getIntrinsicHeight());

        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();

        int viewHeight = contentHeight;
        float targetScale;
        float dx;
        float dy;
        // Aspect ratios are compared by cross-multiplying. A relatively wider image is scaled to
        // the content height and centered horizontally; otherwise it is scaled to the content
        // width and centered vertically. For a 200×100 image in a 100×100 box, the scale is 1 and
        // dx = -50.
        if (imageWidth * viewHeight > contentWidth * imageHeight) {
            targetScale = (float) viewHeight / imageHeight;
            dx = (contentWidth - imageWidth * targetScale) * 0.5f;
            dy = 0f;
        } else {
            targetScale = (float) contentWidth / imageWidth;
            dx = 0f;
            dy = (viewHeight - imageHeight * targetScale) * 0.5f;
        }

        matrix.postScale(targetScale, targetScale);
        // Offsets are rounded to whole pixels.
        matrix.postTranslate(Math.round(dx), Math.round(dy));

        float scale2;
        dx = 0;
        dy = 0f;
        imageWidth = contentWidth;
        float shownHeight = displayHeight;
        viewHeight = contentHeight;
        // Stage two treats the content box as the image and covers viewWidth × displayHeight the
        // same way. Using postScale applies it after stage one.
        if (imageWidth * shownHeight > viewWidth * viewHeight) {
            scale2 = shownHeight / viewHeight;
            dx = (viewWidth - imageWidth * scale2) * 0.5f;
        } else {
            scale2 = (float) viewWidth / imageWidth;
            dy = (shownHeight - viewHeight * scale2) * 0.5f;
        }
        matrix.postScale(scale2, scale2);
        matrix.postTranslate(Math.round(dx), Math.round(dy));

        AppMethodBeat.o(14348);
    }

    /**
     * Returns the height from the last onMeasure, unaffected by later setDisplayHeight calls.
     */
    public float getInitHeight() {
        return initHeight;
    }
}
