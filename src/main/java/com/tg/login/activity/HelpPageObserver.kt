/*
 * Opens the help center web page: each item this observer receives routes to the web page entry
 * with a URL read from ConfigService under the helpPageUrl key, or a built-in default when that
 * key has no value.
 */
package com.tg.login.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.configservice.ConfigService
import observer.SimpleObserver

class HelpPageObserver : SimpleObserver<Any>() {
    override fun onNext(o: Any) {
        AppMethodBeat.i(7754)
        super.onNext(o)
        ARouter.getInstance()
            .build("/webpage/entry")
            .withString(
                "url",
                ConfigService.getInstance().getString(
                    "helpPageUrl",
                    "https://h5.helpcenter.example/help/index?needLogin=0#/"
                )
            )
            .navigation()
        AppMethodBeat.o(7754)
    }
}
