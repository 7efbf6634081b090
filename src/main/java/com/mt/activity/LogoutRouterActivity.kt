/*
 * Logs the user out when created. After ARouter injects source, it subscribes a LogoutSubscriber
 * through NetService and calls AccountService quit. It shows a tip when source mentions account
 * cancellation. It finishes on its first resume and disposes the subscription when destroyed.
 */
package com.mt.activity

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import net.NetService
import app.resources.R as AppResources
import io.reactivex.disposables.CompositeDisposable
import app.toast.ToastUtils

class LogoutRouterActivity : Activity() {

    @JvmField
    var source: String? = ""

    private val presenter = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(4210)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        subscribeLogout()
        AppMethodBeat.o(4210)
    }

    override fun onDestroy() {
        AppMethodBeat.i(4211)
        super.onDestroy()
        // clear() disposes every held subscription but keeps the container reusable.
        presenter.clear()
        AppMethodBeat.o(4211)
    }

    private fun subscribeLogout() {
        AppMethodBeat.i(4212)
        presenter.add(NetService.getInstance().subscribe(LogoutSubscriber()))
        AccountService.getInstance().quit()
        if (source?.contains("cancelaccount") == true) {
            ToastUtils.showIconToast(getString(AppResources.string.cancel_account_tip))
        }
        AppMethodBeat.o(4212)
    }

    override fun onResume() {
        AppMethodBeat.i(4213)
        finish()
        super.onResume()
        AppMethodBeat.o(4213)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
