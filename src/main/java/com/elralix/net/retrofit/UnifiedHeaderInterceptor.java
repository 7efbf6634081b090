/*
 * Adds a shared set of signed headers to every request and passes it on. The body is read as UTF-8
 * text and signed through HeaderConfig.signBody. buildHeaders then assembles device, time, token,
 * network and User-Agent headers, an X-Authentication signature over them, and a random trace id.
 */
package com.elralix.net.retrofit;

import android.yupaopao.mapisign.MapiSign;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.velvatra.environment.EnvironmentService;

import app.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import device.NetworkUtil2;

public class UnifiedHeaderInterceptor implements Interceptor {
    static final String TRACE_ID_HEADER = "Framework_Trace_Id";

    private String accessTokenParam;

    /**
     * The value, named url here, is passed to getAccessToken on every request.
     */
    public UnifiedHeaderInterceptor(String url) {
        accessTokenParam = url;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(19338);
        Request originRequest = chain.request();


        RequestBody requestBody = originRequest.body();
        // A request without a body is signed as the empty string.
        String bodyString = "";

        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            bodyString = requestBuffer.clone().readString(ApiDefaultConfig.CHARSET_UTF8);
        }
        String sign = HeaderConfig.signBody(bodyString);

        HashMap<String, String> headersMap = buildHeaders(sign);
        Logger.info("UnifiedInterceptor", "sign url:" + originRequest.url().toString() + ",params:" + bodyString + ",sign string:" + sign);

        Request.Builder newRequest = originRequest.newBuilder();

        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            try {
                // addHeader appends rather than replaces. OkHttp throws on a null value or illegal
                // characters, and that single header is then skipped instead of failing the call.
                newRequest.addHeader(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Response originResponse = chain.proceed(newRequest.build());
        AppMethodBeat.o(19338);
        return originResponse;
    }


    private HashMap<String, String> buildHeaders(String sign) {
        AppMethodBeat.i(19339);
        HashMap<String, String> commonHeadersMap = new HashMap<>();

        commonHeadersMap.put("X-Udid", HeaderConfig.getUDID());
        commonHeadersMap.put("X-Client-Time", String.valueOf(System.currentTimeMillis()));
        commonHeadersMap.put("X-Sign", sign);
        commonHeadersMap.put("X-AccessToken", ApiServiceManager.getInstance().getAccessToken(accessTokenParam));

        commonHeadersMap.put("X-NetWork", NetworkUtil2.getNetworkTypeName());
        commonHeadersMap.put("X-User-Agent", HeaderConfig.UA);

        // Signed over the six headers put so far. The trace id is added afterwards, so
        // X-Authentication does not cover it.
        commonHeadersMap.put("X-Authentication", MapiSign.makeSignature(EnvironmentService.getInstance().getContext(), commonHeadersMap));

        // A UUID with its hyphens removed gives a 32-character hex id for each request.
        commonHeadersMap.put(TRACE_ID_HEADER, UUID.randomUUID().toString().replace("-", ""));

        AppMethodBeat.o(19339);
        return commonHeadersMap;
    }

}
