package com.velvatra.tg.message.business.homemessage;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

/**
 * The recent contacts' layout manager: a vertical list that catches the RecyclerView's
 * "inconsistency detected" IndexOutOfBoundsException (the list changes from the IM callbacks while
 * a layout runs) instead of crashing, and lays out again on the next pass.
 */
public class CatchLayoutManager extends LinearLayoutManager {

    public CatchLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("CatchLayoutManager onLayoutChildren: " + e.getMessage());
        }
    }
}
