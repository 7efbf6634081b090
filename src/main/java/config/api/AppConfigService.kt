/*
 * Retrofit service whose @Host annotation selects the server; the one POST sends no body and
 * returns a JSONObject wrapped in ResponseResult.
 */
package config.api

import com.alibaba.fastjson.JSONObject
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import retrofit2.http.POST

@Host("https://test-api.service.example")
interface AppConfigService {
    @POST("config/client/appconfig")
    fun postAppConfig(): Flowable<ResponseResult<JSONObject>>
}
