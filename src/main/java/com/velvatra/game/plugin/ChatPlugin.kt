/*
 * Bridges chat actions from the game page to a native chat screen. The pre-init action is expected
 * before show, because it fills the gameId, margin and screen height fields that show passes to
 * GameChatFragment.newInstance; without it show uses the defaults 300 and 0. Chat state lives in
 * the EmojiGiftViewModel singleton: pre-init configures it, show feeds it users, incoming game
 * messages and reward results update it, and destroy resets it. The fragment built by show is kept
 * so that close and destroy can dismiss it.
 */
package com.velvatra.game.plugin

import android.content.DialogInterface
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import com.velvatra.game.chat.model.ChatUserModel
import com.velvatra.game.reward.util.DensityUtils
import com.velvatra.game.reward.util.RewardUtils
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import app.renbetor.RenbeTorSender
import app.chatui.GameChatFragment
import app.emoji.EmojiGiftViewModel

class ChatPlugin : BasePlugin() {

  private val ACTION_SHOW_CHAT_SCREEN = "game_showChatScreen"
  private val ACTION_PRE_INIT_CHAT_SCREEN = "game_preInitChatScreen"
  private val ACTION_RECEIVE_MESSAGE_FROM_GAME = "game_receiveMessagesFromGame"
  private val ACTION_DESTROY_CHAT_SCREEN = "game_destroyChatScreen"
  private val ACTION_CLOSE_CHAT_SCREEN = "game_closeChatScreen"
  private val ACTION_GAME_REWARD_RESULT = "game_rewardGiftResult"


  private var gameChatDialog: GameChatFragment? = null
  private var chatScreenTopMargin: Int = 300
  private var screenHeight: Int = 0

  override fun onPrepare(h5EventFilter: EventSubscriptions) {
    h5EventFilter.add(ACTION_SHOW_CHAT_SCREEN)
    h5EventFilter.add(ACTION_PRE_INIT_CHAT_SCREEN)
    h5EventFilter.add(ACTION_RECEIVE_MESSAGE_FROM_GAME)
    h5EventFilter.add(ACTION_DESTROY_CHAT_SCREEN)
    h5EventFilter.add(ACTION_CLOSE_CHAT_SCREEN)
    h5EventFilter.add(ACTION_GAME_REWARD_RESULT)
  }

  private var gameId: String? = null

