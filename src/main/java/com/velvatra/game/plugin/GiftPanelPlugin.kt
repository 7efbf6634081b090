/*
 * Routes seven gift- and seat-related page actions to the handler returned by
 * H5Container.getFileHandler(). Each call is skipped when that handler is null. Most actions pass
 * the bridge context and raw event params straight through. Two actions talk back to the page: the
 * version query answers the event through respondWithData. The gift panel's send callback pushes a
 * "game_rewardGift" event into the page through onEvent, which formats a script and queues it on
 * h5Context.
 */
package com.velvatra.game.plugin

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

class GiftPanelPlugin : BasePlugin() {
    /**
     * The first %s is quoted as a JS string and the second is inserted raw as an expression. Type
     * "game_rewardGift" with args {"amount":1} becomes javascript:_YPP_JS_BRIDGE_ &&
     * _YPP_JS_BRIDGE_.onEvent('game_rewardGift', {"amount":1}); and the && guard makes the script
     * a no-op when the page has no bridge object.
     */
    private val JS_EVENT_COMMAND = "javascript:" + "_YPP_JS_BRIDGE_" +
            " && _YPP_JS_BRIDGE_.onEvent('%s', %s);"

    override fun onPrepare(h5EventFilter: EventSubscriptions) {
        h5EventFilter.add(ACTION_GAME_OPEN_GIFT_PANEL)
        h5EventFilter.add(ACTION_GAME_RECIEVEGIFT)
        h5EventFilter.add(ACTION_GAME_REWARD_RESULT)
        h5EventFilter.add(ACTION_GAME_CLOSE_GIFT_PANEL)
        h5EventFilter.add(ACTION_GAME_NATIVE_VERSION)
        h5EventFilter.add(ACTION_GAME_UPDATE_SEATS)
        h5EventFilter.add(ACTION_LEAVE_GAME_ROOM)
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, h5Event: H5Event?) {
        when(h5Event?.getAction()){
            ACTION_GAME_NATIVE_VERSION -> {
                // The count arrives in a callback, so the reply is sent from there with code 0, an
                // empty message and {"versionCode": ...} as data; nothing is sent if bridgeContext
                // is null.
                H5Container.getFileHandler()?.getCount { versionCode ->
                    bridgeContext?.let {

                        val nativeVersion = JSONObject().apply {
                            put("versionCode", versionCode)
                        }

                        it.respondWithData(h5Event, ResponseData(0, "", nativeVersion))
                    }
                }
            }
            ACTION_GAME_UPDATE_SEATS -> {
                H5Container.getFileHandler()?.updateUserList(bridgeContext, h5Event.params)
            }
            ACTION_GAME_OPEN_GIFT_PANEL -> {
                // The callback runs once per gift sent from the panel. toUid is serialized on its
                // own, so toUids reaches the page as a JSON string inside the args object (e.g.
                // "toUids":"[1,2]"), not as an array.
                H5Container.getFileHandler()?.showGiftPanel(bridgeContext, h5Event.params) {giftId, giftType, amount, toUid ->
                    val args = JSONObject().also {obj ->
                        val toUidsStr = JSON.toJSONString(toUid)
                        obj["giftId"] = giftId
                        obj["giftType"] = giftType
                        obj["amount"] = amount
                        obj["toUids"] = toUidsStr
                    }
                    onEvent("game_rewardGift", JSON.toJSONString(args))
                }
            }

            ACTION_GAME_CLOSE_GIFT_PANEL -> {
                // Closing the panel only hides the page state, while leaving the room below
                // destroys it.
                H5Container.getFileHandler()?.onPageHide(bridgeContext)
            }

            ACTION_LEAVE_GAME_ROOM -> {
                H5Container.getFileHandler()?.onPageDestroy(bridgeContext)
            }

            ACTION_GAME_REWARD_RESULT -> {
                H5Container.getFileHandler()?.handleBalanceResult(bridgeContext, h5Event.params)
            }

            ACTION_GAME_RECIEVEGIFT -> {
                H5Container.getFileHandler()?.playGiftAnimation(bridgeContext, h5Event.params)
            }
        }
    }

    /**
     * Sends an event with its arguments to the page's JS bridge.
     */
    fun onEvent(type: String?, args: String?) {
        // args must already be valid JS, such as JSON text, because it is placed into the script
        // unquoted.
        val function = String.format(JS_EVENT_COMMAND, type, args)
        // Evaluation is queued through h5Context.post rather than run inline, so the log line
        // follows the script evaluation.
        h5Context.post {
            h5Context.evaluateScript(function)
            Log.i("H5BridgeContext", "sendToWeb onEvent:$function")
        }
    }

    /**
     * These strings must match the action names the page sends, and onPrepare registers all of
     * them.
     */
    companion object {
        const val ACTION_GAME_OPEN_GIFT_PANEL = "game_openGiftPanel"
        const val ACTION_GAME_RECIEVEGIFT = "game_receiveGift"
        const val ACTION_GAME_REWARD_RESULT = "game_rewardGiftResult"
        const val ACTION_GAME_CLOSE_GIFT_PANEL = "game_closeGiftPanel"
        const val ACTION_GAME_NATIVE_VERSION = "game_native_version"
        const val ACTION_GAME_UPDATE_SEATS = "game_update_seat"
        const val ACTION_LEAVE_GAME_ROOM = "game_close_game"
    }

}
