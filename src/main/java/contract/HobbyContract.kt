/*
 * Defines the hobby screen's view and presenter pair. The presenter loads or saves hobby
 * selections and reports back through the view's two callbacks.
 */
package contract

import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView
import com.tg.login.network.model.UserHobbyModel

interface HobbyContract {
    interface HobbyView : BaseView {
        fun onHobbiesSaved(isSuccess: Boolean)
        fun onHobbiesLoaded(data: List<UserHobbyModel>?)
    }

    interface HobbyPresenter : BasePresenter<HobbyView?> {
        fun requestHobbies()
        fun saveHobbies(chooseData: ArrayList<Int?>)
    }
}
