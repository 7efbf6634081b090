/*
 * Holds the shared state behind a chat room's emoji and gift panels: room and session fields, the
 * chat message list, the emoji and gift catalogs with their empty flags, the balance, the bubble
 * text and two lists of selectable recipients. Load methods subscribe to RewardApi or
 * EmojiRepository through ApiObserver, register each subscription with addDisposable, and write
 * results into MutableLiveData inside the callbacks. setUsers has to run before the select and
 * toggle methods, which change the user lists in place and then reassign them so observers and the
 * all-selected flags recompute. resetState and addMessage do their work on the IO dispatcher and
 * publish with postValue. One instance is shared through the lazily created companion singleton.
 */
package app.emoji

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import base.BaseViewModel
import app.lux.LuxConfig
import app.util4.CollectionUtils
import com.velvatra.environment.EnvironmentService
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import com.velvatra.game.chat.model.ChatUserModel
import com.velvatra.game.emoji.EmojiGroupModel
import com.velvatra.game.emoji.EmojiModel
import com.velvatra.game.emoji.EmojiPanelData
import com.velvatra.game.net.ApiObserver
import com.velvatra.game.reward.api.EmojiUseReq
import com.velvatra.game.reward.api.RewardApi
import com.velvatra.game.reward.model.GiftGroupModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EmojiGiftViewModel(application: Application) : BaseViewModel(application) {
    // state
    var roomId: String? = null
    /**
     * Gate for addMessage: while false, incoming messages are dropped, and resetState sets it back
     * to false.
     */
    var chatEnabled = false
    var gameId: String? = null
    var sessionId: String? = null
    var roomCode: String? = null
    var userId: String?  = null
    var emojiPanelOpen = false
    var giftPanelOpen = false
    /**
     * Newest-first message list; addMessage mutates this same list object and reposts it, while
     * resetState replaces it with a fresh empty list.
     */
    var messages: MutableLiveData<MutableList<ChatMessageMultiItem<ChatMessageModel>>> = MutableLiveData(mutableListOf())
    /**
     * Starts as an empty string, not null, so matchesCurrentTab returns true for an empty tab id
     * until this is changed.
     */
    var currentTabId: String? = ""
    var page: Int = 1

    // emoji
    var balance: MutableLiveData<String> = MutableLiveData()

    //bubbleText
    var bubbleText: MutableLiveData<String> = MutableLiveData()
    var emojiGroups: MutableLiveData<List<EmojiGroupModel>> = MutableLiveData()
    var selectedEmoji: MutableLiveData<EmojiModel> = MutableLiveData()
    /**
     * Set true when the panel load fails or returns no groups, and false once groups arrive; it
     * has no value before the first load.
     */
    var emojiEmpty: MutableLiveData<Boolean> = MutableLiveData()

    // gift
    var giftGroups: MutableLiveData<List<GiftGroupModel>> = MutableLiveData()
    var giftEmpty: MutableLiveData<Boolean> = MutableLiveData()

    // list
    var emojiUsers: MutableLiveData<List<ChatUserModel>> = MutableLiveData()
    var giftUsers: MutableLiveData<List<ChatUserModel>> = MutableLiveData()

    // selectedAll emoji: true only for a non-empty list without an explicitly unselected user
    val emojiAllSelected: LiveData<Boolean> = emojiUsers.map {
        if (it.isNullOrEmpty()) {
            false
        } else {
            it.find { chatUserModel -> chatUserModel.isSelected == false } == null
        }
    }

    /**
     * Same rule as emojiAllSelected, applied to giftUsers; an empty or null list reports false.
     */
    val giftAllSelected: LiveData<Boolean> = giftUsers.map {
        if (it.isNullOrEmpty()) {
            false
        } else {
            it.find { chatUserModel -> chatUserModel.isSelected == false } == null
        }
    }


    /**
     * A null on either side gives false even when both are null, so an unset tab never matches.
     */
    fun matchesCurrentTab(tabId: String?): Boolean = tabId != null && currentTabId != null && tabId == currentTabId

    /**
     * Of the plain fields, only chatEnabled and roomId are cleared; gameId, sessionId, userId and
     * the rest keep their values. The LiveData fields use postValue because this body runs on an
     * IO thread, so observers see the cleared values later, on the main thread.
     */
    fun resetState() {
        GlobalScope.launch(Dispatchers.IO) {
            chatEnabled = false
            roomId = null
            emojiGroups.postValue(null)
            selectedEmoji.postValue(null)
            giftGroups.postValue(null)
            emojiUsers.postValue(null)
            giftUsers.postValue(null)
            messages.postValue(mutableListOf())
        }
    }

    /**
     * Checks chatEnabled on the calling thread before launching, so messages are dropped while
     * chat is off.
     */
    fun addMessage(chatMessageMultiItem: ChatMessageMultiItem<ChatMessageModel>) {
        if (!chatEnabled) return
        GlobalScope.launch(Dispatchers.IO) {
            // The list held by messages is modified in place; if messages holds null, nothing is
            // added and null is posted again.
            val list = messages.value
            // newest message goes to the top
            list?.add(0, chatMessageMultiItem)
            messages.postValue(list)
        }
    }

    fun loadEmojiPanel() {
        val env = EnvironmentService.getInstance()
        // An appId of "8" sends the panel request through EmojiRepository and any other value
        // sends it through RewardApi; both branches handle the result the same way.
        if (env.appId == "8") {
            addDisposable(
                EmojiRepository.fetchEmojiPanel(gameId)
                    .subscribeWith(object: ApiObserver<EmojiPanelData?>() {
                        override fun onSuccess(t: EmojiPanelData?) {
                            onPanelLoaded(t)
                        }

                        // An empty or missing group list sets only emojiEmpty and returns, leaving
                        // emojiGroups and balance as they were.
                        private fun onPanelLoaded(data: EmojiPanelData?) {
                            val empty = CollectionUtils.isCollectionEmpty(data?.gameGroupEmojiList)
                            if (empty) {
                                emojiEmpty.value = true
                                return
                            }
                            if (!data?.gameGroupEmojiList.isNullOrEmpty()) {
                                emojiGroups.value = data!!.gameGroupEmojiList
                                emojiEmpty.value = false
                            }
                            // Calling toString on a null balance gives the text "null" in Kotlin,
                            // and that text is what observers would receive.
                            balance.value = data?.balance.toString()
                        }

                        // Logs the message and lets ApiObserver's default handling run before the
                        // empty flag is raised.
                        override fun onFailure(e: Throwable?) {
                            Log.i("onFailure", "onFailure: ${e?.message}")
                            super.onFailure(e)
                            // show empty state if failure
                            emojiEmpty.value = true
                        }
                    })
            )
        } else {
            // Same handling as the branch above, with RewardApi as the source.
            addDisposable(
                RewardApi.fetchEmojiPanel(gameId)
                    .subscribeWith(object : ApiObserver<EmojiPanelData?>() {
                        override fun onSuccess(t: EmojiPanelData?) {
                            onPanelLoaded(t)
                        }

                        private fun onPanelLoaded(data: EmojiPanelData?) {
                            val empty = CollectionUtils.isCollectionEmpty(data?.gameGroupEmojiList)
                            if (empty) {
                                emojiEmpty.value = true
                                return
                            }
                            if (!data?.gameGroupEmojiList.isNullOrEmpty()) {
                                emojiGroups.value = data!!.gameGroupEmojiList
                                emojiEmpty.value = false
                            }
                            balance.value = data?.balance.toString()
                        }

                        override fun onFailure(e: Throwable?) {
                            Log.i("onFailure", "onFailure: ${e?.message}")
                            super.onFailure(e)
                            // show empty state if failure
                            emojiEmpty.value = true
                        }
                    })
            )
        }
    }

    /**
     * Sends the use request through the same appId switch as loadEmojiPanel and treats the success
     * body as the new balance string. There is no onFailure override, so errors get only
     * ApiObserver's default handling and the balance stays as it was.
     */
    fun useEmoji(emojiUseReq: EmojiUseReq) {
        val env = EnvironmentService.getInstance()
        if (env.appId == "8") {
            addDisposable(EmojiRepository.sendEmojiUse(emojiUseReq).subscribeWith(object : ApiObserver<String?>() {
                override fun onSuccess(t: String?) {
                    onEmojiUsed(t)
                }

                private fun onEmojiUsed(newBalance: String?) {
                    // A null response leaves the displayed balance untouched.
                    newBalance?.let { balance.value = it }
                }
            }))
        } else {
            addDisposable(RewardApi.sendEmojiUse(emojiUseReq).subscribeWith(object : ApiObserver<String?>() {
                override fun onSuccess(t: String?) {
                    onEmojiUsed(t)
                }

                private fun onEmojiUsed(newBalance: String?) {
                    newBalance?.let { balance.value = it }
                }
            }))
        }
    }

    /**
     * Uses setValue, which LiveData only allows on the main thread.
     */
    fun selectEmoji(emojiModel: EmojiModel) {
        selectedEmoji.value = emojiModel
    }

    /**
     * Always uses RewardApi, unlike the emoji methods. An empty or failed result is reported
     * through giftEmpty and leaves any earlier giftGroups in place.
     */
    fun loadGiftGroups() {
        addDisposable(RewardApi.fetchGiftGroups(gameId).subscribeWith(object : ApiObserver<List<GiftGroupModel>?>() {
            override fun onSuccess(t: List<GiftGroupModel>?) {
                onGiftGroups(t)
            }

            private fun onGiftGroups(groups: List<GiftGroupModel>?) {
                val empty = CollectionUtils.isCollectionEmpty(groups)
                if (empty) {
                    giftEmpty.value = true
                    return
                }
                if (!groups.isNullOrEmpty()) {
                    giftGroups.value = groups
                    giftEmpty.value = false
                }
            }

            override fun onFailure(e: Throwable?) {
                super.onFailure(e)
                giftEmpty.value = true
            }
        }))
    }

    /**
     * Only a non-null response updates bubbleText; failures fall to ApiObserver's default
     * handling.
     */
    fun loadBubbleText() {
        addDisposable(RewardApi.fetchBubbleText().subscribeWith(object : ApiObserver<String>() {
            private fun onBubbleText(str: String?) {
                str?.let { bubbleText.value = it }
            }

            override fun onSuccess(t: String?) {
                onBubbleText(t);
            }
        }))
    }

    /**
     * giftUsers receives the caller's own list, while emojiUsers gets separate copied objects, so
     * setting isSelected in one list does not touch the objects in the other. users must hold at
     * least one entry, because removeAt(0) on an empty copy throws. Example: users [A, B] gives
     * emojiUsers [B'] with B' preselected; [A, B, C] gives [B', C'] with their flags as copied.
     */
    fun setUsers(users: MutableList<ChatUserModel>) {
        giftUsers.value = users;
        // deep copy
        var copiedUsers = mutableListOf<ChatUserModel>()
        users.forEach { user -> copiedUsers.add(user.copy()) }
        // the first entry is left out of the emoji user list
        copiedUsers.removeAt(0);
        if (copiedUsers.size == 1) {
            // 默认选中
            copiedUsers[0].isSelected = true
        }
        emojiUsers.value = copiedUsers;
    }

    /**
     * Collects, in list order, the uids whose isSelected is exactly true; null and false are
     * skipped, and a null list yields an empty result.
     */
    fun getSelectedEmojiUserIds(): MutableList<String> {
        val selectedUids: MutableList<String> = mutableListOf()
        if (emojiUsers.value != null) {
            for (user in emojiUsers.value!!) {
                if (user.isSelected == true) {
                    selectedUids.add(user.uid)
                }
            }
        }
        return selectedUids;
    }

    /**
     * Same as getSelectedEmojiUserIds but over giftUsers, which also includes the first user that
     * the emoji list leaves out.
     */
    fun getSelectedGiftUserIds(): MutableList<String> {
        val selectedUids: MutableList<String> = mutableListOf()
        if (giftUsers.value != null) {
            for (user in giftUsers.value!!) {
                if (user.isSelected == true) {
                    selectedUids.add(user.uid)
                }
            }
        }
        return selectedUids;
    }

    /**
     * Flips the flag of the first entry whose uid matches, and isSelected must be non-null there
     * or the !! throws. An unknown uid changes nothing, but the list is still reassigned.
     */
    fun toggleEmojiUser(user: ChatUserModel) {
        if (emojiUsers.value != null) {
            for (u in emojiUsers.value!!) {
                if (user.uid == u.uid) {
                    u.isSelected = !u.isSelected!!
                    break
                }
            }
            // Reassigning the same list notifies observers after the in-place change and makes
            // emojiAllSelected recompute.
            emojiUsers.value = emojiUsers.value
        }
    }

    fun toggleGiftUser(user: ChatUserModel) {
        if (giftUsers.value != null) {
            for (u in giftUsers.value!!) {
                if (user.uid == u.uid) {
                    u.isSelected = !u.isSelected!!
                    break
                }
            }
            // Same notification step as in toggleEmojiUser, which here drives giftAllSelected.
            giftUsers.value = giftUsers.value
        }
    }

    fun toggleAllEmojiUsers() {
        // Inverts the derived flag: with every user selected it clears them all, otherwise it
        // selects them all. Example: three users with one unselected give false, so all three
        // become selected. The !! needs emojiAllSelected to already hold a value.
        var isAllSelected = !emojiAllSelected.value!!
        if (emojiUsers.value != null) {
            for (u in emojiUsers.value!!) {
                u.isSelected = isAllSelected
            }
            emojiUsers.value = emojiUsers.value
        }
    }

    fun toggleAllGiftUsers() {
        // Same inversion over giftUsers, using giftAllSelected.
        var isAllSelected = !giftAllSelected.value!!
        if (giftUsers.value != null) {
            for (u in giftUsers.value!!) {
                u.isSelected = isAllSelected
            }
            giftUsers.value = giftUsers.value
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls build a single instance, using the application
         * returned by LuxConfig.
         */
        private val instanceLazy: Lazy<EmojiGiftViewModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EmojiGiftViewModel(LuxConfig.getApplication()) }
        val instance: EmojiGiftViewModel
            /**
             * JvmName lets Java call instance() alongside getInstance() below, and both return the
             * same lazily built object.
             */
            @JvmName("instance") get() = instanceLazy.value

        @JvmStatic
        fun getInstance(): EmojiGiftViewModel = instance
    }
}
