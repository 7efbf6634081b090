/*
 * A centred single-line text tab that restyles itself when told it is selected or deselected. The
 * setters only store colours, sizes and bold, which take effect on the next onSelected or
 * onDeselected call. Both colours start as the text colour at construction, so a title keeps one
 * colour until setSelectedColor is called. The content getters measure the drawn text so an
 * indicator can match its width or height. onEnter and onLeave do nothing.
 */
package com.velvatra.lux.component.tab.title;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line tab title that switches colour, and size and weight where they are set, when its page
 * is selected. Sizes are in pixels; 0 leaves the size as it is.
 */
public class SimplePagerTitleView extends AppCompatTextView implements PagerTitleView {
    private int selectedColor;
    private int normalColor;
    private int selectedSize;
    private int normalSize;
    private boolean selectedIsBold;

    public SimplePagerTitleView(Context context) {
        this(context, null);
    }

    public SimplePagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
        normalColor = getCurrentTextColor();
        selectedColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        if (selectedSize > 0) {
            // The size is applied in raw pixels. A size of 0 or less skips this step, so the
            // current size stays.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
        }
        // Fake bold thickens the strokes through the paint without switching to a bold typeface.
        getPaint().setFakeBoldText(selectedIsBold);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (normalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        }
        getPaint().setFakeBoldText(false);
        invalidate();
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    /** Left edge of the text, in the parent's coordinates (the text is centred in the view). */
    @Override
    public int getContentLeft() {
        // The text is centred, so its left edge sits half the spare width in from the view's left.
        // A view at left 100 and 80 wide, with 40 px of text, gives 100 + 20 = 120.
        return getLeft() + (getWidth() - textWidth()) / 2;
    }

    @Override
    public int getContentRight() {
        return getLeft() + (getWidth() + textWidth()) / 2;
    }

    /** Top edge of the text, in the view's own coordinates. */
    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Centres the font's full top-to-bottom height in the view. A height of 48 and a font
        // height of 20 give 24 - 10 = 14.
        return (int) (getHeight() / 2f - (metrics.bottom - metrics.top) / 2f);
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2f + (metrics.bottom - metrics.top) / 2f);
    }

    private int textWidth() {
        String text = getText().toString();
        Rect bounds = new Rect();
        // getTextBounds gives the tight bounds of the glyphs, which can be narrower than the
        // advance width the TextView lays out.
        getPaint().getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setTitleSelectedIsBold(boolean selectedIsBold) {
        this.selectedIsBold = selectedIsBold;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }
}
