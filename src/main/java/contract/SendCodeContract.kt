/*
 * Declares a view and presenter for sending a verification code. Every presenter argument may be
 * null, and the outcome arrives as one non-null SendCodeResult.
 */
package contract

import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView
import com.tg.login.network.model.SendCodeResult

interface SendCodeContract {
    interface SendCodeView : BaseView {
        fun showSendCodeResult(result: SendCodeResult)
    }

    interface SendCodePresenter : BasePresenter<SendCodeView?> {
        fun sendVerificationCode(
            countryCode: String?,
            mobile: String?,
            sceneType: String?,
            token: String?,
            captcha: String?
        )
    }
}
