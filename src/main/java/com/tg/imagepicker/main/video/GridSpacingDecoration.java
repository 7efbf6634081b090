/*
 * Sets left and right item offsets for a RecyclerView from the adapter position of each child,
 * using a spacing value that can change after construction; every position other than 0 and
 * spanCount - 1 gets zero horizontal offset.
 */
package com.tg.imagepicker.main.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * Adds horizontal spacing before the first item and after the item at position spanCount - 1.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(25658);
        super.getItemOffsets(outRect, view, parent, state);
        // Offsets depend only on the adapter position, so the same item gets the same insets
        // wherever it is laid out.
        int itemPosition = parent.getChildAdapterPosition(view);

        if (itemPosition == 0) {
            outRect.left = spacing;
            outRect.right = 0;
        } else if (itemPosition == spanCount - 1) {
            outRect.left = 0;
            outRect.right = spacing;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
        AppMethodBeat.o(25658);
    }

    /**
     * Set the spacing.
     * @param value the spacing size
     */
    public void setSpacing(int value) {
        // Only stores the value; it is read on the next getItemOffsets call.
        spacing = value;
    }
}
