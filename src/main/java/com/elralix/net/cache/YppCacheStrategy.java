/*
 * Builds Cache-Control header values that carry, after OkHttp's own directives, a strategy code
 * and optional extras, and reads them back. Each strategy has a four-argument builder plus shorter
 * overloads that default to 7 days, no custom key and no ignore-body flag. Every such builder
 * renders a CacheControl, then appends ",Cache_Strategy=<code>", ",customKey=<key>" and
 * ",key_ignore_body" in that order. parseStrategy splits a request's Cache-Control header into a
 * key/value map, and isCacheData inspects the underlying request tag of a Retrofit response.
 */
package com.elralix.net.cache;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Request;

import retrofit2.Response;

public class YppCacheStrategy {
    /**
     * Key of the strategy entry; its value is one of the codes "0" to "5" below, and parseStrategy
     * returns it under this name.
     */
    public static final String CACHE_STRATEGY = "Cache_Strategy";
    /**
     * Header these strings are meant for; parseStrategy reads it, CacheStrategyInterceptor applies
     * its default only when it is empty, and isCacheData compares a request tag against this same
     * text.
     */
    public static final String CACHE_HEADER = "Cache-Control";
    /**
     * Key of the optional custom key entry; the key's value must contain neither "," nor "=",
     * since parseStrategy splits on both.
     */
    public static final String CUSTOM_KEY = "customKey";
    /**
     * Bare flag with no "=" part, so splitToMap skips it and it never appears in parseStrategy's
     * map; it can only be found in the raw header text.
     */
    public static final String KEY_IGNORE_BODY = "key_ignore_body";
    public static final String ONLY_NETWORK_NO_CACHE = "0";//只访问网络，不缓存
    public static final String ONLY_NETWORK_BUT_CACHE = "1";//仅从网络获取，且缓存结果

    public static final String ONLY_CACHE = "2";//只从缓存获取
    public static final String PRIORITY_CACHE = "3";//优先缓存
    public static final String PRIORITY_NETWORK = "4";//优先网络
    public static final String ONLY_CACHE_THAN_NET = "5";

    public YppCacheStrategy() {
    }

    /**
     * Returns just the rendered no-store CacheControl with no strategy entry, so parseStrategy
     * yields an empty map for it: "no-store" has no "=".
     */
    public static final String onlyNetWorkNoCache() {
        AppMethodBeat.i(19352);
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.noStore();
        String str = new StringBuilder(builder.build().toString())
                .append(",").append(CACHE_STRATEGY).append("=")
                .append(ONLY_NETWORK_NO_CACHE).toString();
        str = builder.build().toString();
        AppMethodBeat.o(19352);
        return str;
    }

    /**
     * 仅网络获取，且缓存结果
     */
    public static final String onlyNetWorkButCache(int maxStale, TimeUnit timeUnit, String customKey, boolean ignoreRequestBody) {
        // The duration goes into max-age here, whereas the other four builders put it into
        // max-stale; a value of 0 or less, or a null unit, leaves it out. Example: (7, DAYS, null,
        // false) renders "no-cache, max-age=604800,Cache_Strategy=1".
        AppMethodBeat.i(19353);
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.noCache();
        if (maxStale > 0 && timeUnit != null) {
            builder.maxAge(maxStale, timeUnit);
        }
        // OkHttp separates its own directives with ", " while the appended entries use a bare ",";
        // parseStrategy trims keys, so both split cleanly.
        StringBuilder stringBuilder = new StringBuilder(builder.build().toString());
        stringBuilder.append(",")
                .append(CACHE_STRATEGY).append("=")
                .append(ONLY_NETWORK_BUT_CACHE);
        // A null or empty key adds nothing; a key such as "a=b" comes back from parseStrategy as
        // just "a", because only the text between the first and second "=" is kept.
        if (!TextUtils.isEmpty(customKey)) {
            stringBuilder.append(",").append(CUSTOM_KEY).append("=").append(customKey);
        }
        if (ignoreRequestBody) {
            stringBuilder.append(",").append(KEY_IGNORE_BODY);
        }
        String str = stringBuilder.toString();
        AppMethodBeat.o(19353);
        return str;
    }


