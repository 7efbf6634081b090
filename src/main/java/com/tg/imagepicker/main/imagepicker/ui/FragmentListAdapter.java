/*
 * Backs a view pager with a list of fragments supplied by the caller. Each page position maps
 * straight to the fragment at that index in the list, and the page count is the list size.
 */
package com.tg.imagepicker.main.imagepicker.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so later changes the caller makes to it are seen by
        // getItem and getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(24724);
        Fragment fragment = fragments.get(position);
        AppMethodBeat.o(24724);
        return fragment;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(24726);
        int size = fragments.size();
        AppMethodBeat.o(24726);
        return size;
    }

}
