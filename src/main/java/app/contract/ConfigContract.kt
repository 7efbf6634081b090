/*
 * Pairs a view that receives the main configuration model with a presenter that requests it using
 * two nullable string arguments.
 */
package app.contract

import com.mt.network.model.MainConfigModel
import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView

interface ConfigContract {
    interface ConfigView : BaseView {
        fun onMainConfigLoaded(mainConfig: MainConfigModel)
    }

    interface ConfigPresenter : BasePresenter<ConfigView> {
        fun requestMainConfig(appVersion: String?, channel: String?)
    }
}
