/*
 * Feeds a ViewPager2 with one PreviewFragment per album item, kept in an internal list. The list
 * is filled through setItems or addItems and is read by position. containsItem matches an id only
 * against the item at currentPosition, and both createFragment and onPageChanged update that
 * position. setItems and addItems call no notify method; removeItemAt is the only method here that
 * signals a change to the pager.
 */
package com.velvatra.android.luxalbum.ui.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview Image Pager's Adapter.
 * <p>
 * Item ids are taken from the items' hash codes.
 */
public class PreviewPagerAdapter extends FragmentStateAdapter {
    /**
     * getItems returns this same list, so edits made through it change the pages directly.
     */
    private ArrayList<AlbumItem> items;
    /**
     * Starts at 0.
     */
    private int currentPosition;

    public PreviewPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        AppMethodBeat.i(10184);
        items = new ArrayList<>();
        AppMethodBeat.o(10184);
    }

    @Override
    public Fragment createFragment(int position) {
        AppMethodBeat.i(10185);
        // Building a fragment also moves currentPosition, so the field follows the last page built
        // as well as the last page shown.
        this.currentPosition = position;
        PreviewFragment fragment = PreviewFragment.newInstance(items.get(position));
        AppMethodBeat.o(10185);
        return fragment;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(10186);
        int itemsSize = items.size();
        AppMethodBeat.o(10186);
        return itemsSize;
    }

    public List<AlbumItem> getItems() {
        return items;
    }

    public AlbumItem getItem(int position) {
        AppMethodBeat.i(10187);
        // Positions at or past the end give null instead of throwing.
        if (position >= items.size()) {
            AppMethodBeat.o(10187);
            return null;
        }
        AlbumItem albumItem = items.get(position);
        AppMethodBeat.o(10187);
        return albumItem;
    }

    /** Replaces the pages with a copy of the given items. */
    public void setItems(List<AlbumItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /** The page at position is already gone from getItems(); the pager drops it. */
    public void removeItemAt(int position) {
        notifyItemRemoved(position);
    }

    /** The page shown now; containsItem compares against it. */
    public void onPageChanged(int position) {
        this.currentPosition = position;
    }

    public void addItems(List<AlbumItem> items) {
        AppMethodBeat.i(10188);
        this.items.addAll(items);
        AppMethodBeat.o(10188);
    }

    @Override
    public long getItemId(int position) {
        AppMethodBeat.i(10189);
        AlbumItem albumItem = items.get(position);
        // A null entry gets the id -1.
        if (albumItem == null) {
            AppMethodBeat.o(10189);
            return -1;
        }
        // The int hash code widens to a long; containsItem compares against the same value.
        long id = albumItem.hashCode();
        AppMethodBeat.o(10189);
        return id;
    }

    @Override
    public boolean containsItem(long itemId) {
        AppMethodBeat.i(10190);
        int itemsSize = items.size();
        // When currentPosition is past the end, for example after items were removed, the check
        // falls back to the base class.
        if (currentPosition >= itemsSize) {
            boolean contains = super.containsItem(itemId);
            AppMethodBeat.o(10190);
            return contains;
        }

        AlbumItem albumItem = items.get(currentPosition);
        if (albumItem == null) {
            boolean contains = super.containsItem(itemId);
            AppMethodBeat.o(10190);
            return contains;
        }

        // Only the current item's id counts as present. Example: with items A, B, C and
        // currentPosition 1, only B's hash code returns true.
        boolean equal = (albumItem.hashCode() == itemId);
        AppMethodBeat.o(10190);
        return equal;
    }

}
