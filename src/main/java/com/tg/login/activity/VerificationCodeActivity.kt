/*
 * Drives the screen where a user enters a verification code that has been sent to them. It reads
 * the phone details from the launch bundle, builds a LoginPresenter over a VerificationRepository,
 * and reacts to the presenter's callbacks. A full code triggers a check, and for business type 3 a
 * successful check starts a login by code, whose success stores the login response and token and
 * asks the presenter to load user edit data. A countdown from the presenter keeps resend disabled
 * until it reaches zero, when resend and the voice-call option become available. The activity
 * registers as an AccountService listener in onCreate, and unregisters and stops the presenter in
 * onDestroy.
 */
package com.tg.login.activity

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.baselogin.user.model.BaseUserInfo
import com.tg.baselogin.user.model.LoginResponseModel
import com.tg.core.base.TgBaseActivity
import com.tg.login.network.model.CheckCodeModel
import com.tg.login.network.model.SendCodeResult
import com.tg.login.network.model.SlideCode
import com.elralix.ui.widget.VerificationCodeView
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.tracker.annotation.PageId
import app.account.AccountManager as UserManager
import app.dialog.CommonDialog
import captcha.SlideCodeHelper
import app.toast.ToastUtils
import app.tracking.TrackerApi
import app.util4.NumberParser
import contract.VerificationCodeContract
import data.repository.VerificationRepository
import com.jakewharton.rxbinding2.view.RxView as ViewClicks
import app.network2.WebUrlBuilder
import data.ApiResult
import res.R
import login.LoginPresenter as PresenterVerificationCodeImpl
import inputmethod.ViewHelper
import observer.SimpleObserver
import ui.common.PopupHelper
import java.util.concurrent.TimeUnit

@PageId(name = "PageId-FC5446H9")
class VerificationCodeActivity : TgBaseActivity(), AccountListener, VerificationCodeContract.VerificationView {
    companion object {
        /**
         * Default countdown length in seconds before a code may be requested again. It is used at
         * start when no countdown message is passed, and after every successful send result.
         */
        private const val COUNTDOWN_SECONDS = 60L
    }

