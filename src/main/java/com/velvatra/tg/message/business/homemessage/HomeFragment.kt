/*
 * Shows the recent-contacts message screen. When the page starts, it sets up the list, the
 * empty-state layout and the click handlers, asks the view model to load contacts, and feeds the
 * adapter from the view model's LiveData. Tapping a row routes through ARouter to one of two
 * system message pages or to a one-to-one chat, and each route logs its own tracking event. Online
 * status is refreshed by the view model on start, on resume and on a repeating Rx timer that runs
 * until onDestroy. IM is enabled in onStart and disabled in onDestroy, and a network listener that
 * re-checks the IM connection is registered in onResume and removed in onPause.
 */
package com.velvatra.tg.message.business.homemessage

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.luxalbum.widget.IconfontTextView
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.configservice.ConfigService
import com.velvatra.imservice.IMService
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.StatusBarUtils
import com.velvatra.tg.message.EmptyStateItem
import com.velvatra.tg.message.R
import com.velvatra.tracker.annotation.PageId
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.log.Logger
import app.network2.NetworkMonitor
import tracker.AutoTrackerHelper
import app.tracking.TrackerApi
import java.util.concurrent.TimeUnit

/**
 * 消息页面
 */
@PageId(name = "PageId-DDC2CDAC")
class HomeFragment : BaseFragment() {
    /**
     * Null until onPageStarted builds it, so the safe calls in observeContacts and
     * setItemClickListener do nothing if they run earlier.
     */
    private var contactAdapter: RecentContactsAdapter? = null // 最近联系人列表适配器
    /**
     * Holds the interval subscription started by startOnlineStatusTimer; it is disposed only in
     * onDestroy.
     */
    private var onlineStatusDisposable: Disposable? = null

    /**
     * The view model is created on first access, scoped to this fragment, and then reused by every
     * lifecycle callback and the timer.
     */
    private val viewModel by lazy {//使用getViewModel请改为by lazy 模式
        getViewModel(
            this,
            RecentContactsViewModel::class.java
        )
    }


    override fun getLayoutId(): Int = R.layout.layout_home_fragment

