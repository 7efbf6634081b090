/*
 * Every read or write of the contact rows happens inside synchronized(contacts), so rebuilding the
 * list, applying online states and publishing each work on a consistent list. loadRecentContacts
 * should be called first, because it also registers the recent-contact observer. That observer
 * calls loadRecentContacts again whenever the IM reports a change. setImEnabled(true) installs the
 * online-state listener, subscribeOnlineStatus asks for the states of the current ids, and the
 * listener writes them into the rows and publishes again.
 */
package com.velvatra.tg.message.business.homemessage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.log.Logger
import com.velvatra.imservice.IMService
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.ResultCallback
import com.velvatra.tg.message.MessageHelper
import com.velvatra.tg.message.OnlineStateManager
import com.velvatra.tg.message.msgdb.MsgDataService

/**
 * The messages tab's recent contacts: loads them through MsgDataService, converts each with
 * MessageHelper, keeps them in order (stuck on top first, then newest first), loads them again when
 * the IM reports changed recent contacts, and applies the online states OnlineStateManager fetches.
 */
class RecentContactsViewModel : ViewModel() {

    /**
     * Observers get a separate copy of the rows, posted with postValue, so they never share the
     * list that the callbacks change.
     */
    val contactsLiveData = MutableLiveData<List<HomeContactItemModel>>()

    private val contacts = ArrayList<HomeContactItemModel>()

    /**
     * The changed contacts this observer receives are ignored; it reloads the full list instead.
     */
    private val contactObserver = IMObserver<List<RecentContact>> { loadRecentContacts() }

    private val onlineStateListener = OnlineStateManager.OnlineStateListener { applyOnlineStates() }

    /**
     * Registration happens only once, even though the observer calls loadRecentContacts again;
     * onCleared also reads this flag to decide whether there is anything to unregister.
     */
    private var listening = false

    fun loadRecentContacts() {
        MsgDataService.getInstance().loadRecentContacts(object : ResultCallback<List<RecentContact>> {
            override fun onSuccess(result: List<RecentContact>?) {
                synchronized(contacts) {
                    // The list is cleared and then refilled, so a null result publishes an empty
                    // list. A failure or error returns before this point and keeps the previous
                    // rows.
                    contacts.clear()
                    result?.forEach { contacts.add(MessageHelper.convertRecentContact(it)) }
                }
                publish()
            }

            override fun onFailure(code: Int) {
                Logger.error("RecentContactsViewModel loadRecentContacts failed, code = $code")
            }

            override fun onError(cause: Throwable) {
                Logger.error("RecentContactsViewModel loadRecentContacts error = ${cause.message}")
            }
        })
        if (!listening) {
            listening = true
            IMService.getInstance().friendService.observeRecentContacts(contactObserver, true)
        }
    }

    /**
     * While enabled (the page is started) the online states of the contacts are queried and
     * applied; disabled, OnlineStateManager sends no query.
     */
    fun setImEnabled(enabled: Boolean) {
        val manager = OnlineStateManager.getInstance()
        manager.setOnline(enabled)
        manager.setListener(if (enabled) onlineStateListener else null)
    }

    fun subscribeOnlineStatus() {
        // The ids are copied under the lock and the request is made outside it. If this runs
        // before the first load has finished, the list is empty and no request is sent.
        val ids = synchronized(contacts) { contacts.map { it.contactId } }
        if (ids.isNotEmpty()) {
            OnlineStateManager.getInstance().refreshStates(ids)
        }
    }

    private fun applyOnlineStates() {
        val manager = OnlineStateManager.getInstance()
        synchronized(contacts) {
            contacts.forEach { it.imState = manager.getUserState(it.contactId) }
        }
        publish()
    }

    private fun publish() {
        val list = synchronized(contacts) {
            // Rows stuck on top sort first, and newer messages come first within each group. For
            // example, A (top, time 5), B (not top, time 9) and C (top, time 7) sort to C, A, B.
            contacts.sortWith(compareByDescending<HomeContactItemModel> { it.recentContact?.isTop == true }
                .thenByDescending { it.msgTime })
            contacts.forEachIndexed { index, item ->
                val top = item.recentContact?.isTop == true
                // These flags mark the first and last row of each group. With C, A, B: C gets
                // top=true, A gets bottom=true because B is not stuck, and B gets both.
                // Short-circuiting means index-1 and index+1 are only read when they exist.
                item.isRecentTop = index == 0 || (contacts[index - 1].recentContact?.isTop == true) != top
                item.isRecentBottom = index == contacts.size - 1 || (contacts[index + 1].recentContact?.isTop == true) != top
            }
            ArrayList(contacts)
        }
        contactsLiveData.postValue(list)
    }

    override fun onCleared() {
        if (listening) IMService.getInstance().friendService.observeRecentContacts(contactObserver, false)
        // Clearing the online-state listener here means it is not left registered once this model
        // is gone.
        setImEnabled(false)
    }
}
