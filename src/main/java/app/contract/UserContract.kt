/*
 * Couples a view with three callbacks, for configuration, user info and a status signal, to a
 * presenter that fetches the profile, reports location and queries game status.
 */
package app.contract

import com.mt.network.model.BaseConfigModel
import com.mt.network.model.BaseUserInfoModel
import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView

interface UserContract {
    interface UserView : BaseView {
        fun onConfigLoaded(baseConfigModel: BaseConfigModel?)
        fun onUserInfoLoaded(userInfo: BaseUserInfoModel?)
        /**
         * Carries no data, because the implementation stores the game status in the account
         * singleton before calling this.
         */
        fun onStatusLoaded()
    }

    interface UserPresenter : BasePresenter<UserView> {

        fun requestUserInfo()

        fun pullLocationConfig(latitude: Float?, longitude: Float?, force: Boolean)
        fun requestGameStatus(gameId: String?)
    }
}
