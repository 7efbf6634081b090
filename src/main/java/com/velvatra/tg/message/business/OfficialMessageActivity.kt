package com.velvatra.tg.message.business

import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.ui.recycleview.SmartRecycleView
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tg.message.MessageResources
import com.velvatra.tg.message.net.bean.OfficialMessageData
import com.velvatra.tg.message.view.UnreadTextView
import app.display.setupBackButton
import app.message.ui.OfficialMessageAdapter
import app.message.ui.OfficialMessageViewModel
import app.chat.ui.IMUnreadHelper

class OfficialMessageActivity(@LayoutRes private val layoutId: Int = MessageResources.layout.activity_official_message) : BaseActivity() {

    init {
        AppMethodBeat.i(23285)
    }

    private var anchor: String? = null
    private lateinit var adapter: OfficialMessageAdapter
    private lateinit var viewModel: OfficialMessageViewModel
    private var unreadTextView: UnreadTextView? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private val pageSize = 20

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        AppMethodBeat.i(23274)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState, persistentState)
        AppMethodBeat.o(23274)
    }

    override fun onPageStarted() {
        AppMethodBeat.i(23275)
        super.onPageStarted()
        IMUnreadHelper.getInstance().addUnreadListener(unreadListener)
        adapter = OfficialMessageAdapter().apply {
            setUpFetchEnable(true)
            setEnableLoadMore(false)
            setStartUpFetchPosition(6)
        }
        findViewById<SmartRecycleView>(MessageResources.id.recycler_view)
                .setLoadMoreEnabled(false)
                .setRefreshEnabled(true)
                .configRecyclerView {
                    AppMethodBeat.i(23245)
                    linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    layoutManager = linearLayoutManager
                    adapter = this@OfficialMessageActivity.adapter
                    AppMethodBeat.o(23245)
                }
                .onRefresh {
                    AppMethodBeat.i(23248)
                    if (!TextUtils.isEmpty(anchor)) {
                        viewModel.loadOfficialMessages(1, anchor!!, pageSize)
                    } else {
                        findViewById<SmartRecycleView>(MessageResources.id.recycler_view).finishRefresh()
                    }
                    AppMethodBeat.o(23248)
                }
        AppMethodBeat.o(23275)
    }

    override fun onPageHide() {
        AppMethodBeat.i(23278)
        setToolbar(findViewById<LuxToolbar>(MessageResources.id.toolbar))
        getToolbar()?.apply {
            setupBackButton(this@OfficialMessageActivity)
        }
        getToolbar()?.apply {
            setTitleText(getString(MessageResources.StringResIds.official_message_title))
        }
        getToolbar()?.apply {
            setTitleBold(true)
        }
        getToolbar()?.apply {
            setBackgroundColor(resources.getColor(MessageResources.color.toolbar_background))
        }
        unreadTextView = UnreadTextView(this)
        unreadTextView!!.setUnreadCount(IMUnreadHelper.getInstance().unreadCount)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = -50
        unreadTextView!!.layoutParams = params

        val item = ToolbarItem(2, unreadTextView as View)
        getToolbar()?.apply { addLeftItem(item) }
        AppMethodBeat.o(23278)
    }

    override fun onPageShow() {
        AppMethodBeat.i(23279)
        super.onPageShow()
        viewModel = ViewModelProviders.of(this).get(OfficialMessageViewModel::class.java)
        viewModel.loadOfficialMessages(1, "", pageSize)
        viewModel.messageList.observe(this, Observer { messageList ->
            AppMethodBeat.i(23251)
            findViewById<SmartRecycleView>(MessageResources.id.recycler_view).finishRefresh()
            adapter.addData(0, messageList)
            adapter.setUpFetching(false)
            linearLayoutManager.scrollToPosition(messageList.size - 1)
            IMService.getInstance().friendService.deleteRecentSession("80_80000002", SessionTypeEnum.P2P)
            AppMethodBeat.o(23251)
        })
        viewModel.officialData.observe(this, Observer<OfficialMessageData> { messageData ->
            AppMethodBeat.i(23256)
            anchor = messageData.anchor
            AppMethodBeat.o(23256)
        })
        AppMethodBeat.o(23279)
    }

    override fun onDestroy() {
        AppMethodBeat.i(23281)
        super.onDestroy()
        IMUnreadHelper.getInstance().removeUnreadListener(unreadListener)
        AppMethodBeat.o(23281)
    }

    private val unreadListener = object : IMUnreadHelper.UnreadCountListener {
        override fun onUnreadCountChanged(badgeCount: Int, iconBadgeNum: Int) {
            AppMethodBeat.i(23259)
            unreadTextView?.setUnreadCount(badgeCount)
            AppMethodBeat.o(23259)
        }
    }

    init {
        AppMethodBeat.o(23285)
    }

    override fun isToolbarVisible(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
