package com.velvatra.android.luxalbum.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The album grids' layout manager: a GridLayoutManager whose layout pass survives the cursor being
 * swapped under it (RecyclerView's "Inconsistency detected" IndexOutOfBoundsException).
 */
public class FixedGridLayoutManager extends GridLayoutManager {

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("FixedGridLayoutManager", "layout after a cursor swap", e);
        }
    }
}
