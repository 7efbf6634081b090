/*
 * Provides the one-key login service on top of the GYManager singleton. initSdk registers a
 * broadcast receiver, and that receiver's state callback sets the flag that isLoggedIn reports and
 * passes a code and message pair to the caller's lambda. checkPreLogin and requestAuthToken pass
 * each SDK result to PreLoginCallback or NumberAuthCallback, which unpack the response into the
 * caller's lambda. Both calls give the SDK the same 5000 value as the timeouts in
 * OneKeyLoginService.
 */
package com.tg.core.onekey

import android.content.Context
import android.content.IntentFilter
import android.util.Log
import com.bx.calmelor.trace.core.AppMethodBeat
import com.bratanix.GYManager
import com.bratanix.GYResponse
import com.bratanix.GyMessageReceiver
import com.velvatra.environment.EnvironmentService
import app.log.Logger

class GTOneKeyLoginImp : OneKeyLoginService {

    /**
     * Starts false and is written only in the receiver's onStateChanged, so isLoggedIn stays false
     * until the first state broadcast arrives.
     */
    private var initialized: Boolean = false

    override fun isLoggedIn(): Boolean = initialized

    override fun initSdk(
        context: Context,
        callback: (String, String?) -> Unit
    ) {
        AppMethodBeat.i(7546)
        Logger.info(
            "OneKeyLoginHelper",
            "=========init=================",
        )
        // The environment service's debug flag is handed to the SDK manager before the receiver is
        // set up.
        val environmentService: EnvironmentService =
                    EnvironmentService.getInstance()
        GYManager.getInstance().a(environmentService.isDebug())
        val tag = "OneKeyLoginHelper"
        Log.d(
            tag,
            "onekey " + GYManager.getInstance().b()
        )
        // The receiver below gets only broadcasts whose action matches this filter.
        val intentFilter =
            IntentFilter("com.getui.gy.action.XfSWHtwotu6xKBSd7r6Dy7")
        Logger.info(
            "OneKeyLoginHelper",
            "=========registerReceiver=================",
        )
        // Each override calls its superclass handler first, then adds its own handling.
        val gyMessageReceiver = object : GyMessageReceiver() {
            override fun onStateChanged(
                context: Context?,
                success: Boolean
            ) {
                AppMethodBeat.i(7527)
                super.onStateChanged(context, success)
                initialized = success
                    callback.invoke("", "GY init success")
                AppMethodBeat.o(7527)
            }

            override fun onVerifyFailure(
                context: Context?,
                gyResponse: GYResponse?
            ) {
                AppMethodBeat.i(7528)
                super.onVerifyFailure(context, gyResponse)
                // The code is still turned into text when the response is null, because toString
                // on a null value gives the word null instead of throwing.
                callback.invoke(
                    gyResponse?.getCode().toString(), gyResponse?.getMsg()
                )
                AppMethodBeat.o(7528)
            }

            override fun onMessage(
                context: Context?,
                s: String?
            ) {
                AppMethodBeat.i(7530)
                super.onMessage(context, s)
                Logger.info(
                    "OneKeyLoginHelper",
                    "=========onGyUidReceived=================: $s",
                )
                AppMethodBeat.o(7530)
            }

        }
        // The receiver is registered before the SDK call on the next line, so a broadcast caused
        // by that call already has a listener.
        context.registerReceiver(gyMessageReceiver, intentFilter)
        GYManager.getInstance().a(context)
        AppMethodBeat.o(7546)
    }

    override fun requestAuthToken(
        context: Context,
        callback: (Boolean, String, String?, String, String, Int) -> Unit
    ) {
        AppMethodBeat.i(7549)
            // The wrapper turns the SDK result into the six values that the caller's lambda takes.
            GYManager.getInstance().b(5000, NumberAuthCallback(callback))
        AppMethodBeat.o(7549)
    }

    override fun checkPreLogin(
        context: Context,
        callback: (Boolean, String, String?, String?) -> Unit
    ) {
        AppMethodBeat.i(7552)
        val gyManager = GYManager.getInstance()
        if (gyManager.c()) {// 预登录结果是否有效
            GYManager.getInstance().a(
                5000,
                 PreLoginCallback(callback)
            )
        } else {
            Logger.error("GTOneKeyLoginImp: sPreLoginResultValid: false")
            // When the check fails, the caller hears at once: false, an empty code, no token and
            // the reason in the last slot.
            callback.invoke(false, "", null, "isPreLoginResultValid: false")
        }
        AppMethodBeat.o(7552)
    }

    override fun warmUp(context: Context) {
        AppMethodBeat.i(7554)
        AppMethodBeat.o(7554)
    }
}
