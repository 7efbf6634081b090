/*
 * Configures and starts the Cocos runtime from an Application. initCocos fills a
 * CocosContext.Builder with four modules and passes it to CocosContext.init. The two nested
 * classes return only fixed values, so the account, device and network data the runtime sees never
 * change while it runs.
 */
package com.velvatra.game.cocos

import android.app.Application
import app.bridge.CocosAppInfo
import app.ralvoza.CocosContext
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.emoji.RewardDialogController
import com.velvatra.game.reward.module.GiftRewardModule
import h5.bridge.ResourceInterceptor

object CocosLauncher {

    fun initCocos(application: Application) {
        //初始化cocos
        AppMethodBeat.i(16484);
        // All four modules are set on the builder before CocosContext.init receives it.
        val configBuilder = CocosContext.Builder()
        configBuilder.setAccountModule(CocosAppConfig())
                .setGameModule(WifiStateProvider())
                .setEmojiModule(RewardDialogController())
                .setRewardModule(GiftRewardModule())
        CocosContext.init(application, configBuilder)
        AppMethodBeat.o(16484);
    }

    private class CocosAppConfig : CocosAppInfo {
        override fun getPackageName(): String = "com.velvatra.game"

        override fun getAccessToken(): String = "YOUR_APP_TOKEN"

        override fun getDeviceId(): String = "deviceId"

        override fun getNetworkType(): String = "wifi"

        override fun getChannel(): String = "bx-gw"

        override fun getDebugLevel(): String = "2"

        override fun getUserId(): String = "YOUR_APP_ID"

    }

    private class WifiStateProvider : ResourceInterceptor {
        override fun getNetworkType(): String = "WIFI"

        /**
         * Always reports failure at once on the caller's thread: the Boolean is false and all
         * seven strings are empty.
         */
        override fun requestLocation(callback: (Boolean, String, String, String, String, String, String, String) -> Unit) {
            AppMethodBeat.i(16483);
            callback.invoke(false, "", "", "", "", "", "", "");
            AppMethodBeat.o(16483);
        }

    }
}
