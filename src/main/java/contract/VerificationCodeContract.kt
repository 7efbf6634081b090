package contract

import com.tg.baselogin.user.model.LoginResponseModel
import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView
import com.tg.login.network.model.CheckCodeModel
import com.tg.login.network.model.SendCodeResult
import data.ApiResult

/**
 * Verification-code screen contract: the presenter (re)sends the SMS code, ticks the resend
 * countdown, checks the code, logs in with the check result and asks whether the profile is filled.
 */
interface VerificationCodeContract {
    interface VerificationView : BaseView {
        fun onSendCodeResult(result: SendCodeResult)
        fun onCountdownTick(seconds: Long)
        fun onCheckCodeResult(result: ApiResult<CheckCodeModel>?)
        fun onLoginResult(result: ApiResult<LoginResponseModel>)

        /** 0: profile and hobbies given, 1: the profile is missing, 2: the hobbies are missing. */
        fun navigateAfterLogin(step: Int)
    }

    interface RenderListener : BasePresenter<BaseView?> {
        fun requestVerificationCode(nationCode: String?, mobile: String?, sendMode: String?, bizType: String?, rid: String?)
        fun startCountdown(seconds: Long)
        fun loadUserEditData()
        fun clearSubscriptions()
        fun checkVerificationCode(nationCode: String?, mobile: String?, mobileEnc: String?, code: String?, bizType: String?)
        fun loginByCode(nationCode: String?, mobile: String?, code: String?)
    }
}
