/*
 * Declares a Retrofit endpoint that POSTs a caller-built request body to
 * content/v1/unify/getToken. It emits the UnifyTokenMo payload, wrapped in ResponseResult, as an
 * RxJava Flowable.
 */
package com.velvatra.android.h5container.util;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.service.example")
public interface UnifyTokenApi {

    @POST("content/v1/unify/getToken")
    io.reactivex.Flowable<ResponseResult<UnifyTokenMo>> getUnifyToken(@Body RequestBody body);

}
