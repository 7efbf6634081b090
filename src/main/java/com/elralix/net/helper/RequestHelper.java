/*
 * Reads request and response bodies as UTF-8 text and turns a response into an ApiException that
 * describes its outcome. getCatCode is the main path. A null response gets a fixed error code. A
 * 200 response is read through getResponseStr and parsed as ResponseResult JSON by
 * parseApiException. Any other status becomes an exception whose code is that status. Null
 * responses and parsed results whose code is missing or not a success code are also passed to
 * ApiServiceManager.onResponseError.
 */
package com.elralix.net.helper;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.retrofit.ApiDefaultConfig;
import com.elralix.net.util.JsonUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class RequestHelper {

    public static String getRequestStr(Request request) {
        AppMethodBeat.i(19482);
        String requestStr = null;
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // The body is copied into a new Buffer. If writeTo throws, the exception is printed
            // and any bytes written before the failure are still decoded and returned.
            Buffer buf = new Buffer();
            try {
                requestBody.writeTo(buf);
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestStr = buf.clone().readString(ApiDefaultConfig.CHARSET_UTF8);
        }
        AppMethodBeat.o(19482);
        return requestStr;
    }

    public static String getResponseStr(Response response) {
        AppMethodBeat.i(19483);
        String responseStr = null;
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            try {
                // Requesting Long.MAX_VALUE bytes pulls the whole remaining body into the source's
                // buffer. Reading from a clone of that buffer leaves the bytes in place, so the
                // body's consumer can still read the response.
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //获取content的二进制数组
            Buffer buffer = source.buffer();
            responseStr = buffer.clone().readString(ApiDefaultConfig.CHARSET_UTF8);
        }
        AppMethodBeat.o(19483);
        return responseStr;
    }

    public static ApiException getCatCode(Response response) {
        AppMethodBeat.i(19484);
        // A null response maps to code -4001 and is passed to onResponseError before it is
        // returned.
        if (response == null) {
            ApiException apiException = new ApiException("-4001", "\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            ApiServiceManager.getInstance().onResponseError(apiException);
            AppMethodBeat.o(19484);
            return apiException;
        }

        int statusCode = response.code();
        ApiException apiException;
        if (HttpURLConnection.HTTP_OK == statusCode) {
            String responseStr = getResponseStr(response);
            apiException = parseApiException(responseStr);
        } else {
            // A status other than 200 uses the HTTP status as the code and an empty message, so
            // 404 gives code "404". This branch does not call onResponseError.
            apiException = new ApiException(String.valueOf(statusCode), "");
        }
        AppMethodBeat.o(19484);
        return apiException;
    }

    /**
     * API异常
     */
    private static ApiException parseApiException(String response) {
        // Empty text gives code -4001. Text that fails to parse, or parses with no code, gives
        // -4002. Otherwise the server's code, message and data are copied into the exception.
        AppMethodBeat.i(19485);
        ApiException apiException;
        String code = null;
        if (TextUtils.isEmpty(response)) {
            apiException = new ApiException("-4001", "\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        } else {
            ResponseResult responseResult = JsonUtil.fromJson(response, ResponseResult.class);
            if (responseResult == null) {
                apiException = new ApiException("-4002", "\u6570\u636e\u89e3\u6790\u51fa\u9519\u5566\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            } else {
                code = responseResult.getCode();
                if (TextUtils.isEmpty(code)) {
                    apiException = new ApiException("-4002", "\u6570\u636e\u89e3\u6790\u51fa\u9519\u5566\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                } else {
                    apiException = new ApiException(code, responseResult.getMsg(), responseResult.getData());
                }
            }
        }

        // Success responses still come back as an ApiException but are not reported. Only a
        // missing code or one that ResponseResult.isSuccess rejects triggers onResponseError.
        if (TextUtils.isEmpty(code) || !ResponseResult.isSuccess(code)) {
            ApiServiceManager.getInstance().onResponseError(apiException);
        }
        AppMethodBeat.o(19485);
        return apiException;
    }
}
