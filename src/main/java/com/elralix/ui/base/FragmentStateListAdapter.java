/*
 * State pager adapter over a replaceable list of fragments of type T, with optional titles. The
 * base class removes fragments whose pages leave the window, keeps their saved state, and calls
 * getItem when a page returns. Constructors that take a behavior pass it on to the base class.
 */
package com.elralix.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.List;

public class FragmentStateListAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    /**
     * Protected so subclasses can read the current list.
     */
    protected List<T> fragments;
    private String[] titles;

    public FragmentStateListAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        AppMethodBeat.i(12914);
        initData(fragments, null);
        AppMethodBeat.o(12914);
    }

    public FragmentStateListAdapter(FragmentManager fm, List<T> fragments, String[] titles) {
        super(fm);
        AppMethodBeat.i(12915);
        initData(fragments, titles);
        AppMethodBeat.o(12915);
    }

    public FragmentStateListAdapter(FragmentManager fm, int behavior, List<T> fragments) {
        super(fm, behavior);
        AppMethodBeat.i(12916);
        initData(fragments, null);
        AppMethodBeat.o(12916);
    }

    public FragmentStateListAdapter(FragmentManager fm, int behavior, List<T> fragments, String[] titles) {
        super(fm, behavior);
        AppMethodBeat.i(12917);
        initData(fragments, titles);
        AppMethodBeat.o(12917);
    }

    private void initData(List<T> fragments, String[] titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setTitles(String[] titles) {
        AppMethodBeat.i(12918);
        this.titles = titles;
        notifyDataSetChanged();
        AppMethodBeat.o(12918);
    }

    public void setFragments(List<T> fragments) {
        AppMethodBeat.i(12919);
        // Pages already created keep their fragments, as getItemPosition is not overridden; only
        // pages created afterwards come from the new list.
        this.fragments = fragments;
        notifyDataSetChanged();
        AppMethodBeat.o(12919);
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(12920);
        // Returns the listed instance rather than creating one, so the list decides what each page
        // shows.
        Fragment fragmen = fragments.get(position);
        AppMethodBeat.o(12920);
        return fragmen;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(12921);
        int count = 0;
        // A null or empty list gives zero pages, e.g. before setFragments supplies one.
        if (fragments != null && !fragments.isEmpty()) {
            count = fragments.size();
        }
        AppMethodBeat.o(12921);
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null or empty titles give "" for every page; otherwise titles needs an entry for each
        // position.
        if (titles == null || titles.length == 0) {
            return "";
        }
        return titles[position];
    }
}
