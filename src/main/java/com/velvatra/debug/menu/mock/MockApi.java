/*
 * A Retrofit interface for the mock server; postUrl sends a bodiless POST to the URL it is given.
 */
package com.velvatra.debug.menu.mock;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://api.mockserver.example")
public interface MockApi {
    @POST
    Flowable<Object> postUrl(@Url String mUrl);
}
