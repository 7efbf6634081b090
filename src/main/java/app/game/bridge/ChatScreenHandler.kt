/*
 * Connects the game's chat events to a native chat overlay and the shared EmojiGiftViewModel
 * singleton. registerEvents subscribes six action keys, and handleEvent dispatches on the action.
 * The expected order is a pre-init event first, which stores gameId, screen height and top margin
 * and configures the view model. A show event then builds GameChatFragment from those stored
 * values. Later events pass messages and gift results to the view model, and close or destroy
 * dismiss the fragment kept in gameChatDialog.
 */
package app.game.bridge

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.chatui.GameChatFragment
import app.ralvoza.BaseCocosEventHandler
import app.ralvoza.EventKeys
import app.emoji.EmojiGiftViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.CocosEvent
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import com.velvatra.game.chat.model.ChatUserModel
import com.velvatra.game.reward.util.DensityUtils
import com.velvatra.game.reward.util.RewardUtils
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tracker.AutoTrackerHelper

class ChatScreenHandler : BaseCocosEventHandler() {

    /**
     * Set by each show event and not cleared by close or destroy, so later dismiss calls reach the
     * most recently created fragment.
     */
    private var gameChatDialog: GameChatFragment? = null

    private var gameId: String? = null
    /**
     * Layout values that pre-init writes and show reads; if show arrives first, a height of 0 and
     * a margin of 300 are passed.
     */
    private var screenHeight = 0
    private var chatScreenTopMargin = 300

    private val showChatAction = "game_showChatScreen"
    private val preInitAction = "game_preInitChatScreen"
    private val receiveMessagesAction = "game_receiveMessagesFromGame"
    private val destroyAction = "game_destroyChatScreen"
    private val closeAction = "game_closeChatScreen"
    private val rewardGiftAction = "game_rewardGiftResult"

    override fun registerEvents(keys: EventKeys?) {
        AppMethodBeat.i(16597)
        keys?.addKey(showChatAction)
        keys?.addKey(preInitAction)
        keys?.addKey(receiveMessagesAction)
        keys?.addKey(destroyAction)
        keys?.addKey(closeAction)
        keys?.addKey(rewardGiftAction)
        AppMethodBeat.o(16597)
    }

    override fun handleEvent(activity: FragmentActivity?, event: CocosEvent?) {
        AppMethodBeat.i(16598)
        // Every branch needs the activity for the fragment manager, density or dialog, so a null
        // activity returns early, still pairing the exit trace call.
        if (activity == null) {
            AppMethodBeat.o(16598)
            return
        }
        when (event?.action) {
            preInitAction -> {
                gameId = event?.params?.getString("gameId")
                // The elvis fallbacks apply only when params itself is null; fastjson's
                // getIntValue yields 0 for an absent key.
                chatScreenTopMargin = event?.params?.getIntValue("chatScreenTopMargin") ?: DensityUtils.dpToPx(activity, 203.0)
                screenHeight = event?.params?.getIntValue("screenHeight") ?: 0
                EmojiGiftViewModel.getInstance().apply {
                    chatEnabled = true
                    this.gameId = gameId
                    userId = event?.params?.getString("source")
                    page = event?.params?.getInteger("isDoublePlayerMode")!!
                    sessionId = event?.params?.getString("roomId")
                    roomCode = event?.params?.getString("groupType")
                    loadEmojiPanel()
                    val currentTabId = event?.params?.getString("uid")
                    this.currentTabId = currentTabId
                    giftPanelOpen = event?.params?.getBoolean("isNeedCoin") ?: false
                    emojiPanelOpen = event?.params?.getBoolean("isNeedGift") ?: true
                }
            }
            showChatAction -> {
                // Because getIntValue returns 0 for a missing key, an event without micStatus
                // passes 0, not 1; the default of 1 is used only when params is null.
                val micStatusMode = event?.params?.getIntValue("micStatus") ?: 1
                val speakerStatusMode = event?.params?.getIntValue("speakerStatus") ?: 1
                val showMode = event?.params?.getIntValue("showType") ?: 0
                gameChatDialog = GameChatFragment.newInstance(
                        showMode,
                        screenHeight,
                        chatScreenTopMargin,
                        micStatusMode,
                        speakerStatusMode
                ).also {
                    it?.show(activity.supportFragmentManager)
                }
                // The user list is parsed right away, but setUsers runs later on the main
                // dispatcher, after handleEvent has returned.
                val userList = JSON.parseArray(event?.params?.getString("userInfos"), ChatUserModel::class.java)
                GlobalScope.launch(Dispatchers.Main) {
                    EmojiGiftViewModel.getInstance().setUsers(userList)
                }
            }
            destroyAction -> {
                // Unlike close, destroy also resets the view model's state before it dismisses the
                // fragment.
                EmojiGiftViewModel.getInstance().resetState()
                gameChatDialog?.apply {
                    // Dismisses only a dialog that is currently showing, so repeated close or
                    // destroy events do nothing.
                    if (dialog != null && dialog?.isShowing == true) {
                        dismiss()
                    }
                }
            }
            receiveMessagesAction -> {
                val type = event?.params?.getInteger("type")
                val data = event?.params?.getString("data")
                val chatMessageModel = JSON.parseObject(data, ChatMessageModel::class.java)
                // Game message type 5 is wrapped as item type 4 and type 6 as item type 3; any
                // other type is parsed and then dropped.
                when (type) {
                    5 -> EmojiGiftViewModel.getInstance()
                            .addMessage(ChatMessageMultiItem(4, chatMessageModel))
                    6 -> EmojiGiftViewModel.getInstance()
                            .addMessage(ChatMessageMultiItem(3, chatMessageModel))
                }
            }
            closeAction -> {
                gameChatDialog?.apply {
                    if (dialog != null && dialog?.isShowing == true) {
                        dismiss()
                    }
                }
            }
            rewardGiftAction -> {
                val balance = event?.params?.getString("balance")
                val code = event?.params?.getInteger("code")
                // Balance and code are read now, and the UI work runs later on the main dispatcher
                // with the captured activity.
                GlobalScope.launch(Dispatchers.Main) {
                    // The bubble text is updated only when RewardUtils accepts the balance string,
                    // which makes the non-null assertion depend on that check.
                    if (RewardUtils.isValid(balance)) {
                        EmojiGiftViewModel.getInstance().bubbleText.setValue(balance!!)
                    }
                    // Only this result code opens the insufficient-balance dialog; cancel just
                    // closes it, and the positive button uses RechargeClickListener.
                    if (code == 300100) {
                        LuxAlertDialog.Builder(activity)
                                .setTitle("余额不足")
                                .setMessage("账户余额不足，是否充值？")
                                .setNeutralButton("取消", null)
                                .setPositiveButton("立即充值", RechargeClickListener)
                                .show()
                    }
                }
            }
        }
        AppMethodBeat.o(16598)
    }

    /**
     * A single stateless listener shared by every recharge dialog; it navigates to the wallet
     * route first, then reports the click to the tracker.
     */
    private object RechargeClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            AppMethodBeat.i(16585)
            ARouter.getInstance().build("/basewallet/emptyEntry").navigation()
            AutoTrackerHelper.trackDialog(dialog, which)
            AppMethodBeat.o(16585)
        }
    }
}
