package com.elralix.net.retrofit;

import retrofit2.Retrofit;

/** Builds the Retrofit instance for a base URL. */
public interface IRetrofitFactory {
    Retrofit get(String baseUrl, String interceptor, String accessToken);

    Retrofit get(String baseUrl, String interceptor, String accessToken, boolean useAdapter, boolean useNotNullReflectiveTypeAdapter);

    void clear();
}
