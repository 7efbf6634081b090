/*
 * Builds and caches Retrofit instances per base URL, each backed by an OkHttp client with a fixed
 * interceptor chain and a Gson converter. get() keys the cache on the base URL plus the two Gson
 * flags. A new flag pair for a known base URL reuses the first instance's client and call adapters
 * and swaps only the converter. createGson can add not-null type adapters, one of them inserted
 * reflectively into Gson's factory list. The cache is static and shared by every factory instance.
 */
package com.elralix.net.retrofit;

import calladapter.CallAdapterFactories;

import android.text.TextUtils;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.cache.BaseCacheConfig;
import com.elralix.net.cache.CacheStoreInterceptor;
import com.elralix.net.cache.CacheStrategyInterceptor;
import com.elralix.net.util.SecurityUtil;

import notnull.NotNullFieldFilter;
import notnull.NotNullReflectiveTypeAdapterFactory;
import notnull.NotNullTypeAdapterFactory;
import notnull.NullToEmptyStringAdapter;

import app.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory implements IRetrofitFactory {

    /**
     * Holds two kinds of key: the bare baseUrl for the first instance built for it, and baseUrl +
     * useAdapter + useNotNullReflectiveTypeAdapter for each flag combination.
     */
    private static final Map<String, Retrofit> retrofitCache;
    private BaseCacheConfig                    cacheConfig;

    public void setCacheConfig(BaseCacheConfig cacheConfig) {
        // Read only by createRetrofit and createOkHttpClient, so it affects instances built
        // afterwards; cached instances keep their earlier cache setup.
        this.cacheConfig = cacheConfig;
    }

    @Override
    public Retrofit get(String baseUrl, String interceptor, String accessToken) {
        AppMethodBeat.i(19295);
        Retrofit retrofit = get(baseUrl, interceptor, accessToken, false, false);
        AppMethodBeat.o(19295);
        return retrofit;
    }

    @Override
    public Retrofit get(String baseUrl, String interceptor, String accessToken, boolean useAdapter, boolean useNotNullReflectiveTypeAdapter) {
        AppMethodBeat.i(19296);
        // Booleans concatenate as text, so baseUrl "B" with false and true gives the key
        // "Bfalsetrue".
        String cacheKey = baseUrl + useAdapter + useNotNullReflectiveTypeAdapter;
        if (retrofitCache.containsKey(cacheKey)) {
            Retrofit retrofit = retrofitCache.get(cacheKey);
            AppMethodBeat.o(19296);
            return retrofit;
        }

        Retrofit retrofit;

        // Only the URL is checked here. Once a base URL has an instance, the interceptor and
        // accessToken of later calls are ignored, and the new Retrofit shares the existing OkHttp
        // client and call adapter factories.
        if (retrofitCache.containsKey(baseUrl)) {
            Retrofit.Builder retrofitBuilder = retrofitCache.get(baseUrl).newBuilder();
            List<Converter.Factory> factories = retrofitBuilder.converterFactories();
            // Clearing the builder's converter list drops the inherited Gson converter, so the
            // newly added converter is the only one.
            factories.clear();
            retrofit = retrofitBuilder.addConverterFactory(GsonConverterFactory.create(createGson(useAdapter, useNotNullReflectiveTypeAdapter))).build();
            retrofitCache.put(cacheKey, retrofit);
        } else {
            retrofit = createRetrofit(baseUrl, interceptor, accessToken, useAdapter, useNotNullReflectiveTypeAdapter);
            retrofitCache.put(baseUrl, retrofit);
            retrofitCache.put(cacheKey, retrofit);
        }

        Retrofit retrofit1 = retrofitCache.get(cacheKey);
        AppMethodBeat.o(19296);
        return retrofit1;
    }

    @Override
    public void clear() {
        AppMethodBeat.i(19297);
        // The next get() builds fresh clients for every base URL.
        retrofitCache.clear();
        AppMethodBeat.o(19297);
    }

    private Retrofit createRetrofit(String baseUrl, String interceptor, String accessToken, boolean useAdapter, boolean useNotNullReflectiveTypeAdapter) {
        AppMethodBeat.i(19298);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl).client(createOkHttpClient(baseUrl, interceptor, accessToken))
                .addConverterFactory(GsonConverterFactory.create(createGson(useAdapter, useNotNullReflectiveTypeAdapter)));
        if (cacheConfig != null && cacheConfig.isCache()) {
            retrofitBuilder.addCallAdapterFactory(CallAdapterFactories.createWithCache(cacheConfig.getCacheImp()));
        } else {
            retrofitBuilder.addCallAdapterFactory(CallAdapterFactories.create());
        }
        Retrofit retrofit = retrofitBuilder.build();
        AppMethodBeat.o(19298);
        return retrofit;
    }

    private OkHttpClient createOkHttpClient(String baseUrl, String interceptor,String accessToken) {
        AppMethodBeat.i(19299);
        try {
            Interceptor headerInterceptor = null;
            // This is true in the default mode. useUnified starts at USE_UNIFIED (1), which
            // differs from USE_INPUT (0), so the named class is used only when the name is
            // non-empty and setUseUnified(USE_INPUT) has been called.
            if (TextUtils.isEmpty(interceptor) || ApiDefaultConfig.USE_INPUT != ApiDefaultConfig.getUseUnified()) {
                headerInterceptor = new UnifiedHeaderInterceptor(accessToken);
            } else {
                // The named class must be an Interceptor with an accessible no-arg constructor;
                // any failure here drops to the catch below.
                Class clazz = Class.forName(interceptor);
                headerInterceptor = (Interceptor) clazz.newInstance();
            }

            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
            if (!ApiServiceManager.getInstance().isProxyEnabled()) {
                // Unless the proxy is enabled, requests bypass any system proxy.
                okBuilder.proxy(Proxy.NO_PROXY);
            }
            // Application interceptors see requests in the order they are added and responses in
            // reverse order. The order is body modification, headers, logging, optional cache,
            // then decrypt and optional encrypt. RequestLogInterceptor therefore sees the added
            // headers, and EncryptInterceptor is the last of these to handle outgoing requests.
            okBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS).readTimeout(15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(15000, TimeUnit.MILLISECONDS).addInterceptor(new BodyModifyInterceptor())
                    .addInterceptor(headerInterceptor).addInterceptor(new RequestLogInterceptor());

            if (cacheConfig != null && cacheConfig.isCache()) {
                okBuilder.addInterceptor(new CacheStrategyInterceptor(cacheConfig)).addInterceptor(new CacheStoreInterceptor(cacheConfig.getCacheImp()));
            }

            okBuilder.addInterceptor(new DecryptInterceptor());
            if (SecurityUtil.needEncrypt(baseUrl)) {
                okBuilder.addInterceptor(new EncryptInterceptor());
            }

            OkHttpClient client = okBuilder.build();
            AppMethodBeat.o(19299);
            return client;
        } catch (Exception e) {
            Logger.error(RetrofitFactory.class.getName(), Log.getStackTraceString(e));
            // Fallback client: it always uses unified headers regardless of the interceptor
            // argument, with no proxy override and no cache interceptors.
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder().connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(15000, TimeUnit.MILLISECONDS).writeTimeout(15000, TimeUnit.MILLISECONDS)
            .addInterceptor(new BodyModifyInterceptor()).addInterceptor(new UnifiedHeaderInterceptor(accessToken))
                    .addInterceptor(new RequestLogInterceptor());
            okBuilder.addInterceptor(new DecryptInterceptor());
            if (SecurityUtil.needEncrypt(baseUrl)) {
                okBuilder.addInterceptor(new EncryptInterceptor());
            }
            OkHttpClient client = okBuilder.build();
            AppMethodBeat.o(19299);
            return client;
        }
    }

    public Gson createGson(boolean useNotNullFieldGson, boolean useNotNullReflectiveTypeAdapter) {
        AppMethodBeat.i(19300);
        GsonBuilder gsonBuilder =  new GsonBuilder();
        // Registered for the exact type Map<String, Object>, so only values declared with that
        // type use MapDeserializer.
        gsonBuilder.registerTypeAdapter((new TypeToken<Map<String, Object>>() {
        }).getType(), new MapDeserializer());
        // useNotNullFieldGson receives get()'s useAdapter flag.
        if(useNotNullFieldGson) {
            Gson gson = createFieldNotNullGson(gsonBuilder,useNotNullReflectiveTypeAdapter);
            AppMethodBeat.o(19300);
            return gson;
        }else {
            Gson gson = gsonBuilder.create();
            AppMethodBeat.o(19300);
            return gson;
        }
    }


    public static Gson createFieldNotNullGson(GsonBuilder build, boolean applyFactory){
        AppMethodBeat.i(19301);
        // A single ConstructorConstructor with no custom instance creators is shared by the
        // not-null factory and, when applyFactory is set, by the field filter and the reflective
        // factory.
        ConstructorConstructor constructor = new ConstructorConstructor(new HashMap<Type, InstanceCreator<?>>());
        build.registerTypeAdapterFactory(new NotNullTypeAdapterFactory(constructor));
        build.registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new NullToEmptyStringAdapter()));
        // The registrations above change the caller's builder before create() runs.
        Gson gson = build.create();
        if (applyFactory) {
            NotNullFieldFilter notNullFieldFilter = new NotNullFieldFilter(constructor);
            NotNullReflectiveTypeAdapterFactory factory = new NotNullReflectiveTypeAdapterFactory(constructor, FieldNamingPolicy.IDENTITY, Excluder.DEFAULT, notNullFieldFilter);
            addCustomReflectiveTypeAdapter(gson,factory);
        }
        AppMethodBeat.o(19301);
        return gson;
    }

    public static void addCustomReflectiveTypeAdapter(Gson gson, NotNullReflectiveTypeAdapterFactory factory) {
        AppMethodBeat.i(19302);

        try {
            // Copies Gson's private factories list, inserts the custom factory just before the
            // first ReflectiveTypeAdapterFactory, and writes the copy back. Gson asks factories in
            // list order and uses the first match. The custom factory therefore takes types that
            // would otherwise fall to reflection, while factories earlier in the list still take
            // precedence.
            Field factories = gson.getClass().getDeclaredField("factories");
            factories.setAccessible(true);
            List<TypeAdapterFactory> factoriesList = new ArrayList((List)factories.get(gson));
            for(int i = 0; i < factoriesList.size(); ++i) {
                TypeAdapterFactory factory2 = (TypeAdapterFactory)factoriesList.get(i);
                if(factory2 instanceof ReflectiveTypeAdapterFactory) {
                    factoriesList.add(i, factory);
                    break;
                }
            }

            // If no ReflectiveTypeAdapterFactory is found, the copy is unchanged and is written
            // back as it is.
            factories.set(gson, factoriesList);
            factories.setAccessible(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // On a reflection failure the error is logged and gson keeps its normal factories.
            e.printStackTrace();
            Logger.error("addCustomReflectiveTypeAdapter",e.getMessage());
        }

        AppMethodBeat.o(19302);
    }

    static {
        AppMethodBeat.i(19303);
        retrofitCache = new ConcurrentHashMap();
        AppMethodBeat.o(19303);
    }
}
