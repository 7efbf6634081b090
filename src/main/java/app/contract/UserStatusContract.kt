/*
 * Declares a view that receives a countdown value and a profile status code, and a presenter that
 * starts the countdown, checks the profile and fetches update info.
 */
package app.contract

import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView

interface UserStatusContract {

    interface UserStatusView : BaseView {
        fun onTimeNumberLoaded(number: Long)

        fun onUserStatusLoaded(status: Int)
    }

    interface UserStatusPresenter: BasePresenter<UserStatusView> {
        fun requestUserStatus()
        fun requestTimeNumber(time: Long)
        fun requestUpdateInfo()
    }
}
