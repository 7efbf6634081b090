/*
 * Holds cache settings: the registered business names that CacheManager checks, the numeric codes
 * for where a cache lives, and two marker annotations for those parameters.
 */
package com.velvatra.android.amumu.cache2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CacheConfig {

    public static final String BUSINESS_AMUMU_CACHE = "AmumuCache";
    public static final String BUSINESS_DORIC = "Doric";
    public static final String BUSINESS_GAMES = "Games";
    public static final String BUSINESS_ORDER = "BxOrder";
    public static final String BUSINESS_BASE = "BxBase";
    public static final String BUSINESS_AUDIO = "YuerAudio";
    public static final String BUSINESS_LIVE = "YuerLive";

    /**
     * 所有业务名称, 在这里注册后，才可以使用
     */
    private static final String[] BUSINESS_NAMES = new String[]{BUSINESS_AMUMU_CACHE,
            BUSINESS_DORIC, BUSINESS_GAMES, BUSINESS_ORDER, BUSINESS_BASE,
            BUSINESS_AUDIO, BUSINESS_LIVE};

    /**
     * Returns the array itself, not a copy; CacheManager tests business names for membership
     * against it.
     */
    public static String[] getBusinessNames() {
        return BUSINESS_NAMES;
    }

    /**
     * Location codes accepted by CacheManager.getCache, which may replace MEMORY or the external
     * codes with another code before building the cache.
     */
    public static final int LOCATION_PRIVATE = 0;
    public static final int LOCATION_CACHE = 1;
    public static final int LOCATION_EXTERNAL_CACHE = 2;
    public static final int LOCATION_EXTERNAL = 3;
    public static final int LOCATION_MEMORY = 4;

    private String businessName;

    /**
     * SOURCE retention drops this marker at compile time; it only documents that an int should be
     * one of the LOCATION_ codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemPath {
    }

    public @interface BusinessName {
    }
}
