/*
 * Supplies puzzle list fragments to a ViewPager and keeps three tab bars in sync with it. getItem
 * maps each code in the fragments list to a list type. Tab clicks and page swipes both go through
 * applyTabState, which moves the pager, restyles the three bars and tells the view model which tab
 * is active. A page change also reloads that tab's list and the upload count. bindTabs must be
 * called once the views exist; before that, the tabs neither react nor reload.
 */
package app.game.puzzle

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bx.calmelor.trace.core.AppMethodBeat
import app.res.AppResources
import com.velvatra.game.puzzle.model.PuzzleListType
import com.velvatra.game.puzzle.ui.PuzzlePicHomeActivity
import com.velvatra.game.puzzle.ui.PuzzleListFragment as PuzzlePicListFragment
import com.velvatra.game.reward.util.DensityUtils as AppHelper
import puzzle.viewmodel.PuzzleViewModel
import tracker.AutoTrackerHelper

/**
 * 拼图-列表
 */
class PuzzlePicPagerAdapter(
    fm: FragmentManager, private val fragments: List<Int>, puzzlePicViewModel: PuzzleViewModel
)
    // 1: BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    : FragmentStatePagerAdapter(fm, 1) {
    /**
     * getItem and the listeners read this property each time they run, so a replacement takes
     * effect for fragments and events created afterwards.
     */
    var puzzlePicViewModel: PuzzleViewModel = puzzlePicViewModel
        set(value) {
            AppMethodBeat.i(17305)
            field = value
            AppMethodBeat.o(17305)
        }

    init {
        AppMethodBeat.i(17310)
        AppMethodBeat.o(17310)
    }

    override fun getItem(i: Int): Fragment {
        AppMethodBeat.i(17306)
        val fragment: Fragment
        // Codes 0, 1 and 2 select tabs one to three. Any other code falls back to the first tab.
        // Each call builds a new fragment bound to the current view model.
        when (fragments[i]) {
            0 -> fragment = PuzzlePicListFragment(PuzzleListType.TAB1, puzzlePicViewModel)
            1 -> fragment = PuzzlePicListFragment(PuzzleListType.TAB2, puzzlePicViewModel)
            2 -> fragment = PuzzlePicListFragment(PuzzleListType.TAB3, puzzlePicViewModel)
            else -> fragment = PuzzlePicListFragment(PuzzleListType.TAB1, puzzlePicViewModel)
        }
        AppMethodBeat.o(17306)
        return fragment
    }

    override fun getCount(): Int {
        AppMethodBeat.i(17307)
        // The page count is the length of the code list, not a fixed three.
        val count: Int = fragments.size
        AppMethodBeat.o(17307)
        return count
    }

    /**
     * 配置tabs
     */
    fun bindTabs(
        activity: PuzzlePicHomeActivity,
        viewpager: ViewPager,
        tabbar1: LinearLayout,
        tabbar2: LinearLayout,
        tabbar3: LinearLayout
    ) {
        AppMethodBeat.i(17308)
        // 切换
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(pState: Int) {
                AppMethodBeat.i(17288)
                applyTabState(pState, activity, viewpager, tabbar1, tabbar2, tabbar3)
                // The list type comes from the page position, not from the code stored in
                // fragments. A position outside 0–2 keeps the first tab's type.
                var listType: PuzzleListType = PuzzleListType.TAB1
                when (pState) {
                    0 -> listType = PuzzleListType.TAB1
                    1 -> listType = PuzzleListType.TAB2
                    2 -> listType = PuzzleListType.TAB3
                }
                puzzlePicViewModel.loadList(listType)
                puzzlePicViewModel.loadUploadCount()
                AppMethodBeat.o(17288)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // 点击
        tabbar1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(17292)
                applyTabState(0, activity, viewpager, tabbar1, tabbar2, tabbar3)
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(17292)
            }
        })
        tabbar2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(17298)
                applyTabState(1, activity, viewpager, tabbar1, tabbar2, tabbar3)
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(17298)
            }
        })
        tabbar3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(17304)
                applyTabState(2, activity, viewpager, tabbar1, tabbar2, tabbar3)
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(17304)
            }
        })
        AppMethodBeat.o(17308)
    }

    /**
     * 根据位置变更tab状态
     */
    private fun applyTabState(
        state: Int,
        activity: PuzzlePicHomeActivity,
        viewpager: ViewPager,
        tabbar1: LinearLayout,
        tabbar2: LinearLayout,
        tabbar3: LinearLayout
    ) {
        AppMethodBeat.i(17309)
        // The default values match the first tab being selected. The when block below overwrites
        // them for each known state.
        var tabHeight1 = 40
        var tabHeight2 = 36
        var tabHeight3 = 36
        var textResId1: Int = AppResources.Drawable.bg_puzzle_tab_normal
        var textResId2: Int = AppResources.Drawable.bg_puzzle_tab_normal
        var textResId3: Int = AppResources.Drawable.bg_puzzle_tab_normal
        // The pager moves before the bars are restyled. When this triggers onPageSelected,
        // applyTabState runs again for the same index, which leaves the state unchanged.
        viewpager.setCurrentItem(state)
        when (state) {
            0 -> {
                textResId1 = AppResources.Drawable.bg_puzzle_tab_selected
                tabHeight1 = 40
                tabHeight2 = 36
                tabHeight3 = 36
            }
            1 -> {
                textResId2 = AppResources.Drawable.bg_puzzle_tab_selected
                tabHeight1 = 36
                tabHeight2 = 40
                tabHeight3 = 36
            }
            // The selected tab gets the selected background and 40dp height, while the other two
            // stay normal at 36dp.
            2 -> {
                textResId3 = AppResources.Drawable.bg_puzzle_tab_selected
                tabHeight1 = 36
                tabHeight2 = 36
                tabHeight3 = 40
            }
            else -> {
                // An unknown state leaves all three bars normal and 36dp high.
                tabHeight1 = 36
            }
        }

        // 重置tabbar
        tabbar1.setBackgroundResource(textResId1)
        tabbar2.setBackgroundResource(textResId2)
        tabbar3.setBackgroundResource(textResId3)

        // 更改高度
        var params: ViewGroup.LayoutParams = tabbar1.getLayoutParams()
        // Heights are given in dp and converted per bar. Each bar's own layout params are edited
        // and reapplied so the new height is laid out.
        params.height = AppHelper.dp2px(activity, tabHeight1)
        tabbar1.setLayoutParams(params)
        params = tabbar2.getLayoutParams()
        params.height = AppHelper.dp2px(activity, tabHeight2)
        tabbar2.setLayoutParams(params)
        params = tabbar3.getLayoutParams()
        params.height = AppHelper.dp2px(activity, tabHeight3)
        tabbar3.setLayoutParams(params)
        // The view model learns the tab index last, after the pager and bars already show it.
        puzzlePicViewModel.switchTab(state)
        AppMethodBeat.o(17309)
    }
}
