/*
 * Drives the phone-number login screen: it validates the typed number, checks the agreement box
 * and asks a SendCodePresenterImpl to send a verification code, then reacts to the outcome in
 * showSendCodeResult. On success it opens the next screen built by AppHelper with the phone
 * details. On result code 41208 it shows a slide captcha and sends again, and the slideRid field
 * carries the captcha id between the two requests. Setup runs in onPageStarted, which creates and
 * attaches the presenter before wiring the views, and the account listener added in onCreate
 * closes the screen on login until onDestroy removes it.
 */
package com.tg.login.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.tg.core.base.TgBaseActivity
import com.tg.login.network.model.SendCodeResult
import com.tg.login.network.model.SlideCode
import com.velvatra.android.luxalbum.widget.IconfontTextView
import com.tg.ui.common.MoblieEditText
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.DensityUtils2
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId
import contract.SendCodeContract
import data.repository.SendCodeRepository
import app.network2.WebUrlBuilder
import java.util.concurrent.TimeUnit
import login.SendCodePresenterImpl
import bitmap.util.BitmapCropper
import captcha.SlideCodeHelper
import keyboard.OnKeyboardChangeListener
import listener.KeyboardListener
import res.R
import observer.SimpleObserver as BaseObserver
import softinput.KeyboardUtils
import span.ClickSpanFactory
import app.toast.ToastUtils
import inputmethod.ViewHelper
import app.tracking.TrackerApi
import tracker.AutoTrackerHelper
import ui.common.AppHelper
import ui.common.PopupHelper

@PageId(name = "PageId-4EDD5H25")
class LoginMainActivity : TgBaseActivity(), AccountListener, SendCodeContract.SendCodeView {

    /**
     * Stays null until onPageStarted. Every use goes through ?. so a click or callback arriving
     * earlier sends nothing.
     */
    private var presenter: SendCodeContract.SendCodePresenter? = null
    /**
     * Empty until a slide captcha completes. Every send-code request passes it along, so after a
     * captcha the next request carries the captcha id.
     */
    private var slideRid = ""

    override fun getLayoutId(): Int = R.layout.activity_login_main

    /**
     * Registers for account events here; onDestroy removes the registration, so the two calls must
     * stay paired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(7004)
        super.onCreate(savedInstanceState)
        AccountService.getInstance().addListener(this)
        AppMethodBeat.o(7004)
    }

    override fun onPageStarted() {
        AppMethodBeat.i(7005)
        // The presenter is created and attached before super.onPageStarted and before any view
        // wiring, so click handlers set up below always find it non-null.
        presenter = SendCodePresenterImpl(SendCodeRepository())
        (presenter as SendCodePresenterImpl).attach(this)

        super.onPageStarted()

        // Decoding is posted to the image view's queue, so it runs after this setup pass instead
        // of inside it; the cropped bitmap then replaces the view's image.
        findViewById<ImageView>(R.id.activity_login_bg).post(object : Runnable{
            override fun run() {
                AppMethodBeat.i(6990)
                val bitmap  = BitmapCropper.decodeCroppedResource(this@LoginMainActivity, R.drawable.login_bg)
                findViewById<ImageView>(R.id.activity_login_bg).setImageBitmap(bitmap)
                AppMethodBeat.o(6990)
            }
        })

        // watchPhoneInput runs before the listeners are set up, so the commit button's enabled
        // state and the clear button follow the text from the start.
        watchPhoneInput()
        setupAgreementText()
        ViewHelper.showSoftInput(findViewById<MoblieEditText>(R.id.activity_login_phone_et), 100)
        setupListeners()
        checkPendingNotice()
        AppMethodBeat.o(7005)
    }

    /**
     * On success it launches the next screen with the phone data from the result and the held
     * slideRid. On failure it either starts the captcha flow for code 41208 or shows a popup with
     * the server's ext and msg.
     */
    override fun showSendCodeResult(sendCodeResult: SendCodeResult) {
        AppMethodBeat.i(7006)
        if (sendCodeResult.isResult) {
            ViewHelper.hideSoftInput(this)
            startActivity(
                AppHelper.builder().context(this)
                    .nationCode(sendCodeResult.nationCode)
                    .mobile(sendCodeResult.mobile)
                    .mobileEnc(sendCodeResult.mobileEnc)
                    .mobileHide(sendCodeResult.mobileHide)
                    .bizType(sendCodeResult.bizType)
                    .exist(sendCodeResult.exist)
                    .slideRid(slideRid)
                    .message(sendCodeResult.responseResult?.msg ?: null)
                    .build()
                    .toIntent()
            )
            // Reset after use, so a later commit sends an empty slideRid unless a new captcha is
            // solved.
            slideRid = ""
        } else {
            when (sendCodeResult.responseResult?.code) {
                "41208" -> {
                    val ext = sendCodeResult.responseResult?.ext
                    // certType is read from the response's ext map and cast to String, so it is
                    // null when ext or the key is missing.
                    SlideCodeHelper.show(this, ext?.get("certType") as String?, object : SlideCodeHelper.Callback {
                        override fun onSlideCode(slideCode: SlideCode) {
                            AppMethodBeat.i(6952)
                            // A null slide_rid becomes an empty string. The retry reuses the
                            // failed result's nation code, mobile, sendMode and bizType, so it
                            // repeats the same request plus the captcha id.
                            this@LoginMainActivity.slideRid = slideCode.slide_rid.orEmpty()
                            presenter?.sendVerificationCode(
                                sendCodeResult.nationCode, sendCodeResult.mobile, sendCodeResult.sendMode,
                                sendCodeResult.bizType, slideRid
                            )
                            AppMethodBeat.o(6952)
                        }

                    })
                }
                else -> {
                    PopupHelper.showPopup(this, sendCodeResult.responseResult?.ext, sendCodeResult.responseResult?.msg, null)
                }
            }
        }
        AppMethodBeat.o(7006)
    }

