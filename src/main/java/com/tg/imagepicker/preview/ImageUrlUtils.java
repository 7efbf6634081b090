/*
 * Rewrites image URLs into processing variants. getOptimizedUrl asks for WebP output unless the
 * URL looks like a GIF, and getResizedUrl asks for a thumbnail with an explicit width and height.
 * Both go through UrlParamUtils.setWatermarkParam, which drops any '?watermark' tail before it
 * appends the processing parameter.
 */
package com.tg.imagepicker.preview;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ImageUrlUtils {

    public static final int QUALITY = 100;

    public static final int MEDIUM_SIZE = 320;

    public static final int LARGE_SIZE = 540;

    private static final String THUMBNAIL_MODE = "imageView2/3";

    private static final String WEBP_FORMAT = "imageMogr2/format/webp";

    private static final String[] IMAGE_DOMAINS = {"images-one.example", "images-two.example", "images-three.example"};

    /**
     * 对使用中的url进行优化：
     * 1. gif不转换，其他图片均转化为webp
     */
    public static String getOptimizedUrl(String originalUrl) {
        AppMethodBeat.i(26741);
        if (isGif(originalUrl)) {
            AppMethodBeat.o(26741);
            return originalUrl;
        }
        // Example: a.jpg?watermark/1 becomes a.jpg?imageMogr2/format/webp.
        String s = toWebpUrl(originalUrl);
        AppMethodBeat.o(26741);
        return s;
    }

    /**
     * @deprecated  强制转为 w x h 的缩略图
     *
     */
    @Deprecated
    public static String getResizedUrl(String originalUrl, int width, int height) {
        AppMethodBeat.i(26742);
        // Example: a.png with width 200 and height 100 gives a.png?imageView2/3/w/200/h/100.
        String resizedUrl = toThumbnailUrl(originalUrl) + "/w/" + width + "/h/" + height;
        AppMethodBeat.o(26742);
        return resizedUrl;
    }

    private static boolean isGif(String url) {
        AppMethodBeat.i(26743);
        // Null or empty URLs count as GIF, so getOptimizedUrl returns them unchanged. The check is
        // a plain substring match anywhere in the URL, and it only matches all-lowercase or
        // all-uppercase '.gif'.
        boolean isGif = TextUtils.isEmpty(url) || url.contains(".gif") || url.contains(".GIF");
        AppMethodBeat.o(26743);
        return isGif;
    }

    private static String toWebpUrl(String url) {
        AppMethodBeat.i(26744);
        String s = UrlParamUtils.setWatermarkParam(url, WEBP_FORMAT);
        AppMethodBeat.o(26744);
        return s;
    }

    private static String toThumbnailUrl(String url) {
        AppMethodBeat.i(26745);
        String str = UrlParamUtils.setWatermarkParam(url, THUMBNAIL_MODE);
        AppMethodBeat.o(26745);
        return str;
    }

}
