/*
 * Declares the endpoint that posts a device push registration request as the body and emits the
 * server's wrapped Boolean result as an RxJava Flowable.
 */
package app.push.net

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.pushservice.repository.model.JPushRegistrationRequest
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface PushRegistrationApi {

    @POST("config/push/deviceinfo/register")
    fun registerDevice(@Body body: JPushRegistrationRequest): Flowable<ResponseResult<Boolean?>>

}
