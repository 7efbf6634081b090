/*
 * Declares the code-check and code-login POST endpoints used by VerificationRepository. Both take
 * a prebuilt RequestBody; they differ only in path and in result type, CheckCodeModel or
 * LoginResponseModel.
 */
package net.ellazo

import com.tg.baselogin.user.model.LoginResponseModel
import com.tg.login.network.model.CheckCodeModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.app.example")
interface VerificationCodeApi {

    @POST("/passport/verification/v2/check")
    fun checkCode(@Body body: RequestBody): Flowable<ResponseResult<CheckCodeModel>>

    @POST("/passport/login/v1/code")
    fun loginByCode(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>
}
