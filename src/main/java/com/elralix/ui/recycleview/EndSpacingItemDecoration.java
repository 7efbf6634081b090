/*
 * Gives every item of a RecyclerView the same right and bottom offsets, fixed at construction, so
 * each item is spaced from its right and lower neighbours while left and top keep the values the
 * base class set.
 */
package com.elralix.ui.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * Adds a fixed right and bottom offset to every item.
 */
public class EndSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int rightOffset;
    private int bottomOffset;

    public EndSpacingItemDecoration(int rightOffset, int bottomOffset) {
        this.rightOffset = rightOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(13942);
        super.getItemOffsets(outRect, view, parent, state);
        // Assigns rather than adds, so these values replace whatever super placed in right and
        // bottom.
        outRect.right = rightOffset;
        outRect.bottom = bottomOffset;
        AppMethodBeat.o(13942);

    }
}
