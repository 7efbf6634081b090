/*
 * Appends query-style parameters to image URLs. The separator is '?' for the first parameter and
 * '|' once the URL already contains a '?'. appendParam and appendQueryStart add a separator and an
 * optional parameter. setWatermarkParam first cuts off everything from the first '?watermark',
 * then appends. Null or empty URLs come back as the empty string.
 */
package com.tg.imagepicker.preview;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * URL参数工具类
 */
public class UrlParamUtils {
    private static final String QUERY_START = "?";
    private static final String PARAM_SEPARATOR = "|";
    private static final String WATERMARK_SUFFIX = "?watermark";

    /**
     * 在url后追加?，url已含?时追加|
     */
    public static String appendQueryStart(String url) {
        AppMethodBeat.i(26712);
        String s = appendParam(url, "");
        AppMethodBeat.o(26712);
        return s;
    }

    public static String appendParam(String url, String param) {
        AppMethodBeat.i(26713);
        if (TextUtils.isEmpty(url)) {
            String str = "";
            AppMethodBeat.o(26713);
            return str;
        }

        StringBuilder builder = new StringBuilder(url);
        // Example: a.jpg becomes a.jpg?, and a.jpg?x becomes a.jpg?x|; with an empty param, only
        // the separator is added.
        builder.append(url.contains(QUERY_START) ? PARAM_SEPARATOR : QUERY_START);
        if (!TextUtils.isEmpty(param)) {
            builder.append(param);
        }
        String afterUrl = builder.toString();
        AppMethodBeat.o(26713);
        return afterUrl;
    }

    public static String setWatermarkParam(String url, String param) {
        AppMethodBeat.i(26714);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(26714);
            return "";
        }
        if (url.contains(WATERMARK_SUFFIX)) {
            // Example: a.jpg?watermark/2 is cut to a.jpg, and a.jpg?v=1 with param p becomes
            // a.jpg?v=1|p.
            url = url.substring(0, url.indexOf(WATERMARK_SUFFIX));
        }
        if (!TextUtils.isEmpty(param)) {
            url = url + (url.contains(QUERY_START) ? PARAM_SEPARATOR : QUERY_START) + param;
        }
        AppMethodBeat.o(26714);
        return url;
    }
}
