/*
 * Declares three POST endpoints. Location reporting and the game-status lookup take a request body
 * that the caller builds, and the user-profile query sends no body. Each returns a Flowable of a
 * ResponseResult wrapper, and MainService builds the bodies.
 */
package app.net.api

import com.mt.network.model.BaseUserInfoModel
import com.tg.baselogin.user.model.GameStatusModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface MainApi {

    @POST("/mt/user/v1/report/location")
    fun reportLocation(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/info/v1/user/gameStatus")
    fun queryGameStatus(@Body body: RequestBody): Flowable<ResponseResult<GameStatusModel>>

    // 获取用户画像
    @POST("/mt/user/v1/profile/query")
    fun getUserProfile(): Flowable<ResponseResult<BaseUserInfoModel>>

}
