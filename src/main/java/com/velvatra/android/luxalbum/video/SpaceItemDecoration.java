/*
 * Pads only the item at adapter position 0 on its left and the item at position spanCount - 1 on
 * its right by space pixels; every other item gets no horizontal offset.
 */
package com.velvatra.android.luxalbum.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        AppMethodBeat.i(10784);
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Position 0 is checked first, so with spanCount 4 and space 8 item 0 gets left 8 and item
        // 3 gets right 8, but with spanCount 1 item 0 gets only the left 8.
        if (position == 0) {
            outRect.left = space;
            outRect.right = 0;
        } else if (position == spanCount - 1) {
            outRect.left = 0;
            outRect.right = space;
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }


        AppMethodBeat.o(10784);
    }

    public void setSpace(int space) {
        this.space = space;
    }
}
