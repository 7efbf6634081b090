/*
 * Sets item offsets for RecyclerView spacing in one of two modes. The three-argument constructor
 * sets spanCount and gives grid spacing split across columns, with top spacing for every row after
 * the first. The two-argument constructor leaves spanCount at 0, and each item except the last
 * gets spacing on its bottom or right side.
 */
package com.velvatra.lux.widget.filtertab;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 对LinearLayoutManager和GridLayoutManager的item设置间距偏移量
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Only the fields for the chosen mode are set; the others stay 0.
     */
    private int orientation;
    private int spacing;
    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;

    public SpaceItemDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    public SpaceItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(8699);
        //获取item的position
        int position = parent.getChildAdapterPosition(view);
        // spanCount > 0 时按网格布局处理
        if (spanCount > 0) {
            // Example with spanCount 3 and horizontalSpacing 12: columns 0, 1 and 2 get left/right
            // offsets of 0/8, 4/4 and 8/0, so each gap between cells adds up to 12.
            int column = position % spanCount;
            // 这是 对于列数 ，对于每列的 左右 等于 总的 spacing * 列索引 / 列数
            outRect.left = horizontalSpacing * column / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;

            // Positions 0 to spanCount - 1 make up the first row, which gets no top offset.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        } else {
            // 如果是最后一个的话，就不做偏移，否则都给一个spacing的偏移量
            if (parent.getLayoutManager() != null && position != parent.getLayoutManager().getItemCount() - 1) {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    // 如果是vertical，就给item padding一个 bottom偏移量
                    outRect.bottom = spacing;
                } else {
                    // 如果是horizontal，就给item padding一个 right偏移量
                    outRect.right = spacing;
                }
            }
        }
        AppMethodBeat.o(8699);
    }
}