    /**
     * 仅网络获取
     */
    public static final String onlyNetWorkButCache() {
        AppMethodBeat.i(19354);
        // Defaults are 7 days, no custom key and the body flag off; the other short overloads
        // differ only in which of these they pass through.
        String str = onlyNetWorkButCache(7, TimeUnit.DAYS, null, false);
        AppMethodBeat.o(19354);
        return str;
    }

    /**
     * 仅网络获取
     */
    public static final String onlyNetWorkButCache(String customKey) {
        AppMethodBeat.i(19355);
        String str = onlyNetWorkButCache(7, TimeUnit.DAYS, customKey, false);
        AppMethodBeat.o(19355);
        return str;
    }

    /**
     * 仅网络获取
     */
    public static final String onlyNetWorkButCache(String customKey, boolean ignoreRequestBody) {
        AppMethodBeat.i(19356);
        String str = onlyNetWorkButCache(7, TimeUnit.DAYS, customKey, ignoreRequestBody);
        AppMethodBeat.o(19356);
        return str;
    }

    /**
     * 仅网络获取
     */
    public static final String onlyNetWorkButCache(int maxStale, TimeUnit timeUnit, String customKey) {
        AppMethodBeat.i(19357);
        String str = onlyNetWorkButCache(maxStale, timeUnit, customKey, false);
        AppMethodBeat.o(19357);
        return str;
    }


    /**
     * 优先缓存
     */
    public static final String priorityCache(int maxStale, TimeUnit timeUnit, String customKey, boolean ignoreRequestBody) {
        // Same layout as onlyNetWorkButCache but with max-stale and code "3": priorityCache()
        // renders "no-cache, max-stale=604800,Cache_Strategy=3", which parseStrategy turns into
        // {max-stale=604800, Cache_Strategy=3}, dropping "no-cache" for lacking "=".
        AppMethodBeat.i(19360);
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.noCache();
        if (maxStale > 0 && timeUnit != null) {
            builder.maxStale(maxStale, timeUnit);
        }
        StringBuilder stringBuilder = new StringBuilder(builder.build().toString());
        stringBuilder.append(",")
                .append(CACHE_STRATEGY).append("=")
                .append(PRIORITY_CACHE);
        if (!TextUtils.isEmpty(customKey)) {
            stringBuilder.append(",").append(CUSTOM_KEY).append("=").append(customKey);
        }
        if (ignoreRequestBody) {
            stringBuilder.append(",").append(KEY_IGNORE_BODY);
        }
        String str = stringBuilder.toString();
        AppMethodBeat.o(19360);
        return str;
    }

    /**
     * 默认的maxstale 7天
     */
    public static final String priorityCache() {
        AppMethodBeat.i(19361);
        // 7 days becomes 604800 seconds in the max-stale directive.
        String str = priorityCache(7, TimeUnit.DAYS, null, false);
        AppMethodBeat.o(19361);
        return str;
    }


    /**
     * 默认的maxstale 7天
     */
    public static final String priorityCache(String customKey) {
        AppMethodBeat.i(19363);
        String str = priorityCache(7, TimeUnit.DAYS, customKey, false);
        AppMethodBeat.o(19363);
        return str;
    }

    /**
     * 默认的maxstale 7天
     */
    public static final String priorityCache(String customKey, boolean ignoreRequestBody) {
        AppMethodBeat.i(19364);
        String str = priorityCache(7, TimeUnit.DAYS, customKey, ignoreRequestBody);
        AppMethodBeat.o(19364);
        return str;
    }


    public static final String priorityCache(int maxStale, TimeUnit timeUnit, String customKey) {
        AppMethodBeat.i(19365);
        String str = priorityCache(maxStale, timeUnit, customKey, false);
        AppMethodBeat.o(19365);
        return str;
    }

