/*
 * Declares the single POST endpoint that GtLoginRepository calls. The Host annotation names the
 * host used for this service.
 */
package net.ellazo

import com.tg.baselogin.user.model.LoginResponseModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.app.example")
interface GtLoginApi {
    @POST("/passport/login/v1/gt/login")
    fun gtLogin(@Body body: RequestBody): Flowable<ResponseResult<LoginResponseModel>>
}