    companion object {
        @JvmStatic
        fun createInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onPageStarted() {
        super.onPageStarted()

        // Without an attached activity and a created view, requireActivity and requireView below
        // would throw, so setup is skipped entirely.
        if (activity == null || view == null) {
            return
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_massage).run {
            // Pads the top of the container by the status bar height, so content starts below the
            // bar without changing the sides or bottom.
            setPadding(0, StatusBarUtils.getStatusBarHeight(requireActivity()), 0, 0)
        }
        initStateLayout()

        // 设置关注列表点击事件
        requireView().findViewById<IconfontTextView>(R.id.tv_follow_list).setOnClickListener(
            FollowListClickListener
        )

        // 初始化最近联系人列表适配器
        contactAdapter = RecentContactsAdapter(object : RecentContactsAdapter.EmptyStateListener {
            override fun onEmptyStateChanged(hasFollowedYou: Boolean) {
                // The callback can fire after the fragment is detached, and requireView would then
                // fail.
                if (!isAdded || context == null) {
                    return
                }

                // A true flag shows the empty-state data item; false switches the layout to the
                // state named "CoreState".
                if (hasFollowedYou) {
                    requireView().findViewById<StateLayout>(R.id.sl_state).showStateData(
                        EmptyStateItem.EmptyStateData()
                    )
                } else {
                    requireView().findViewById<StateLayout>(R.id.sl_state).showState(
                        "CoreState"
                    )
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recentContactsList).layoutManager =
            CatchLayoutManager(context)
        // A null item animator means list changes are drawn directly, without add, remove or
        // change animations.
        requireView().findViewById<RecyclerView>(R.id.recentContactsList).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recentContactsList).adapter =
            contactAdapter

        // 加载最近联系人列表
        viewModel.loadRecentContacts()

        // 条目点击回调
        setItemClickListener()
        // The observer and the item listener are attached after the adapter exists, because both
        // go through contactAdapter.
        observeContacts()
        // 开始定时订阅在线状态
        startOnlineStatusTimer()
    }

    /**
     * state layout初始化
     */
    private fun initStateLayout() {
        // 初始化stateLayout
        requireView().findViewById<StateLayout>(R.id.sl_state).addState(EmptyStateView())
    }

    /**
     * Registered with the state layout in initStateLayout under the name "LuxEmptyState", and it
     * inflates the follow empty-state layout.
     */
    inner class EmptyStateView : EmptyStateItem() {
        override fun getLayoutId(): Int = R.layout.layout_follow_empty_state

        override fun getStateName(): String = "LuxEmptyState"
    }

    private fun observeContacts() {
        // The fragment itself is the lifecycle owner, so updates arrive only while it is started
        // and stop when it is destroyed.
        viewModel.contactsLiveData.observe(this, Observer {
            val submitList: ArrayList<HomeContactItemModel> = ArrayList()

            // Each emission is copied into a new list, so the adapter gets a separate instance
            // every time rather than the LiveData's own list.
            submitList.addAll(it)

            contactAdapter?.submitList(submitList)
        })
    }

    private fun setItemClickListener() {
        contactAdapter?.setItemListener(object : RecentContactsAdapter.ItemActionListener {

            override fun onItemClick(model: HomeContactItemModel?, position: Int) {
                // A null model is ignored, so no navigation or tracking happens for that click.
                model?.let {
                    navigateToChat(
                        it,
                        position
                    )
                }
            }

            override fun onItemLongClick(model: HomeContactItemModel?, view: View?) {
            }
        })
    }

    /**
     * 点击跳转到聊天页面
     */
    private fun navigateToChat(item: HomeContactItemModel, position: Int) {
        // The id is trimmed before it is compared with the two system session ids, so surrounding
        // spaces do not send a system row to the p2p route.
        val sessionId = item.contactId.trim()

        // 特殊处理系统会话：互动消息/官方消息
        if (TextUtils.equals(sessionId, "80_80000001")) {
            // 互动消息
            ARouter.getInstance()
                .build("/message/interactMessage")
                .withString("messageTitle", item.name)
                .navigation()
            TrackerApi.trackEvent("ElementId-B5B59H6A", "PageId-DDC2CDAC", null as Map<String, String>?)
            // Each system branch logs its own event and returns early, so the p2p route below runs
            // only for other ids.
            return
        } else if (TextUtils.equals(sessionId, "80_80000002")) {
            // 官方消息
            ARouter.getInstance().build("/message/officialMessage")
                .navigation()
            TrackerApi.trackEvent("ElementId-8BDE5FC3", "PageId-DDC2CDAC", null as Map<String, String>?)
            return
        }
        // 普通用户会话跳转
        ARouter.getInstance()
            .build("/message/p2p")
            .withString("sessionId", sessionId)
            .withString("userId", sessionId)
            .withString("nickname", item.name)
            .withString("avatar", item.avatar)
            .withString("uid", item.uid)
            .navigation()
        // For the chat route, the same trimmed id is passed as both sessionId and userId.
        TrackerApi.trackEvent("ElementId-5A3BFE5B", "PageId-DDC2CDAC", null as Map<String, String>?)
    }

    override fun onStart() {
        super.onStart()
        Logger.info("HomeFragment onStart")
        // IM is switched on here and switched off in onDestroy.
        viewModel.setImEnabled(true)

        // 立即订阅在线状态
        viewModel.subscribeOnlineStatus()
    }

    override fun onPause() {
        super.onPause()
        Logger.info("HomeFragment onPause")
        // 移除连接变化监听器
        NetworkMonitor.removeListener(connectionListener)
    }

    override fun onResume() {
        super.onResume()
        Logger.info("HomeFragment onResume")
        // 更新在线状态
        viewModel.subscribeOnlineStatus()
        // 主动检测 IM SDK连接
        try {
            // Any exception from the connection check is caught and logged, so resume continues
            // and the listener below is still registered.
            IMService.getInstance().chatService.checkConnection()
        } catch (e: Exception) {
            Logger.error("HomeContactFragment onResume error = ${e.message}")
        }
        // 监听IM连接变化
        NetworkMonitor.addListener(connectionListener)
    }

    /**
     * Disposing the timer here stops its callbacks from reaching the view model once the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.setImEnabled(false)
        // 清理定时任务
        onlineStatusDisposable?.dispose()
    }

    /**
     * 启动定时任务订阅在线状态
     */
    private fun startOnlineStatusTimer() {
        val duration = ConfigService.getInstance().getInt("onlineStatusInterval", 10)

        // The timer emits immediately and then every duration seconds, with the config value or 10
        // by default, so status is requested at once and then on each tick. RxJava's interval
        // emits on its computation scheduler, so subscribeOnlineStatus is called from a background
        // thread here.
        onlineStatusDisposable = Observable.interval(0, duration.toLong(), TimeUnit.SECONDS)
            .subscribe(Consumer {
                viewModel.subscribeOnlineStatus()
            })
    }

    override fun isToolbarVisible(): Boolean = false


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 关注列表点击跳转web view
     */
    private object FollowListClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // H5 地址配置
            val followUrl = ConfigService.getInstance().getString("followListUrl", "")
            // Navigation and tracking run only when the config value is non-null, while the
            // auto-tracker call below runs on every click.
            followUrl?.let {
                ARouter.getInstance()
                    .build("/webpage/entry")
                    .withString("url", it)
                    .navigation()
                TrackerApi.trackEvent("ElementId-488E22DD", "PageId-DDC2CDAC", null as Map<String, String>?)
            }

            AutoTrackerHelper.trackViewOnClick(v)
        }
    }

    /**
     * 网络连接变化监听, 连接成功后检测 IM 连接
     */
    private class ImConnectionListener : NetworkMonitor.ConnectionStateListener {
        override fun onNetworkStatusChanged(connected: Boolean, type: String) {
            // Only a change to connected triggers the IM check; disconnections are ignored.
            if (connected) {
                IMService.getInstance().chatService.checkConnection()
            }
        }
    }

    /**
     * A single instance is kept, so the same reference is added in onResume and removed in
     * onPause.
     */
    private val connectionListener: NetworkMonitor.ConnectionStateListener = ImConnectionListener()
}