    /**
     * Launch-bundle values, each null when the bundle lacks its key; phone and nationCode go
     * unchanged into the check, resend and login requests.
     */
    private var nationCode: String? = null
    private var phone: String? = null
    private var mobileEnc: String? = null
    private var mobileHide: String? = null
    private var bizType: String? = null
    /**
     * Read with getBoolean, so a missing key gives false rather than null; each successful send
     * result replaces it with that result's exist flag.
     */
    private var accountExist: Boolean? = null
    /**
     * Optional launch text whose first part, as split by splitBracketed, sets the starting
     * countdown length.
     */
    private var countDownMsg: String? = null
    /**
     * Captcha id from the launch bundle, sent with the resend and voice requests.
     */
    private var captchaRid: String? = null
    /**
     * Id from the latest slide captcha pass; it is used only for the retry that follows that
     * captcha.
     */
    private var slideRid = ""
    /**
     * Null until initViews runs; every use is a safe call, so a callback that arrives before then
     * does nothing.
     */
    private var presenter: VerificationCodeContract.RenderListener? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_verification_code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(8057)
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy; this registration delivers to the onLogin,
        // onLogout and onChanged handlers below, which only record trace markers.
        AccountService.getInstance().addListener(this)
        AppMethodBeat.o(8057)
    }

    override fun initArguments(bundle: Bundle) {
        AppMethodBeat.i(8058)
        super.initArguments(bundle)
        nationCode = bundle.getString("sendcode_nation_code")
        phone = bundle.getString("sendcode_phone")
        mobileEnc = bundle.getString("sendcode_mobileEnc")
        mobileHide = bundle.getString("sendcode_mobileHide")
        bizType = bundle.getString("sendcode_biztype")
        captchaRid = bundle.getString("captRid")
        accountExist = bundle.getBoolean("sendcode_account_exist")
        countDownMsg = bundle.getString("sendcode_countDownMsg")
        AppMethodBeat.o(8058)
    }

    override fun initViews() {
        AppMethodBeat.i(8059)
        // The presenter is created, attached and started before the base view setup and before
        // startCountdown is called below, which depends on it being set.
        val codePresenter = PresenterVerificationCodeImpl(VerificationRepository())
        presenter = codePresenter
        codePresenter.attachView(this)
        presenter?.start()

        super.initViews()
        setupToolbar(findViewById<Toolbar>(R.id.activity_vc_toolbar), true)
        // Prefers the plain phone number and falls back to the hidden form; if both are empty, the
        // sent-to line keeps its layout text.
        var mobile = if (!phone.isNullOrEmpty()) {
            phone
        } else {
            if (mobileHide.isNullOrBlank()) "" else mobileHide
        }
        if (!TextUtils.isEmpty(mobile)) {
            // Builds a small HTML line saying where the code was sent, with the number passed
            // through maskMiddle and colored, then renders it with Html.fromHtml.
            mobile = "验证码已发送至 <font color='#4F62F7'>" + WebUrlBuilder.maskMiddle(mobile) + "</font>"
            findViewById<TextView>(R.id.activity_vc_Phone_number).text = Html.fromHtml(mobile)
        }
        initListeners()

        // With no countdown message the countdown starts at 60; otherwise the first part from
        // splitBracketed is parsed, so if that part is 45 the countdown starts at 45.
        var initialSeconds = COUNTDOWN_SECONDS
        if (!TextUtils.isEmpty(countDownMsg)) {
            initialSeconds = NumberParser.parseLong(
                WebUrlBuilder.splitBracketed(countDownMsg!!)[0],
            )
        }
        // The presenter drives the later ticks, while the label is set at once so the button shows
        // the starting value before the first tick; resend stays disabled until onCountdownTick
        // reaches zero.
        presenter?.startCountdown(initialSeconds)
        startResendCountdown(initialSeconds.toString())
        findViewById<TextView>(R.id.activity_vc_resend)?.isEnabled = false
        // Focuses the first child of the code view and opens the keyboard after a 100 ms delay.
        ViewHelper.showSoftInput(findViewById<VerificationCodeView>(R.id.activity_vc_code).getChildAt(0), 100L)
        AppMethodBeat.o(8059)
    }

    /**
     * On success, restarts the full 60-second countdown, disables resend and hides the voice
     * option. On failure, shows either a slide captcha or a popup with the server message and
     * extras.
     */
    override fun onSendCodeResult(result: SendCodeResult) {
        AppMethodBeat.i(8060)
        if (result.isResult) {
            accountExist = result.exist
            presenter?.startCountdown(COUNTDOWN_SECONDS)
            startResendCountdown(COUNTDOWN_SECONDS.toString())
            findViewById<TextView>(R.id.activity_vc_resend)?.isEnabled = false
            findViewById<TextView>(R.id.activity_vc_voice)?.visibility = View.GONE
        } else {
            val res = result.responseResult
            when (res?.getCode()) {
                // A slide captcha has to be passed before the code is sent again
                "41208" -> {
                    // The captcha type is read from the response extras and may be null.
                    val certType = res.getExt()?.get("certType") as String?
                    SlideCodeHelper.show(this, certType, object : SlideCodeHelper.Callback {
                        override fun onSlideCode(slideCode: SlideCode) {
                            AppMethodBeat.i(7721)
                            // The retry reuses the failed result's own nation code, mobile, send
                            // mode and business type, so a voice request stays a voice request,
                            // and it sends the new slide id where captchaRid would go.
                            slideRid = slideCode.slide_rid.orEmpty()
                            presenter?.requestVerificationCode(
                                result.nationCode,
                                result.mobile,
                                result.sendMode,
                                result.bizType,
                                slideRid,
                            )
                            AppMethodBeat.o(7721)
                        }
                    })
                }
                else -> PopupHelper.showPopup(
                    this,
                    res?.getExt(),
                    res?.msg,
                    null,
                )
            }
        }
        AppMethodBeat.o(8060)
    }

    /**
     * Called by the presenter for each countdown step. Any value above zero only refreshes the
     * label. Zero or below ends the countdown: it clears the presenter's subscriptions, sets the
     * plain get-again text, enables resend and shows the voice option.
     */
    override fun onCountdownTick(seconds: Long) {
        AppMethodBeat.i(8061)
        if (seconds > 0L) {
            startResendCountdown(seconds.toString())
            findViewById<TextView>(R.id.activity_vc_voice)?.visibility = View.GONE
        } else {
            presenter?.clearSubscriptions()
            findViewById<TextView>(R.id.activity_vc_resend)?.text = "重新获取"
            findViewById<TextView>(R.id.activity_vc_resend)?.isEnabled = true
            findViewById<TextView>(R.id.activity_vc_voice)?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(8061)
    }

    /**
     * A null result only clears the entry and reopens the keyboard. An empty check result also
     * clears the entry and shows the server message as a toast.
     */
    override fun onCheckCodeResult(result: ApiResult<CheckCodeModel>?) {
        AppMethodBeat.i(8062)
        if (result == null) {
            resetCodeInput()
        }
        if (result != null) {
            if (TextUtils.isEmpty(result.getData()?.checkResult)) {
                resetCodeInput()
                ToastUtils.showIconToast(result.getMessage())
            }

            // Only business type 3 with a non-null check result goes on to login by code; every
            // other type stops after the check.
            if (!TextUtils.isEmpty(bizType)) {
                val checkResult = result.getData()?.checkResult
                if (checkResult != null && bizType == "3") {
                    presenter?.loginByCode(nationCode, phone, checkResult)
                }
            }
        }
        AppMethodBeat.o(8062)
    }

    /**
     * Failure shows a popup with the server message and extras and returns early. On success with
     * data, the login response and its access token are stored in the account manager,
     * AccountService is told of a login with the BaseUserInfo it supplies, and user edit data is
     * loaded. Null data does nothing.
     */
    override fun onLoginResult(result: ApiResult<LoginResponseModel>) {
        AppMethodBeat.i(8063)
        if (!result.isSuccess()) {
            PopupHelper.showPopup(this, result.getExt(), result.getMessage(), null)
            AppMethodBeat.o(8063)
            return
        }
        val responseModel = result.getData()
        if (responseModel != null) {
            val am = UserManager.getInstance()
            am.setLoginResponse(responseModel)
            UserManager.getInstance().setAccessToken(responseModel.getAccessToken())
            val userInfo = AccountService.getInstance().getService(
                BaseUserInfo::class.java,
            )
            AccountService.getInstance().login(userInfo, LoginType.Login)
            presenter?.loadUserEditData()
        }
        AppMethodBeat.o(8063)
    }

    /**
     * Step 0 opens the main page with an enter animation, step 1 opens user editing and step 2 the
     * user guide, all through greenChannel. Any other step, or a missing stored login response,
     * opens nothing, and the activity finishes in every case.
     */
    override fun navigateAfterLogin(step: Int) {
        AppMethodBeat.i(8064)
        if (UserManager.getInstance().getLoginResponse() != null) {
            when (step) {
                0 -> ARouter.getInstance()
                    .build("/main/enter")
                    .greenChannel()
                    .withTransition(R.anim.main_enter, 0)
                    .navigation(this)
                1 -> ARouter.getInstance()
                    .build("/userEdit/enter")
                    .greenChannel()
                    .navigation(this)
                2 -> ARouter.getInstance()
                    .build("/userGuide/enter")
                    .greenChannel()
                    .navigation(this)
            }
        }
        finish()
        AppMethodBeat.o(8064)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(8065)
        super.onBackPressed()
        // The keyboard is hidden after the base back handling has run.
        ViewHelper.hideSoftInput(this)
        AppMethodBeat.o(8065)
    }

    override fun onLogin(sender: IAccountService, type: LoginType) {
        AppMethodBeat.i(8066)
        AppMethodBeat.o(8066)
    }

    override fun onLogout(sender: IAccountService) {
        AppMethodBeat.i(8067)
        AppMethodBeat.o(8067)
    }

    override fun onChanged(sender: IAccountService) {
        AppMethodBeat.i(8068)
        AppMethodBeat.o(8068)
    }

    override fun getContext(): Context {
        return this
    }

    override fun onDestroy() {
        AppMethodBeat.i(8072)
        super.onDestroy()
        // Stopping the presenter and removing the listener undo the setup done in initViews and
        // onCreate.
        presenter?.stop()
        AccountService.getInstance().removeListener(this)
        AppMethodBeat.o(8072)
    }

    /**
     * Clears the typed code and reopens the keyboard on the code view after 100 ms, ready for a
     * new attempt.
     */
    private fun resetCodeInput() {
        AppMethodBeat.i(8073)
        findViewById<VerificationCodeView>(R.id.activity_vc_code)?.clearCode()
        ViewHelper.showSoftInput(findViewById<VerificationCodeView>(R.id.activity_vc_code), 100L)
        AppMethodBeat.o(8073)
    }

    /**
     * Sets the resend button text to the seconds in a colored span, followed by the
     * wait-then-resend text; it does not change whether the button is enabled.
     */
    private fun startResendCountdown(seconds: String) {
        AppMethodBeat.i(8075)
        val text = "<font color='#F7536F'>$seconds</font> 秒后重新获取"
        findViewById<TextView>(R.id.activity_vc_resend)?.text = Html.fromHtml(text)
        AppMethodBeat.o(8075)
    }

    private fun initListeners() {
        AppMethodBeat.i(8076)
        findViewById<VerificationCodeView>(R.id.activity_vc_code).setmOnPutCodeListener(object :
                VerificationCodeView.OnPutCodeListener {
                    override fun onPutCode(code: String?) {
                        AppMethodBeat.i(7745)
                        // Empty codes are ignored; a non-empty code is tracked as an event and
                        // sent for checking with nationCode, phone, mobileEnc and bizType.
                        if (!TextUtils.isEmpty(code)) {
                            TrackerApi.trackEvent("ElementId-G2A4GED8", "PageId-FC5446H9")
                            presenter?.checkVerificationCode(nationCode, phone, mobileEnc, code, bizType)
                        }
                        AppMethodBeat.o(7745)
                    }

                    override fun onInputClick() {
                        AppMethodBeat.i(7746)
                        ViewHelper.showSoftInput(findViewById<VerificationCodeView>(R.id.activity_vc_code), 100L)
                        AppMethodBeat.o(7746)
                    }

                    override fun onCodeChanged() {}
                })
        // All three click streams use throttleFirst, so only the first click in any one-second
        // window is handled and a double tap does not send twice.
        ViewClicks.clicks(findViewById<TextView>(R.id.activity_vc_help))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(HelpPageObserver())
        ViewClicks.clicks(findViewById<TextView>(R.id.activity_vc_voice))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(
                object : SimpleObserver<Any>() {
                    override fun onNext(o: Any) {
                        AppMethodBeat.i(7887)
                        super.onNext(o)
                        // A confirmation dialog comes before a voice call; only its sure button
                        // requests a code, using send mode 2 and the launch captcha id.
                        val commonDialog = CommonDialog().apply {
                            setContent("我们将以电话形式告知您验证码，\n请注意接听")
                            setContentColor(R.color.dialog_content)
                            setCancelText("不方便")
                            setSureText("现在接听")
                            setListener(object : CommonDialog.ButtonListener() {
                                override fun onSure() {
                                    AppMethodBeat.i(7815)
                                    super.onSure()
                                    presenter?.requestVerificationCode(
                                        nationCode,
                                        phone,
                                        "2",
                                        bizType,
                                        captchaRid,
                                    )
                                    AppMethodBeat.o(7815)
                                }
                            })
                        }
                        commonDialog.show(supportFragmentManager)
                        AppMethodBeat.o(7887)
                    }
                },
            )
        ViewClicks.clicks(findViewById<TextView>(R.id.activity_vc_resend))
            .throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(
                object : SimpleObserver<Any>() {
                    override fun onNext(o: Any) {
                        AppMethodBeat.i(7932)
                        super.onNext(o)
                        // The text resend uses send mode 1 and, unlike the voice option, opens no
                        // dialog.
                        presenter?.requestVerificationCode(
                            nationCode,
                            phone,
                            "1",
                            bizType,
                            captchaRid,
                        )
                        AppMethodBeat.o(7932)
                    }
                },
            )
        AppMethodBeat.o(8076)
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    /**
     * The base toolbar is hidden; initViews sets up the layout's own toolbar instead.
     */
    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
