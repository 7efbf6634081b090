/*
 * Draws a selection circle as one of two drawables, checked or unchecked, inside a fixed
 * rectangle. The view itself is forced to checkSize dp on both sides. The size, the rectangle
 * values and both drawables come from XML attributes read once in the constructor, with fallbacks
 * for each. setChecked stores its state and always redraws, while setEnabled redraws only when its
 * value changes.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import resource.AlbumResIds;

/**
 * 图片选择器经典的圆圈选择框
 */
public class CheckView extends View {
    /**
     * 标识 未知选中的序号
     */
    public static final int FLAG_NONE = Integer.MIN_VALUE;

    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;
    private boolean enabled = true;
    int checkedResId;
    int uncheckedResId;
    /**
     * These values are in dp and are multiplied by density when measuring and drawing; the
     * defaults here are replaced by readAttributes.
     */
    private int checkSize = 40;//选框大小
    /**
     * These four values are used as the left, top, right and bottom coordinates of the drawable's
     * bounds, not as distances from the view's edges.
     */
    private int marginLeft = 10;
    private int marginTop = 10;
    private int marginRight = 30;
    private int marginBottom = 30;
    private boolean checked;
    private float density;
    /**
     * Built on the first draw and then reused, since density and the four values do not change
     * after construction.
     */
    private Rect checkRect;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14684);
        readAttributes(context, attrs);
        AppMethodBeat.o(14684);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(14686);
        // Forces an exact square of checkSize * density pixels and ignores the parent's specs; for
        // example, 40 at density 3 gives 120 x 120 px.
        int sizeSpec = MeasureSpec.makeMeasureSpec(((int) (checkSize * density)), MeasureSpec.EXACTLY);
        super.onMeasure(sizeSpec, sizeSpec);
        AppMethodBeat.o(14686);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        AppMethodBeat.i(14687);
        // When attrs is null, obtainStyledAttributes yields no values, so every getter below
        // returns its fallback.
        TypedArray ta = context.obtainStyledAttributes(attrs, AlbumResIds.StyleableIds.CheckView);
        // These are read with getInt, so the attributes are plain integers taken as dp rather than
        // dimension values.
        checkSize = ta.getInt(AlbumResIds.StyleableIds.CheckView_checkSize, 40);
        marginLeft = ta.getInt(AlbumResIds.StyleableIds.CheckView_checkLeft, 10);
        marginTop = ta.getInt(AlbumResIds.StyleableIds.CheckView_checkTop, 10);
        marginRight = ta.getInt(AlbumResIds.StyleableIds.CheckView_checkRight, 30);
        marginBottom = ta.getInt(AlbumResIds.StyleableIds.CheckView_checkBottom, 30);
        checkedResId = ta.getResourceId(AlbumResIds.StyleableIds.CheckView_checkedDrawable, AlbumResIds.DimenIds.ic_check_checked);
        uncheckedResId  = ta.getResourceId(AlbumResIds.StyleableIds.CheckView_uncheckedDrawable, AlbumResIds.DimenIds.ic_check_unchecked);
        // The TypedArray is recycled once the values are copied out, and it must not be used after
        // this.
        ta.recycle();

        density = context.getResources().getDisplayMetrics().density;
        checkedDrawable = ResourcesCompat.getDrawable(context.getResources(), checkedResId, context.getTheme());
        uncheckedDrawable = ResourcesCompat.getDrawable(context.getResources(), uncheckedResId, context.getTheme());
        AppMethodBeat.o(14687);
    }

    /**
     * 设置选框是否选中
     */
    public void setChecked(boolean checked) {
        AppMethodBeat.i(14689);
        this.checked = checked;
        invalidate();
        AppMethodBeat.o(14689);
    }

    /**
     * 记录选框是否可用并重绘
     */
    @Override
    public void setEnabled(boolean enabled) {
        AppMethodBeat.i(14691);
        // Repeated calls with the same value skip the redraw.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            invalidate();
        }
        AppMethodBeat.o(14691);
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * 绘制checkView
     */
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(14692);
        super.onDraw(canvas);
        // Both drawables share the same cached bounds, so switching state changes only the image.
        if (checked) {
            checkedDrawable.setBounds(getCheckRect());
            checkedDrawable.draw(canvas);
        } else {
            uncheckedDrawable.setBounds(getCheckRect());
            uncheckedDrawable.draw(canvas);
        }
        AppMethodBeat.o(14692);
    }

    /**
     * 获取checkView的rect
     */
    private Rect getCheckRect() {
        AppMethodBeat.i(14693);
        // Rect takes coordinates, so the defaults 10, 10, 30, 30 at density 2 give bounds (20, 20,
        // 60, 60). That is a 40 px box inside the 80 px square that onMeasure produces.
        if (checkRect == null) {
            checkRect = new Rect(
                    (int) (marginLeft * density),
                    (int) (marginTop * density),
                    (int) (marginRight * density),
                    (int) (marginBottom * density));
        }
        AppMethodBeat.o(14693);
        return checkRect;
    }
}
