package com.elralix.net.cache;

import okhttp3.CacheControl;

/**
 * Cache settings given to ApiServiceManager.initCacheConfig: whether responses are cached, the
 * strategy for requests that name none (YppCacheStrategy), and the store that holds them.
 */
public abstract class BaseCacheConfig {

    /** Holds cached response bodies by key. */
    public interface CacheImp {
        String get(String key);

        void put(String key, String body);
    }

    public abstract boolean isCache();

    public abstract CacheImp getCacheImp();

    public CacheControl defaultCacheStrategy() {
        return null;
    }
}
