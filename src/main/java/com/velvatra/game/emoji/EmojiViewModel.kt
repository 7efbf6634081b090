/*
 * Holds the state behind the emoji panel. It loads emoji groups and the balance through RewardApi,
 * refreshes the balance after an emoji is used, and tracks which recipients are selected. Network
 * results are published through LiveData, and every subscription is registered with addDisposable.
 * allUsers and selectedUids are private and change only through the methods below. setAllUsers
 * must supply the users before isAllSelected or selectAll can report or select anything.
 */
package com.velvatra.game.emoji

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.net.NetObserver
import com.velvatra.game.reward.api.EmojiUseReq
import com.velvatra.game.reward.api.RewardApi
import com.velvatra.game.reward.model.RewardUserModel
import com.velvatra.game.reward.util.isEmptyString
import app.util4.CollectionUtils
import base.BaseViewModel

class EmojiViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The same set instance is posted to selectedUidsLiveData after each change, so observers hold
     * the live mutable set, not a copy.
     */
    private val selectedUids = HashSet<String>()

    var groupsLiveData = MutableLiveData<List<EmojiGroupModel>>()
    var emojiLiveData = MutableLiveData<EmojiModel>()
    var balanceLiveData = MutableLiveData<String>()
    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Read-only view of loadingState; true means the panel came back empty or the request failed.
     */
    var emptyState = loadingState as LiveData<Boolean>
    var selectedUidsLiveData = MutableLiveData<HashSet<String>>()
    private val allUsers = mutableListOf<RewardUserModel>()
    var usersLiveData = MutableLiveData<List<RewardUserModel>>()

    fun isAllSelected(): Boolean {
        AppMethodBeat.i(16932)
        // Compares counts only; e.g. 3 users and 3 selected uids gives true, and an empty user
        // list always gives false.
        var allSelected = allUsers.isNotEmpty() && selectedUids.size == allUsers.size
        AppMethodBeat.o(16932)
        return allSelected
    }

    fun requestEmojiPanel(roomId: String?) {
        AppMethodBeat.i(16933)
        val disposable = RewardApi.requestEmojiPanel(roomId).subscribeWith(object : NetObserver<EmojiPanelData>(){

            override fun onNext(data: EmojiPanelData?) {
                AppMethodBeat.i(16915)
                val isEmptyList = CollectionUtils.isCollectionEmpty(data?.gameGroupEmojiList)
                // A null response or an empty group list sets emptyState to true and leaves the
                // balance unchanged.
                if (isEmptyList) {
                    loadingState.value = true
                    AppMethodBeat.o(16915)
                    return
                }
                data?.gameGroupEmojiList?.let {
                    if (it.isNotEmpty()){
                        groupsLiveData.value = it
                        loadingState.value = false
                    }
                }
                balanceLiveData.value = data?.balance.toString()
                AppMethodBeat.o(16915)
            }

            override fun onFailure(e: Throwable?) {
                AppMethodBeat.i(16917)
                Log.i("onFailure", "onFailure: ${e?.message}")
                super.onFailure(e)
                // The state is set after the base failure handling runs, so the panel shows as
                // empty on any error.
                loadingState.value = true
                AppMethodBeat.o(16917)
            }

        })
        addDisposable(disposable)
        AppMethodBeat.o(16933)
    }

    fun useEmoji(req: EmojiUseReq) {
        AppMethodBeat.i(16934)
        val disposable = RewardApi.useEmoji(req).subscribeWith(object : NetObserver<String>(){
            override fun onNext(balance: String?) {
                AppMethodBeat.i(16918)
                // A null balance in the response leaves the shown balance as it was.
                if (balance != null) {
                    balanceLiveData.value = balance
                }
                AppMethodBeat.o(16918)
            }

        })
        addDisposable(disposable)
        AppMethodBeat.o(16934)
    }

    fun toggleUser(uid: String) {
        AppMethodBeat.i(16936)
        if (selectedUids.contains(uid)) {
            selectedUids.remove(uid)
        } else {
            selectedUids.add(uid)
        }
        selectedUidsLiveData.value = selectedUids
        AppMethodBeat.o(16936)
    }

    fun removeUser(uid: String) {
        AppMethodBeat.i(16937)
        // Posts only when the uid was actually selected, so removing an unselected uid notifies no
        // one.
        if (selectedUids.contains(uid)) {
            selectedUids.remove(uid)
            selectedUidsLiveData.value = selectedUids
        }
        AppMethodBeat.o(16937)
    }

    fun selectAll() {
        AppMethodBeat.i(16939)
        // Works as a toggle: a full selection is cleared, and anything less is filled with every
        // non-null, non-empty uid. A user without a uid can never be selected, so the sizes never
        // match and each call adds again.
        if (isAllSelected()) {
            selectedUids.clear()
        } else {
            selectedUids.addAll(allUsers.mapNotNull { it.uid }.filterNot { isEmptyString(it) })
        }
        selectedUidsLiveData.value = selectedUids
        AppMethodBeat.o(16939)
    }

    fun setAllUsers(users: List<RewardUserModel>) {
        AppMethodBeat.i(16940)
        // Replaces the user list without pruning selectedUids; usersLiveData receives the backing
        // list itself.
        allUsers.clear()
        allUsers.addAll(users)
        usersLiveData.value = allUsers
        AppMethodBeat.o(16940)
    }
}
