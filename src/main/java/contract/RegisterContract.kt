/*
 * Declares the registration flow's view and presenter. The presenter sends an SMS verification
 * code, checks it, and registers with phone, area code, SMS code, device serial and check token.
 * It also drives a countdown whose ticks reach the view through onCountdown. Results come back
 * wrapped in SendCodeResult or ApiResult, and onErrorCode carries a bare integer code.
 */
package contract

import com.tg.baselogin.user.model.LoginResponseModel
import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView
import com.tg.login.network.model.CheckCodeModel
import com.tg.login.network.model.SendCodeResult
import data.ApiResult

interface RegisterContract {
    interface RegisterView : BaseView {
        fun onCountdown(time: Long)
        fun showSendCodeResult(result: SendCodeResult?)
        fun onErrorCode(code: Int)
        fun onLoginResult(result: ApiResult<LoginResponseModel?>?)
        fun onCheckCodeResult(result: ApiResult<CheckCodeModel?>?)
    }

    interface RegisterPresenter : BasePresenter<RegisterView?> {
        fun sendVerificationCode(
            countryCode: String,
            mobile: String,
            sceneType: String,
            token: String,
            captcha: String
        )

        fun clear()
        fun countdown(time: Long)
        fun register(phone: String, areaCode: String, smsCode: String, deviceSerial: String, checkToken:String)
        fun checkCode(mobile: String, areaCode: String, smsCode: String)
        fun startCountdown()
    }
}
