/*
 * Turns tunnel message text into custom notifications on the main thread. dispatchMessage parses
 * the JSON on the calling thread, then posts a main-looper task that passes the type and data
 * fields to CustomNotificationManager.
 */
package com.mt.application.init

import android.os.Handler
import android.os.Looper
import app.log.Logger
import com.alibaba.fastjson.JSON
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.tg.message.notification.CustomNotificationManager

object MessageDelegate {
    private const val TAG = "MessageDelegate"
    private const val TYPE_KEY = "type"
    private const val DATA_KEY = "data"

    /**
     * Created on first dispatch and bound to the main looper.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun onTunnelStatus(status: TunnelStatus) {
    }

    fun onTunnelError(message: MercuryMessage) {
    }

    fun dispatchMessage(content: String) {
        // Malformed JSON is logged and dropped. Errors thrown later inside the posted task are
        // outside this try.
        try {
            val data = JSON.parseObject(content)
            mainHandler.post {
                CustomNotificationManager.getInstance().dispatchCustomNotification(
                    data.getString(TYPE_KEY),
                    data.getString(DATA_KEY)
                )
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.message)
        }
    }
}