    /**
     * Any successful login, whatever its LoginType, closes this screen.
     */
    override fun onLogin(sender: IAccountService, type: LoginType) {
        AppMethodBeat.i(7008)
        finish()
        AppMethodBeat.o(7008)
    }

    /**
     * Logout and account changes need no reaction here; only tracing runs.
     */
    override fun onLogout(sender: IAccountService) {
        AppMethodBeat.i(7009)
        AppMethodBeat.o(7009)
    }

    override fun onChanged(sender: IAccountService) {
        AppMethodBeat.i(7010)
        AppMethodBeat.o(7010)
    }

    /**
     * Stops the presenter and unregisters from AccountService, so no callback reaches this
     * activity after it is destroyed.
     */
    override fun onDestroy() {
        AppMethodBeat.i(7012)
        super.onDestroy()
        presenter?.stop()
        AccountService.getInstance().removeListener(this)
        AppMethodBeat.o(7012)
    }

    /**
     * +86 numbers need 11 digits and a valid mobile format, other regions at least 6 digits
     */
    private fun isInputValid(input: CharSequence): Boolean {
        AppMethodBeat.i(7013)
        // Empty input returns false before any parsing. For +86 the value returned by stripSpaces
        // must be exactly 11 characters and pass isValidPhone; for any other country 6 characters
        // are enough, so 5 is rejected and 6 is accepted.
        return if (TextUtils.isEmpty(input)) {
            AppMethodBeat.o(7013)
            false
        } else {
            val account = WebUrlBuilder.stripSpaces(input)
            val ret = if (isDomesticCountry()) {
                account.length == 11 && WebUrlBuilder.isValidPhone(account)
            } else {
                account.length >= 6
            }
            AppMethodBeat.o(7013)
            ret
        }
    }

    /**
     * Returns the country code without its leading plus, for example "+852" becomes "852". It
     * falls back to "86" when the view's text is null.
     */
    private fun getCountryCode(): String {
        AppMethodBeat.i(7014)
        if (findViewById<TextView>(R.id.activity_login_countryCodeTv).text == null) {
            AppMethodBeat.o(7014)
            return "86"
        }
        var code: String = findViewById<TextView>(R.id.activity_login_countryCodeTv).text.toString()
        if (code.startsWith("+")) {
            code = code.substring(1)
        }
        AppMethodBeat.o(7014)
        return code
    }

    /**
     * Compares against "+86" including the plus sign, unlike getCountryCode, so the domestic rule
     * applies only when the view shows exactly that text.
     */
    private fun isDomesticCountry(): Boolean {
        AppMethodBeat.i(7003)
        val equals = TextUtils.equals(findViewById<TextView>(R.id.activity_login_countryCodeTv).text, "+86")
        AppMethodBeat.o(7003)
        return equals
    }

