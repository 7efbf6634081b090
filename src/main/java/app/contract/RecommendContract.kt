/*
 * Declares the view and presenter pair for recommendation and matching requests. The view gets
 * both results wrapped in ApiResult, and recommendation results arrive through showError. The
 * request methods take plain ids and counts.
 */
package app.contract

import data.ApiResult
import com.mt.network.model.GameMatchingModel
import com.mt.network.model.RecommendBeanModel
import com.tg.core.base.BasePresenter
import com.tg.core.base.BaseView

interface RecommendContract {
    interface RecommendView : BaseView {
        fun showError(result: ApiResult<RecommendBeanModel>?)
        fun onMatchingLoaded(result: ApiResult<GameMatchingModel>)
    }

    interface RecommendPresenter : BasePresenter<RecommendView> {
        fun requestRecommend(uid: Long, sex: Int, number: Int, uids: Long)
        fun requestMatching(uid: Long, targetId: Long, appId: Int)
    }
}
