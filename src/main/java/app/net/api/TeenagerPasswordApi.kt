/*
 * Declares the POST endpoint that sets the anti-addiction lock. TeenagerPasswordService supplies a
 * body holding the password and lock status, and the result is a nullable Boolean.
 */
package app.net.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface TeenagerPasswordApi {

    // 防沉迷-设置密码
    @POST("/mt/user/v1/setting/setPreventAddicted")
    fun setPreventAddicted(@Body body: RequestBody): Flowable<ResponseResult<Boolean?>>
}
