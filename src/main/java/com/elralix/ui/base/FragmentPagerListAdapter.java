/*
 * Pager adapter over a fixed list of fragments with optional titles. Each page's fragment is shown
 * when it is instantiated. When its page is destroyed it is only hidden, never detached, so
 * fragments stay attached and receive onHiddenChanged calls, which BaseLazyFragment turns into
 * visibility changes.
 */
package com.elralix.ui.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.List;

public class FragmentPagerListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;
    /**
     * The same manager given to the base class, used for the extra show and hide transactions.
     */
    private FragmentManager fragmentManager;

    public FragmentPagerListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        AppMethodBeat.i(12922);
        fragmentManager = fm;
        initData(fragments, null);
        AppMethodBeat.o(12922);
    }

    public FragmentPagerListAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        AppMethodBeat.i(12923);
        fragmentManager = fm;
        initData(fragments, titles);
        AppMethodBeat.o(12923);
    }

    private void initData(List<Fragment> fragments, String[] titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setTitles(String[] titles) {
        AppMethodBeat.i(12924);
        this.titles = titles;
        // Notifies the pager so it reads the titles again.
        notifyDataSetChanged();
        AppMethodBeat.o(12924);
    }

    @Override
    public Fragment getItem(int position) {
        AppMethodBeat.i(12925);
        // Returns the listed instance; the base class asks only when no fragment for that page is
        // already in the manager.
        Fragment fragment = fragments.get(position);
        AppMethodBeat.o(12925);
        return fragment;
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(12926);
        int size = fragments.size();
        AppMethodBeat.o(12926);
        return size;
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppMethodBeat.i(12927);
        Fragment fragmet = (Fragment) super.instantiateItem(container, position);
        // An extra transaction shows each instantiated fragment and commits it, allowing state loss.
        fragmentManager.beginTransaction().show(fragmet).commitAllowingStateLoss();
        AppMethodBeat.o(12927);
        return fragmet;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AppMethodBeat.i(12928);
        // Positions outside the list are ignored. The base destroyItem is not called, so nothing
        // is detached.
        if (position >= 0 && position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
        AppMethodBeat.o(12928);
    }
}
