/*
 * Hands out one AmumuCache per resolved location, business name and cache name, creating it on the
 * first request and returning the same object afterwards. The four-argument getCache does all the
 * work: it logs unregistered business names, rewrites the location according to storage state and
 * API level, defaults the cache name, then looks up a process-wide map. The shorter overloads only
 * fill in the default cache name and checkExpire false.
 */
package com.velvatra.android.amumu.cache2;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import app.util2.StorageUtils;

public class CacheManager {

    public static final String TAG = "CacheManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile CacheManager instance = null;

    private CacheManager() {
    }


    public static CacheManager getInstance() {
        AppMethodBeat.i(24072);
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        AppMethodBeat.o(24072);
        return instance;
    }

    /**
     * Static and shared by all callers; entries are never removed, so each cache stays for the
     * life of the process.
     */
    private static Map<String, AmumuCache> cacheMap;

    static {
        AppMethodBeat.i(24078);
        cacheMap = new HashMap<>();
        AppMethodBeat.o(24078);
    }

    /**
     * 开放使用 cache の api
     * 默认不校验 expire
     *
     * @param location     属于cache哪一个地方
     * @param businessName business业务名
     * @return AmumuCache实例
     */
    public AmumuCache getCache(@CacheConfig.SystemPath int location, @CacheConfig.BusinessName String businessName) {
        AppMethodBeat.i(24073);
        AmumuCache cache = getCache(location, businessName, CacheConstants.DEFAULT_NAME);
        AppMethodBeat.o(24073);
        return cache;
    }

    /**
     * 开放使用 cache の api
     * 默认不校验 expire
     *
     * @param location     属于cache哪一个地方
     * @param businessName business业务名
     * @param cacheName    cacheName
     * @return AmumuCache实例
     */
    public AmumuCache getCache(@CacheConfig.SystemPath int location, @CacheConfig.BusinessName String businessName, String cacheName) {
        AppMethodBeat.i(24075);
        AmumuCache cache = getCache(location, businessName, cacheName, false);
        AppMethodBeat.o(24075);
        return cache;
    }

    /**
     * 开放使用 cache の api
     *
     * @param location     属于 cache 哪一个地方
     * @param businessName business 业务名，记得添加在 CacheConfig 的类中名称要和业务目录名一致
     * @param cacheName    cacheName
     * @param checkExpire  是否校验数据 expire（有效期）
     * @return AmumuCache
     */
    public AmumuCache getCache(@CacheConfig.SystemPath int location, @CacheConfig.BusinessName String businessName, String cacheName, boolean checkExpire) {
        AppMethodBeat.i(24077);
        // 检测业务是否注册
        if (!Arrays.asList(CacheConfig.getBusinessNames()).contains(businessName)) {
            Logger.e(TAG, "" + businessName);
        }

        // MEMORY is replaced by EXTERNAL_CACHE when external storage is not writable; on API 21
        // and above that is the final location.
        if (CacheConfig.LOCATION_MEMORY == location) {
            //不支持外存储
            if (!StorageUtils.isExternalStorageWritable()) {
                location = CacheConfig.LOCATION_EXTERNAL_CACHE;
            }
        }
        //4.4及以下不支持外部存储
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (CacheConfig.LOCATION_EXTERNAL == location) {
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || Environment.isExternalStorageRemovable()) {
                    location = CacheConfig.LOCATION_CACHE;
                }
            }
            if (CacheConfig.LOCATION_EXTERNAL_CACHE == location) {
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || Environment.isExternalStorageRemovable()) {
                    location = CacheConfig.LOCATION_PRIVATE;
                }
            }
        }

        if (TextUtils.isEmpty(cacheName)) {
            cacheName = CacheConstants.DEFAULT_NAME;
        }
        // The key uses the remapped location, so a request remapped to EXTERNAL_CACHE shares its
        // cache with direct EXTERNAL_CACHE requests; location 2, "Games" and "default" give
        // "2Gamesdefault". checkExpire is not part of the key, so the value from the first call
        // sticks for later calls.
        String key = location + businessName + cacheName;
        AmumuCache cache = cacheMap.get(key);
        if (cache == null) {
            cache = new AmumuCache(location, businessName, cacheName, checkExpire);
            cacheMap.put(key, cache);
        }
        AppMethodBeat.o(24077);
        return cache;
    }

}
