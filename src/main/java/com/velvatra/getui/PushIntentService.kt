/*
 * Receives the push SDK's callbacks on a GTIntentService and turns them into app actions. The
 * client id and vendor device tokens are forwarded to PushTokenManager. Pass-through payloads are
 * decoded as UTF-8 JSON and either shown as a local notification or handed to
 * TPushServiceImpl.handleOpenUrl. Command receipts are dispatched by action code to PushHelper,
 * and every online-state report calls PushHelper.initPush again. Each callback wraps its body in
 * AppMethodBeat.i and AppMethodBeat.o with one id, and every early return calls o first.
 */
package com.velvatra.getui

import android.content.Context
import android.text.TextUtils

import com.bx.notify.Notifier
import com.bx.calmelor.trace.core.AppMethodBeat
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage

import app.push.register.PushServiceRouter
import app.push.register.PushTokenManager
import app.log.Logger

import java.nio.charset.StandardCharsets

import org.json.JSONException
import org.json.JSONObject

/**
 * 继承 GTIntentService
 *
 * 用户可以在这里处理通知和透传消息
 * onReceiveMessageData 方法处理透传消息
 * onNotificationMessageClicked 方法处理通知栏点击事件
 * onNotificationMessageArrived 方法处理通知到达事件
 */
class PushIntentService: GTIntentService() {
    private val logPrefix = "ypp_"
    private val TAG = PushIntentService::class.java.simpleName

    override fun onReceiveServicePid(context: Context, pid: Int) {
        AppMethodBeat.i(5005);
        AppMethodBeat.o(5005);
    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        AppMethodBeat.i(5006);
        // The client id is also printed to standard output with logPrefix, in addition to the
        // Logger call.
        val temp = "$logPrefix, cid:$clientId"
        println(temp)

        Logger.info(TAG, "接收clientId : $clientId")

        // If instance returns null, the id is not stored.
        PushTokenManager.instance?.updateToken(clientId)
        AppMethodBeat.o(5006);
    }

    /**
     * The method stops, with a log line, at a null message, a null payload or an empty decoded
     * string; only a non-empty string reaches handlePushPayload.
     */
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        AppMethodBeat.i(5008);
        if (msg == null) {
            Logger.info(TAG, "事件处理回执 : msg is null")
            AppMethodBeat.o(5008);
            return
        }

        val payloadId = msg.payloadId
        val taskid = msg.taskId
        val messageid = msg.messageId
        Logger.info(TAG, "收到透传消息回调 : $messageid,TaskId:$taskid,PayloadId:$payloadId")

        val payload = msg.payload
        if (payload == null) {
            Logger.info(TAG, "透传消息为空")
            AppMethodBeat.o(5008);
            return
        }

        val data = String(payload, StandardCharsets.UTF_8)
        Logger.info(TAG, "receiver payload = $data")

        if (TextUtils.isEmpty(data)) {
            AppMethodBeat.o(5008);
            return
        }

