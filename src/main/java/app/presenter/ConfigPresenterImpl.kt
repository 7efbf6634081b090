/*
 * Fetches the main configuration from MatchService and hands any non-null payload to the attached
 * view. attach stores the view, and requestMainConfig subscribes and registers the subscription
 * with that view. stop clears the reference, so later requests do nothing. Each method body is
 * bracketed by AppMethodBeat.i and o calls that share one id.
 */
package app.presenter

import app.contract.ConfigContract
import app.net.service.MatchService
import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.network.model.MainConfigModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

class ConfigPresenterImpl(private val mModel: MatchService) : ConfigContract.ConfigPresenter {
    private var view: ConfigContract.ConfigView? = null


    override fun attach(view: ConfigContract.ConfigView?) {
        AppMethodBeat.i(4780)
        setView(view)
        AppMethodBeat.o(4780)
    }

    override fun requestMainConfig(card: String?, latitude: String?) {
        AppMethodBeat.i(4779)
        // With no attached view, the request is never sent.
        if (view != null) {
            val disposable = mModel.getMainConfig(card, latitude)
                .subscribeWith(object : ResultSubscriber<MainConfigModel>() {
                    override fun onSuccess(model: ResponseResult<MainConfigModel>) {
                        AppMethodBeat.i(4778)
                        super.onSuccess(model)
                        // A response with null data is dropped, so the view gets no callback at
                        // all.
                        if (model.data != null) {
                            view?.onMainConfigLoaded(model.data)
                        }
                        AppMethodBeat.o(4778)
                    }
                })
            // The subscription is handed to the view, which holds it from here on.
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4779)
    }

    fun setView(view: ConfigContract.ConfigView?) {
        this.view = view
    }

    override fun start() {
    }

    override fun stop() {
        // After this runs, pending responses find a null view and notify nobody.
        view = null
    }
}
