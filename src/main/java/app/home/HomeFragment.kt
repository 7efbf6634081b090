/*
 * Builds a home screen that pages between an online-match page and a recommendation page, with a
 * sliding text indicator under two tab labels. onCreate registers with EventBus and onDestroy
 * unregisters, so userInfoChangeEvent can refresh the avatar in between. onPageStarted creates the
 * pager, wires the clicks, and waits one layout pass to measure the indicator before jumping to
 * the first page. Scroll callbacks feed moveIndicator, which shifts the indicator and cross-fades
 * the labels. The filter button opens a gender dialog whose callback stores the choice and
 * broadcasts it.
 */
package app.home

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.mt.event.GenderChangeEvent
import com.tg.baselogin.user.model.BaseUserInfo
import com.tg.baselogin.user.model.UserInfoChangeEvent
import com.tg.core.base.BaseFragment
import com.tg.ui.common.IndicatorSpan
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.tracker.annotation.PageId
import app.gender.GenderChooseDialog
import app.storage.UserPreferences
import app.account.AccountManager as UserManager
import app.tracking.TrackerApi
import com.jakewharton.rxbinding2.view.RxView as ViewClicks
import hm.R
import recommend.FragmentListPagerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import observer.BaseObserver
import tracker.AutoTrackerHelper
import common.util.MathUtils
import java.util.concurrent.TimeUnit

@PageId(name = "PageId-FB893FD7")
class HomeFragment : BaseFragment() {

    /**
     * Created in onPageStarted, holding the two page fragments in the order added, which fixes
     * page indices 0 and 1.
     */
    private var pagerAdapter: FragmentListPagerAdapter<*>? = null
    /**
     * Last computed indicator offset in pixels; it is kept unchanged when a scroll offset falls
     * outside both ranges handled in moveIndicator.
     */
    private var indicatorX: Float = 0f
    /**
     * Stays 0 until the posted measurement in onPageStarted runs, so earlier scroll callbacks
     * place a zero-width indicator at margin 0.
     */
    private var tabWidth: Int = 0
    private var userInfo: BaseUserInfo? = null

    // Page shown first: 1 if isMale() holds, otherwise 0
    private val userFlag by lazy {
        // Computed once, on first access, so a later gender change does not alter which page is
        // shown first.
        AppMethodBeat.i(4573)
        var accountManager = UserManager.getInstance().isMale()
        val IntValue = if (accountManager) 1 else 0
        AppMethodBeat.o(4573)
        return@lazy IntValue
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(4579)
        // Registration here is paired with the unregister in onDestroy, which keeps events
        // arriving across view recreation.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(4579)
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun onPageStarted() {
        AppMethodBeat.i(4581)
        super.onPageStarted()
        // Without an activity nothing is wired; like every other exit path, this return still
        // pairs the i call with an o call of the same number.
        if (null == activity) {
            AppMethodBeat.o(4581)
            return
        }
        setIndicatorText("立即匹配")
        // Loads the current avatar straight away instead of waiting for the first event; the null
        // event is never read.
        userInfoChangeEvent(null)
        val fragments = mutableListOf<Fragment>()
        fragments += MatchOnlineFragment.newInstance()
        fragments += RecommendFragment.newFragment()
        // The limit is set to the page count, 2 here, so neither page is torn down when it scrolls
        // off screen.
        requireView().findViewById<ViewPager>(R.id.fragment_home_view_page).offscreenPageLimit = fragments.size
        pagerAdapter = FragmentListPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.fragment_home_view_page).adapter = pagerAdapter
        requireView().findViewById<YppImageView>(R.id.fragment_home_avatar).setOnClickListener(MineClickListener)
        // throttleFirst passes the first tap and drops further taps for the next second, so one
        // quick double tap opens only one dialog.
        ViewClicks.clicks(requireView().findViewById<View>(R.id.fragment_home_filter)).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : BaseObserver<Any>() {
            override fun onNext(o: Any) {
                AppMethodBeat.i(4559)
                super.onNext(o)
                TrackerApi.trackEvent("ElementId-85B976E2", "PageId-FB893FD7")

                val genderChooseDialog = GenderChooseDialog()
                genderChooseDialog.setListener(SexSelectCallback())
                genderChooseDialog.show(childFragmentManager)
                AppMethodBeat.o(4559)
            }
        })
        // The label handlers jump to pages 0 and 1, matching the order the fragments were added
        // above.
        requireView().findViewById<TextView>(R.id.fragment_home_match).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(4561)
                TrackerApi.trackEvent("ElementId-G5BGA74B", "PageId-FB893FD7")

