/*
 * Relays emoji panel actions from the game page to the H5Container URL handler and does nothing
 * when no handler is registered. Opening the panel gives the handler a callback that packs
 * emojiId, gameId and roomId into JSON. The callback sends that JSON back to the page as
 * game_emoji_sendNormal through onEvent, which builds a javascript: URL and evaluates it on
 * h5Context.
 */
package com.velvatra.game.plugin

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.H5Container as H5Manager
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext

/**
 * 游戏内 Emoji 面板
 */
class EmojiPanelPlugin : BasePlugin() {

    companion object {

        /**
         * 更新座位信息
         */
        const val ACTION_GAME_UPDATE_SEATS = "game_update_seat"

        /**
         * 游戏拉起点擎面板
         */
        const val ACTION_GAME_OPEN_EMOJI_PANEL = "game_emoji_openPanel"

        /**
         * 游戏关闭点擎面板
         */
        const val ACTION_GAME_CLOSE_EMOJI_PANEL = "game_emoji_closePanel"

        /**
         * 点擎礼物上报
         */
        const val ACTION_GAME_REWARD_RESULT = "game_rewardEmojiResult"


    }

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_GAME_OPEN_EMOJI_PANEL)
        h5EventFilter.add(ACTION_GAME_CLOSE_EMOJI_PANEL)
        h5EventFilter.add(ACTION_GAME_REWARD_RESULT)
        h5EventFilter.add(ACTION_GAME_UPDATE_SEATS)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        when (event?.action) {
            ACTION_GAME_OPEN_EMOJI_PANEL -> {
                H5Manager.getUrlHandler()?.openEmojiDialog(bridgeContext, event?.params) { emojiId, gameId, roomId ->
                    val jsonObject = JSONObject()
                    jsonObject.put("emojiId", emojiId)
                    jsonObject.put("gameId", gameId)
                    jsonObject.put("roomId", roomId)
                    onEvent("game_emoji_sendNormal", JSON.toJSONString(jsonObject))
                }
            }
            ACTION_GAME_CLOSE_EMOJI_PANEL -> {
                H5Manager.getUrlHandler()?.onPageClose(bridgeContext)
            }
            ACTION_GAME_UPDATE_SEATS -> {
                H5Manager.getUrlHandler()?.updateUsers(bridgeContext, event?.params)
            }
            // Reward results go to the handler's onEvent with the raw params; this class's onEvent
            // is not involved.
            ACTION_GAME_REWARD_RESULT -> {
                H5Manager.getUrlHandler()?.onEvent(bridgeContext, event?.params)
            }
        }
    }


    /**
     * js事件
     */
    private val JS_EVENT_COMMAND = "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"
    /**
     * The type is placed inside single quotes while args is inserted bare, so args must already be
     * a JavaScript literal. For example, game_emoji_sendNormal with {"emojiId":3} becomes
     * _YPP_JS_BRIDGE_.onEvent('game_emoji_sendNormal', {"emojiId":3}). The leading && guard skips
     * the call when the bridge object is absent.
     */
    fun onEvent(type: String, args: String) {
        val script = String.format(JS_EVENT_COMMAND, type, args)
        h5Context.post(Runnable {
            h5Context.evaluateScript(script)
            Log.i("H5BridgeContext", "sendToWeb onEvent:$script")
        })
    }

}
