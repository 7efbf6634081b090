package com.tg.imagepicker.main.imagepicker.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads spacing across columns so each gap between neighbours adds up to spacing.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int topOffset;
    private boolean hasHeader;

    /**
     * @param spanCount   spanCount of RecyclerView
     * @param spacing     spacing between view
     * @param includeEdge whether to include edge spacing
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int topOffset, boolean hasHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.topOffset = topOffset;
        this.hasHeader = hasHeader;
    }

    /** Without a header row (the album picker's grids). */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, int topOffset) {
        this(spanCount, spacing, includeEdge, topOffset, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasHeader) {
            // With a header, positions shift down by one so the first item counts as 0. The header
            // gets -1 and no offsets.
            int position = parent.getChildAdapterPosition(view) - 1; // item position
            int column = position % spanCount; // item column
            // With a header and no edge spacing, items get no offsets at all.
            if (includeEdge) {
                if (position >= 0) {
                    // Example with spanCount 3 and spacing 12: left/right are 12/4, 8/8, 4/12.
                    // Neighbour gaps sum to 12. Integer division can leave a 1 px difference when
                    // spacing isn't divisible.
                    outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                    outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                    if (position >= 0 && position < spanCount) { // top edge
                        // The first row gets topOffset. Later rows get no top, and the gap comes
                        // from the bottom of the row above.
                        outRect.top = topOffset;
                    }
                    outRect.bottom = spacing; // item bottom
                }
            }
        } else {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = topOffset;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Same split without outer edges. With spanCount 3 and spacing 12, left/right are
                // 0/8, 4/4, 8/0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row after the first gets spacing on top. topOffset is not used in this
                // mode.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
