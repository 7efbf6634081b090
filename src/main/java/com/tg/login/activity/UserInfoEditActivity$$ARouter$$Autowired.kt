/*
 * Fills the activity's fromSim field from the launching intent's boolean extra "fromSim", keeping
 * the field's current value when that extra is absent; ARouter runs inject when the activity calls
 * ARouter.getInstance().inject(this).
 */
package com.tg.login.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat

class `UserInfoEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        AppMethodBeat.i(6644)
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as UserInfoEditActivity
        substitute.fromSim =
            substitute.intent.getBooleanExtra("fromSim", substitute.fromSim!!)
        AppMethodBeat.o(6644)
    }
}
