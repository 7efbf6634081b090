/*
 * Sends recommendation and matching requests through RecommendService and reports each outcome to
 * the attached view wrapped in ApiResult. attach must come before any request, because both
 * request methods do nothing while view is null. start then copies the view's context, and stop
 * drops the view so responses that arrive later reach nobody. Each subscription is handed to the
 * view through addDisposable. Recommendation results of every kind go to showError, while matching
 * results go to onMatchingLoaded.
 */
package app.presenter

import android.content.Context
import app.contract.RecommendContract
import app.net.service.RecommendService
import data.ApiResult
import com.bx.calmelor.trace.core.AppMethodBeat
import com.mt.network.model.GameMatchingModel
import com.mt.network.model.RecommendBeanModel
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

class RecommendPresenterImpl(private val mModel: RecommendService) : RecommendContract.RecommendPresenter {
    private var view: RecommendContract.RecommendView? = null
    /**
     * Filled only by start from the attached view, so it stays null until start runs after attach.
     */
    private var context: Context? = null

    override fun attach(view: RecommendContract.RecommendView?) {
        AppMethodBeat.i(4792)
        setView(view)
        AppMethodBeat.o(4792)
    }

    override fun start() {
        AppMethodBeat.i(4789)
        // If start runs before attach, view is null and context stays null.
        context = view?.getContext()
        AppMethodBeat.o(4789)
    }

    override fun requestRecommend(uid: Long, sex: Int, number: Int, uids: Long) {
        AppMethodBeat.i(4790)
        if (view != null) {
            // All four arguments are passed to the service unchanged.
            val disposable = mModel.recommendUser(uid, sex, number, uids)
                .subscribeWith(object : ResultSubscriber<RecommendBeanModel>(true) {
                    // Forwards to handleRecommend, which runs the base success handling before it
                    // notifies the view.
                    override fun onSuccess(result: RecommendBeanModel) {
                        AppMethodBeat.i(4786)
                        handleRecommend(result)
                        AppMethodBeat.o(4786)
                    }

                    protected fun handleRecommend(model: RecommendBeanModel) {
                        AppMethodBeat.i(4785)
                        super.onSuccess(model)
                        // A successful model is wrapped directly in ApiResult and sent to
                        // showError, the only recommendation callback the view declares.
                        view?.showError(ApiResult<RecommendBeanModel>(model))
                        AppMethodBeat.o(4785)
                    }

                    override fun onFailure(recommendBeanModelResponseResult: ResponseResult<RecommendBeanModel>?) {
                        AppMethodBeat.i(4787)
                        super.onFailure(recommendBeanModelResponseResult)
                        // Failed responses are wrapped as the whole ResponseResult, which may be
                        // null, so the view receives the response envelope rather than a model.
                        view?.showError(ApiResult<RecommendBeanModel>(recommendBeanModelResponseResult))
                        AppMethodBeat.o(4787)
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(4788)
                        super.onError(e)
                        // Transport errors pass null instead of an ApiResult, which gives
                        // showError a third case to handle.
                        view?.showError(null)
                        AppMethodBeat.o(4788)
                    }
                })
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4790)
    }

    override fun requestMatching(uid: Long, targetId: Long, appId: Int) {
        AppMethodBeat.i(4791)
        if (view != null) {
            // Unlike requestRecommend, this subscriber does not override onError, so errors get
            // only the base ResultSubscriber handling and the view receives no callback.
            val disposable = mModel.recommendMatch(uid, targetId, appId)
                .subscribeWith(object : ResultSubscriber<GameMatchingModel>(true) {
                    override fun onSuccess(result: GameMatchingModel) {
                        AppMethodBeat.i(4783)
                        handleMatching(result)
                        AppMethodBeat.o(4783)
                    }

                    protected fun handleMatching(model: GameMatchingModel) {
                        AppMethodBeat.i(4782)
                        super.onSuccess(model)
                        // Success and failure both reach onMatchingLoaded. Success wraps the
                        // model, and failure wraps the possibly null ResponseResult.
                        view?.onMatchingLoaded(ApiResult<GameMatchingModel>(model))
                        AppMethodBeat.o(4782)
                    }

                    override fun onFailure(gameMatchingModelResponseResult: ResponseResult<GameMatchingModel>?) {
                        AppMethodBeat.i(4784)
                        super.onFailure(gameMatchingModelResponseResult)
                        view?.onMatchingLoaded(ApiResult<GameMatchingModel>(gameMatchingModelResponseResult))
                        AppMethodBeat.o(4784)
                    }
                })
            view?.addDisposable(disposable)
        }
        AppMethodBeat.o(4791)
    }

    fun setView(view: RecommendContract.RecommendView?) {
        this.view = view
    }

    override fun stop() {
        // Only the view is cleared, and context keeps whatever start stored.
        view = null
    }
}
