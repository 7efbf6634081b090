package com.velvatra.tg.message

import android.app.PendingIntent
import android.content.Intent
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.notify.NotifyContent
import com.bx.notify.NotifyManager
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.imservice.IMService
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.constant.MsgDirectionEnum
import app.ralvoza.RalvoZaContext
import app.lifecycle.AppLifecycleManager
import app.log.Logger
import kotlin.LazyThreadSafetyMode

/**
 * 通知
 */
class MessageNotificationHelper {

    companion object {

        const val REQUEST_CODE = 0x155

        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MessageNotificationHelper() }

        fun getInstance(): MessageNotificationHelper {
            AppMethodBeat.i(23235)
            return instanceHolder.value.also {
                AppMethodBeat.o(23235)
            }
        }
    }

    private val TAG = "YppNotificationHelper"

    fun sendNotification(message: IMessage?, isChatting: Boolean) {
        AppMethodBeat.i(23236)
        if (message == null || message.config == null || message.direct == MsgDirectionEnum.Out) {
            AppMethodBeat.o(23236)
            return
        }
        val msgConfig = message.config ?: return

        if (!msgConfig.enablePush) {
            AppMethodBeat.o(23236)
            return
        }

        var inGame = false
        val bridgeContext = RalvoZaContext.getInstance()
        if (bridgeContext != null) {
            val baseInfo = bridgeContext.gameConfig
            inGame = (baseInfo?.status ?: 0) > 0
        }

        if (!isChatting) {
            val appState = AppLifecycleManager.getInstance()
            if (appState?.isForeground() == true || inGame) {
                AppMethodBeat.o(23236)
                return
            }
        }

        val context = EnvironmentService.getInstance().context
        if (context == null) {
            AppMethodBeat.o(23236)
            return
        }
        try {
            val msgIntent = buildChatIntent(message)
            if (msgIntent == null) {
                Logger.i(TAG, "msgNotify msgIntent==null msgId=" + message.uuid)
                AppMethodBeat.o(23236)
                return
            }

            val pi = PendingIntent.getActivity(context, REQUEST_CODE, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notify = NotifyContent().apply {
                title = (message.fromNick)
                content = (message.content)
                subText = ("")
            }
            Logger.i(TAG, "msgNotify showNotification")
            NotifyManager.getInstance().notifyWithIntent(notify, pi, 1, 4)
        } catch (oom: OutOfMemoryError) {
            oom.printStackTrace()
            Logger.e("YppNotificationHelper sendNotification oom e = ${oom.message}")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e("YppNotificationHelper sendNotification e = ${e.message}")
        }

        AppMethodBeat.o(23236)
    }

    private fun buildChatIntent(message: IMessage?): Intent? {
        var intent: Intent? = null
        AppMethodBeat.i(23238)
        try {
            val isLogin = IMService.getInstance().chatService.isLogined()
            if (!isLogin && message == null) {
                AppMethodBeat.o(23238)
                return null
            }

            val context = EnvironmentService.getInstance().context
            if (context == null) {
                AppMethodBeat.o(23238)
                return null
            }

            val map: Map<String, Any>? = message?.remoteExtension

            val postcard = ARouter.getInstance().build("/message/p2p")
            LogisticsCenter.completion(postcard)
            val destination = postcard.destination
            intent = Intent(context, destination)

            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("avatar", map?.get("avatar") as String)
            intent.putExtra("nickname", map?.get("nickname") as String)
            intent.putExtra("uid", map?.get("toUid") as String)
            intent.putExtra("sessionId", message!!.sessionId)
        } catch (e: Exception) {
            intent = null
        }
        AppMethodBeat.o(23238)
        return intent
    }
}