                requireView().findViewById<ViewPager>(R.id.fragment_home_view_page).currentItem = 0
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(4561)
            }
        })
        requireView().findViewById<TextView>(R.id.fragment_home_recommend).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppMethodBeat.i(4562)
                TrackerApi.trackEvent("ElementId-959G6EHF", "PageId-FB893FD7")

                requireView().findViewById<ViewPager>(R.id.fragment_home_view_page).currentItem = 1
                AutoTrackerHelper.trackViewOnClick(v)
                AppMethodBeat.o(4562)
            }
        })
        requireView().findViewById<ViewPager>(R.id.fragment_home_view_page).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                AppMethodBeat.i(4565)
                moveIndicator(position, positionOffset)
                AppMethodBeat.o(4565)
            }


            override fun onPageSelected(position: Int) {
                AppMethodBeat.i(4566)
                // Page 0 gets the match text, and any other position gets the recommendation text.
                if (0 == position) {
                    setIndicatorText("立即匹配")
                } else {
                    setIndicatorText("为你推荐")
                }
                AppMethodBeat.o(4566)
            }
        })
        // Posting defers the work until the indicator has been laid out and its width is known;
        // the jump to userFlag is done without animation.
        requireView().findViewById<TextView>(R.id.fragment_tab_indicator).post {
            AppMethodBeat.i(4568)
            tabWidth = requireView().findViewById<TextView>(R.id.fragment_tab_indicator).width
            requireView().findViewById<ViewPager>(R.id.fragment_home_view_page).setCurrentItem(userFlag, false)
            AppMethodBeat.o(4568)
        }
        AppMethodBeat.o(4581)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoChangeEvent(event: UserInfoChangeEvent?) {
        AppMethodBeat.i(4582)
        // If the service has no user, userInfo becomes null and the avatar is left as it was. An
        // empty avatar URL is skipped in the same way. Because requireView is used, the view must
        // already exist when an event arrives.
        val find = AccountService.getInstance().getService(BaseUserInfo::class.java)
        userInfo = find
        userInfo?.avatar?.also { if (it.isNotEmpty()) requireView().findViewById<YppImageView>(R.id.fragment_home_avatar).loadUrl(it) }
        AppMethodBeat.o(4582)
    }

    override fun onDestroy() {
        AppMethodBeat.i(4585)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(4585)
    }

    // Eased left offset of the indicator while scrolling from tab `position` towards the next one
    private fun moveIndicator(position: Int, positionOffset: Float) {
        AppMethodBeat.i(4586)
        if (null == activity) {
            AppMethodBeat.o(4586)
            return
        }
        val tabWidth = this.tabWidth
        // The indicator moves from position*w to (position+1)*w along an eased curve. With w = 200
        // and position 0, an offset of 0.25 gives (150+200)*0.25 = 87.5. An offset of 0.5 gives
        // (100+200)*0.5 = 150 from both branches, so the path is continuous. An offset of 0.75
        // gives (400-150)*0.75 = 187.5, and an offset of 1 gives 200.
        if (!(positionOffset < 0 || positionOffset > 0.5)) {
            indicatorX = ((tabWidth * (1 - positionOffset)).toInt() + tabWidth) * positionOffset + tabWidth * position
        } else if (positionOffset > 0.5 && positionOffset <= 1) {
            indicatorX = (tabWidth + tabWidth - (tabWidth * positionOffset).toInt()) * positionOffset + tabWidth * position
        }

        val lp = requireView().findViewById<TextView>(R.id.fragment_tab_indicator).layoutParams as ViewGroup.MarginLayoutParams
        // Width is reapplied on every call so the indicator keeps matching the measured tab width.
        lp.width = tabWidth
        lp.leftMargin = MathUtils.toInt(indicatorX)
        requireView().findViewById<TextView>(R.id.fragment_tab_indicator).layoutParams = lp

        // At offset 0.25 the match label gets alpha 0.25 and the recommend label 0.75. At offset 0
        // the alphas keep their previous values.
        if (positionOffset > 0) {
            requireView().findViewById<TextView>(R.id.fragment_home_match).alpha = positionOffset
            requireView().findViewById<TextView>(R.id.fragment_home_recommend).alpha = 1 - positionOffset
        }
        AppMethodBeat.o(4586)
    }

    private fun setIndicatorText(text: String) {
        AppMethodBeat.i(4588)
        // The span covers the whole text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge unstyled.
        val spannableString = SpannableString(text)
        spannableString.setSpan(IndicatorSpan(), 0, spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.fragment_tab_indicator).text = spannableString
        AppMethodBeat.o(4588)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(4596)
        super.onDestroyView()
        AppMethodBeat.o(4596)
    }

    /**
     * A single shared instance handles avatar taps. It opens the route with the URL from the
     * "mineUrl" config entry, or an empty string if that entry is missing.
     */
    object MineClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AppMethodBeat.i(4556)
            TrackerApi.trackEvent("ElementId-B23466D7", "PageId-FB893FD7")

            ARouter.getInstance()
                .build("/webpage/entry")
                .withString("url", ConfigService.getInstance().getString("mineUrl", ""))
                .navigation()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(4556)
        }
    }

    class SexSelectCallback : GenderChooseDialog.SelectionListener {
        override fun onGenderSelected(sex: String) {
            AppMethodBeat.i(4558)
            // The choice is stored before the event is posted, so any subscriber that reads the
            // preference while handling GenderChangeEvent sees the new value.
            UserPreferences.getInstance().chosenGender = sex
            EventBus.getDefault().post(GenderChangeEvent(sex))
            AppMethodBeat.o(4558)
        }
    }

    companion object {

        fun newInstance(): HomeFragment {
            AppMethodBeat.i(4555)
            // Passes no arguments bundle; everything the fragment needs is read from services at
            // runtime.
            val fragment = HomeFragment()
            AppMethodBeat.o(4555)
            return fragment
        }
    }
}
