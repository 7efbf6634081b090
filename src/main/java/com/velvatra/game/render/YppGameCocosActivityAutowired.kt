/*
 * Copies launch extras into YppGameCocosActivity's public fields when ARouter.inject is called at
 * the start of its onCreate. gameKey takes the "gameKey" string and becomes null if that extra is
 * absent. The three int fields read the "ypp"-prefixed extras, using their current values as
 * fallbacks, so a missing extra keeps the field's initial value.
 */
package com.velvatra.game.render

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat

class `YppGameCocosActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        AppMethodBeat.i(15590)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object other than YppGameCocosActivity makes this cast throw ClassCastException.
        val substitute = `object` as YppGameCocosActivity
        substitute.gameKey = substitute.intent.getStringExtra("gameKey")
        substitute.hideNavBar = substitute.intent.getIntExtra("yppHideNavBar", substitute.hideNavBar)
        substitute.hideStatusBar = substitute.intent.getIntExtra("yppHideStatusBar", substitute.hideStatusBar)
        substitute.statusBarStyle = substitute.intent.getIntExtra("yppStatusBarStyle", substitute.statusBarStyle)
        AppMethodBeat.o(15590)
    }
}
