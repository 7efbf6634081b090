/*
 * Declares the POST endpoint behind sendVerificationCode. It takes the RequestBody that
 * SendCodeRepository builds, and the reply is parsed as SendCodeModel.
 */
package net.ellazo

import com.tg.login.network.model.SendCodeModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.app.example")
interface SendCodeApi {
    @POST("/passport/verification/v2/send")
    fun sendCode(@Body body: RequestBody): Flowable<ResponseResult<SendCodeModel>>
}
