/*
 * Declares the logout endpoint as a POST that takes a prebuilt request body and returns a Flowable
 * of a string-typed result wrapper.
 */
package app.net.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface LogoutApi {

    @POST("/passport/v1/user/logout")
    fun logout(@Body body: RequestBody): Flowable<ResponseResult<String>>
}
