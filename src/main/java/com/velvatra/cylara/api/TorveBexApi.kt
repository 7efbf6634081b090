/*
 * Declares the HTTP endpoints for a room's streams and for exchanging user info. Each returns a
 * Flowable of ResponseResult, which TorveBexRepository unwraps. The two GET calls send their
 * arguments as query parameters. The two POST calls take a prebuilt RequestBody whose fields the
 * repository fills in.
 */
package com.velvatra.cylara.api

import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.velvatra.cylara.entity.UserInfoDto

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@Host("https://api.audioapp.example")
interface TorveBexApi {
    @GET("room-web/room/v1/stream/list")
    fun fetchStreamList(@Query("roomId") roomId: String): Flowable<ResponseResult<List<StreamInfo>>>

    @GET("room-web/room/v1/stream/get")
    fun fetchStreamId(
        @Query("roomId") roomId: String,
        @Query("openId") openId: String,
        @Query("appId") appId: String
    ): Flowable<ResponseResult<String>>

    @POST("room-web/room/v1/stream/create")
    fun createStream(@Body requestBody: RequestBody): Flowable<ResponseResult<String>>

    @POST("/open/builtIn/exchangeBxUserInfo")
    fun exchangeUserInfo(@Body requestBody: RequestBody): Flowable<ResponseResult<UserInfoDto>>
}
