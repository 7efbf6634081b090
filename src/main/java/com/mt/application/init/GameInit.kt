/*
 * Starts the Cocos game SDK, but only in the process named after the package with a ":cocos"
 * suffix. It passes CocosContext a builder holding an app-info callback object plus bridge,
 * runner, reward and emoji modules. prepare does all the work through initGameSdk, and execute is
 * empty. Any error during init is logged, not thrown.
 */
package com.mt.application.init

import android.app.Application

import app.init.AbstractAppInitTask
import app.bridge.CocosAppInfo
import app.bridge2.LocationBridge
import app.bridge2.MainThreadRunner
import app.ralvoza.CocosContext

import com.bx.calmelor.trace.core.AppMethodBeat
import com.ishumei.smantifraud.SmAntiFraud
import com.velvatra.accountservice.AccountService
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.game.emoji.RewardDialogController
import com.velvatra.game.reward.module.GiftRewardModule

import app.util4.NetworkUtils

import app.log.Logger

class GameInit : AbstractAppInitTask() {
    override fun prepare(application: Application) {
        AppMethodBeat.i(4354);
        initGameSdk(application)
        AppMethodBeat.o(4354);
    }

    /**
     * Public and callable on its own; it holds the whole SDK setup, and prepare only forwards to
     * it.
     */
    fun initGameSdk(application: Application) {
        AppMethodBeat.i(4355);
        try {
            CocosContext.init(
                application, CocosContext.Builder()
                    .setAccountModule(object : CocosAppInfo {
                        override fun getPackageName(): String {
                            AppMethodBeat.i(4347);
                            val packageName = application.packageName
                            AppMethodBeat.o(4347);
                            return packageName
                        }

                        override fun getAccessToken(): String {
                            AppMethodBeat.i(4348);
                            val accessToken =
                                AccountService.getInstance().token
                            AppMethodBeat.o(4348);
                            return accessToken
                        }

                        override fun getDeviceId(): String {
                            AppMethodBeat.i(4349);
                            val deviceId = SmAntiFraud.getDeviceId()
                            AppMethodBeat.o(4349);
                            return deviceId
                        }

                        override fun getNetworkType(): String {
                            AppMethodBeat.i(4350);
                            // The network type name comes from the environment service's context,
                            // not from the application passed in.
                            val networkType = NetworkUtils.getNetWorkTypeName(
                                EnvironmentService.getInstance()
                                    .context
                            )
                            AppMethodBeat.o(4350);
                            return networkType
                        }

                        override fun getChannel(): String {
                            AppMethodBeat.i(4351);
                            val channel =
                                EnvironmentService.getInstance().channel
                            AppMethodBeat.o(4351);
                            return channel
                        }

                        override fun getDebugLevel(): String {
                            AppMethodBeat.i(4352);
                            // The qualifier is required: inside this object, an unqualified
                            // getDebugLevel() would resolve to this String override and call
                            // itself. The Int result becomes "2", "1" or "0".
                            val debugLevel = this@GameInit.getDebugLevel().toString()
                            AppMethodBeat.o(4352);
                            return debugLevel
                        }

                        override fun getUserId(): String {
                            AppMethodBeat.i(4353);
                            val userId = AccountService.getInstance().userId
                            AppMethodBeat.o(4353);
                            return userId
                        }

                    })
                    .setGameModule(LocationBridge())
                    .setContextModule(MainThreadRunner())
                    .setRewardModule(GiftRewardModule())
                    .setEmojiModule(RewardDialogController())
            )
        } catch (t: Throwable) {
            // The failure is logged with its message and swallowed, so the process continues
            // without the SDK.
            Logger.error(
                "GameInit",
                "init error:${ t.message }"
            )
        }
        AppMethodBeat.o(4355);
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4356);
        AppMethodBeat.o(4356);
    }

    override fun isEnabledFor(application: Application, processName: String): Boolean {
        AppMethodBeat.i(4357);
        // With a package named p, only a process named p:cocos matches; the main process does not.
        val result = application.packageName + ":cocos" == processName
        AppMethodBeat.o(4357);
        return result
    }

    /**
     * Debug mode takes priority and returns 2 even when logging is also enabled. Logging alone
     * gives 1, and neither gives 0.
     */
    fun getDebugLevel(): Int {
        AppMethodBeat.i(4358);
        val debugService = DebugService.getInstance();
        if (debugService.isDebugMode()) {
            AppMethodBeat.o(4358);
            return 2
        } else if (debugService.isLogEnabled()) {
            AppMethodBeat.o(4358);
            return 1
        }
        AppMethodBeat.o(4358);
        return 0
    }

    override fun getName(): String {
        return "GameInit"
    }
}
