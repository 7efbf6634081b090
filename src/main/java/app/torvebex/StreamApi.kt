/*
 * Declares a Retrofit POST call that sends a stream-change request body and yields a Flowable of
 * the Boolean ResponseResult.
 */
package app.torvebex

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.voicechat.example")
interface StreamApi {

    @POST("/sona/stream/change")
    fun changeStream(@Body change: RequestBody): Flowable<ResponseResult<Boolean>>
}
