/*
 * Draws a drawable divider between neighbouring RecyclerView children, either stacked vertically
 * or placed side by side, and reserves room for it after every item. The constructors load the
 * drawable, set up a white fill paint and check the orientation through setOrientation. onDraw
 * then picks the vertical or horizontal pass. getItemOffsets sizes each gap from the drawable's
 * intrinsic height or width, and that is the same extent the draw passes use.
 */
package com.tg.imagepicker.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private int orientation;
    private Drawable divider;
    /**
     * In vertical mode, the number of pixels the divider is indented from the left edge; when it
     * is positive, the whole strip is filled with paint first.
     */
    private int dividerOffset;
    /**
     * When true, a positive offset also indents the right edge; the four-argument constructor
     * leaves it false.
     */
    private boolean inset;
    /**
     * White fill drawn across the full row behind an indented divider, so the part the offset
     * leaves uncovered is painted.
     */
    private Paint paint;

    public DividerItemDecoration(Context context, int orientation, int id, int dividerOffset) {
        AppMethodBeat.i(26600);
        this.divider = context.getResources().getDrawable(id);
        this.dividerOffset = dividerOffset;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setOrientation(orientation);
        AppMethodBeat.o(26600);
    }

    public DividerItemDecoration(Context context, int orientation, int id, int dividerOffset, boolean inset) {
        AppMethodBeat.i(26601);
        this.divider = context.getResources().getDrawable(id);
        this.dividerOffset = dividerOffset;
        this.inset = inset;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setOrientation(orientation);
        AppMethodBeat.o(26601);
    }

    /**
     * Rejects any value other than HORIZONTAL or VERTICAL with IllegalArgumentException; the
     * closing AppMethodBeat.o call is made before the throw, so it still pairs with the opening
     * call.
     */
    public void setOrientation(int orientation) {
        AppMethodBeat.i(26602);
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            IllegalArgumentException exception = new IllegalArgumentException("invalid orientation");
            AppMethodBeat.o(26602);
            throw exception;
        }
        this.orientation = orientation;
        AppMethodBeat.o(26602);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(26603);
        if (orientation == VERTICAL) {
            drawVerticalDividers(c, parent);
        } else {
            drawHorizontalDividers(c, parent);
        }
        AppMethodBeat.o(26603);
    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(26604);
        final int left = parent.getPaddingLeft();
        // Vertical dividers span the list's width minus its left and right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of the child count, so no divider is drawn after the last attached
        // child, although getItemOffsets still reserves space under it.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height, filling the gap that getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            if (dividerOffset > 0) {
                // fill the row under the divider, then indent the divider by the offset
                c.drawRect(left, top, right, bottom, paint);

                // Example: with left 0, right 1080 and offset 48, the bounds are 48 to 1080, or 48
                // to 1032 when inset is set.
                if (inset) {
                    divider.setBounds(left + dividerOffset, top, right - dividerOffset, bottom);
                } else {
                    divider.setBounds(left + dividerOffset, top, right, bottom);
                }
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            // One drawable instance is reused for every gap, so its bounds are reset before each
            // draw.
            divider.draw(c);
        }
        AppMethodBeat.o(26604);
    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(26605);
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Horizontal dividers ignore dividerOffset and inset, and they run the full padded height.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        AppMethodBeat.o(26605);
    }

    @Override
    public void getItemOffsets(Rect outRect, int p, RecyclerView parent) {
        AppMethodBeat.i(26606);
        if (orientation == VERTICAL) {
            // Every item, including the last, gets an extra bottom gap equal to the divider's
            // intrinsic height; horizontal mode gives a right gap of the intrinsic width instead.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
        AppMethodBeat.o(26606);
    }

}
