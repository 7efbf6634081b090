/*
 * Backs a pager with a fixed list of fragments given at construction, and getItem and getCount
 * read straight from that list. instantiateItem lets the FragmentPagerAdapter base find or create
 * the page, then attaches it in its own transaction. destroyItem detaches the fragment at that
 * position, so pages leave and re-enter the view hierarchy while staying in the FragmentManager.
 */
package app.reward.seat

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bx.calmelor.trace.core.AppMethodBeat

class FragmentListPagerAdapter(private val fragmentManager: FragmentManager, mFragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {
    private val fragments: List<Fragment>

    init {
        AppMethodBeat.i(18240);
        this.fragments = mFragments
        AppMethodBeat.o(18240);
    }

    override fun getItem(position: Int): Fragment {
        AppMethodBeat.i(18230);
        // The position must lie in 0 until getCount(); an index outside the list throws here.
        val fragment = fragments!![position]
        AppMethodBeat.o(18230);
        return fragment
    }

    override fun getCount(): Int {
        AppMethodBeat.i(18233);
        val size = fragments!!.size
        AppMethodBeat.o(18233);
        return size
    }

    /**
     * 在 instantiateItem() 调用之后它会被加到 FragmentPagerAdapter 维护的ViewPager中，使得Fragment中的生命周期得以继续执行，它的视图层次可以被告知已准备就绪。
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        AppMethodBeat.i(18236);
        val fragment = super.instantiateItem(container, position) as Fragment
        // The attach is committed separately from the base adapter's own transaction.
        fragmentManager.beginTransaction().attach(fragment).commit()
        AppMethodBeat.o(18236);
        return fragment
    }

    /**
     * 在 destroyItem() 调用之前它会被从ViewPager中移除，使得它资源可以被释放。
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        AppMethodBeat.i(18238);
        // The bounds check turns a stale position into a no-op instead of an exception, for
        // example position 5 after the list shrank to 3.
        if (position >= 0 && position < fragments!!.size) {
            val fragment = fragments[position]
            val transaction = fragmentManager.beginTransaction()
            transaction.detach(fragment).commit()
        }
        AppMethodBeat.o(18238);
    }
}
