/*
 * Declares the single POST endpoint that fetches the main configuration as a MainConfigModel;
 * MatchService builds its body from gender and uid.
 */
package app.net.api

import com.mt.network.model.MainConfigModel
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://gateway.service.example")
interface MatchApi {

    @POST("/match/v1/star/config")
    fun getMainConfig(@Body body: RequestBody): Flowable<ResponseResult<MainConfigModel>>

}
