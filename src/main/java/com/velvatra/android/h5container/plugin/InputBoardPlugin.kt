/*
 * Connects page requests to a native input board held by H5Container.networkMonitor, covering
 * showing it, closing it, clearing unread state for an account and tearing it down when the
 * "page_destory" action arrives. handleEvent sends each subscribed action to one helper, and each
 * helper calls the matching networkMonitor method. Show and close answer the page through
 * respondWithData with a {"success": value} payload. Height changes and send-message callbacks
 * from showInput are pushed to the page as script events by onEvent. Activity results for the
 * three request codes reach networkMonitor only through the listener that onInitialize registers,
 * so results that arrive before onInitialize runs are not forwarded.
 */
package com.velvatra.android.h5container.plugin

import android.content.Intent
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.core.ActivityResultListener
import com.velvatra.android.h5container.core.EventSubscriptions
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.ResponseData

class InputBoardPlugin : BasePlugin() {

    companion object {
        const val ACTION_NATIVE_SHOW_INPUTBOARD = "native_showInputBoard"
        const val ACTION_NATIVE_CLOSE_INPUTBOARD = "native_closeInputBoard"
        const val ACTION_NATIVE_CLEAR_UNREAD = "native_clearUnread"
        /**
         * The first %s takes the event name and the second takes the literal from toScriptLiteral;
         * the leading existence check makes the script do nothing when the bridge object is
         * undefined.
         */
        private var JS_EVENT_COMMAND = "javascript:_YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_.onEvent('%s', %s);"

        /**
         * Only these three request codes are handed to handleActivityResult; the listener ignores
         * every other code.
         */
        const val REQUEST_CODE_INPUT_ALBUM = 3033
        const val REQUEST_CODE_INPUT_VIDEO = 3034
        const val REQUEST_CODE_INPUT_TAKE_VIDEO = 3035
    }

    override fun onPrepare(h5EventFilter: EventSubscriptions?) {
        h5EventFilter?.add(ACTION_NATIVE_CLOSE_INPUTBOARD)
        h5EventFilter?.add(ACTION_NATIVE_SHOW_INPUTBOARD)
        h5EventFilter?.add(ACTION_NATIVE_CLEAR_UNREAD)
        h5EventFilter?.add("page_destory")
    }

    override fun onInitialize(h5Context: H5Context?) {
        super.onInitialize(h5Context)
        h5Context?.addResultListener(object : ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

                when (requestCode) {
                    REQUEST_CODE_INPUT_ALBUM, REQUEST_CODE_INPUT_VIDEO, REQUEST_CODE_INPUT_TAKE_VIDEO -> {
                        H5Container.networkMonitor?.handleActivityResult(h5Context, requestCode, resultCode, data)
                    }
                }
            }
        })
    }

    override fun handleEvent(bridgeContext: RenbeTorContext?, event: H5Event?) {
        if (event == null) return
        // A null action becomes an empty string, which matches no branch, so the event is ignored.
        val action: String = event.action ?: ""
        when (action) {
            ACTION_NATIVE_SHOW_INPUTBOARD -> {
                showInputBoard(event, bridgeContext)
            }
            ACTION_NATIVE_CLOSE_INPUTBOARD -> {
                closeInputBoard(event, bridgeContext)
            }
            ACTION_NATIVE_CLEAR_UNREAD -> {
                clearUnread(event)
            }
            "page_destory" -> {
                destroyInputBoard(bridgeContext)
            }
            else -> {
            }
        }
    }

    private fun clearUnread(h5Event: H5Event) {
        val params = h5Event.params
        val accId = params?.getString("accId")
        // A missing or empty accId skips the call entirely.
        if (!accId.isNullOrEmpty()) {
            H5Container.networkMonitor?.clearUnread(accId)

        }
    }

    private fun showInputBoard(event: H5Event, bridgeContext: RenbeTorContext?) {
        val text = event.params?.getString("text")
        // A missing flag counts as false.
        val isPopUpKeyboard = event.params?.getBoolean("isPopUpKeyboard") ?: false
        // The three lambdas are the result callback, the board-height callback and the
        // send-message callback, in that order.
        H5Container.networkMonitor?.showInput(bridgeContext?.context,
                text,
                isPopUpKeyboard,
                {
                    // The reply uses code 0 and a null message, with the callback's value under
                    // "success".
                    val jsonObj = JSONObject()
                    jsonObj["success"] = it
                    val data = ResponseData(0, null, jsonObj)
                    bridgeContext?.respondWithData(event, data)
                }, {
            onEvent(bridgeContext?.context, "event_native_inputBoardHeight", it)
        }, {
            onEvent(bridgeContext?.context, "event_native_sendMessage", it)
        })
    }

    private fun closeInputBoard(event: H5Event?, bridgeContext: RenbeTorContext?) {
        // With no bridge or context nothing is called, and the page never gets a reply.
        bridgeContext?.context?.let { h5Context ->
            H5Container.networkMonitor?.closeInput(h5Context) {
                val jsonObj = JSONObject()
                jsonObj["success"] = it
                val data = ResponseData(0, null, jsonObj)
                bridgeContext.respondWithData(event, data)
            }
        }

    }

    private fun destroyInputBoard(bridgeContext: RenbeTorContext?) {
        bridgeContext?.context?.let {

            H5Container.networkMonitor?.destroyInput(it)
        }
    }

    /**
     * The script is posted to the context rather than run directly; when h5Context is null the
     * event is dropped without any log.
     */
    private fun onEvent(h5Context: H5Context?, event: String, params: String) {
        val command = String.format(JS_EVENT_COMMAND, event, toScriptLiteral(params))
        h5Context?.post(Runnable {
            h5Context.evaluateScript(command)
            Log.i("H5BridgeContext", "sendToWeb onEvent:$command")
        })

    }

    /**
     * Text that parses as JSON is written back out so it is embedded as a value, for example "300"
     * becomes 300. Text that fails to parse is embedded as a quoted JSON string instead.
     */
    private fun toScriptLiteral(params: String): String {
        return try {
            JSON.toJSONString(JSON.parse(params))
        } catch (e: Exception) {
            JSON.toJSONString(params)
        }
    }
}
