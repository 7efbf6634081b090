/*
 * Retrofit service that takes a full request URL through @Url and returns the response as an
 * untyped Flowable. The header-map variants add caller-given headers, and the POST variants send
 * the map as the request body.
 */
package com.velvatra.android.h5container.plugin.network;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://api.gateway.example")
interface NetworkApi {
    @GET
    Flowable<Object> get(@Url String str);

    @GET
    Flowable<Object> getWithHeaders(@Url String str, @HeaderMap Map<String, String> map);

    @POST
    Flowable<Object> post(@Url String str, @Body Map<String, Object> map);

    @POST
    Flowable<Object> postWithHeaders(@Url String str, @Body Map<String, Object> map, @HeaderMap Map<String, String> map2);
}
