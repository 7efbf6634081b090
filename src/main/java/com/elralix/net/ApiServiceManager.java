/*
 * Process-wide holder that turns annotated Retrofit service interfaces into cached implementations
 * and forwards app details, tokens and error hooks to the BaseApiConfig given to init. getInstance
 * lazily builds the single instance, whose constructor creates the RetrofitFactory and a
 * DebugServiceUtil host mapper. obtainService reads the interface's annotations, remaps its host
 * through that mapper, asks the factory for a Retrofit and caches the created proxy by class name.
 * Changing the unified mode, toggling the proxy outside debug, and onDestroy each clear both
 * factory and cache, so later calls rebuild services.
 */
package com.elralix.net;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.FieldNotNull;
import com.elralix.net.annotations.Host;
import com.elralix.net.annotations.InterceptorType;
import com.elralix.net.cache.BaseCacheConfig;
import com.elralix.net.exception.ApiException;
import com.elralix.net.interceptor.Interceptor;
import com.elralix.net.interceptor.InterceptorDisposableSubscriber;
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder;
import com.elralix.net.retrofit.ApiDefaultConfig;
import com.elralix.net.retrofit.BaseApiConfig;
import com.elralix.net.retrofit.IRetrofitFactory;
import com.elralix.net.retrofit.RetrofitFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

public class ApiServiceManager {

    private static final String TAG = ApiServiceManager.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ApiServiceManager instance = null;
    /**
     * These three are static but set from the constructor and init, so a new instance after
     * onDestroy replaces the factory and debug service but keeps apiConfig.
     */
    private static IRetrofitFactory retrofitFactory;
    private static ApiDebugService debugService;
    private static BaseApiConfig apiConfig;
    /**
     * Keyed by the interface's fully qualified name; ConcurrentHashMap lets obtainService be
     * called from several threads.
     */
    private final Map<String, Object> serviceCache;
    /**
     * Matters only when isDebug is false, since isProxyEnabled is true whenever isDebug is.
     */
    private boolean proxyEnabled;

    private ApiServiceManager() {
        AppMethodBeat.i(19252);
        this.serviceCache = new ConcurrentHashMap<>();
        retrofitFactory = new RetrofitFactory();
        debugService = new DebugServiceUtil();
        AppMethodBeat.o(19252);
    }


