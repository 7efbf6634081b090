/*
 * Declares the POST profile endpoints used by UserEditRepository. requestSerialNo and
 * checkProfileFilled carry no body and return an Int. completeProfile and updateNickname take the
 * body that the repository builds.
 */
package net.ellazo

import com.tg.login.network.model.UserInfoModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.app.example")
interface UserEditApi {
    @POST("/mt/user/v1/serialNo")
    fun requestSerialNo():Flowable<ResponseResult<Int>>

    @POST("/mt/user/v1/profile/complete")
    fun completeProfile(@Body body: RequestBody): Flowable<ResponseResult<UserInfoModel>>

    @POST("/mt/user/v1/profile/isFill")
    fun checkProfileFilled(): Flowable<ResponseResult<Int>>

    @POST("/mt/user/v1/profile/update/nickname")
    fun updateNickname(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}
