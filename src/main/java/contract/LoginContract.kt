/*
 * Pairs a login view with its presenter. The presenter runs a token-and-session login and fetches
 * a serial integer, answering through onLoginResult and onSerialReceived.
 */
package contract

import com.tg.baselogin.user.model.LoginResponseModel
import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView
import data.ApiResult

interface LoginContract {
    interface LoginView : BaseView {
        fun onSerialReceived(serial: Int)
        fun onLoginResult(result: ApiResult<LoginResponseModel?>?)
    }

    interface LoginPresenter : BasePresenter<LoginView?> {
        fun requestSerial()
        fun simLogin(token: String?, sessionId: String?)
    }
}
