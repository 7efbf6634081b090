/*
 * Implements ARouter's ISyringe injection for LogoutRouterActivity. inject reads the "source"
 * string extra from the target's intent into its source field.
 */
package com.mt.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat

open class `LogoutRouterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(4136)
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a LogoutRouterActivity, or this cast throws. A missing extra sets
        // source to null.
        val substitute = target as LogoutRouterActivity
        substitute.source = substitute.intent.getStringExtra("source")
        AppMethodBeat.o(4136)
    }
}
