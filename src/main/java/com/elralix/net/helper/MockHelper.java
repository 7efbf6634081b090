/*
 * Redirects an outgoing OkHttp request to a mock server, but only when the ApiServiceManager mock
 * switch is on and a mock URL is set. The caller passes the original request and a builder for it.
 * The builder gets the mock scheme, the mock host and, if one is given, the mock port, while the
 * path and query of the original URL are kept. It also gets headers that carry the original
 * scheme, the original host and a mock uid.
 */
package com.elralix.net.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class MockHelper {

    public static void mock(Request request, Request.Builder builder){
        AppMethodBeat.i(19473);
        if (!ApiServiceManager.getInstance().openMock()) {
            AppMethodBeat.o(19473);
            return;
        }

        final String mockUrl = ApiServiceManager.getInstance().getMockUrl();
        if (TextUtils.isEmpty(mockUrl)) {
            AppMethodBeat.o(19473);
            return;
        }

        Uri mockUri = Uri.parse(mockUrl);
        String mockUid = mockUri.getQueryParameter("uid");
        // Only the scheme, host and port come from the mock URL, so every path and query parameter
        // of the original request is carried over unchanged.
        HttpUrl.Builder builderUrl = request.url().newBuilder().scheme(mockUri.getScheme()).host(mockUri.getHost());

        // Uri.getPort returns -1 when the mock URL names no port, and in that case the original
        // request's port is kept.
        if (mockUri.getPort() > 0) {
            builderUrl = builderUrl.port(mockUri.getPort());
        }

        builder.url(builderUrl.build());
        // A uid query parameter that is absent or empty is sent as 0.
        if (TextUtils.isEmpty(mockUid)) {
            mockUid = "0";
        }

        // When the mock server is not https, the Host header is overwritten with the original
        // scheme and host joined by "://".
        if(!"https".equals(mockUri.getScheme())){
            builder.header("Host", request.url().scheme() + "://" + request.url().host());
        }
        builder.header("Mock-Uid", mockUid);
        builder.header("Mock-Host", request.url().scheme() + "://" + request.url().host());
        AppMethodBeat.o(19473);
    }
}
