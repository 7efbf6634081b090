/*
 * Declares the whitelist endpoint for Retrofit under the gateway address given by @Host.
 */
package com.velvatra.android.h5container.util

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.h5container.entity.WhiteDomain
import io.reactivex.Flowable
import retrofit2.http.POST
import java.util.ArrayList

/**
 * Desc: 白名单请求
 */
@Host("https://gateway.primary.example")
interface WhiteListApi {

    @get:POST("/config/whitelist")
    val whiteList: Flowable<ResponseResult<ArrayList<WhiteDomain>>>
}
