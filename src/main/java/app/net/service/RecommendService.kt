/*
 * Turns recommendation arguments into request bodies for RecommendApi and returns the resulting
 * Flowables with the RxSchedulers2 transformer applied. Both methods follow the same order: build
 * the params, take requestBody, call the endpoint, then compose. The API proxy is created once per
 * instance.
 */
package app.net.service

import app.net.api.RecommendApi
import com.mt.network.model.GameMatchingModel
import com.mt.network.model.RecommendBeanModel
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import io.reactivex.Flowable
import rx.RxSchedulers2

class RecommendService {
    private val recommendApi: RecommendApi = ApiServiceManager.getInstance().obtainService(RecommendApi::class.java)
    /**
     * Sends removeUid, failedTimes, gender and uid as four separate keys; all four are non-null
     * primitives, so each key always carries a value.
     */
    fun recommendUser(removeUid: Long, failedTimes: Int, gender: Int, uid: Long): Flowable<ResponseResult<RecommendBeanModel>> {
        val requestParam = RequestParam.paramBuilder()
            .putParam("removeUid", removeUid)
            .putParam("failedTimes", failedTimes)
            .putParam("gender", gender)
            .putParam("uid", uid)
            .build()
        return recommendApi.recommendUser(requestParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }

    /**
     * Sends both user ids and the recommendation status under the key names shown, each one a
     * non-null primitive.
     */
    fun recommendMatch(matcherUid: Long, matchedUid: Long, recommendUserStatus: Int): Flowable<ResponseResult<GameMatchingModel>>{
        val requestParam = RequestParam.paramBuilder()
            .putParam("matcherUid", matcherUid)
            .putParam("matchedUid", matchedUid)
            .putParam("recommendUserStatus", recommendUserStatus)
            .build()
        return recommendApi.recommendMatch(requestParam.requestBody).compose(RxSchedulers2.flowableSchedulers())
    }
}
