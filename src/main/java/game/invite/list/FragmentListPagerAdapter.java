/*
 * Abstract ViewPager2 FragmentStateAdapter base that serves pages from a fragment list and
 * requires subclasses to supply page titles and a view-to-position lookup.
 */
package game.invite.list;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public abstract class FragmentListPagerAdapter extends FragmentStateAdapter {
    private ArrayList<Fragment> fragments;

    public FragmentListPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public abstract CharSequence getPageTitle(int position);

    public abstract int getPositionForView(View view);
}
