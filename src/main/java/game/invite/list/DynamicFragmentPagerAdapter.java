/*
 * Feeds a ViewPager2 from parallel lists of titles and fragments that updateData replaces as a
 * whole. Item ids come from pageIds, a map from title to an integer handed out once, so a page
 * keeps its id while its title stays in the list. findFragment uses those ids to look up the live
 * fragment in the child FragmentManager. getPositionForView depends on the LinearLayoutManager
 * captured in onAttachedToRecyclerView, so it must not run before the adapter is attached.
 */
package game.invite.list;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFragmentPagerAdapter extends FragmentListPagerAdapter {
    private List<Fragment> fragments;
    // Stable id per title, kept for the adapter's lifetime
    private Map<String, Integer> pageIds;
    private List<String> titles;
    private FragmentManager fragmentManager;
    private LinearLayoutManager layoutManager;

    public DynamicFragmentPagerAdapter(Fragment fragment) {
        super(fragment);
        AppMethodBeat.i(15507);
        this.fragments = new ArrayList();
        this.pageIds = new HashMap();
        this.titles = new ArrayList();
        // Child manager of the host fragment, where FragmentStateAdapter adds its page fragments.
        this.fragmentManager = fragment.getChildFragmentManager();
        AppMethodBeat.o(15507);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        AppMethodBeat.i(15509);
        // Titles and fragments are matched by index, so both lists passed to updateData must line
        // up.
        CharSequence charSequence = this.titles.get(position);
        AppMethodBeat.o(15509);
        return charSequence;
    }

    @Override
    public int getPositionForView(View view) {
        AppMethodBeat.i(15511);
        // Returns RecyclerView.NO_POSITION when the view is not laid out by this manager.
        int position = this.layoutManager.getPosition(view);
        AppMethodBeat.o(15511);
        return position;
    }

    @Override
    public Fragment createFragment(int i) {
        AppMethodBeat.i(15513);
        Fragment fragment = this.fragments.get(i);
        AppMethodBeat.o(15513);
        return fragment;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(15515);
        int size = this.fragments.size();
        AppMethodBeat.o(15515);
        return size;
    }

    public void updateData(List<String> newTitles, List<Fragment> newFragments) {
        AppMethodBeat.i(15516);
        this.fragments.clear();
        this.fragments.addAll(newFragments);
        this.titles.clear();
        this.titles.addAll(newTitles);
        // New titles get the next free number: titles A, B give A=0, B=1; a later update with B, C
        // keeps B=1 and gives C=2. Duplicate titles share one id.
        for (int i = 0; i < newTitles.size(); i++) {
            if (!this.pageIds.containsKey(newTitles.get(i))) {
                this.pageIds.put(newTitles.get(i), this.pageIds.size());
            }
        }
        // Because ids stay stable per title, the pager can match existing fragments to their new
        // positions after this refresh.
        notifyDataSetChanged();
        AppMethodBeat.o(15516);
    }

    // The pager adapter tags its fragments with "f" + item id
    Fragment findFragment(int i) {
        AppMethodBeat.i(15518);
        FragmentManager manager = this.fragmentManager;
        // Returns null if there is no manager or the page fragment has not been added yet.
        Fragment fragment = manager != null ? manager.findFragmentByTag("f" + getItemId(i)) : null;
        AppMethodBeat.o(15518);
        return fragment;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        AppMethodBeat.i(15519);
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps up to 10 off-screen page views attached instead of rebinding them.
        recyclerView.setItemViewCacheSize(10);
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        AppMethodBeat.o(15519);
    }

    @Override
    public long getItemId(int i) {
        AppMethodBeat.i(15521);
        long id;
        // Positions past the title list fall back to using the position itself as the id.
        if (i < this.titles.size()) {
            id = this.pageIds.get(this.titles.get(i)).intValue();
            AppMethodBeat.o(15521);
            return id;
        }
        id = i;
        AppMethodBeat.o(15521);
        return id;
    }

    @Override
    public boolean containsItem(long id) {
        AppMethodBeat.i(15522);
        // Any id ever assigned counts, since pageIds keeps titles from earlier updates.
        boolean containsValue = this.pageIds.containsValue((int) id);
        AppMethodBeat.o(15522);
        return containsValue;
    }
}
