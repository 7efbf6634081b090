/*
 * Collects string and numeric constants for the cache package, including the fallback cache name
 * and the root path.
 */
package com.velvatra.android.amumu.cache2;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class CacheConstants {

    /**
     * 根路径
     */
    public static final String ROOT_PATH = "bixin/amumu";

    public static final String BASE_CACHE_NAME;

    static {
        // Assigned in a static block from FileCache's simple class name, so it is not a
        // compile-time constant and is not inlined into callers.
        AppMethodBeat.i(24071);
        BASE_CACHE_NAME = FileCache.class.getSimpleName();
        AppMethodBeat.o(24071);
    }

    public static final String PLACEHOLDER_B = "";
    public static final String PLACEHOLDER_C = "";
    public static final String PLACEHOLDER_D = "";
    public static final String PLACEHOLDER_E = "";
    public static final String PLACEHOLDER_F = "";
    public static final String PLACEHOLDER_G = "";
    public static final String PLACEHOLDER_H = "";
    public static final String PLACEHOLDER_I = "";
    public static final String PLACEHOLDER_J = "";

    /**
     * CacheManager substitutes this value when a cache name is null or empty.
     */
    public static final String DEFAULT_NAME = "default";

    public static final long EXPIRE_NEVER = Long.MAX_VALUE;

    public static final String APP_NAME = "amumu";

    public static final String ALL = "all";

    public static final String APP_PACKAGE = "com.yitantech.gaigai";

}
