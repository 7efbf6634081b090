package web;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Builds the URL of a web page opened from a native screen: the page's URL with the given query
 * parameters appended.
 */
public class WebUrlBuilder {

    public static String buildUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }
}
