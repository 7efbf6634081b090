/*
 * Bridges the hobby view to UserGuideRepository. attach stores the view; each request subscribes
 * to a repository stream and hands the subscription to the view through addDisposable; stop clears
 * the view. Callbacks read the view field at the moment they fire, so results that arrive after
 * stop are dropped. A request made with no view attached does nothing.
 */
package login

import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.login.network.model.UserHobbyModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import contract.HobbyContract
import data.repository.UserGuideRepository

class HobbyPresenterImpl(private val model: UserGuideRepository) :
    HobbyContract.HobbyPresenter {
    private var view: HobbyContract.HobbyView? = null
    override fun attach(view: HobbyContract.HobbyView?) {
        this.view = view
    }

    override fun stop() {
        view = null
    }

    /**
     * Only success is relayed, as onHobbiesSaved with the returned flag; errors and failures reach
     * no view callback.
     */
    override fun saveHobbies(chooseData: ArrayList<Int?>) {
        AppMethodBeat.i(10777)
        view?.let {
            val disposable = model.saveHobbies(chooseData)
                .subscribeWith(object : ResultSubscriber<Boolean>(true) {
                    override fun onSuccess(b: Boolean) {
                        AppMethodBeat.i(10749)
                        super.onSuccess(b)
                        view?.onHobbiesSaved(b)
                        AppMethodBeat.o(10749)
                    }
                })
            it.addDisposable(disposable)
        }
        AppMethodBeat.o(10777)
    }

    /**
     * On failure and on error alike this reports null to onHobbiesLoaded, so the view is not left
     * waiting in any of the three overridden outcomes.
     */
    override fun requestHobbies() {
        AppMethodBeat.i(10778)
        view?.let {
            val disposable = model.getHobbyList()
                .subscribeWith(object : ResultSubscriber<List<UserHobbyModel>>(true) {
                    // The parameter shadows the repository field named model inside this callback.
                    override fun onSuccess(model: List<UserHobbyModel>) {
                        AppMethodBeat.i(10753)
                        super.onSuccess(model)
                        view?.onHobbiesLoaded(model)
                        AppMethodBeat.o(10753)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(10755)
                        super.onError(e)
                        view?.onHobbiesLoaded(null)
                        AppMethodBeat.o(10755)
                    }

                    override fun onFailure(responseResult: ResponseResult<List<UserHobbyModel>>?) {
                        AppMethodBeat.i(10756)
                        super.onFailure(responseResult)
                        view?.onHobbiesLoaded(null)
                        AppMethodBeat.o(10756)
                    }
                })
            it.addDisposable(disposable)
        }
        AppMethodBeat.o(10778)
    }

    override fun start() {
    }
}
