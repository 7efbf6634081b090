package com.velvatra.android.h5container.plugin.network;

import com.elralix.net.annotations.Host;

import io.reactivex.j_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://api.gateway.example")
interface NetworkApi {
    @GET
    j_2<Object> get(@Url String str);

    @GET
    j_2<Object> getWithHeaders(@Url String str, @HeaderMap Map<String, String> map);

    @POST
    j_2<Object> post(@Url String str, @Body Map<String, Object> map);

    @POST
    j_2<Object> postWithHeaders(@Url String str, @Body Map<String, Object> map, @HeaderMap Map<String, String> map2);
}
