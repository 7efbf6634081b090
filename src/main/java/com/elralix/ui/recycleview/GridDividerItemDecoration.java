/*
 * Builds a grid decoration through DividerBuilder that reserves space between cells and paints one
 * color into it. getItemOffsets splits the horizontal spacing across columns so every cell keeps
 * the same width, and puts dividerSize below each row, with the last row optional. onDraw then
 * fills those gaps, drawing horizontal strips under attached children and then vertical strips to
 * the right of children not in the last column. Both passes read the span count from a
 * GridLayoutManager or StaggeredGridLayoutManager and share isLastRowOrColumn to decide where the
 * final row ends.
 */
package com.elralix.ui.recycleview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * Draws colored dividers between the cells of a grid or staggered grid.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height in pixels of the strip under each row, used both as the reserved bottom offset and as
     * the painted strip height.
     */
    private int dividerSize;
    /**
     * Total horizontal gap in pixels between neighbouring columns; getItemOffsets divides it
     * between the two cells that meet.
     */
    private int spacing;
    /**
     * One ColorDrawable reused for every strip, with its bounds reset before each draw.
     */
    private Drawable divider;

    /**
     * When false, the last row gets no bottom offset and no horizontal strip.
     */
    private boolean showLastDivider;

    /**
     * Private, so instances come only from DividerBuilder.build.
     */
    private GridDividerItemDecoration(int dividerSize, int spacing, int dividerColor, boolean showLastDivider) {
        AppMethodBeat.i(13923);
        this.dividerSize = dividerSize;
        this.showLastDivider = showLastDivider;
        this.spacing = spacing;
        divider = new ColorDrawable(dividerColor);
        AppMethodBeat.o(13923);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(13925);
        // Horizontal strips go first; the vertical strips drawn after them extend down by
        // dividerSize and so also cover the corners where the two meet.
        drawHorizontalDividers(canvas, parent);
        drawVerticalDividers(canvas, parent);
        AppMethodBeat.o(13925);
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        AppMethodBeat.i(13927);

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Tests for the last row using the index among attached children and the
            // attached-child count rather than adapter positions.
            if (!isLastRowOrColumn(parent, i, getSpanCount(parent), childCount) || showLastDivider) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip spans the cell including its side margins and sits directly under its
                // bottom margin, filling the dividerSize bottom offset.
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin;
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
        AppMethodBeat.o(13927);
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        AppMethodBeat.i(13929);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildViewHolder(child).getAdapterPosition();
            // Cells in the rightmost column have no gap on their right, so they get no vertical
            // strip; with 3 spans, positions 2, 5 and 8 are skipped.
            if ((position + 1) % getSpanCount(parent) == 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            // Extends by dividerSize so the vertical strip reaches the bottom of the horizontal
            // strip under the cell.
            int bottom = child.getBottom() + params.bottomMargin + dividerSize;
            int left = child.getRight() + params.rightMargin;
            int right = left + spacing;
            // For the last attached child the width shrinks to zero, so nothing visible is drawn.
            if (i == childCount - 1) {
                right = right - spacing;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        AppMethodBeat.o(13929);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(13932);
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // A negative layout position leaves outRect untouched.
        int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (adapterPosition < 0) {
            AppMethodBeat.o(13932);
            return;
        }
        // Worked example with spacing 30 and 3 spans: column 0 gets left 0 and right 20, column 1
        // gets 10 and 10, column 2 gets 20 and 0. Each cell gives up 20, so the widths match, and
        // each shared edge adds up to 30. The bottom is dividerSize, except in the last row, where
        // showLastDivider chooses between dividerSize and 0.
        int column = adapterPosition % spanCount;
        outRect.set(column * spacing / spanCount, 0, spacing - ((column + 1) * spacing / spanCount),
                isLastRowOrColumn(parent, adapterPosition, spanCount, childCount) ? showLastDivider ? dividerSize : 0 : dividerSize);
        AppMethodBeat.o(13932);
    }

    /**
     * Returns the span count of a GridLayoutManager or StaggeredGridLayoutManager, and -1 for any
     * other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        AppMethodBeat.i(13935);
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        AppMethodBeat.o(13935);
        return spanCount;
    }

    /**
     * For grids and vertical staggered grids this tests for the last row; for horizontal staggered
     * grids it is true when position is the last of its group of spanCount; for any other layout
     * manager it is false.
     */
    private boolean isLastRowOrColumn(RecyclerView parent, int position, int spanCount, int childCount) {
        AppMethodBeat.i(13937);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            boolean res = isInLastRow(position, spanCount, childCount);
            AppMethodBeat.o(13937);
            return res;

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {

                boolean res = isInLastRow(position, spanCount, childCount);
                AppMethodBeat.o(13937);
                return res;

            } else if ((position + 1) % spanCount == 0) {
                AppMethodBeat.o(13937);
                return true;
            }
        }

        AppMethodBeat.o(13937);
        return false;
    }

    /**
     * Finds the first position of the last row from the remainder: 7 items in 3 spans leave 1, so
     * start is 6; 6 items leave 0, so start is 3 and positions 3 to 5 count.
     */
    private boolean isInLastRow(int pos, int spanCount, int childCount) {
        int start = 0;
        int childCountInLastRow = childCount % spanCount;

        if (childCountInLastRow == 0) {
            start = childCount - spanCount;
        } else {
            start = childCount - childCountInLastRow;
        }
        if (pos >= start) {
            return true;
        }
        return false;
    }

    /**
     * Collects size, spacing, color and showLastDivider; unset values default to 0, 0, white and
     * true.
     */
    public static class DividerBuilder {
        private Resources resources;
        private Context context;

        private boolean showLastDivider;
        private int size;
        private int spacing;
        private int color;

        public DividerBuilder(Context context) {
            AppMethodBeat.i(13559);
            this.context = context;
            resources = context.getResources();

            showLastDivider = true;
            size = 0;
            spacing = 0;
            color = Color.WHITE;
            AppMethodBeat.o(13559);
        }

        public DividerBuilder setColorRes(int colorRes) {
            AppMethodBeat.i(13724);
            // Resolves the color resource through ContextCompat against the builder's context.
            setColor(androidx.core.content.ContextCompat.getColor(context, colorRes));
            AppMethodBeat.o(13724);
            return this;
        }

        public DividerBuilder setColor(int color) {
            this.color = color;
            return this;
        }


        public DividerBuilder setSpacingRes(int dimenRes) {
            AppMethodBeat.i(13891);
            // getDimensionPixelSize rounds the dimension to whole pixels.
            spacing = resources.getDimensionPixelSize(dimenRes);
            AppMethodBeat.o(13891);
            return this;
        }

        public DividerBuilder setSpacingPx(float spacing) {
            AppMethodBeat.i(13916);
            // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, and the int cast
            // then truncates it, so 2.7 becomes 2.
            this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, spacing, resources.getDisplayMetrics());
            AppMethodBeat.o(13916);
            return this;
        }

        public DividerBuilder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public DividerBuilder setSizeRes(int sizeRes) {
            AppMethodBeat.i(13917);
            size = resources.getDimensionPixelSize(sizeRes);
            AppMethodBeat.o(13917);
            return this;
        }

        public DividerBuilder setSizePx(float sizePx) {
            AppMethodBeat.i(13918);
            // Same pixel conversion as setSpacingPx, dropping any fraction.
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, sizePx, resources.getDisplayMetrics());
            AppMethodBeat.o(13918);
            return this;
        }

        public DividerBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public DividerBuilder setShowLastDivider(boolean showLastDivider) {
            this.showLastDivider = showLastDivider;
            return this;
        }

        public GridDividerItemDecoration build() {
            AppMethodBeat.i(13921);
            // The constructor copies the primitive values, so setters called after build do not
            // change the returned decoration.
            GridDividerItemDecoration res = new GridDividerItemDecoration(size, spacing, color, showLastDivider);
            AppMethodBeat.o(13921);
            return res;
        }
    }
}
