/*
 * Static helpers for the HTTP layer: building a base URL, checking a session key and body size
 * against runtime limits, and detecting IP-based URLs and extracting host names, which HttpRequest
 * combines to decide when to send a Host header.
 */
package com.g.bratanix.http;

import android.text.TextUtils;

import com.g.bratanix.transport.SessionKey;
import com.g.bratanix.util.Logger;
import gy.runtime.GyRuntimeInfo;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
    private static Pattern IP_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)");

    public static String buildBaseUrl(String schema, String serverHost) {
        if (TextUtils.isEmpty(serverHost) && !TextUtils.isEmpty(schema)) {
            return schema;
        } else if (TextUtils.isEmpty(serverHost) && TextUtils.isEmpty(schema)) {
            return "";
        } else if (schema.contains("https")) {
            return "https://" + serverHost + ":443";
        }
        return "http://" + serverHost + ":80";
    }

    public static String bytesToString(byte[] body) {
        if (body == null) {
            return "";
        }
        return new String(body);
    }

    public static boolean isTokenValid(SessionKey sk) {
        return sk != null &&
                !TextUtils.isEmpty(sk.getSid()) &&
                !TextUtils.isEmpty(sk.getSecretKey()) &&
                System.currentTimeMillis() <= sk.getExpireTime();
    }

    public static boolean isBodyTooLarge(byte[] body) {
        if (body == null) {
            return false;
        }
        try {
            // Size is whole kilobytes rounded down, so a 2047-byte body counts as 1 and passes a
            // limit of 1.
            long size = body.length / 1024;
            if (size > GyRuntimeInfo.getRequestLimit()) {
                Logger.error("AESUtils", "|http body size exceed " + GyRuntimeInfo.getRequestLimit());
                return true;
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
        return false;
    }

    public static boolean isIpAddress(String url) {
        // find() succeeds on four dot-separated digit runs anywhere in the string, without
        // checking the 0-255 range.
        Matcher matcher = IP_PATTERN.matcher(url);
        return matcher.find();
    }

    public static String getHost2(String url) {
        URI uri;
        String host = "";
        try {
            uri = new URI(url);
            host = uri.getHost();
        } catch (Exception e) {
            // On a parse failure the empty string is returned; a URI without a host yields null.
            Logger.error(e);
        }
        return host;
    }
}
