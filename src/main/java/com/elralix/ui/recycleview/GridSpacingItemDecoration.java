/*
 * Sets item offsets for grid and linear lists. In a GridLayoutManager each cell gets half the
 * horizontal spacing on the side facing its neighbour, and verticalSpacing above it, plus below it
 * in the last row. In a LinearLayoutManager each item only gets verticalSpacing below.
 * getItemOffsets runs the horizontal pass and then the vertical pass on the same outRect.
 */
package com.elralix.ui.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * Adds horizontal spacing between grid columns and vertical spacing between rows.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 水平间距
     */
    private final int horizontalSpacing;

    /**
     * 垂直间距
     */
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(13106);
        super.getItemOffsets(outRect, view, parent, state);
        applyHorizontalOffsets(outRect, view, parent, state);
        applyVerticalOffsets(outRect, view, parent, state);
        AppMethodBeat.o(13106);
    }

    private void applyHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(13185);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int size = parent.getAdapter().getItemCount();
            // A position divisible by spanCount marks the first column, which takes its half gap
            // on the right; other cells take it on the left. With 2 spans and spacing 20, the two
            // halves meet as a 20-pixel gap.
            if (parent.getChildAdapterPosition(view) % spanCount == 0) {
                outRect.left = 0;
                outRect.right = horizontalSpacing / 2;
            } else {
                outRect.left = horizontalSpacing / 2;
                outRect.right = 0;
            }
        }
        AppMethodBeat.o(13185);
    }

    private void applyVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(13267);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int size = parent.getAdapter().getItemCount();
        int totalSpanCount = 0;
        int position = parent.getChildAdapterPosition(view);
        // GridLayoutManager is tested first because it extends LinearLayoutManager and would
        // otherwise fall into the linear branch.
        if (layoutManager instanceof GridLayoutManager) {
            totalSpanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Only last-row cells get a bottom gap, so the grid has verticalSpacing above every
            // row and below the final one.
            if (isLastRow(parent, position, totalSpanCount, size)) {
                outRect.bottom = verticalSpacing;
                outRect.top = verticalSpacing;
            } else {
                outRect.top = verticalSpacing;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            outRect.bottom = verticalSpacing;
        }
        AppMethodBeat.o(13267);
    }

    /**
     * Rounds the item count down to a multiple of spanCount and treats positions at or past it as
     * the last row: 7 items in 3 spans give 6, so only position 6 qualifies.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        childCount = childCount - childCount % spanCount;
        return pos >= childCount;
    }
}
