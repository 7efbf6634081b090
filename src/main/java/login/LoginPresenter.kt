/*
 * Drives a verification-code login screen: it sends a code, runs a countdown, checks the code,
 * logs in and then fetches a profile-filled value, passing each outcome to the attached view. The
 * view is set through attach or attachView and cleared by stop. start must run after attaching,
 * because it reads the context from the view and creates the repository that loadUserEditData
 * dereferences with !!. Request disposables are handed to the view, while the countdown's
 * disposable is held here and released only by clearSubscriptions.
 */
package login

import android.content.Context
import com.tg.baselogin.user.model.LoginResponseModel
import com.tg.core.base.BaseView
import com.tg.login.network.model.CheckCodeModel
import com.tg.login.network.model.SendCodeModel
import com.tg.login.network.model.SendCodeResult
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import app.dialog.DialogLoadingTransformer
import app.storage.UserPreferences
import contract.VerificationCodeContract
import data.repository.SendCodeRepository
import data.repository.UserEditRepository
import data.repository.VerificationRepository
import data.ApiResult
import io.reactivex.disposables.Disposable
import rx.SimpleSubscriber

class LoginPresenter(mModel: VerificationRepository) : VerificationCodeContract.RenderListener {

    /**
     * Stays null until start runs; it is later handed to the loading-dialog transformer.
     */
    private var context: Context? = null
    private var view: VerificationCodeContract.VerificationView? = null
    /**
     * Held here, not in the view, so that clearSubscriptions can end the countdown on its own.
     */
    private var subscription: Disposable? = null

    private val model = mModel

    /**
     * Code-sending requests use this repository instead of the one passed to the constructor.
     */
    private var loginModel = SendCodeRepository()
    private var userEditModel: UserEditRepository? = null

    override fun attach(view: BaseView?) {
        this.attachView(view as VerificationCodeContract.VerificationView?)
    }

    override fun start() {
        context = view?.getContext()
        userEditModel = UserEditRepository()
    }

    fun attachView(view: VerificationCodeContract.VerificationView?) {
        this.view = view
    }

    override fun requestVerificationCode(nationCode: String?, mobile: String?, captcha: String?, type: String?, refCode: String?) {
        // When no view is attached, the request is never started.
        view?.let {
            it.addDisposable(loginModel.sendVerificationCode(nationCode, mobile, captcha, type, refCode)
                    .subscribeWith(object : ResultSubscriber<SendCodeModel>() {
                        override fun onSuccess(model: SendCodeModel) {
                            super.onSuccess(model)
                            if (model != null) {
                                // Echoes the caller's inputs together with the existence flag and
                                // the masked, encrypted and signed mobile values from the
                                // response.
                                val result = SendCodeResult(true, null, type, captcha, model.exist, nationCode, mobile, model.mobileHide, model.mobileEnc, model.mobileSign)
                                view?.onSendCodeResult(result)
                            }
                        }

                        override fun onFailure(responseResult: ResponseResult<SendCodeModel>?) {
                            super.onFailure(responseResult)
                            // A failed response may still carry mobile fields in its body; a
                            // missing body leaves them null.
                            val model = responseResult?.data as SendCodeModel?
                            val result = SendCodeResult(false, responseResult, type, captcha, null, nationCode, mobile, model?.mobileHide, model?.mobileEnc, model?.mobileSign)
                            view?.onSendCodeResult(result)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            // On a transport error the mobile fields are empty strings rather than
                            // null, unlike the failure path.
                            val result = SendCodeResult(false, null, type, captcha, null, nationCode, mobile, "", "", "")
                            view?.onSendCodeResult(result)
                        }
                    }))
        }
    }

    override fun startCountdown(timestamp: Long) {
        subscription = model.startCountdown(timestamp)
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onNext(aLong: Long) {
                        super.onNext(aLong)
                        // Each emitted value from the repository's countdown is forwarded
                        // unchanged.
                        view?.onCountdownTick(aLong)
                    }
                })
    }

    override fun loadUserEditData() {
        view?.let {
            // Throws if start has not run, because userEditModel is only created there.
            it.addDisposable(userEditModel!!.getProfileFilled().subscribeWith(object : ResultSubscriber<Int>(true) {
                override fun onSuccess(profileFilled: Int) {
                    super.onSuccess(profileFilled)
                    view?.navigateAfterLogin(profileFilled)
                }
            }))
        }
    }

    override fun clearSubscriptions() {
        subscription?.dispose()
    }

    override fun checkVerificationCode(nationCode: String?, mobile: String?, code: String?, refCode: String?, type: String?) {
        view?.let {
            it.addDisposable(model
                    .checkVerificationCode(nationCode, mobile, code, refCode, type)
                    .compose(DialogLoadingTransformer(context, ""))
                    .subscribeWith(object : ResultSubscriber<CheckCodeModel>(true) {
                        override fun onSuccess(model: CheckCodeModel) {
                            super.onSuccess(model)
                            // Both success and failure reach the view through the same callback,
                            // wrapped in ApiResult.
                            view?.onCheckCodeResult(ApiResult(model))
                        }

                        override fun onFailure(responseResult: ResponseResult<CheckCodeModel>?) {
                            super.onFailure(responseResult)
                            view?.onCheckCodeResult(ApiResult(responseResult))
                        }
                    }))
        }
    }

    override fun loginByCode(nationCode: String?, mobile: String?, code: String?) {
        view?.let {
            it.addDisposable(model
                    .loginByCode(nationCode, mobile, code)
                    .subscribeWith(object : ResultSubscriber<LoginResponseModel>(true) {
                        override fun onSuccess(model: LoginResponseModel) {
                            super.onSuccess(model)
                            // Remember the logged-in state and the nation code used for it
                            UserPreferences.getInstance().store.encode("login_status", true)
                            UserPreferences.getInstance().store.encode("nation_code", nationCode)

                            // The preferences are written before the view is notified, so the view
                            // already sees the stored login state.
                            view?.onLoginResult(ApiResult(model))
                        }

                        override fun onFailure(responseResult: ResponseResult<LoginResponseModel>?) {
                            super.onFailure(responseResult)
                            view?.onLoginResult(ApiResult(responseResult))
                        }
                    }))
        }
    }

    override fun stop() {
        // Only drops the view reference, so later callbacks find it null and are ignored;
        // disposables already handed to the view are not disposed here.
        view = null
    }
}
