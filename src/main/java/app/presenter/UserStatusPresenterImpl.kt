/*
 * Backs a startup flow with three requests on SplashService: a countdown, a profile-completeness
 * check and an app version check. Each runs only while a view is attached and registers its
 * subscription with that view. The countdown uses SimpleSubscriber and reports the remaining time
 * on every emission. The profile check reports a status code and falls back to 0 on failure or
 * error. The version check only passes the update model to the AccountManager singleton and never
 * calls the view.
 */
package app.presenter

import app.account.AccountManager as UserManager
import app.contract.UserStatusContract
import app.net.service.SplashService
import rx.SimpleSubscriber
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.baselogin.user.model.UpdateModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

class UserStatusPresenterImpl(private val mModel: SplashService) : UserStatusContract.UserStatusPresenter {
    private var view: UserStatusContract.UserStatusView? = null

    override fun attach(view: UserStatusContract.UserStatusView?) {
        AppMethodBeat.i(4805)
        setView(view)
        AppMethodBeat.o(4805)
    }

    override fun requestTimeNumber(time: Long) {
        AppMethodBeat.i(4802)
        if (view != null) {
            // The subscriber captures time, so each emitted value can be turned back into
            // remaining time.
            val disposable = mModel.startCountdown(time)
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onNext(aLong: Long) {
                        AppMethodBeat.i(4795)
                        handleTimeNumber(aLong)
                        AppMethodBeat.o(4795)
                    }

                    // For example, with time 5, an emitted 2 gives the view 3 and an emitted 5
                    // gives 0.
                    fun handleTimeNumber(aLong: Long) {
                        AppMethodBeat.i(4794)
                        super.onNext(aLong)
                        // Remaining time: requested duration minus the emitted value
                        view?.onTimeNumberLoaded(time - aLong)
                        AppMethodBeat.o(4794)
                    }
                })
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4802)
    }

    override fun requestUserStatus() {
        AppMethodBeat.i(4803)
        if (view != null) {
            val disposable = mModel.isProfileFilled().subscribeWith(object : ResultSubscriber<Int?>(true) {
                override fun onSuccesses(integer: Int?) {
                    AppMethodBeat.i(4799)
                    handleUserStatus(integer)
                    AppMethodBeat.o(4799)
                }

                protected fun handleUserStatus(integer: Int?) {
                    AppMethodBeat.i(4798)
                    super.onSuccesses(integer)
                    // The status code is passed to the view as received, with no mapping.
                    view?.onUserStatusLoaded(integer!!)
                    AppMethodBeat.o(4798)
                }

                override fun onFailure(responseResult: ResponseResult<Int?>?) {
                    AppMethodBeat.i(4800)
                    super.onFailure(responseResult)
                    // Failures and errors both report 0 in place of a server value, so 0 also
                    // serves as the fallback status.
                    view?.onUserStatusLoaded(0)
                    AppMethodBeat.o(4800)
                }

                override fun onError(e: Throwable) {
                    AppMethodBeat.i(4801)
                    super.onError(e)
                    view?.onUserStatusLoaded(0)
                    AppMethodBeat.o(4801)
                }
            })
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4803)
    }

    override fun requestUpdateInfo() {
        AppMethodBeat.i(4804)
        if (view != null) {
            val disposable = mModel.checkAppVersion()
                .subscribeWith(object : ResultSubscriber<UpdateModel?>(true) {
                    override fun onSuccesses(updateModel: UpdateModel?) {
                        AppMethodBeat.i(4797)
                        handleUpdate(updateModel)
                        AppMethodBeat.o(4797)
                    }

                    protected fun handleUpdate(updateModel: UpdateModel?) {
                        AppMethodBeat.i(4796)
                        super.onSuccesses(updateModel)
                        // The model, which may be null, goes to the account singleton. No view
                        // callback follows, so consumers read it from there.
                        UserManager.getInstance().setUpdateInfo(updateModel)
                        AppMethodBeat.o(4796)
                    }
                })
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4804)
    }

    fun setView(view: UserStatusContract.UserStatusView?) {
        this.view = view
    }

    override fun start() {
    }

    override fun stop() {
        // After this, pending countdown ticks and status responses reach no view.
        view = null
    }
}
