/*
 * Reads both extras once in onCreate, wires the recent contacts adapter into the list and fills it
 * from RecentContactsViewModel's LiveData. A row click is the only action handled; long clicks are
 * ignored.
 */
package com.velvatra.tg.message.business

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.tg.message.R
import com.velvatra.tg.message.business.homemessage.CatchLayoutManager
import com.velvatra.tg.message.business.homemessage.HomeContactItemModel
import com.velvatra.tg.message.business.homemessage.RecentContactsAdapter
import com.velvatra.tg.message.business.homemessage.RecentContactsViewModel

/**
 * Picks a latest contact (/message/selectlatest), e.g. to share a game invitation: lists the
 * recent contacts and opens the caller's "call_back_page_route" (a path that may carry a query) with
 * the picked contact (sessionId, nickname, avatar, uid); it stays open when
 * "not_close_get_friend_info" is set.
 */
class SelectLatestActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_latest)
        val callbackRoute = intent.getStringExtra("call_back_page_route")
        val keepOpen = intent.getBooleanExtra("not_close_get_friend_info", false)
        val empty = findViewById<View>(R.id.tv_select_empty)
        // The adapter reports whether its list is empty, and the hint view is shown only then.
        val adapter = RecentContactsAdapter { isEmpty -> empty.visibility = if (isEmpty) View.VISIBLE else View.GONE }
        adapter.setItemListener(object : RecentContactsAdapter.ItemActionListener {
            override fun onItemClick(model: HomeContactItemModel?, position: Int) {
                // A null row or a missing or empty route makes the click do nothing, so the picker
                // stays open.
                if (model == null || callbackRoute.isNullOrEmpty()) return
                // Uri.parse keeps the route's path and query together; the four contact fields go
                // as string extras, each possibly null.
                ARouter.getInstance().build(Uri.parse(callbackRoute))
                    .withString("sessionId", model.contactId)
                    .withString("nickname", model.name)
                    .withString("avatar", model.avatar)
                    .withString("uid", model.uid)
                    .navigation(this@SelectLatestActivity)
                // Finishing comes after navigation is started, so the picker closes behind the
                // opened page unless keepOpen is set.
                if (!keepOpen) finish()
            }

            override fun onItemLongClick(model: HomeContactItemModel?, view: View?) {
            }
        })
        findViewById<RecyclerView>(R.id.rv_select_latest).run {
            layoutManager = CatchLayoutManager(this@SelectLatestActivity)
            this.adapter = adapter
        }
        val viewModel = ViewModelProvider(this).get(RecentContactsViewModel::class.java)
        // Each emitted list is copied into a new ArrayList, so the adapter never holds the
        // LiveData's own list object; the observer is tied to this activity's lifecycle.
        viewModel.contactsLiveData.observe(this) { adapter.submitList(ArrayList(it)) }
        // Loading starts only after the observer is attached.
        viewModel.loadRecentContacts()
    }
}
