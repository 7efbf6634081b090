/*
 * Drives user-level requests through MainService: reporting location, loading the profile and
 * querying game status. Each request runs only while a view is attached and hands its subscription
 * to that view. The game status query also writes to the shared AccountManager singleton, imported
 * as UserManager, so its effects outlive the view. The query sets setGenderPending(true) on every
 * outcome, and on success it stores the status model before the view is told. stop clears the
 * view, after which requests are skipped and pending callbacks reach no view.
 */
package app.presenter

import app.contract.UserContract
import app.net.service.MainService
import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.network.model.BaseUserInfoModel
import com.tg.baselogin.user.model.GameStatusModel
import app.account.AccountManager as UserManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

class UserPresenterImpl(private val mModel: MainService) : UserContract.UserPresenter {
    private var view: UserContract.UserView? = null

    override fun attach(view: UserContract.UserView?) {
        AppMethodBeat.i(4776)
        setView(view)
        AppMethodBeat.o(4776)
    }

    override fun pullLocationConfig(longitude: Float?, latitude: Float?, force: Boolean) {
        AppMethodBeat.i(4773)
        if (view != null) {
            // The longitude, latitude and force values go to reportLocation in the same order this
            // method receives them.
            val disposable = mModel.reportLocation(longitude, latitude, force)
                .subscribeWith(object : ResultSubscriber<Boolean>() {
                    // A location report ends without any view callback.
                    override fun onSuccess(result: Boolean) {
                        AppMethodBeat.i(4767)
                        onLocationResult(result)
                        AppMethodBeat.o(4767)
                    }

                    protected fun onLocationResult(result: Boolean) {}
                })
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4773)
    }

    override fun requestUserInfo() {
        AppMethodBeat.i(4774)
        if (view != null) {
            val disposable = mModel.getUserProfile()
                .subscribeWith(object : ResultSubscriber<BaseUserInfoModel>() {
                    override fun onSuccess(result: BaseUserInfoModel) {
                        AppMethodBeat.i(4772)
                        handleUserInfo(result)
                        AppMethodBeat.o(4772)
                    }

                    protected fun handleUserInfo(userInfo: BaseUserInfoModel?) {
                        AppMethodBeat.i(4771)
                        // The profile model goes straight to the view. The parameter is nullable
                        // to match onUserInfoLoaded.
                        view?.onUserInfoLoaded(userInfo)
                        AppMethodBeat.o(4771)
                    }
                })
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4774)
    }

    override fun requestGameStatus(venderChannel: String?) {
        AppMethodBeat.i(4775)
        if (view != null) {
            val disposable =
                mModel.queryGameStatus(venderChannel).subscribeWith(object : ResultSubscriber<GameStatusModel>() {
                    override fun onSuccess(model: ResponseResult<GameStatusModel>) {
                        AppMethodBeat.i(4768)
                        super.onSuccess(model)
                        // The flag is set before data is checked, so a success with null data
                        // still marks gender as pending.
                        UserManager.getInstance().setGenderPending(true)
                        if (model.data != null) {
                            // The status is stored in the account singleton first, so the view can
                            // read it from there when onStatusLoaded fires.
                            UserManager.getInstance().setGameStatus(
                                model.data as GameStatusModel
                            )
                            // This runs only when data is present, so null data leaves the view
                            // without a status callback.
                            view?.onStatusLoaded()
                        }
                        AppMethodBeat.o(4768)
                    }

                    override fun onFailure(gameStatusModelResponseResult: ResponseResult<GameStatusModel>?) {
                        AppMethodBeat.i(4769)
                        super.onFailure(gameStatusModelResponseResult)
                        // Failures and errors also set the pending flag, so the flag is true after
                        // any completed query, but only a success stores a status.
                        UserManager.getInstance().setGenderPending(true)
                        AppMethodBeat.o(4769)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(4770)
                        super.onError(e)
                        UserManager.getInstance().setGenderPending(true)
                        AppMethodBeat.o(4770)
                    }
                })
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4775)
    }

    fun setView(view: UserContract.UserView?) {
        this.view = view
    }

    override fun start() {
    }

    override fun stop() {
        // Afterwards, each request method returns without contacting the service.
        view = null
    }

}
