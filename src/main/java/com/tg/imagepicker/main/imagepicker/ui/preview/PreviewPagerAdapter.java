/*
 * Supplies ViewPager2 with one PreviewFragment per AlbumItem held in the adapter's own list. Page
 * ids come from the item's path hash, or from the item's own hash when the path is empty, so
 * giving an item a new path, as cropping does, produces a new id and a new fragment. containsItem
 * checks ids only against the item at the position most recently passed to createFragment. Each
 * AppMethodBeat.i call is matched by an o call with the same number on every return path.
 */
package com.tg.imagepicker.main.imagepicker.ui.preview;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends FragmentStateAdapter {

    /**
     * The adapter's own list; setItems copies into it, so later changes to the caller's list do
     * not reach the pager.
     */
    private ArrayList<AlbumItem> items;


    public PreviewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        AppMethodBeat.i(24973);
        items = new ArrayList<>();
        AppMethodBeat.o(24973);
    }
    /**
     * Index of the fragment created most recently; containsItem reads it.
     */
    private int position;

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        AppMethodBeat.i(24974);
        this.position = position;
        // The fragment for a page is built from the item at that index.
        PreviewFragment f = PreviewFragment.newInstance(items.get(position));
        AppMethodBeat.o(24974);
        return f;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(24975);
        int size = items.size();
        AppMethodBeat.o(24975);
        return size;
    }



    @Override
    public long getItemId(int position) {
        AppMethodBeat.i(24976);
        AlbumItem albumItem = items.get(position);
        // A null entry gets RecyclerView.NO_ID.
        if (albumItem == null){
            AppMethodBeat.o(24976);
            return RecyclerView.NO_ID;
        }
        long id;
        // The String hash of the path is widened to long, so two entries with the same path get
        // the same id.
        if (!TextUtils.isEmpty(albumItem.path)) {
            id = albumItem.path.hashCode();
        } else {
            id = albumItem.hashCode();
        }
        AppMethodBeat.o(24976);
        return id;

    }

    @Override
    public boolean containsItem(long itemId) {
        AppMethodBeat.i(24979);
        if (items.size() > position){
            AlbumItem albumItem = items.get(position);
            if (albumItem == null){
                boolean b = super.containsItem(itemId);
                AppMethodBeat.o(24979);
                return b;
            }

            boolean isCorrectId;
            if (!TextUtils.isEmpty(albumItem.path)) {
                isCorrectId = albumItem.path.hashCode() == itemId;
            } else {
                isCorrectId = albumItem.hashCode() == itemId;
            }
            AppMethodBeat.o(24979);
            return isCorrectId;
        }else {
            boolean b = super.containsItem(itemId);
            AppMethodBeat.o(24979);
            return b;
        }
    }

    /**
     * Replaces the contents and redraws every page.
     */
    public void setItems(List<AlbumItem> items) {
        AppMethodBeat.i(24981);
        if(this.items != null){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        AppMethodBeat.o(24981);
    }

    /**
     * Returns the live internal list, so changes made to it show up only after a notify call.
     */
    public List<AlbumItem> getItems() {
        return this.items;
    }

    /**
     * Delegates to ArrayList.get, which throws for an index outside the list.
     */
    public AlbumItem getItem(int index){
        AppMethodBeat.i(24983);
        AlbumItem item = items.get(index);
        AppMethodBeat.o(24983);
        return item;
    }

    /** The caller has taken the item out of getItems() already; the pager is refreshed. */
    public void removeItem(int position) {
        notifyDataSetChanged();
    }

}
