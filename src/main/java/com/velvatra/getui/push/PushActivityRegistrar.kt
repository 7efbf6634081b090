/*
 * Registers PushArrivalsActivity with the push SDK by reflectively calling PushManager's
 * registerPushActivity with the context from EnvironmentService.
 */
package com.velvatra.getui.push

import android.content.Context
import com.bx.calmelor.trace.core.AppMethodBeat
import com.igexin.sdk.PushManager
import com.velvatra.environment.EnvironmentService

object PushActivityRegistrar {

    // Registers PushArrivalsActivity with the push SDK through its non-public method
    fun register() {
        AppMethodBeat.i(5056);
        try {
            val registerMethod = PushManager::class.java.getDeclaredMethod("registerPushActivity", Context::class.java, Class::class.java)
            registerMethod.isAccessible = true
            registerMethod.invoke(PushManager.getInstance(), EnvironmentService.getInstance().getContext(), PushArrivalsActivity::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        AppMethodBeat.o(5056);
    }
}
