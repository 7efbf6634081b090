/*
 * Declares a Retrofit POST call that sends a caller-built request body to the client app-config
 * path and emits the wrapped JSON result as an RxJava Flowable.
 */
package com.tg.core.serviceimp

import com.alibaba.fastjson.JSONObject
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@Host("https://api.service.example")
interface AppConfigApi {
    @POST("/config/client/appconfig")
    fun fetchAppConfig(@Body param: RequestBody): Flowable<ResponseResult<JSONObject>>
}
