/*
 * Draws a rounded-rectangle label with text, optionally preceded by an image decoded from a
 * drawable resource. XML attributes seed the colors, paddings, text size and corner radius.
 * Setters that change size call requestLayout, and setters that change only color call invalidate.
 * onMeasure sizes the view from cached text metrics plus padding and, when there is an image, the
 * image size. onDraw fills the background, using a gradient when both shader colors are set, then
 * draws the text centered or after the image. The cached metrics must be refreshed through
 * updateTextMetrics whenever the content or text size changes, because measuring reads only the
 * cached values.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bx.calmelor.trace.core.AppMethodBeat;

import res.R;
import app.util4.ScreenUtils;

public class LabelView extends View {


    private int textColor;
    private int backgroundColor;
    private String content;
    private float textSize;
    /**
     * Text width and height are cached by updateTextMetrics and start at 0. They keep their last
     * values when the content becomes empty.
     */
    private float textWidth;
    private float textHeight;
    protected Paint paint;
    private float verticalPadding;
    private float horizontalPadding;
    /**
     * A value of 0 means unset. The gradient is used only when both this and shaderEndColor are
     * nonzero.
     */
    private int shaderStartColor;
    private int shaderEndColor;
    private float cornerRadius;
    /**
     * Drawable resource for the leading image; 0 means no image.
     */
    private int resId;
    /**
     * Decoded on demand in onMeasure or onDraw. onDraw recycles it and sets it to null after
     * drawing, so every draw decodes the resource again.
     */
    private Bitmap bitmap;
    /**
     * Size at which the image is measured and drawn, in pixels. Both default to 0, so the image
     * takes no space until they are set.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Reused for both the background bounds and the image bounds on each draw.
     */
    private RectF rect = new RectF();

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14300);
        initAttributes(context, attrs);
        AppMethodBeat.o(14300);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(14303);
        // Defaults passed to getDimension are raw pixel values, so an unset text size is 13 px,
        // not 13 dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelView);

        content = "";
        textColor = typedArray.getColor(R.styleable.LabelView_textColor, Color.WHITE);
        backgroundColor = typedArray.getColor(R.styleable.LabelView_backgroundColor, Color.BLACK);
        // getString returns null when the attribute is absent. updateTextMetrics tolerates this
        // through TextUtils.isEmpty.
        content = typedArray.getString(R.styleable.LabelView_content);
        verticalPadding = typedArray.getDimension(R.styleable.LabelView_verticalPadding, 2f);
        horizontalPadding = typedArray.getDimension(R.styleable.LabelView_horizontalPadding, 5f);
        textSize = typedArray.getDimension(R.styleable.LabelView_textSize, 13f);
        cornerRadius = typedArray.getDimension(R.styleable.LabelView_cornerRadius, 10f);
        typedArray.recycle();
        // The paint is created only after the attributes are read, because its text size comes
        // from them and updateTextMetrics measures with it.
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        updateTextMetrics();

        AppMethodBeat.o(14303);
    }

    private void updateTextMetrics() {
        AppMethodBeat.i(14304);
        if (!TextUtils.isEmpty(content)) {
            textWidth = paint.measureText(content);
            // Ascent is negative and descent is positive, so this gives the ascent height minus
            // the descent depth; for example, ascent -10 and descent 3 give 7.
            textHeight = Math.abs(paint.ascent() + paint.descent());
        }
        AppMethodBeat.o(14304);
    }

    public void setContent(String content) {
        AppMethodBeat.i(14305);
        this.content = content;
        updateTextMetrics();
        requestLayout();
        AppMethodBeat.o(14305);
    }

    public void setTextSize(float textSize) {
        AppMethodBeat.i(14306);
        // The argument is truncated to int and then converted with ScreenUtils.dpToPx, so 13.5 is
        // passed as 13, unlike the XML value, which is already in pixels.
        float px = ScreenUtils.dpToPx(getContext(), (int) textSize);
        this.textSize = px;
        paint.setTextSize(px);
        updateTextMetrics();
        requestLayout();
        AppMethodBeat.o(14306);
    }

    public void setTextColor(int textColor) {
        AppMethodBeat.i(14307);
        this.textColor = textColor;
        invalidate();
        AppMethodBeat.o(14307);
    }

    /**
     * When both shader colors are nonzero, the gradient shader replaces this fill color.
     */
    public void setBackgroudColor(int backgroudColor) {
        AppMethodBeat.i(14309);
        this.backgroundColor = backgroudColor;
        invalidate();
        AppMethodBeat.o(14309);
    }

    public void setVerticalPadding(float verticalPadding) {
        AppMethodBeat.i(14312);
        this.verticalPadding = verticalPadding;
        updateTextMetrics();
        requestLayout();
        AppMethodBeat.o(14312);
    }

    public void setHorizontalPadding(float horizontalPadding) {
        AppMethodBeat.i(14315);
        this.horizontalPadding = horizontalPadding;
        updateTextMetrics();
        requestLayout();
        AppMethodBeat.o(14315);
    }

    public void setShaderStartColor(int shaderColor) {
        AppMethodBeat.i(14317);
        this.shaderStartColor = shaderColor;
        invalidate();
        AppMethodBeat.o(14317);
    }

    public void setShaderEndColor(int shaderEndColor) {
        AppMethodBeat.i(14321);
        this.shaderEndColor = shaderEndColor;
        invalidate();
        AppMethodBeat.o(14321);
    }

    /**
     * Calls requestLayout because the presence of an image switches onMeasure to the image branch.
     */
    public void setRes(int res) {
        AppMethodBeat.i(14323);
        this.resId = res;
        requestLayout();
        AppMethodBeat.o(14323);
    }

    public void setBitmapWidth(int bitmapWidth) {
        AppMethodBeat.i(14324);
        this.bitmapWidth = bitmapWidth;
        requestLayout();
        AppMethodBeat.o(14324);
    }

    public void setBitmapHeight(int bitmapHeight) {
        AppMethodBeat.i(14326);
        this.bitmapHeight = bitmapHeight;
        requestLayout();
        AppMethodBeat.o(14326);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(14334);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bitmap is decoded here only so measuring knows an image exists. The sizes still come
        // from bitmapWidth and bitmapHeight, not from the bitmap's pixels.
        if (resId != 0 && bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        if (bitmap != null) {
            // Width is image width + text width + 2 × horizontal padding + a 2 dp gap; for example
            // 20 + 40 + 10 + 2 dp. The parent's specs are ignored in this branch.
            int width = (int) (this.bitmapWidth + textWidth + horizontalPadding * 2 + ScreenUtils.dpToPx(getContext(), 2));
            int height = (int) (Math.max(bitmapHeight, textHeight) + verticalPadding * 2);
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            AppMethodBeat.o(14334);
            return;
        } else {
            int width = (int) (textWidth + horizontalPadding * 2);
            int height = (int) (textHeight + verticalPadding * 2);

            // An EXACTLY spec from the parent is kept as it is. Any other mode gets the content
            // size, even when that exceeds an AT_MOST limit; for example, 40 px of text with 5 px
            // padding gives 50.
            int finalWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int finalHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            setMeasuredDimension(finalWidth, finalHeight);
        }

        AppMethodBeat.o(14334);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(14337);
        super.onDraw(canvas);

        // Draw background
        paint.setColor(backgroundColor);
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();

        if (shaderStartColor != 0 && shaderEndColor != 0) {
            // The gradient runs horizontally across the full width, and MIRROR tiling reflects it
            // beyond those bounds.
            LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), 0, shaderStartColor, shaderEndColor, Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // Draw text
        paint.setColor(textColor);
        // Clearing the shader keeps the gradient off the image and the text.
        paint.setShader(null);
        if (resId != 0) {
            // The bitmap can be null here because the previous draw recycled it.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
            }
            rect.left = horizontalPadding;
            rect.right = horizontalPadding + bitmapWidth;
            rect.top = verticalPadding;
            rect.bottom = verticalPadding + bitmapHeight;
            canvas.drawBitmap(bitmap, null, rect, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            // The text is left-aligned, starting 2 dp after the image. The baseline sits at half
            // the height plus half the glyph extent; for example, height 30 and extent 8 give 19.
            canvas.drawText(content, horizontalPadding + bitmapWidth + ScreenUtils.dpToPx(getContext(), 2), getHeight() / 2 + Math.abs(paint.ascent() + paint.descent()) / 2, paint);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        } else {
            // Alignment is set again because the image branch leaves the shared paint at LEFT.
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(content, getWidth() / 2, getHeight() / 2 + Math.abs(paint.ascent() + paint.descent()) / 2, paint);
        }

        AppMethodBeat.o(14337);
    }
}