    /**
     * 优先网络获取
     */
    public static final String priorityNetWork(int maxStale, TimeUnit timeUnit, String customKey, boolean ignoreRequestBody) {
        // Differs from priorityCache only in the code "4"; with maxStale 0 the result is
        // "no-cache,Cache_Strategy=4".
        AppMethodBeat.i(19366);
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.noCache();
        if (maxStale > 0 && timeUnit != null) {
            builder.maxStale(maxStale, timeUnit);
        }
        StringBuilder stringBuilder = new StringBuilder(builder.build().toString());
        stringBuilder.append(",")
                .append(CACHE_STRATEGY).append("=")
                .append(PRIORITY_NETWORK);
        if (!TextUtils.isEmpty(customKey)) {
            stringBuilder.append(",").append(CUSTOM_KEY).append("=").append(customKey);
        }
        if (ignoreRequestBody) {
            stringBuilder.append(",").append(KEY_IGNORE_BODY);
        }
        String str = stringBuilder.toString();
        AppMethodBeat.o(19366);
        return str;
    }


    /**
     * 默认的maxstale 7天
     */
    public static final String priorityNetWork() {
        AppMethodBeat.i(19367);
        // Same 7-day, no-key, no-flag defaults as the other short overloads.
        String str = priorityNetWork(7, TimeUnit.DAYS, null, false);
        AppMethodBeat.o(19367);
        return str;
    }


    /**
     * 默认的maxstale 7天
     */
    public static final String priorityNetWork(String customKey) {
        AppMethodBeat.i(19368);
        String str = priorityNetWork(7, TimeUnit.DAYS, customKey, false);
        AppMethodBeat.o(19368);
        return str;
    }


    /**
     * 默认的maxstale 7天
     */
    public static final String priorityNetWork(String customKey, boolean ignoreRequestBody) {
        AppMethodBeat.i(19371);
        String str = priorityNetWork(7, TimeUnit.DAYS, customKey, ignoreRequestBody);
        AppMethodBeat.o(19371);
        return str;
    }

    public static final String priorityNetWork(int maxStale, TimeUnit timeUnit, String customKey) {
        AppMethodBeat.i(19372);
        String str = priorityNetWork(maxStale, timeUnit, customKey, false);
        AppMethodBeat.o(19372);
        return str;
    }


    public static String onlyCache(int maxStale, TimeUnit timeUnit, String customKey, boolean ignoreRequestBody) {
        // Code "2"; the directives match the priority builders, no-cache plus optional max-stale,
        // so only the strategy entry tells them apart.
        AppMethodBeat.i(19374);
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.noCache();
        if (maxStale > 0 && timeUnit != null) {
            builder.maxStale(maxStale, timeUnit);
        }
        StringBuilder stringBuilder = new StringBuilder(builder.build().toString());
        stringBuilder.append(",")
                .append(CACHE_STRATEGY).append("=")
                .append(ONLY_CACHE);
        if (!TextUtils.isEmpty(customKey)) {
            stringBuilder.append(",").append(CUSTOM_KEY).append("=").append(customKey);
        }
        if (ignoreRequestBody) {
            stringBuilder.append(",").append(KEY_IGNORE_BODY);
        }
        String str = stringBuilder.toString();
        AppMethodBeat.o(19374);
        return str;
    }

    public static String onlyCache() {
        AppMethodBeat.i(19376);
        // Passes 7 days, a null key and false, as the other no-argument builders do.
        String str = onlyCache(7, TimeUnit.DAYS, null, false);
        AppMethodBeat.o(19376);
        return str;
    }


    public static String onlyCache(String customKey) {
        AppMethodBeat.i(19377);
        String str = onlyCache(7, TimeUnit.DAYS, customKey, false);
        AppMethodBeat.o(19377);
        return str;
    }


    public static String onlyCache(String customKey, boolean ignoreRequestBody) {
        AppMethodBeat.i(19380);
        String str = onlyCache(7, TimeUnit.DAYS, customKey, ignoreRequestBody);
        AppMethodBeat.o(19380);
        return str;
    }

    public static String onlyCache(int maxStale, TimeUnit timeUnit, String customKey) {
        AppMethodBeat.i(19381);
        String str = onlyCache(maxStale, timeUnit, customKey, false);
        AppMethodBeat.o(19381);
        return str;
    }


