/*
 * Sits in the OkHttp chain and uses a BaseCacheConfig.CacheImp as a string store keyed per
 * request. Each call parses the strategy once, derives a key, reads the store once, then answers
 * from it, fails, or goes to the network and may store the body.
 */
package com.elralix.net.cache;

import android.text.TextUtils;

import com.elralix.net.helper.RequestHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Serves and stores responses by the request's YppCacheStrategy: strategies 2, 3 and 5 answer from
 * the cache when it holds the key, 4 falls back to it when the network fails, and 1, 3, 4 and 5
 * store a successful network answer. A cached answer's request is tagged "Cache-Control", which
 * YppCacheStrategy.isCacheData reads.
 */
public class CacheStoreInterceptor implements Interceptor {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final BaseCacheConfig.CacheImp cache;

    public CacheStoreInterceptor(BaseCacheConfig.CacheImp cache) {
        this.cache = cache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> strategy = YppCacheStrategy.parseStrategy(request);
        String mode = strategy.get(YppCacheStrategy.CACHE_STRATEGY);
        // A request without a strategy, or an interceptor built without a store, passes through
        // untouched.
        if (mode == null || cache == null) {
            return chain.proceed(request);
        }
        String key = strategy.get(YppCacheStrategy.CUSTOM_KEY);
        // Without a custom key the URL is the key, plus the request body unless the strategy asks
        // to ignore it; e.g. two POSTs to one URL with different bodies get different keys.
        if (TextUtils.isEmpty(key)) {
            key = request.url().toString();
            if (!strategy.containsKey(YppCacheStrategy.KEY_IGNORE_BODY)) {
                key += RequestHelper.getRequestStr(request);
            }
        }
        String cached = cache.get(key);
        boolean cacheFirst = YppCacheStrategy.ONLY_CACHE.equals(mode) || YppCacheStrategy.PRIORITY_CACHE.equals(mode)
                || YppCacheStrategy.ONLY_CACHE_THAN_NET.equals(mode);
        if (cached != null && cacheFirst) {
            return fromCache(request, cached);
        }
        // Only-cache with no stored entry never reaches the network; it gets a synthetic 504 with
        // an empty JSON body.
        if (YppCacheStrategy.ONLY_CACHE.equals(mode)) {
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(504)
                    .message("Unsatisfiable Request (only-if-cached)").body(ResponseBody.create(JSON, "")).build();
        }
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // On a network IOException, priority-network falls back to a stored body; every other
            // mode rethrows.
            if (cached != null && YppCacheStrategy.PRIORITY_NETWORK.equals(mode)) {
                return fromCache(request, cached);
            }
            throw e;
        }
        // Only 2xx answers are stored, and a null body string stores nothing.
        if (response.isSuccessful() && !YppCacheStrategy.ONLY_NETWORK_NO_CACHE.equals(mode)) {
            String body = RequestHelper.getResponseStr(response);
            if (body != null) {
                cache.put(key, body);
            }
        }
        return response;
    }

    private static Response fromCache(Request request, String body) {
        return new Response.Builder().request(request.newBuilder().tag(String.class, YppCacheStrategy.CACHE_HEADER).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(JSON, body)).build();
    }
}
