/*
 * Defines a presenter that submits a password and a state, and a view that is told the outcome
 * along with the state that was sent.
 */
package app.contract

import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView

interface TeenModeContract {

    interface TeenModeView : BaseView {
        fun onTeenModeUpdated(state: Boolean?, state2: Int)
    }

    interface TeenModePresenter : BasePresenter<TeenModeView> {
        fun requestUpdateTeenMode(passWord: String?, state: Int)
    }
}
