/*
 * Fills YppGameH5Activity's public fields from its intent when ARouter.inject runs at the start of
 * onCreate. gameName and gameKey take their string extras and become null if those are absent. The
 * three int fields read the "ypp"-prefixed extras with their current values as fallbacks, so
 * hideNavBar stays 0 when no extra is given.
 */
package com.velvatra.game.render

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat

class `YppGameH5Activity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        AppMethodBeat.i(15591)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object other than YppGameH5Activity makes this cast throw ClassCastException.
        val substitute = `object` as YppGameH5Activity
        substitute.gameName = substitute.intent.getStringExtra("gameName")
        substitute.gameKey = substitute.intent.getStringExtra("gameKey")
        substitute.hideNavBar = substitute.intent.getIntExtra("yppHideNavBar", substitute.hideNavBar)
        substitute.hideStatusBar = substitute.intent.getIntExtra("yppHideStatusBar", substitute.hideStatusBar)
        substitute.statusBarStyle = substitute.intent.getIntExtra("yppStatusBarStyle", substitute.statusBarStyle)
        AppMethodBeat.o(15591)
    }
}
