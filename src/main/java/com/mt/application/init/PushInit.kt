/*
 * Starts the push service in prepare and then ties it to account state. A registered
 * AccountListener starts the service again on login and stops it on logout, while account changes
 * do nothing. The task is enabled only in the process whose name equals the package name, so the
 * service start and the listener registration happen in that process only.
 */
package com.mt.application.init

import android.app.Application
import app.init.AbstractAppInitTask
import app.push.register.PushServiceRouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import app.log.Logger

class PushInit : AbstractAppInitTask() {

    override fun prepare(application: Application) {
        AppMethodBeat.i(4465)
        // This runs once at setup whatever the login state is. The listener below reacts only to
        // later login and logout events.
        PushServiceRouter.getOnePushService().start()
        //登录登出控制推采集
        AccountService.getInstance().addListener(object : AccountListener {
            override fun onLogin(sender: IAccountService, type: LoginType) {
                AppMethodBeat.i(4462)
                Logger.info("PushInit", "start  onLogin")
                // Login calls start again even though prepare has already called it once.
                PushServiceRouter.getOnePushService().start()
                AppMethodBeat.o(4462)
            }

            override fun onLogout(sender: IAccountService) {
               AppMethodBeat.i(4463)
               PushServiceRouter.getOnePushService().stop()
               AppMethodBeat.o(4463)
            }

            override fun onChanged(sender: IAccountService) {
                AppMethodBeat.i(4464)
                AppMethodBeat.o(4464)
            }

        })
        AppMethodBeat.o(4465)
    }


    override fun execute(application: Application) {
        AppMethodBeat.i(4466)

        AppMethodBeat.o(4466)
    }

    /**
     * Other processes of the app, whose names add a suffix such as ":push" to the package name,
     * get false here.
     */
    override fun isEnabledFor(application: Application, procName: String): Boolean {
        AppMethodBeat.i(4467)
        val isEnabledFor = application.packageName == procName
        AppMethodBeat.o(4467)
        return isEnabledFor
    }

    override fun getName(): String {
        return "Push"
    }

}
