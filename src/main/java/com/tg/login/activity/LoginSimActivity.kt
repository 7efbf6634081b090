/*
 * Creates and starts the login presenter in initViews and stops it in onDestroy; the presenter
 * reports back through onLoginResult and onSerialReceived. A successful carrier auth passes the
 * token and gyuid to simLogin. A good login result stores the response and access token, tells the
 * account service, then asks for the serial that picks the next screen. AppMethodBeat.i and o
 * bracket initViews and onLoginResult with matching ids on every return path.
 */
package com.tg.login.activity

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.baselogin.user.model.BaseUserInfo
import com.tg.baselogin.user.model.LoginResponseModel
import com.tg.core.base.TgBaseActivity
import com.tg.core.onekey.OneKeyLoginHelper
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId
import app.account.AccountManager as UserManager
import contract.LoginContract
import data.ApiResult
import data.repository.GtLoginRepository
import login.LoginPresenterImpl
import res.R
import ui.common.PopupHelper

/**
 * One-key (carrier number) login, opened at /sim/enter once the pre-login found the SIM's number:
 * shows the masked number and the carrier's auth service; the button asks the carrier for the
 * number's token and signs in with it. When the carrier gives no token, or the user picks another
 * number, the SMS login screen (/login/enter) takes over.
 */
@PageId(name = "PageId-login-sim")
class LoginSimActivity : TgBaseActivity(), LoginContract.LoginView {

    /**
     * Nullable because it is created in initViews but read from click and lifecycle callbacks.
     */
    private var presenter: LoginContract.LoginPresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_login_sim

    override fun initViews() {
        AppMethodBeat.i(7101)
        // The presenter is attached to this view before start, so its results come back through
        // the LoginView methods below.
        presenter = LoginPresenterImpl(GtLoginRepository()).apply {
            attach(this@LoginSimActivity)
            start()
        }
        findViewById<TextView>(R.id.activity_login_sim_number).text = OneKeyLoginHelper.maskedNumber
        findViewById<TextView>(R.id.activity_login_sim_service).text = OneKeyLoginHelper.authServiceName
        findViewById<LuxButton>(R.id.activity_login_sim_commit).setOnClickListener {
            // A failed auth or an empty token falls back to SMS login, which also closes this
            // screen.
            OneKeyLoginHelper.loginAuth(this) { success, _, token, gyuid ->
                if (success && !token.isNullOrEmpty()) {
                    presenter?.simLogin(token, gyuid)
                } else {
                    toSmsLogin()
                }
            }
        }
        findViewById<TextView>(R.id.activity_login_sim_other).setOnClickListener { toSmsLogin() }
        AppMethodBeat.o(7101)
    }

    private fun toSmsLogin() {
        // greenChannel makes ARouter skip its interceptors for this route.
        ARouter.getInstance().build("/login/enter").greenChannel().navigation(this)
        // Finishing means back does not return to the one-key screen.
        finish()
    }

    override fun onLoginResult(result: ApiResult<LoginResponseModel?>?) {
        AppMethodBeat.i(7102)
        val responseModel = result?.getData()
        // A null result, a failure and missing data all show the popup with whatever ext and
        // message exist, and the user stays on this screen.
        if (result == null || !result.isSuccess() || responseModel == null) {
            PopupHelper.showPopup(this, result?.getExt(), result?.getMessage(), null)
            AppMethodBeat.o(7102)
            return
        }
        // The session is stored before the account service is told and before the serial is
        // requested.
        UserManager.getInstance().setLoginResponse(responseModel)
        UserManager.getInstance().setAccessToken(responseModel.getAccessToken())
        AccountService.getInstance().login(AccountService.getInstance().getService(BaseUserInfo::class.java), LoginType.Login)
        presenter?.requestSerial()
        AppMethodBeat.o(7102)
    }

    /** As after an SMS login: 0 main page, 1 profile edit, 2 user guide. */
    override fun onSerialReceived(serial: Int) {
        // Any other value opens no screen, but this one still finishes.
        when (serial) {
            0 -> ARouter.getInstance().build("/main/enter").greenChannel().navigation(this)
            1 -> ARouter.getInstance().build("/userEdit/enter").greenChannel().navigation(this)
            2 -> ARouter.getInstance().build("/userGuide/enter").greenChannel().navigation(this)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is stopped after the base teardown.
        presenter?.stop()
    }

    override fun isToolbarVisible(): Boolean = false
}
