/*
 * Wraps each OkHttp call to time it, monitor it and log it. MockHelper may alter the request
 * before it proceeds. The response's error code then drives monitoring, a Logan record, debug-only
 * logcat output with DebugService extras, and a toast for code "9031". Hosts on the configured log
 * blacklist skip monitoring and logging but still go through mock, proceed and toast. Transport
 * IOExceptions are mapped to ApiException, logged the same way and rethrown.
 */
package com.elralix.net.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.NetModule;
import com.elralix.net.exception.ApiException;
import com.elralix.net.helper.MockHelper;
import com.elralix.net.helper.MonitorHelper;
import com.elralix.net.helper.RequestHelper;
import com.elralix.net.util.ConvertUtil;
import com.velvatra.debugservice.DebugService;

import app.log.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class RequestLogInterceptor implements Interceptor {

    public static final String LOG_TAG = "YPP-header";

    public RequestLogInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppMethodBeat.i(19287);
        long requestTime = System.currentTimeMillis();
        Response response = null;
        int code;
        Request request = chain.request();
        // Decided from the original request, before any mocking.
        boolean isIn = isInLogBlackList(request);
        try {
            Request.Builder builder = request.newBuilder();
            // The monitoring and logging below receive the original request, not the mocked one
            // built here.
            MockHelper.mock(request, builder);

            response = chain.proceed(builder.build());
            long responseTime = System.currentTimeMillis();
            ApiException error = RequestHelper.getCatCode(response);
            // The error code string is parsed to an int, with -4003 passed as the default
            // argument.
            code = ConvertUtil.str2Int(error.getCode(), -4003);
            if (!isIn) {
                // networkResponse() is null when OkHttp served the response from its cache without
                // a network round trip. Such responses skip monitoring and Logan, but the debug
                // log still runs.
                if (response.networkResponse() != null) {
                    MonitorHelper.monitor(requestTime, responseTime, request, response, code);
                    logToLogan(requestTime, responseTime, request, response, code);
                }
                logDebugInfo(request.headers().toString(), request, response, code, responseTime - requestTime);
            }
            if (TextUtils.equals(error.getCode(), "9031"))
                ApiServiceManager.getInstance().showToast(error.getMessage());
        } catch (IOException e) {
            // The mapped ApiException replaces the IOException as the thrown exception.
            ApiException exception = ApiException.catchRequestError(e);
            if (!isIn) {

                Logger.warn(LOG_TAG, "Throwable " + e.toString());
                // Failures whose mapped code is "-4009" are left out of monitoring but are still
                // written to the log.
                if(!TextUtils.equals("-4009",exception.getCode()))
                    MonitorHelper.monitor(requestTime, System.currentTimeMillis(), request, null, ConvertUtil.str2Int(exception.getCode(), Integer.parseInt("-4039")));

                logRequestError(request, e);
            }
            AppMethodBeat.o(19287);
            throw exception;
        }
        AppMethodBeat.o(19287);
        return response;
    }


    private void logToLogan(long requestTime, long responseTime, Request request, Response response, int code) {
        AppMethodBeat.i(19288);
        try {
            // Writes only when Logan logging is enabled in the net config and Logan.isReady() returns
            // true.
            if (!NetModule.getNetConfig().getLoganEnable() || !Logan.isReady()) {
                AppMethodBeat.o(19288);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", request.url().toString());
            jsonObject.put("header", request.headers().toString());
            // Reads the trace id that UnifiedHeaderInterceptor adds. RetrofitFactory registers the
            // header interceptor before this one, so the header is present whenever the unified
            // interceptor is the one in use.
            jsonObject.put("tid", request.header("Framework_Trace_Id"));
            jsonObject.put("requestBody", RequestHelper.getRequestStr(request));
            jsonObject.put("response", RequestHelper.getResponseStr(response));
            jsonObject.put("requestTime", requestTime);
            jsonObject.put("responseTime", responseTime);
            jsonObject.put("catCode", code);
            jsonObject.put("costTime", responseTime - requestTime);
            Logan.w(jsonObject.toString(), 1);
        } catch (Exception e) {
            logRequestError(request, e);
        }
        AppMethodBeat.o(19288);
    }
    private void logRequestError(Request request, Exception e) {
        AppMethodBeat.i(19289);
        // Unlike logToLogan, this checks only Logan readiness, not the net config's Logan switch.
        if (!Logan.isReady()) {
            AppMethodBeat.o(19289);
            return;
        }
        String url = request.url().toString();
        String requestBody = RequestHelper.getRequestStr(request);
        Logan.w("url : " + url + ",header : " + request.headers().toString() + ",requestBody : " + requestBody + ",response error: " + e.getMessage(), 1);
        AppMethodBeat.o(19289);
    }


    /**
     * The parameter named requestTime actually receives the elapsed time (responseTime -
     * requestTime), and it is stored under "delay".
     */
    private void logDebugInfo(String header, Request request, Response response, int code, long requestTime) {
        AppMethodBeat.i(19290);
        if (!ApiServiceManager.getInstance().isDebug()) {
            AppMethodBeat.o(19290);
            return;
        }

        String url = request.url().toString();
        String requestBody = RequestHelper.getRequestStr(request);
        String content = RequestHelper.getResponseStr(response);

        Log.d(LOG_TAG, "\nurl : " + url + "\nheader : " + header + "\nrequestBody : " + requestBody + "\nresponse : " + content + "\n");

        Map<String, Object> objectMap = new HashMap<>(6);
        objectMap.put("url", url);
        objectMap.put("code", code);
        objectMap.put("delay", requestTime);
        objectMap.put("header", header);
        objectMap.put("request", requestBody);
        objectMap.put("response", content);
        DebugService.getInstance().setExtras(objectMap);
        AppMethodBeat.o(19290);
    }


    private boolean isInLogBlackList(Request request) {
        AppMethodBeat.i(19291);
        if (request == null) {
            AppMethodBeat.o(19291);
            return false;
        }

        List<String> list = ApiServiceManager.getInstance().getLogBlackList();
        if (list == null || list.size() == 0) {
            AppMethodBeat.o(19291);
            return false;
        }

        String host = request.url().host();

        boolean isIn = false;
        for (int i = 0; i < list.size(); i++) {
            String host2 = list.get(i);
            // A request is excluded when a non-empty entry contains its host as a substring. For
            // example, entry "api.host" matches a request to "host", but entry "host" does not
            // match a request to "api.host".
            if (!TextUtils.isEmpty(host2) && host2.contains(host)) {
                isIn = true;
                break;
            }
        }
        AppMethodBeat.o(19291);
        return isIn;
    }

}
