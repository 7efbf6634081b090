/*
 * Submits a teen-mode password and state through TeenagerPasswordService and reports the outcome
 * to the attached view. A request is sent only while a view is attached, and its subscription is
 * registered with that view. The subscriber captures the state argument, so every callback echoes
 * it back. A true result reports true, while a failed response or an error reports null, so the
 * view can tell failure apart by the null flag.
 */
package app.presenter

import app.contract.TeenModeContract
import app.net.service.TeenagerPasswordService
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

class TeenModePresenterImpl(private val mModel: TeenagerPasswordService) :
    TeenModeContract.TeenModePresenter {
    private var view: TeenModeContract.TeenModeView? = null

    override fun attach(view: TeenModeContract.TeenModeView?) {
        AppMethodBeat.i(4813)
        setView(view)
        AppMethodBeat.o(4813)
    }

    override fun requestUpdateTeenMode(passWord: String?, state: Int) {
        AppMethodBeat.i(4812)
        if (view != null) {
            val disposable = mModel.setTeenagerPassword(passWord, state)
                .subscribeWith(object :
                    ResultSubscriber<Boolean?>() {
                    override fun onSuccess(result: Boolean?) {
                        AppMethodBeat.i(4808)
                        handleResult(result!!)
                        AppMethodBeat.o(4808)
                    }

                    protected fun handleResult(result: Boolean) {
                        AppMethodBeat.i(4807)
                        // A false result produces no callback, so the view hears nothing in that
                        // case.
                        if (result) {
                            view?.onTeenModeUpdated(result, state)
                        }
                        AppMethodBeat.o(4807)
                    }

                    override fun onFailure(booleanResponseResult: ResponseResult<Boolean?>?) {
                        AppMethodBeat.i(4809)
                        super.onFailure(booleanResponseResult)
                        // The server message is shown as a toast before the null update. The
                        // message itself is null when the response is absent.
                        view?.showToast(booleanResponseResult?.msg)
                        view?.onTeenModeUpdated(null, state)
                        AppMethodBeat.o(4809)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(4810)
                        super.onError(e)
                        // Errors skip the toast and report only the null flag with the original
                        // state.
                        view?.onTeenModeUpdated(null, state)
                        AppMethodBeat.o(4810)
                    }
                })
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4812)
    }

    fun setView(view: TeenModeContract.TeenModeView?) {
        this.view = view
    }

    override fun start() {
    }

    override fun stop() {
        // Once cleared, any response still in flight updates no view.
        view = null
    }
}
