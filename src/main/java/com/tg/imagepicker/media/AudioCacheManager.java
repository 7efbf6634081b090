/*
 * Lazily builds one shared MessageQuery cache in the environment's cache directory, capped at 256
 * MB, and maps a source URL to that cache's proxy URL. getProxyUrl wraps the lookup in a Flowable
 * that runs on the schedulers chosen by the shared transformer, and resolveProxyUrl is
 * synchronized on the class.
 */
package com.tg.imagepicker.media;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.videocache.MessageQuery;

import io.reactivex.Flowable;
import rx.RxSchedulers2;

/**
 * 音频缓存管理器
 */
public class AudioCacheManager {

    private static MessageQuery proxyCache;

    public static MessageQuery getProxyCache() {
        AppMethodBeat.i(26198);
        // Created on the first call and reused afterwards; nothing here clears or rebuilds it.
        if (proxyCache == null) {
            proxyCache = createProxyCache();
        }
        AppMethodBeat.o(26198);
        return proxyCache;
    }

    /**
     * 构建视频代理缓存
     */
    private static MessageQuery createProxyCache() {
        AppMethodBeat.i(26199);
        // The cap is 256 * 1024 * 1024 = 268,435,456 bytes.
        MessageQuery _proxyCache = new MessageQuery.Builder(EnvironmentService.getInstance().getCacheDir())
                .setMaxCacheSize(256 * 1024 * 1024) // 256M (download cache)
                .build();
        AppMethodBeat.o(26199);
        return _proxyCache;
    }

    /**
     * 获取代理地址
     *
     * @param sourceUrl 源地址
     */
    public static Flowable<String> getProxyUrl(String sourceUrl) {
        AppMethodBeat.i(26200);
        // Nothing runs until subscription; then the single source value goes through
        // resolveProxyUrl and one proxy URL is emitted.
        Flowable<String> _queryProxyUrl = Flowable.just(sourceUrl)
                .map(source -> resolveProxyUrl(source))
                .compose(RxSchedulers2.flowableSchedulers());
        AppMethodBeat.o(26200);
        return _queryProxyUrl;
    }

    private synchronized static String resolveProxyUrl(String sourceUrl) {
        AppMethodBeat.i(26201);
        String proxyUrl = getProxyCache().getProxyUrl(sourceUrl);
        AppMethodBeat.o(26201);
        return proxyUrl;
    }

}