  override fun handleEvent(bridgeContext: RenbeTorContext, h5Event: H5Event) {
    RenbeTorSender.updateBridgeContext(bridgeContext)
    RenbeTorSender.updateH5Event(h5Event)
    Log.i("jade-cocos to native: ${h5Event.action}", "${h5Event.params.toJSONString()}")
    when (h5Event.action) {
      ACTION_PRE_INIT_CHAT_SCREEN -> {
        gameId = h5Event.params?.getString("gameId")
        // getIntValue returns 0 for a missing key, so the dp2px(203) fallback applies only when
        // params is null. A page that omits chatScreenTopMargin or screenHeight gets 0.
        chatScreenTopMargin = h5Event.params?.getIntValue("chatScreenTopMargin")
            ?: DensityUtils.dp2px(bridgeContext.activity, 203)
        screenHeight = h5Event.params?.getIntValue("screenHeight") ?: 0
        EmojiGiftViewModel.getInstance().chatEnabled = true
        EmojiGiftViewModel.getInstance().gameId = gameId
        EmojiGiftViewModel.getInstance().userId = h5Event.params?.getString("source")
        // The event must carry isDoublePlayerMode, because getInteger yields null for a missing
        // key and the !! then throws before the fields below are set.
        EmojiGiftViewModel.getInstance().page = h5Event.params?.getInteger("isDoublePlayerMode")!!
        EmojiGiftViewModel.getInstance().sessionId = h5Event.params?.getString("roomId")
        EmojiGiftViewModel.getInstance().roomCode = h5Event.params?.getString("groupType")
        // loadEmojiPanel runs after gameId, userId, page, sessionId and roomCode are set, but
        // before currentTabId and the two panel flags are assigned.
        EmojiGiftViewModel.getInstance().loadEmojiPanel()
        EmojiGiftViewModel.getInstance().currentTabId = h5Event.params?.getString("uid")
        // getBoolean yields null for a missing key, so giftPanelOpen defaults to false from
        // isNeedCoin and emojiPanelOpen defaults to true from isNeedGift.
        EmojiGiftViewModel.getInstance().giftPanelOpen = h5Event.params?.getBoolean("isNeedCoin")?: false
        EmojiGiftViewModel.getInstance().emojiPanelOpen = h5Event.params?.getBoolean("isNeedGift")?: true
      }
      ACTION_SHOW_CHAT_SCREEN -> {

        // A missing micStatus or speakerStatus reads as 0 through getIntValue; the defaults of 1
        // apply only when params is null.
        val micStatus = h5Event.params?.getIntValue("micStatus") ?: 1
        val speakerStatus = h5Event.params?.getIntValue("speakerStatus") ?: 1
        val showType = h5Event.params?.getIntValue("showType") ?: 0
        gameChatDialog = GameChatFragment.newInstance(showType, screenHeight,
                chatScreenTopMargin, micStatus, speakerStatus)

        if (gameChatDialog != null) {
          gameChatDialog?.show(bridgeContext.activity.supportFragmentManager)
        }
        // Users are parsed from the userInfos JSON array string into ChatUserModel items after the
        // dialog is already shown.
        val userModels = h5Event.params?.getString("userInfos")
        val list = JSON.parseArray(userModels, ChatUserModel::class.java)
        EmojiGiftViewModel.getInstance().setUsers(list)
      }
      ACTION_DESTROY_CHAT_SCREEN -> {
        // Destroy differs from close only in resetting the shared view-model state first. Both
        // dismiss the fragment only while its dialog is showing.
        EmojiGiftViewModel.getInstance().resetState()
        if (gameChatDialog != null && gameChatDialog?.dialog != null) {
          if (gameChatDialog?.dialog!!.isShowing) {
            gameChatDialog?.dismiss()
          }
        }
      }
      ACTION_RECEIVE_MESSAGE_FROM_GAME -> {
        val type = h5Event.params?.getInteger("type")
        val data = h5Event.params?.getString("data")
        // The data string is parsed before the type is checked. Type 5 is wrapped as item type 4
        // and type 6 as item type 3; any other type, or a missing one, is dropped.
        val messageModel = JSON.parseObject(data, ChatMessageModel::class.java)
        if (type != null && type == 5) {
          EmojiGiftViewModel.getInstance().addMessage(ChatMessageMultiItem<ChatMessageModel>(4, messageModel))
        } else if (type != null && type == 6) {
          EmojiGiftViewModel.getInstance().addMessage(ChatMessageMultiItem<ChatMessageModel>(3, messageModel))
        }
      }
      ACTION_CLOSE_CHAT_SCREEN -> {
        if (gameChatDialog != null && gameChatDialog?.dialog != null) {
          if (gameChatDialog?.dialog!!.isShowing) {
            gameChatDialog?.dismiss()
          }
        }
      }
      ACTION_GAME_REWARD_RESULT -> {
        val balanceStr = h5Event.params?.getString("balance")
        val code = h5Event.params?.getInteger("code")
        // bubbleText takes the balance only when RewardUtils.isValid accepts it. The code check
        // below runs whatever that result is.
        if (RewardUtils.isValid(balanceStr)) {
          EmojiGiftViewModel.getInstance().bubbleText.setValue(balanceStr!!)
        }
        if (code != null && code == 300100) { // 余额不足
          LuxAlertDialog.Builder(bridgeContext.activity)
                  .setTitle("余额不足")
                  .setMessage("账户余额不足，是否充值？")
                  .setNeutralButton("取消", null)
                  .setPositiveButton("立即充值", EmptyWalletClickListener())
                  .show()
        }
      }
    }
  }

  /**
   * Opens the /basewallet/emptyEntry route through ARouter whichever button fired. It is attached
   * only to the positive button.
   */
  private class EmptyWalletClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
      ARouter.getInstance().build("/basewallet/emptyEntry").navigation()
    }

  }
}