    public static ApiServiceManager getInstance() {
        AppMethodBeat.i(19251);
        // The first check skips the lock once the instance is built; the second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (ApiServiceManager.class) {
                if (null == instance) {
                    instance = new ApiServiceManager();
                }
            }
        }
        ApiServiceManager apiServiceManager = instance;
        AppMethodBeat.o(19251);
        return apiServiceManager;
    }

    /**
     * Stored statically, so the config outlives onDestroy; null makes the getters return their
     * defaults.
     */
    public void init(BaseApiConfig apiConfig) {
        ApiServiceManager.apiConfig = apiConfig;
    }

    public void initCacheConfig(BaseCacheConfig baseCacheConfig) {
        AppMethodBeat.i(19253);
        // The constructor always sets a RetrofitFactory, so the cache config reaches it.
        if (retrofitFactory instanceof RetrofitFactory) {
            ((RetrofitFactory) retrofitFactory).setCacheConfig(baseCacheConfig);
        }
        AppMethodBeat.o(19253);

    }

    public void setInterceptors(List<Interceptor> interceptors) {
        AppMethodBeat.i(19254);
        // Replaces the list rather than appending to it; the list lives in a static holder that
        // onDestroy leaves untouched.
        YppRetrofitInterceptorsStaticHolder.mInterceptors.clear();
        YppRetrofitInterceptorsStaticHolder.mInterceptors.addAll(interceptors);
        AppMethodBeat.o(19254);
    }

    public void setInterceptorDisposableSubscribers(List<InterceptorDisposableSubscriber> subscribers) {
        AppMethodBeat.i(19255);
        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.clear();
        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers.addAll(subscribers);
        AppMethodBeat.o(19255);
    }

    /**
     * obtain and cache(map) retrofit service
     *
     * @param clz service class
     * @param <T> service type
     * @return service instance
     */
    @SuppressWarnings("unchecked")
    public <T> T obtainService(Class<T> clz) {
        AppMethodBeat.i(19256);
        // A cache hit returns at once, so host, interceptor type and flags stay fixed from first
        // creation until something clears the cache.
        if (serviceCache.containsKey(clz.getName())) {
            T t = (T) serviceCache.get(clz.getName());
            AppMethodBeat.o(19256);
            return t;
        }
        Host host = clz.getAnnotation(Host.class);
        InterceptorType type = clz.getAnnotation(InterceptorType.class);
        ApplicationId applicationId = clz.getAnnotation(ApplicationId.class);
        FieldNotNull isNotNull = clz.getAnnotation(FieldNotNull.class);
        // Service interfaces must carry @Host; without it host is null and this line throws.
        String realHost = host.value();
        if (debugService != null) {
            // The host is replaced only when one was registered through putHost; otherwise the
            // annotated host is used unchanged.
            realHost = debugService.interceptorHost(realHost);
        }
        String appId = "";
        if (applicationId != null) {
            appId = applicationId.value();
        }
        // Example: @FieldNotNull with value true and enableObject true passes (true, true); with
        // value false it passes (false, false), because enableObject is read only when value is
        // true.
        boolean notNullEnabled = isNotNull != null && isNotNull.value();
        // A missing @InterceptorType passes "" as the type, and a missing @ApplicationId passes ""
        // as appId.
        Retrofit retrofit = retrofitFactory.get(realHost, type != null ? type.value() : "", appId, notNullEnabled, notNullEnabled && isNotNull.enableObject());
        // If the factory returns null, nothing is cached and the method returns null.
        cacheService(clz, retrofit);
        T t = (T) serviceCache.get(clz.getName());
        AppMethodBeat.o(19256);
        return t;
    }

    private <T> void cacheService(Class<T> clz, Retrofit retrofit) {
        AppMethodBeat.i(19257);
        if (null != retrofit) {
            if (!serviceCache.containsKey(clz.getName())) {
                serviceCache.put(clz.getName(), retrofit.create(clz));
            }
        }
        AppMethodBeat.o(19257);
    }

    public void onDestroy() {
        AppMethodBeat.i(19258);
        // Only drops the singleton reference; holders of the old instance still see its cleared
        // cache, and apiConfig stays set.
        instance = null;
        if (retrofitFactory != null) {
            retrofitFactory.clear();
        }
        serviceCache.clear();
        AppMethodBeat.o(19258);
    }

    public ApiDebugService getApiDebugService() {
        AppMethodBeat.i(19259);
        if (debugService == null) {
            debugService = new DebugServiceUtil();
        }
        ApiDebugService apiDebugService = debugService;
        AppMethodBeat.o(19259);
        return apiDebugService;
    }

    public boolean isDebug() {
        AppMethodBeat.i(19260);
        if (apiConfig != null) {
            boolean debug = apiConfig.isDebug();
            AppMethodBeat.o(19260);
            return debug;
        }
        AppMethodBeat.o(19260);
        return false;
    }

    public String getAccessToken(String uid) {
        AppMethodBeat.i(19261);
        if (apiConfig != null) {
            String accessToken = apiConfig.getAccessToken(uid);
            AppMethodBeat.o(19261);
            return accessToken;
        }
        AppMethodBeat.o(19261);
        return "";
    }

    public void setUseUnified(int type) {
        AppMethodBeat.i(19262);
        // Does nothing when the type is unchanged; otherwise factory and cache are cleared so the
        // next obtainService builds Retrofits for the new setting.
        if (type != ApiDefaultConfig.getUseUnified()) {
            ApiDefaultConfig.setUseUnified(type);
            if (retrofitFactory != null) { //切换聚合域名之后清理缓存
                retrofitFactory.clear();
            }
            serviceCache.clear();
        }
        AppMethodBeat.o(19262);
    }

    public int getAppId() {
        AppMethodBeat.i(19263);
        if (apiConfig != null) {
            int appId = apiConfig.getAppId();
            AppMethodBeat.o(19263);
            return appId;
        }
        AppMethodBeat.o(19263);
        return -1;
    }

    public String getUserId() {
        AppMethodBeat.i(19264);
        if (apiConfig != null) {
            String userId = apiConfig.userId();
            AppMethodBeat.o(19264);
            return userId;
        }
        AppMethodBeat.o(19264);
        return "";
    }

    public boolean openCat() {
        AppMethodBeat.i(19265);
        if (apiConfig != null) {
            boolean openCat = apiConfig.openCat();
            AppMethodBeat.o(19265);
            return openCat;
        }
        AppMethodBeat.o(19265);
        return false;
    }

    public boolean openMock() {
        AppMethodBeat.i(19266);
        // Unlike the other config getters, this method and getMockUrl need init to have run first.
        boolean openMock = apiConfig.openMock();
        AppMethodBeat.o(19266);
        return openMock;
    }

    public String getMockUrl() {
        AppMethodBeat.i(19267);
        String mockUrl = apiConfig.mockUrl();
        AppMethodBeat.o(19267);
        return mockUrl;
    }

    public String getUDID() {
        AppMethodBeat.i(19268);
        if (apiConfig != null) {
            String udid = apiConfig.getUDID();
            AppMethodBeat.o(19268);
            return udid;
        }
        AppMethodBeat.o(19268);
        return "";
    }

    public String getPackageName() {
        AppMethodBeat.i(19269);
        if (apiConfig != null) {
            String packageName = apiConfig.getPackageName();
            AppMethodBeat.o(19269);
            return packageName;
        }
        AppMethodBeat.o(19269);
        return "";
    }

    public String getChannel() {
        AppMethodBeat.i(19270);
        if (apiConfig != null) {
            String channel = apiConfig.getChannel();
            AppMethodBeat.o(19270);
            return channel;
        }
        AppMethodBeat.o(19270);
        return "";
    }

    public void onResponseError(ApiException apiException) {
        AppMethodBeat.i(19271);
        if (apiConfig != null) {
            apiConfig.onResponseError(apiException);
        }
        AppMethodBeat.o(19271);
    }

    public List<String> getLogBlackList() {
        AppMethodBeat.i(19272);
        if (apiConfig != null) {
            List<String> logBlackList = apiConfig.getLogBlackList();
            AppMethodBeat.o(19272);
            return logBlackList;
        }
        AppMethodBeat.o(19272);
        // Returns null, not an empty list, when no config is set.
        return null;
    }

    public void showToast(String strRes) {
        AppMethodBeat.i(19273);
        if (apiConfig != null) {
            apiConfig.showToast(strRes);
        }
        AppMethodBeat.o(19273);
    }

    public boolean isProxyEnabled() {
        AppMethodBeat.i(19274);
        // Example: with isDebug true this returns true whatever setProxyEnabled last set; with
        // isDebug false the stored flag decides.
        boolean isProxyEnabled = isDebug() || proxyEnabled;
        AppMethodBeat.o(19274);
        return isProxyEnabled;
    }

    public void setProxyEnabled(boolean proxyEnabled) {
        AppMethodBeat.i(19275);
        this.proxyEnabled = proxyEnabled;

        // In debug mode isProxyEnabled is already true, so cached services are kept.
        if (!isDebug()) { //线上模式下切换代理需要清理缓存和创建的请求，重新创建
            if (retrofitFactory != null) {
                retrofitFactory.clear();
            }

            serviceCache.clear();
        }
        AppMethodBeat.o(19275);
    }
}
