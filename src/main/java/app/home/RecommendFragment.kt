/*
 * Shows recommended users as horizontally paged cards, one recommendation at a time, and fetches
 * the next one whenever the user scrolls past the current card. The presenter created in onCreate
 * makes the network calls and reports back through showError for recommendations and
 * onMatchingLoaded for match attempts. The list always holds one real card plus an empty
 * placeholder, so there is something to scroll onto. Tapping a card starts a match, which opens
 * either a game link or a chat screen. Gender-change events and the empty view's refresh button
 * both go through refreshMatch.
 */
package app.home

import app.account.AccountManager as UserManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.jakewharton.rxbinding2.view.RxView as ViewClickObservables
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.event.GenderChangeEvent
import com.mt.network.model.GameMatchingModel
import com.mt.network.model.RecommendBeanModel
import com.tg.core.base.BaseFragment
import com.tg.ui.gallery.GallerySnapHelper
import com.tg.ui.gallery.SpeedRecyclerView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId
import app.contract.RecommendContract
import java.util.ArrayList
import java.util.HashMap
import data.ApiResult
import observer.BaseObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.presenter.RecommendPresenterImpl
import recommend.RecommendAdapter
import app.net.service.RecommendService
import app.storage.CommonPreferences as SpCommon
import app.storage.UserPreferences as SpUser
import app.tracking.TrackerApi
import app.network2.WebUrlBuilder

@PageId(name = "PageId-FB893FD7")
class RecommendFragment : BaseFragment(), RecommendContract.RecommendView {

    companion object Factory {
        fun newFragment(): RecommendFragment {
            AppMethodBeat.i(4597)
            val fragment = RecommendFragment()
            AppMethodBeat.o(4597)
            return fragment
        }
    }

