/*
 * Reports timing and size figures for one HTTP exchange to AppMonitor, but only when the
 * ApiServiceManager openCat switch is on. monitor is the single public entry point. It collects
 * the request path, the request body length and the buffered response size through the private
 * helpers, and it sends the elapsed time as the difference of the two timestamps. Every one of
 * these steps runs inside one try block, so an exception raised while gathering or reporting is
 * printed and does not reach the caller.
 */
package com.elralix.net.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import device.AppMonitor;

public class MonitorHelper {

    public static void monitor(long firstTimestamp, long secondTimestamp, Request request, Response response, int status) {
        AppMethodBeat.i(19474);
        if (!ApiServiceManager.getInstance().openCat()) {
            AppMethodBeat.o(19474);
            return;
        }

        try {
            // A null response reports a response size of 0. The duration is secondTimestamp minus
            // firstTimestamp, narrowed to int, so timestamps of 1000 and 1250 report 250 in
            // whatever unit the caller uses.
            AppMonitor.getInstance().report(
                    firstTimestamp,
                    getRequestPath(request),
                    0,
                    getMonitorType(),
                    status,
                    getRequestBodyLength(request),
                    null != response?getResponseBodySize(response):0,
                    (int)(secondTimestamp - firstTimestamp)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(19474);
    }

    private static String getRequestPath(Request request) {
        AppMethodBeat.i(19475);
        if (request.url() == null) {
            AppMethodBeat.o(19475);
            return "";
        }

        String url = request.url().toString();
        String path = Uri.parse(url).getPath();
        // Only the first leading slash is removed, so a path of /user/info is reported as
        // user/info. A URL whose path is empty falls back to the full URL string.
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            String name = path.substring(path.indexOf("/") + 1);
            AppMethodBeat.o(19475);
            return name;
        }

        AppMethodBeat.o(19475);
        return url;
    }

    private static long getRequestBodyLength(Request request) {
        AppMethodBeat.i(19476);
        if (request.body() != null) {
            try {
                // An unknown body length comes back from contentLength as -1 and is passed on as
                // it is. An IOException gives 0.
                long contentLength = request.body().contentLength();
                AppMethodBeat.o(19476);
                return contentLength;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        AppMethodBeat.o(19476);
        return 0;
    }

    private static long getResponseBodySize(Response response) {
        AppMethodBeat.i(19477);
        final ResponseBody body = response.body();
        if (body != null) {
            BufferedSource source = body.source();
            if (source != null) {
                // Only bytes already held in the source's buffer are measured and nothing more is
                // read here, so the figure depends on how much of the body was read before monitor
                // runs.
                Buffer buffer = source.buffer();
                if (buffer != null) {
                    long size = buffer.size();
                    AppMethodBeat.o(19477);
                    return size;
                }
            }
        }

        AppMethodBeat.o(19477);
        return  0;
    }

    private static int getMonitorType() {
        return 8;
    }
}
