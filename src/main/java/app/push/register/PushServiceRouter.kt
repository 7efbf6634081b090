/*
 * Looks up push service implementations through ARouter by route path, with a shortcut for the
 * one-push route.
 */
package app.push.register

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.pushservice.interfaces.IPushService

object PushServiceRouter {

    const val JPUSH_PATH = "/jpush/service"
    const val ONE_PUSH_PATH = "/onePush/service"

    @JvmStatic
    fun getService(path: String?): IPushService {
        AppMethodBeat.i(23763)
        // The cast throws if navigation returns null or an object that is not an IPushService.
        val nav = ARouter.getInstance().build(path).navigation() as IPushService
        AppMethodBeat.o(23763)
        return nav
    }

    @JvmStatic
    fun getOnePushService():IPushService {
        AppMethodBeat.i(23765)
        val onePushService = getService(ONE_PUSH_PATH)
        AppMethodBeat.o(23765)
        return onePushService
    }

}