    private var snapHelper: GallerySnapHelper? = null
    private var presenter: RecommendContract.RecommendPresenter? = null
    private var adapter: RecommendAdapter? = null
    /**
     * Only ever set to 0, so the scroll check compares the last visible index against the first
     * card.
     */
    private var currentPosition = 0
    /**
     * The card the user last scrolled past; refreshMatch uses it to decide whether to repeat the
     * follow-up request or start over from 0.
     */
    private var currentModel: RecommendBeanModel? = null
    /**
     * The card whose match request is in flight; onMatchingLoaded reads its userStatus to choose
     * which event to track and whether to count a failure.
     */
    private var pendingModel: RecommendBeanModel? = null
    private var emptyView: View? = null
    private val recommendList = ArrayList<RecommendBeanModel>()
    /**
     * Keeps the match-fail counter from rising more than once per card; only the scroll listener
     * resets it.
     */
    private var hasCountedMatch = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(4601)
        // Registration here pairs with unregister in onDestroy, so gender events reach this
        // fragment for its whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this)
        // Attaching the presenter to this view is what routes its results into showError and
        // onMatchingLoaded.
        presenter = RecommendPresenterImpl(RecommendService()).also { it.attach(this) }
        presenter?.start()
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(4601)
    }

    override fun onPageStarted() {
        AppMethodBeat.i(4602)
        super.onPageStarted()

        // Without an activity nothing is set up and adapter stays null, so every later adapter?.
        // call does nothing.
        if (activity == null) {
            AppMethodBeat.o(4602)
            return
        }

        val manager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<SpeedRecyclerView>(R.id.fragment_recommend_recyclerView).layoutManager = manager

        adapter = RecommendAdapter()
        requireView().findViewById<SpeedRecyclerView>(R.id.fragment_recommend_recyclerView).adapter = adapter

        snapHelper = GallerySnapHelper().also {
            it.attachToRecyclerView(requireView().findViewById<SpeedRecyclerView>(R.id.fragment_recommend_recyclerView))
        }

        initEmptyView()

        // Must run after the adapter is created; otherwise the adapter?. call inside would skip
        // the child-click listener.
        setupListeners(manager)

        // The first request passes 0 in the first argument, where later requests pass the uid of
        // the card just left. It also sends the stored fail count, the chosen gender and the
        // user's own uid.
        presenter?.requestRecommend(0, SpCommon.getInstance().matchFailTime, SpUser.getInstance().chosenGender.toInt(), UserManager.getInstance().uid.toLong())
        AppMethodBeat.o(4602)
    }

    private fun setupListeners(manager: LinearLayoutManager) {
        AppMethodBeat.i(4607)
        requireView().findViewById<SpeedRecyclerView>(R.id.fragment_recommend_recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AppMethodBeat.i(4599)
                super.onScrollStateChanged(recyclerView, newState)
                // Example: the list is [real, placeholder]. Dragging reveals index 1, which is
                // greater than 0, so the real card is saved, the follow-up is requested, and the
                // card is removed. The placeholder then sits at 0, and a later SETTLING event in
                // the same gesture no longer passes the check.
                val visiblePosition = manager.findLastVisibleItemPosition()
                // Moving past the current card drops it and requests the next recommendation
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) && visiblePosition != RecyclerView.NO_POSITION && visiblePosition > currentPosition) {
                    currentModel = adapter?.getItem(currentPosition) as RecommendBeanModel?
                    requestUserMatch()
                    adapter?.remove(currentPosition)
                    currentPosition = 0
                    hasCountedMatch = false
                    TrackerApi.trackEvent("ElementId-CAAGGEDD", "PageId-FB893FD7")
                }
                AppMethodBeat.o(4599)
            }
        })
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                AppMethodBeat.i(4600)
                when (view.id) {
                    hm.R.id.cQ -> {
                        // Stored before the request so the response handler can still see which
                        // card was tapped. A tap on the placeholder finds null user info and sends
                        // nothing.
                        pendingModel = adapter.getItem(position) as RecommendBeanModel
                        val model = pendingModel
                        val userInfo = model?.userBasicInfoDTO
                        if (model != null && userInfo != null) {
                            presenter?.requestMatching(UserManager.getInstance().uid.toLong(), userInfo.uid, model.userStatus)
                        }
                    }
                    hm.R.id.cW -> {
                        val model = adapter.getItem(position) as RecommendBeanModel
                        val map = HashMap<String, String>()
                        map.put("targetId", model.userBasicInfoDTO?.uid.toString())
                        map.put("source", "person")
                        // The base URL comes from the config key reportContentUrl, with targetId
                        // and source appended as parameters, and is opened through the webpage
                        // route.
                        val url = WebUrlBuilder.appendParamsToUrl(ConfigService.getInstance().getString("reportContentUrl", ""), map)
                        ARouter.getInstance().build("/webpage/entry")
                            .withString("url", url)
                            .navigation()
                    }
                }
                AppMethodBeat.o(4600)
            }
        })
        AppMethodBeat.o(4607)
    }

    /**
     * Handles successful results too, despite its name. A null response clears the list and shows
     * the empty view. A success with null data leaves the list unchanged.
     */
    override fun showError(response: ApiResult<RecommendBeanModel>?) {
        AppMethodBeat.i(4603)
        when {
            response == null -> {
                adapter?.setNewData(null)
                adapter?.setEmptyView(emptyView)
            }
            response.isSuccess -> {
                val data = response.data
                data?.let {
                    recommendList.clear()
                    recommendList.add(it)
                    // The placeholder (null, null, 0) gives the pager a second item to scroll
                    // onto, which is what triggers the next request.
                    recommendList.add(RecommendBeanModel(null, null, 0))
                    adapter?.setNewData(recommendList)
                }
            }
            else -> {
                // Failures show a toast only while the fragment is resumed, so background
                // responses stay silent. Code "8001" gets a fixed message; any other code shows
                // the server's message.
                if (isResumed()) {
                    if ("8001" == response.code) {
                        showToast("没有更多人可挑选了，稍后再试试吧~")
                    } else {
                        showToast(response.message)
                    }
                }
            }
        }
        AppMethodBeat.o(4603)
    }

    override fun onMatchingLoaded(response: ApiResult<GameMatchingModel>) {
        AppMethodBeat.i(4604)
        // Failed match responses are ignored without any feedback.
        if (response.isSuccess) {
            if (response.data?.userStatus == 0) {
                TrackerApi.trackEvent("ElementId-6D52D7A7", "PageId-FB893FD7", "type", "0")
                val model = response.data?.gameMatchInfoDTO
                val url = model?.gameLink
                if (!url.isNullOrEmpty()) {
                    // A successful game match resets the stored fail count to 0, which is then
                    // sent with every later recommendation request.
                    SpCommon.getInstance().setMatchFailTime(0)
                    ARouter.getInstance().build(url).navigation()
                }
            } else {
                // Also reached when response data is null, because null userStatus is not 0.
                // Nothing happens here if no card was tapped.
                pendingModel?.let {
                    if (it.userStatus == 0) {
                        if (response.data?.userStatus == 1 && !hasCountedMatch) {
                            // Example: a stored count of 2 becomes 3. A second response for the
                            // same card leaves it at 3 until the user scrolls to a new card.
                            SpCommon.getInstance().setMatchFailTime(SpCommon.getInstance().matchFailTime + 1)
                            hasCountedMatch = true
                        }
                        TrackerApi.trackEvent("ElementId-6D52D7A7", "PageId-FB893FD7", "type", "1")
                    } else {
                        TrackerApi.trackEvent("ElementId-9ABA328A", "PageId-FB893FD7")
                    }
                    val model = response.data?.imMatchInfoDTO
                    // The chat screen opens only when the response carries IM info; otherwise only
                    // the tracking event fires.
                    model?.let { imInfo ->
                        ARouter.getInstance().build("/message/p2p")
                            .withString("sessionId", imInfo.accId)
                            .withString("nickname", imInfo.nickName)
                            .withString("avatar", imInfo.avatar)
                            .withString("uid", imInfo.uid.toString())
                            .navigation()
                    }
                }
            }
        }
        AppMethodBeat.o(4604)
    }

    override fun onResume() {
        AppMethodBeat.i(4605)
        super.onResume()
        TrackerApi.trackEvent("ElementId-623H6959", "PageId-FB893FD7")
        AppMethodBeat.o(4605)
    }

    override fun onDestroy() {
        AppMethodBeat.i(4606)
        super.onDestroy()
        // Unregistering after super.onDestroy still comes before the fragment is gone, so no
        // gender event is delivered to a destroyed fragment.
        EventBus.getDefault().unregister(this)
        presenter?.stop()
        AppMethodBeat.o(4606)
    }

    private fun initEmptyView() {
        AppMethodBeat.i(4608)
        val parent = requireView().findViewById<SpeedRecyclerView>(R.id.fragment_recommend_recyclerView)
        // Passing the parent without attaching lets the view take the list's layout params while
        // the adapter decides when to show it.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_recommend_empty, parent, false)
        // Non-null here because it was assigned on the line above.
        val button = emptyView!!.findViewById<LuxButton>(R.id.empty_view_refresh)
        ViewClickObservables.clicks(button).subscribe(object : BaseObserver<Any>() {
            override fun onNext(o: Any) {
                AppMethodBeat.i(4598)
                super.onNext(o)
                refreshMatch()
                AppMethodBeat.o(4598)
            }
        })
        AppMethodBeat.o(4608)
    }

    private fun requestUserMatch() {
        AppMethodBeat.i(4609)
        val model = currentModel
        val userInfo = model?.userBasicInfoDTO
        // Does nothing if no card has been scrolled past or that card has no user info.
        if (model != null && userInfo != null) {
            presenter?.requestRecommend(userInfo.uid, SpCommon.getInstance().matchFailTime, SpUser.getInstance().chosenGender.toInt(), UserManager.getInstance().uid.toLong())
        }
        AppMethodBeat.o(4609)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGenderChangeEvent(shareEvent: GenderChangeEvent) {
        AppMethodBeat.i(4610)
        refreshMatch()
        AppMethodBeat.o(4610)
    }

    private fun refreshMatch() {
        AppMethodBeat.i(4611)
        // Once any card has been scrolled past, refreshing repeats the follow-up request for that
        // card instead of starting again from 0.
        if (currentModel != null) {
            requestUserMatch()
        } else {
            presenter?.requestRecommend(0, SpCommon.getInstance().matchFailTime, SpUser.getInstance().chosenGender.toInt(), UserManager.getInstance().uid.toLong())
        }
        AppMethodBeat.o(4611)
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(4618)
        super.onDestroyView()
        AppMethodBeat.o(4618)
    }
}