    public static String onlyCacheThanNet(int maxStale, TimeUnit timeUnit, String customKey, boolean ignoreRequestBody) {
        // Code "5"; otherwise the output matches onlyCache for the same arguments.
        AppMethodBeat.i(19383);
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.noCache();
        if (maxStale > 0 && timeUnit != null) {
            builder.maxStale(maxStale, timeUnit);
        }
        StringBuilder stringBuilder = new StringBuilder(builder.build().toString());
        stringBuilder.append(",")
                .append(CACHE_STRATEGY).append("=")
                .append(ONLY_CACHE_THAN_NET);
        if (!TextUtils.isEmpty(customKey)) {
            stringBuilder.append(",").append(CUSTOM_KEY).append("=").append(customKey);
        }
        if (ignoreRequestBody) {
            stringBuilder.append(",").append(KEY_IGNORE_BODY);
        }
        String str = stringBuilder.toString();
        AppMethodBeat.o(19383);
        return str;
    }

    public static String onlyCacheThanNet() {
        AppMethodBeat.i(19385);
        String str = onlyCacheThanNet(7, TimeUnit.DAYS, null, false);
        AppMethodBeat.o(19385);
        return str;
    }


    public static String onlyCacheThanNet(String customKey) {
        AppMethodBeat.i(19387);
        String str = onlyCacheThanNet(7, TimeUnit.DAYS, customKey, false);
        AppMethodBeat.o(19387);
        return str;
    }


    public static String onlyCacheThanNet(String customKey, boolean ignoreRequestBody) {
        AppMethodBeat.i(19389);
        String str = onlyCacheThanNet(7, TimeUnit.DAYS, customKey, ignoreRequestBody);
        AppMethodBeat.o(19389);
        return str;
    }

    public static String onlyCacheThanNet(int maxStale, TimeUnit timeUnit, String customKey) {
        AppMethodBeat.i(19390);
        String str = onlyCacheThanNet(maxStale, timeUnit, customKey, false);
        AppMethodBeat.o(19390);
        return str;
    }


    /**
     * Gives an empty map when the request has no Cache-Control header; only entries with non-empty
     * text on both sides of "=" are kept, and a later duplicate key overwrites an earlier one.
     */
    public static Map<String, String> parseStrategy(Request request) {
        AppMethodBeat.i(19392);
        Map<String, String> map = splitToMap(request.header(CACHE_HEADER), ",", "=");
        AppMethodBeat.o(19392);
        return map;
    }

    // 把 "k1=v1,k2=v2" 形式的字符串拆成键值对，没有值的项被忽略
    private static Map<String, String> splitToMap(String text, String regex, String regexChild) {
        AppMethodBeat.i(19394);
        Map<String, String> results = new HashMap<>();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(regex) || TextUtils.isEmpty(regexChild)) {
            AppMethodBeat.o(19394);
            return results;
        }

        // Both separators go to String.split as regular expressions, where "," and "=" are
        // literal. Keys are trimmed but values are not, so "k= v" yields " v"; "k=" splits to one
        // part and "=v" has an empty key, and both are skipped.
        String[] globalArray = text.split(regex);
        for (String itemChild : globalArray) {
            String[] childItemArray = itemChild.split(regexChild);
            if (childItemArray.length > 1 && !TextUtils.isEmpty(childItemArray[0]) && !TextUtils.isEmpty(childItemArray[1])) {
                results.put(childItemArray[0].trim(), childItemArray[1]);
            }
        }
        AppMethodBeat.o(19394);
        return results;
    }

    /**
     * True only when the request behind the raw OkHttp response has a String tag equal to
     * "Cache-Control"; a null response, or a missing or different tag, gives false.
     */
    public static boolean isCacheData(Response response) {
        AppMethodBeat.i(19395);
        if (response != null) {
            boolean isFromCache = TextUtils.equals((String) response.raw().request().tag(String.class), CACHE_HEADER);
            AppMethodBeat.o(19395);
            return isFromCache;
        }
        AppMethodBeat.o(19395);
        return false;
    }
}
