/*
 * Rewrites each outgoing request's cache directives from a BaseCacheConfig, and strips OkHttp's
 * built-in CacheInterceptor from the running chain before passing the request on. intercept first
 * removes that interceptor by reflection, then picks no-store, the configured default CacheControl
 * or the request as given, and proceeds with the result.
 */
package com.elralix.net.cache;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheInterceptor;
import okhttp3.internal.http.RealInterceptorChain;

public class CacheStrategyInterceptor implements Interceptor {

    public CacheStrategyInterceptor(BaseCacheConfig config){
        this.cacheConfig = config;
    }

    /**
     * Read on every intercept; isCache and defaultCacheStrategy decide which request is sent.
     */
    BaseCacheConfig cacheConfig;

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(19340);
        // Runs before proceed, because proceed hands the request to the interceptors still in the
        // list.
        removeCacheInterceptor(chain);
        Request request = buildRequest(chain);
        Response response = chain.proceed(request);
        AppMethodBeat.o(19340);
        return response;
    }

    // 通过反射从拦截器链中移除 OkHttp 自带的 CacheInterceptor
    private void removeCacheInterceptor(Chain chain) {
        AppMethodBeat.i(19341);
        // Any other Chain implementation is left untouched; reflection reads the private
        // interceptors list and edits that same list object held by the chain.
        if (chain instanceof RealInterceptorChain) {
            try {
                Field interceptorsField = RealInterceptorChain.class.getDeclaredField("interceptors");
                interceptorsField.setAccessible(true);
                List<Interceptor> interceptors = (List<Interceptor>) interceptorsField.get(chain);
                for (int i = 0; i < interceptors.size(); i++) {
                    Interceptor item = interceptors.get(i);
                    if (item instanceof CacheInterceptor) {
                        // Stops after the first match, so at most one CacheInterceptor is removed;
                        // removing while indexing works only because the loop exits at once.
                        interceptors.remove(i);
                        break;
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(19341);
    }

    private Request buildRequest(Chain chain) {
        AppMethodBeat.i(19342);
        // Caching off: no-store replaces any Cache-Control header the caller set, including
        // strategy text.
        if (!cacheConfig.isCache()) {
            Request.Builder builder = chain.request().newBuilder();
            CacheControl.Builder cachBuilder = new CacheControl.Builder();
            cachBuilder.noStore();
            Request cacheRequest = builder.cacheControl(cachBuilder.build()).build();
            AppMethodBeat.o(19342);
            return cacheRequest;
        } else if (cacheConfig.defaultCacheStrategy() != null && TextUtils.isEmpty(chain.request().header(YppCacheStrategy.CACHE_HEADER))) {//且没有定义缓存策略的
            Request request = chain.request();
            Request switchRequest = request.newBuilder().cacheControl(cacheConfig.defaultCacheStrategy()).build();
            AppMethodBeat.o(19342);
            return switchRequest;
        } else {
            Request request = chain.request();
            AppMethodBeat.o(19342);
            return request;
        }
    }
}