        handlePushPayload(data)
        AppMethodBeat.o(5008);
    }

    /**
     * These are the JSON field names that handlePushPayload reads from the payload.
     */
    private val urlSchemeKey = "urlScheme"
    private val showNotifyKey = "needShowNotify"
    private val notifyContentKey = "notifyContent"

    // 处理透传消息
    private fun handlePushPayload(data : String) {
        // needShowNotify takes priority: when it is true, a notification is shown with the
        // urlScheme, or a fixed default scheme if that is empty, and nothing is opened directly.
        // Otherwise an empty urlScheme ends processing, and a non-empty one is opened.
        AppMethodBeat.i(5011);
        try {
            val obj = JSONObject(data)

            val openUrl = obj.optString(urlSchemeKey)
            // Both optString and optBoolean return defaults for missing fields, so only text that
            // is not valid JSON reaches the catch block.
            val needShowNotify: Boolean = obj.optBoolean(showNotifyKey, false)
            if (needShowNotify) {
                val realOpenUrl = if (TextUtils.isEmpty(openUrl)) "appscheme://home.example" else openUrl
                Notifier.show(realOpenUrl, obj.optString(notifyContentKey))
                Logger.debug("PushIntentService", "push need to show")

                AppMethodBeat.o(5011);
                return
            }

            if (TextUtils.isEmpty(openUrl)) {
                Logger.debug("PushIntentService", "pushScheme is null")

                AppMethodBeat.o(5011);
                return
            }

            // The cast requires the router to return a TPushServiceImpl for this path; any other
            // type throws ClassCastException, which the JSONException handler does not catch.
            val pushService = PushServiceRouter.getService("/onePush/service") as TPushServiceImpl
            pushService.handleOpenUrl(openUrl)
        } catch (e: JSONException) {
            Logger.debug("PushIntentService", "JSONException:$e")
            e.printStackTrace()
        }
        AppMethodBeat.o(5011);
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        AppMethodBeat.i(5013);
        Logger.info(TAG,"在线状态 : $online")
        // Initialization runs on every online-state callback, whether online is true or false.
        PushHelper.initPush()
        AppMethodBeat.o(5013);
    }

    /**
     * 处理绑定、解绑等命令回执
     */
    override fun onReceiveCommandResult(context: Context?, gtCmdMessage: GTCmdMessage?) {
        AppMethodBeat.i(5014);
        if (gtCmdMessage == null) {
            Logger.info(TAG, "事件处理回执 : CmdMessage is null")
            AppMethodBeat.o(5014);
            return
        }

        Logger.info(TAG, "事件处理回执 : $gtCmdMessage")
        val action = gtCmdMessage.action
        // Each action code takes effect only when the message is also of the matching receipt
        // type; a mismatched type or an unknown code is only logged above.
        when (action) {
            // 设置标签结果
            10009 -> if (gtCmdMessage is SetTagCmdMessage) {
                PushHelper.handleSetTagResult(gtCmdMessage)
            }

            // 绑定别名结果
            10010 -> if (gtCmdMessage is BindAliasCmdMessage) {
                PushHelper.handleBindAliasResult(gtCmdMessage)
            }

            // 取消绑定别名结果
            10011 -> if (gtCmdMessage is UnBindAliasCmdMessage) {
                PushHelper.handleUnBindAliasResult(gtCmdMessage)
            }

            else -> {
            }
        }
        AppMethodBeat.o(5014);
    }

    override fun onNotificationMessageArrived(context: Context?, gtNotificationMessage: GTNotificationMessage?) {
        AppMethodBeat.i(5016);
        Logger.info(TAG, "通知到达:" + (gtNotificationMessage?.messageId) + ",TaskId:"
                + (gtNotificationMessage?.taskId))
        AppMethodBeat.o(5016);
    }

    override fun onNotificationMessageClicked(context: Context?, gtNotificationMessage: GTNotificationMessage?) {
        AppMethodBeat.i(5017);
        Logger.info(TAG, "通知点击:" + (gtNotificationMessage?.messageId) + ",TaskId:"
                + (gtNotificationMessage?.taskId))
        AppMethodBeat.o(5017);
    }

    /**
     * The token is expected to look like vendor_token. It is dropped when it is empty, has no
     * underscore, or maps to a vendor id that is not positive.
     */
    override fun onReceiveDeviceToken(context: Context?, token: String?) {
        AppMethodBeat.i(5020);
        val temp = "$logPrefix，d_t:$token"
        println(temp)
        Logger.info(TAG, "手机厂商token: onReceiveDeviceToken:$token")
        if (token.isNullOrEmpty() || !token.contains("_")) {
            AppMethodBeat.o(5020);
            return
        }

        // With limit 2 only the first underscore splits, so "A_B_C" yields vendor "A" and device
        // token "B_C", and underscores inside the token are kept.
        val array = token.split("_", limit = 2)
        val deviceType = PushVendorMapper.getVendorId(array[0])
        if (deviceType <= 0) {
            AppMethodBeat.o(5020);
            return;
        }

        val deviceToken = array[1]
        Logger.info(TAG, "手机厂商token: onReceiveDeviceToken:$deviceToken, deviceType:$deviceType")

        PushTokenManager.instance?.updateDeviceToken(deviceType, deviceToken)
        AppMethodBeat.o(5020);
    }
}
