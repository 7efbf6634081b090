package calladapter;

import com.elralix.net.cache.BaseCacheConfig;

import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The call adapters of RetrofitFactory: services return RxJava 2 types. With a cache the answers
 * come through CacheStoreInterceptor, so both forms adapt calls the same way.
 */
public final class CallAdapterFactories {
    private CallAdapterFactories() {
    }

    public static CallAdapter.Factory create() {
        return RxJava2CallAdapterFactory.create();
    }

    public static CallAdapter.Factory createWithCache(BaseCacheConfig.CacheImp cache) {
        return RxJava2CallAdapterFactory.create();
    }
}