    /**
     * Builds the agreement line with two bold, clickable ranges, each opening its own web page.
     */
    private fun setupAgreementText() {
        AppMethodBeat.i(7015)
        val agreementStr = "同意 糖果用户协议 和 隐私政策"
        val spannableStringBuilder = SpannableStringBuilder(agreementStr)
        // The span ends add 6 and 4 because those are the character lengths of the two searched
        // substrings. Editing the text without updating these offsets misplaces the spans.
        val userAgreementStartIndex = agreementStr.indexOf("糖果用户协议")
        val privacyAgreementStartIndex = agreementStr.indexOf("隐私政策")
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), userAgreementStartIndex, userAgreementStartIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), privacyAgreementStartIndex, privacyAgreementStartIndex + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableStringBuilder.setSpan(
            ClickSpanFactory.create(UserAgreementClickListener), userAgreementStartIndex, userAgreementStartIndex + 6,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ClickSpanFactory.create(PrivacyAgreementClickListener), privacyAgreementStartIndex, privacyAgreementStartIndex + 4,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // LinkMovementMethod is required, or the clickable spans receive no taps.
        findViewById<TextView>(R.id.activity_login_agreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.activity_login_agreement).text = spannableStringBuilder
        AppMethodBeat.o(7015)
    }

    /**
     * A nested, not inner, class, so it holds no reference to the activity. It opens the web entry
     * route with the configured help URL, or the built-in default when the config has none.
     */
    private class HelpPageSubscriber : BaseObserver<Any>() {
        override fun onNext(o: Any) {
            AppMethodBeat.i(6963)
            super.onNext(o)
            ARouter.getInstance().build("/webpage/entry").withString(
                "url",
                ConfigService.getInstance().getString("helpPageUrl", "https://h5.example/tangguo/help/index?needLogin=0#/")
            ).navigation()
            AppMethodBeat.o(6963)
        }
    }

    private fun setupListeners() {
        AppMethodBeat.i(7017)

        // The clear button is shown only while the field has focus and holds text; losing focus
        // always hides it.
        findViewById<MoblieEditText>(R.id.activity_login_phone_et).onFocusChangeListener= View.OnFocusChangeListener { v, hasFocus ->
            AppMethodBeat.i(6957)
            val clearInputBtn = findViewById<IconfontTextView>(R.id.activity_login_phone_clear)
            if (clearInputBtn != null) {
                var visibility = View.GONE
                if (hasFocus) {
                    visibility = if (TextUtils.isEmpty(findViewById<MoblieEditText>(R.id.activity_login_phone_et).text)) View.GONE else View.VISIBLE
                }
                clearInputBtn.visibility = visibility
            }
            AppMethodBeat.o(6957)
        }

        // Clicks are throttled to one per second. Clearing also requests focus so the user can
        // type again at once.
        RxView.clicks(findViewById<IconfontTextView>(R.id.activity_login_phone_clear)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(o: Any) {
                    AppMethodBeat.i(6960)
                    super.onNext(o)
                    findViewById<MoblieEditText>(R.id.activity_login_phone_et).text?.clear()
                    findViewById<MoblieEditText>(R.id.activity_login_phone_et).requestFocus()
                    AppMethodBeat.o(6960)
                }
            })

        // help page
        RxView.clicks(findViewById<TextView>(R.id.activity_login_help)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(HelpPageSubscriber())

        // send login code
        RxView.clicks(findViewById<LuxButton>(R.id.activity_login_commit)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(object : BaseObserver<Any>() {
                override fun onNext(o: Any) {
                    AppMethodBeat.i(6977)
                    super.onNext(o)
                    // Sending is blocked with a toast until the agreement button is selected;
                    // tracing is closed before the early return.
                    if (!findViewById<ImageButton>(R.id.activity_login_agreement_check).isSelected) {
                        ToastUtils.showIconToast(getString(R.string.login_agreement_unchecked_tip))
                        AppMethodBeat.o(6977)
                        return
                    }
                    TrackerApi.trackEvent("ElementId-43A4HB3A", "PageId-4EDD5H25")
                    // Sends the stripped phone number with the current country code, the fixed
                    // values "1" and "3", and whatever slideRid is held.
                    presenter?.sendVerificationCode(
                        getCountryCode(), WebUrlBuilder.stripSpaces(findViewById<MoblieEditText>(R.id.activity_login_phone_et).text), "1", "3", slideRid
                    )
                    AppMethodBeat.o(6977)
                }
            })

        // toggle user agreement check
        findViewById<LinearLayout>(R.id.activity_login_agreement_layout).setOnTouchListener (object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                AppMethodBeat.i(6978)
                // Only ACTION_DOWN toggles, so each press flips the selection once rather than on
                // every move or up event.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val userAgreementBtn = findViewById<ImageButton>(R.id.activity_login_agreement_check)
                    userAgreementBtn.isSelected = !userAgreementBtn.isSelected
                }
                AppMethodBeat.o(6978)
                // Returning true consumes every touch on the layout, so its children do not handle
                // these touches themselves.
                return true
            }
        })

        // adjust layout
        val listener = object : OnKeyboardChangeListener, KeyboardListener {
            override fun getHeight(): Int {
                return 0
            }

            override fun onKeyboardVisibilityChanged(visible: Boolean) {
                AppMethodBeat.i(6987)
                // Keeps the agreement block above the keyboard: the margin is keyboard height plus
                // 16dp when visible, else 50dp. At density 3 with an 800px keyboard that gives
                // 848px, and 150px when hidden.
                val marginBottom: Int = (if (visible) KeyboardUtils.getKeyboardHeight(this@LoginMainActivity) + DensityUtils2.dp2px(16f) else DensityUtils2.dp2px(50f))
                val params = (findViewById<ConstraintLayout>(R.id.activity_login_agreement_container).layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(0, 0, 0, marginBottom)
                }
                // The modified params are assigned back so the layout applies the new margin.
                findViewById<ConstraintLayout>(R.id.activity_login_agreement_container).layoutParams = params
                AppMethodBeat.o(6987)
            }

            override fun onKeyboardHeightChanged(height: Int) {}
        }

        // Registers the listener above, whose onKeyboardVisibilityChanged moves the agreement
        // block.
        KeyboardUtils.observeKeyboard(this, listener)
        AppMethodBeat.o(7017)
    }

    /**
     * watch phone input, set commit button state and clear button visibility
     */
    private fun watchPhoneInput() {
        AppMethodBeat.i(7019)
        // RxBinding's textChanges emits the current text on subscribe, then each change; each
        // emission re-evaluates the commit button and the clear button.
        RxTextView.textChanges(findViewById<MoblieEditText>(R.id.activity_login_phone_et)).subscribe(object : BaseObserver<CharSequence>() {
            override fun onNext(charSequence: CharSequence) {
                AppMethodBeat.i(6988)
                super.onNext(charSequence)
                // loginBtn
                findViewById<LuxButton>(R.id.activity_login_commit).isEnabled = isInputValid(charSequence)

                // clearInputBtn
                if (!TextUtils.isEmpty(charSequence) && charSequence.length > 0 && (findViewById<MoblieEditText>(R.id.activity_login_phone_et)?.isFocused == true)) {
                    findViewById<IconfontTextView>(R.id.activity_login_phone_clear)?.visibility = View.VISIBLE
                } else {
                    findViewById<IconfontTextView>(R.id.activity_login_phone_clear)?.visibility = View.GONE
                }
                AppMethodBeat.o(6988)
            }
        })
        AppMethodBeat.o(7019)
    }

    /**
     * A singleton object, so it captures no activity. It opens the user agreement URL from config
     * (or the default) and reports the click to the auto tracker.
     */
    private object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(6953)
            ARouter.getInstance().build("/webpage/entry").withString(
                "url", ConfigService.getInstance().getString(
                    "userAgreementUrl",
                    "https://h5.example/pandora/1559"
                )
            ).navigation()
            AutoTrackerHelper.trackViewClick(v)
            AppMethodBeat.o(6953)
        }
    }

    /**
     * Same pattern as the user agreement listener, but it reads the privacyAgreementUrl key.
     */
    private object PrivacyAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(6955)
            ARouter.getInstance().build("/webpage/entry").withString(
                "url", ConfigService.getInstance().getString(
                    "privacyAgreementUrl",
                    "https://h5.example/pandora/1560"
                )
            ).navigation()
            AutoTrackerHelper.trackViewClick(v)
            AppMethodBeat.o(6955)
        }
    }

    /**
     * show the login expired dialog when a notice is pending
     */
    private fun checkPendingNotice() {
        AppMethodBeat.i(7023)
        // The dialog appears only when PopupHelper.token is non-null and non-empty.
        if (PopupHelper.token?.isNotEmpty() == true) {
            PopupHelper.showLoginExpiredDialog(this)
        }
        AppMethodBeat.o(7023)
    }

    /**
     * These two overrides give the base activity a transparent status bar and no toolbar.
     */
    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun isToolbarVisible(): Boolean {
        return false

    }

    /**
     * Forwards each window focus change to AppMethodBeat after the base handling.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)

    }
}
