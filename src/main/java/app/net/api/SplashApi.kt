/*
 * Declares two POST endpoints that send no body. One reports as a nullable Int whether the user
 * profile is filled, and the other returns an UpdateModel for the version check, which may be
 * null.
 */
package app.net.api

import com.tg.baselogin.user.model.UpdateModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface SplashApi {

    @POST("/mt/user/v1/profile/isFill")
    fun isProfileFilled(): Flowable<ResponseResult<Int?>>

    // 新版本检测
    @POST("/mt/user/appVersion/checkAppVersion")
    fun checkAppVersion(): Flowable<ResponseResult<UpdateModel?>>
}
