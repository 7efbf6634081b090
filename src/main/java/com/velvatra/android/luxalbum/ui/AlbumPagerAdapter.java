/*
 * Serves a list of fragments, given at construction, as the pages of a FragmentPagerAdapter.
 */
package com.velvatra.android.luxalbum.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.List;

public class AlbumPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public AlbumPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int i) {
        AppMethodBeat.i(8198);
        Fragment fragment = this.fragments.get(i);
        AppMethodBeat.o(8198);
        return fragment;
    }

    @Override
    public int getCount() {
        // Always reports two pages, so the list passed in must hold at least two fragments or
        // getItem throws.
        return 2;
    }
}
