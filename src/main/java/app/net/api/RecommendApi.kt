/*
 * Declares two POST endpoints used by RecommendService. One returns a recommended user as a
 * RecommendBeanModel, and the other returns a match result as a GameMatchingModel. Both take a
 * request body that the service builds from its parameters.
 */
package app.net.api

import com.mt.network.model.GameMatchingModel
import com.mt.network.model.RecommendBeanModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface RecommendApi {

    @POST("/match/v1/recommend/user")
    fun recommendUser(@Body body: RequestBody): Flowable<ResponseResult<RecommendBeanModel>>

    @POST("/match/v1/recommend/match")
    fun recommendMatch(@Body body: RequestBody): Flowable<ResponseResult<GameMatchingModel>>

}
