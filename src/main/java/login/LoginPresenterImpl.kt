/*
 * Runs login requests for the login view. simLogin sends the token and session id through
 * GtLoginRepository, while requestSerial reads a profile-filled integer from a UserEditRepository
 * that start() creates. Subscriptions are handed to the attached view through addDisposable.
 * Callbacks read the view field when they fire, so stop() silences late results.
 */
package login

import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.baselogin.user.model.LoginResponseModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import contract.LoginContract
import data.ApiResult
import data.repository.GtLoginRepository
import data.repository.UserEditRepository

class LoginPresenterImpl(private val model: GtLoginRepository) :
    LoginContract.LoginPresenter {
    private var view: LoginContract.LoginView? = null

    override fun attach(view: LoginContract.LoginView?) {
        this.view = view
    }

    override fun stop() {
        view = null
    }

    /**
     * Must run before requestSerial, which dereferences userEditModel with !! and throws
     * NullPointerException while it is still null.
     */
    override fun start() {
        AppMethodBeat.i(10485)
        userEditModel = UserEditRepository()
        AppMethodBeat.o(10485)
    }

    private var userEditModel: UserEditRepository? = null

    override fun simLogin(token: String?, sessionId: String?) {
        AppMethodBeat.i(10486)
        view?.let {
            val disposable = model.gtSimLogin(token, sessionId)
                .subscribeWith(object :
                    ResultSubscriber<LoginResponseModel>() {
                    override fun onSuccess(model: LoginResponseModel) {
                        AppMethodBeat.i(10393)
                        super.onSuccess(model)
                        view?.onLoginResult(ApiResult(model))
                        AppMethodBeat.o(10393)
                    }

                    // Failures are wrapped in ApiResult just like the success case, so the view
                    // gets onLoginResult either way. onError is not overridden and gives no view
                    // callback.
                    override fun onFailure(responseResult: ResponseResult<LoginResponseModel>?) {
                        AppMethodBeat.i(10396)
                        super.onFailure(responseResult)
                        view?.onLoginResult(ApiResult(responseResult))
                        AppMethodBeat.o(10396)
                    }
                })
            it.addDisposable(disposable)
        }
        AppMethodBeat.o(10486)
    }

    /**
     * The integer comes from getProfileFilled and is passed to onSerialReceived unchanged.
     */
    override fun requestSerial() {
        AppMethodBeat.i(10487)
        view?.let {
            val disposable = userEditModel?.getProfileFilled()!!.subscribeWith(object : ResultSubscriber<Int>(true) {
                override fun onSuccess(integer: Int) {
                    AppMethodBeat.i(10448)
                    super.onSuccess(integer)
                    view?.onSerialReceived(integer)
                    AppMethodBeat.o(10448)
                }
            })
            it.addDisposable(disposable)
        }
        AppMethodBeat.o(10487)
    }
}
