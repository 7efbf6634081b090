/*
 * OkHttp interceptor that adds an access token, a user-agent string and a JSON content type to
 * each outgoing request before passing it down the chain. The token comes from ApiServiceManager
 * for the package name chosen by getAppPackageName, so that method decides which app's token is
 * sent.
 */
package com.velvatra.loganupload;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.retrofit.HeaderConfig;
import com.velvatra.commonlib.utils.app.AppUtils2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(7647);
        Request request = chain.request();
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("X-AccessToken", ApiServiceManager.getInstance().getAccessToken(getAppPackageName()));
        headerMap.put("X-User-Agent", HeaderConfig.UA);
        headerMap.put("Content-Type", "application/json");
        Request.Builder requestBuilder = request.newBuilder();
        // addHeader appends rather than replaces, so a same-named header already on the request is
        // kept beside the new one. HashMap gives no fixed order.
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            try {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                // 不影响主要逻辑
                e.printStackTrace();
            }
        }
        request = requestBuilder.build();
        Response response = chain.proceed(request);
        AppMethodBeat.o(7647);
        return response;
    }

    /**
     * Prefers the package name held by ApiServiceManager and falls back to AppUtils2 only when
     * that value is null or empty.
     */
    protected String getAppPackageName() {
        AppMethodBeat.i(7648);
        String packageName = null;
        // 获取包名
        packageName = ApiServiceManager.getInstance().getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            AppMethodBeat.o(7648);
            return packageName;
        }
        // 获取包名
        packageName = AppUtils2.getPackageName();
        AppMethodBeat.o(7648);
        return packageName;
    }
}
