/*
 * Starts the push service that the router registers under "/onePush/service" and logs the receipts
 * for tag, alias-bind and alias-unbind commands. The receiver service calls these handlers after
 * it has matched the command's action to its message type.
 */
package com.velvatra.getui

import com.bx.calmelor.trace.core.AppMethodBeat
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage
import com.velvatra.environment.EnvironmentService

import app.push.register.PushServiceRouter
import app.log.Logger

object PushHelper {
    private const val TAG = "BXPush"

    /**
     * 初始化推送sdk
     */
    fun initPush() {
        AppMethodBeat.i(4997);
        // The application context from EnvironmentService is passed so that initialization does
        // not depend on any caller's context.
        PushServiceRouter.getService("/onePush/service").init(EnvironmentService.getInstance().context)
        AppMethodBeat.o(4997);
    }

    /**
     * 设置标签返回结果
     * @param message 设置标签的命令回执
     */
    fun handleSetTagResult(message: SetTagCmdMessage) {
        AppMethodBeat.i(4998);
        val code = message.code
        // A code of 0 counts as success; any other value is logged together with the code and
        // nothing else is done.
        if (code.toInt() == 0) {
            Logger.info(TAG, "PushHelper 绑定成功")
        } else {
            Logger.info(TAG, "PushHelper 绑定失败，code:$code")
        }
        AppMethodBeat.o(4998);
    }

    /**
     * 绑定别名返回结果
     */
    fun handleBindAliasResult(message: BindAliasCmdMessage) {
        AppMethodBeat.i(4999);
        val code = message.code
        if (code.toInt() == 0) {
            Logger.info(TAG, "PushHelper Alias 绑定成功")
        } else {
            Logger.info(TAG, "PushHelper Alias 绑定失败，code:$code")
        }
        AppMethodBeat.o(4999);
    }

    /**
     * Same 0-means-success rule as the two handlers above, applied to the receipt for removing an
     * alias.
     */
    fun handleUnBindAliasResult(message: UnBindAliasCmdMessage) {
        AppMethodBeat.i(5000);
        val code = message.code
        if (code.toInt() == 0) {
            Logger.info(TAG, "PushHelper Alias 取消绑定成功")
        } else {
            Logger.info(TAG, "PushHelper Alias 取消绑定失败，code:$code")
        }
        AppMethodBeat.o(5000);
    }
}
