/*
 * Splits a URL's query string into a Bundle of decoded string pairs. parseQueryParams reads
 * everything after the last '?'. parseUrlParams first cuts the text at the first "url=" and stores
 * the tail raw under "url", then parses what remains from the first '?'. Both skip malformed pairs
 * and catch every exception, returning whatever was collected; a null input gives an empty Bundle.
 */
package com.velvatra.android.h5container.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class UrlParamUtil {

    public static Bundle parseQueryParams(String defaultUrl) {
        AppMethodBeat.i(5276);
        Bundle params = new Bundle();
        try {
            // 检查是否有指定的查询参数，如果没有，则直接返回空的bundle
            int qustionMarkIndex = defaultUrl.lastIndexOf("?");
            // Because lastIndexOf is used, "a?x=1&next=b?y=2" yields only y=2.
            if (qustionMarkIndex < 0) {
                // 安全返回
                AppMethodBeat.o(5276);
                return params;
            }

            String query = defaultUrl.substring(qustionMarkIndex + 1);
            if (!TextUtils.isEmpty(query)) {
                String[] segArray = query.split("&");
                int eqIndex = 0;
                String key = null;
                String value = null;
                for (String seg : segArray) {
                    eqIndex = seg.indexOf("=");
                    // Skips segments with no '=', an empty key or an empty value: for
                    // "x=1&y=&=z&k=v%20w" only x=1 and k="v w" survive Uri.decode. A repeated key
                    // keeps its last value.
                    if (eqIndex <= 0 || eqIndex >= seg.length() - 1) {
                        continue;
                    }
                    key = seg.substring(0, eqIndex);
                    value = seg.substring(eqIndex + 1);
                    key = Uri.decode(key);
                    value = Uri.decode(value);
                    params.putString(key, value);
                }
            }
        } catch (Exception e) {}
        AppMethodBeat.o(5276);
        return params;
    }

    public static Bundle parseUrlParams(String defaultUrl) {
        AppMethodBeat.i(5277);
        Bundle params = new Bundle();
        try {
            // url为特殊的参数，有可能其内部包含引用参数，所以单独处理
            if (defaultUrl.contains("url=")) {
                // 取得当前开始的url=的位置
                int urlIndex = defaultUrl.indexOf("url=");
                // When "url=" ends the string, no url key is stored, but the string is still cut
                // at that point.
                if (defaultUrl.length() > urlIndex + 4) {
                    String url = defaultUrl.substring(urlIndex + 4);
                    params.putString("url", url);
                }
                defaultUrl = defaultUrl.substring(0, urlIndex);
            }
            // 检查是否有指定的查询参数，如果没有，则直接返回空的bundle
            int qustionMarkIndex = defaultUrl.indexOf("?");
            if (qustionMarkIndex < 0) {
                // 安全返回
                AppMethodBeat.o(5277);
                return params;
            }

            String query = defaultUrl.substring(qustionMarkIndex + 1);
            if (!TextUtils.isEmpty(query)) {
                String[] segArray = query.split("&");
                int eqIndex = 0;
                String key = null;
                String value = null;
                for (String seg : segArray) {
                    eqIndex = seg.indexOf("=");
                    if (eqIndex <= 0 || eqIndex >= seg.length() - 1) {
                        continue;
                    }
                    key = seg.substring(0, eqIndex);
                    value = seg.substring(eqIndex + 1);
                    key = Uri.decode(key);
                    value = Uri.decode(value);
                    params.putString(key, value);
                }
            }
        } catch (Exception e) {
        }
        AppMethodBeat.o(5277);
        return params;
    }
}
