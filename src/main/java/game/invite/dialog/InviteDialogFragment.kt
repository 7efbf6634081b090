/*
 * Shows a dialog with three tabs, each paging to a GameInviteFragment built from the same invite
 * parameters. newInstance packs those parameters into the arguments Bundle, and initData reads
 * them back under the same keys and builds the three pages. initData then links the LuxTabLayout
 * and the ViewPager2 both ways. Tab clicks move the pager, and page selection, drag offset and
 * scroll state are sent back to the tab strip. The titles and pages go to
 * DynamicFragmentPagerAdapter together, in matching order.
 */
package game.invite.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.gift.select.BaseDialogFragment
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.component.tab.TabAdapter
import com.velvatra.lux.component.tab.TabTitleAdapter
import game.invite.list.DynamicFragmentPagerAdapter

class InviteDialogFragment : BaseDialogFragment() {

    private var pagerAdapter: DynamicFragmentPagerAdapter? = null
    /**
     * Titles by position are friends, played together and nearby; the title at index i labels the
     * page built with type i + 1 in initData.
     */
    private val tabTitles = arrayListOf<String>("好友", "一起玩过", "附近")
    private var gameId: String = ""
    private var teamId: String = ""
    private var roomId: String = ""
    private var gameType: String = ""
    private var effectiveTime: Int = 0
    /**
     * These defaults hold only until initData overwrites them from the arguments Bundle.
     */
    private var inviteType: Int = 11
    private var gender: Int = 2
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun getLayoutId(): Int {
        return AppResources.ChatViewTypes.INVITE_DIALOG
    }

    override fun initData() {
        AppMethodBeat.i(17046)
        pagerAdapter = DynamicFragmentPagerAdapter(this)
        gameId = arguments?.getString("gameId") ?: ""
        teamId = arguments?.getString("teamId") ?: ""
        roomId = arguments?.getString("roomId") ?: ""
        gameType = arguments?.getString("gameType") ?: ""
        // Bundle.getInt returns 0 for a missing key, so the fallback after ?: on this line and the
        // next two applies only when arguments itself is null, not when one key is absent.
        effectiveTime = arguments?.getInt("effectiveTime") ?: 0
        inviteType = arguments?.getInt("inviteType") ?: 11
        gender = arguments?.getInt("gender") ?: 2
        // The second argument runs 1, 2, 3 in the same order as tabTitles, so the page index and
        // tab index agree for both listeners below.
        fragments.add(GameInviteFragment.newInstance(gameId, 1, teamId, roomId,gameType,effectiveTime,inviteType,gender))
        fragments.add(GameInviteFragment.newInstance(gameId, 2, teamId,roomId,gameType,effectiveTime,inviteType,gender))
        fragments.add(GameInviteFragment.newInstance(gameId, 3, teamId, roomId,gameType,effectiveTime,inviteType,gender))

        val adapter = TabTitleAdapter(tabTitles)
        adapter.setOnTabClickListener(object : TabAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                AppMethodBeat.i(17035)
                // This is the tab-to-pager direction; the pager's onPageSelected then calls
                // selectTab with the same position, so both views end on one index.
                mRootView.findViewById<ViewPager2>(AppResources.ChatViewIds.INVITE_FRIENDS_VIEW_PAGER).setCurrentItem(position)
                AppMethodBeat.o(17035)
            }
        })

        mRootView.findViewById<LuxTabLayout>(AppResources.ChatViewIds.TAB_LAYOUT).setAdapter(adapter)
            mRootView.findViewById<LuxTabLayout>(AppResources.ChatViewIds.TAB_LAYOUT).setOnTabChangedListener(
                LogTabChangeListener()
            )
        mRootView.findViewById<ViewPager2>(AppResources.ChatViewIds.INVITE_FRIENDS_VIEW_PAGER).adapter = pagerAdapter

        mRootView.findViewById<ViewPager2>(AppResources.ChatViewIds.INVITE_FRIENDS_VIEW_PAGER)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // This is the pager-to-tab direction: the three callbacks pass on selection, drag
                // offset and scroll state so the tab strip follows swipes as well as taps.
                override fun onPageSelected(position: Int) {
                    AppMethodBeat.i(17043)
                    mRootView.findViewById<LuxTabLayout>(AppResources.ChatViewIds.TAB_LAYOUT).selectTab(position)
                    AppMethodBeat.o(17043)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    AppMethodBeat.i(17044)
                    mRootView.findViewById<LuxTabLayout>(AppResources.ChatViewIds.TAB_LAYOUT)
                        .setScrollPosition(position, positionOffset, positionOffsetPixels)
                    AppMethodBeat.o(17044)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    AppMethodBeat.i(17045)
                    mRootView.findViewById<LuxTabLayout>(AppResources.ChatViewIds.TAB_LAYOUT).setScrollState(state)
                    AppMethodBeat.o(17045)
                }
            })

            mRootView.findViewById<ViewPager2>(AppResources.ChatViewIds.INVITE_FRIENDS_VIEW_PAGER).apply {
                // Index 1 is the second title, the played-together page built with type 2.
                setCurrentItem(1)
            }
        // The titles and pages are handed over together; both lists hold three entries, and the
        // order of each matches the other.
        pagerAdapter?.updateData(tabTitles, fragments)
        AppMethodBeat.o(17046)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(17047)
        super.onDismiss(dialog)
        AppMethodBeat.o(17047)
    }

    override fun getPeekHeight(): Int {
        val res = 80
        return res
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        val res = true
        return res
    }

    /**
     * This listener only logs the new and old index; the click listener and the page callback
     * already keep the pager and the tabs in step.
     */
    private class LogTabChangeListener : LuxTabLayout.OnTabChangedListener {
        override fun onTabChanged(currentItem: Int, oldItem: Int) {
            AppMethodBeat.i(17039)
            Log.i("OnTabChanged", " currentItem=$currentItem:oldItem==$oldItem")
            AppMethodBeat.o(17039)
        }
    }

    override fun onDestroyView() {
        AppMethodBeat.i(17052)
        super.onDestroyView()
        AppMethodBeat.o(17052)
    }

    companion object {
        /**
         * The keys written here must match the ones initData reads; effectiveTime, inviteType and
         * gender are stored as ints and read back with getInt.
         */
        fun newInstance(
            gameId: String,
            teamId: String,
            roomId: String,
            gameType: String,
            effectiveTime: Int,
            inviteType: Int,
            gender: Int
        ): InviteDialogFragment {
            AppMethodBeat.i(17034)
            val args = Bundle()
            val fragment = InviteDialogFragment()
            args.putString("gameId", gameId)
            args.putString("teamId", teamId)
            args.putString("roomId", roomId)
            args.putString("gameType", gameType)
            args.putInt("effectiveTime", effectiveTime)
            args.putInt("inviteType", inviteType)
            args.putInt("gender", gender)
            fragment.arguments = args
            AppMethodBeat.o(17034)
            return fragment
        }
    }
}
