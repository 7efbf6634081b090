/*
 * Uploads cached analytics rows to the collection endpoint as one gzip-compressed JSON body.
 * pushEntities checks app state, the enabled flag and connectivity, then loads every cached row
 * older than now, deletes those rows and posts them. buildRequest chooses the target URL and
 * headers, and getBaseUrl supplies the host. The callback passes the HTTP status (or -1 on error)
 * and the round-trip time to reportUploadResult. The class is a holder-based singleton, and
 * pushEntities is synchronized on it, so concurrent calls run one after another.
 */
package app.analytics.state;

import android.net.Uri;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.dianping.logan.Logan;
import com.google.gson.Gson;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.yppanalytic.sdk.cache.room.AnalyticCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import callback.ResponseCallback;
import app.common.AnalyticConfig;
import app.common.AppUtil;
import app.common.LogUtil;
import device.AppMonitor;
import network.HttpManager;
import app.http.builder.ByteArrayBuilder;

public class AnalyticUploader {
    private final String TAG;
    private Gson gson;

    private static class SingletonHolder {
        private static final AnalyticUploader instance;

        static {
            AppMethodBeat.i(12141);
            instance = new AnalyticUploader();
            AppMethodBeat.o(12141);
        }
    }

    public static AnalyticUploader getInstance() {
        AppMethodBeat.i(12144);
        AnalyticUploader netPushImp = SingletonHolder.instance;
        AppMethodBeat.o(12144);
        return netPushImp;
    }

    private AnalyticUploader() {
        AppMethodBeat.i(12143);
        TAG = "YppCustomAnalytic";
        gson = new Gson();
        AppMethodBeat.o(12143);
    }

    public synchronized void pushEntities() {
        AppMethodBeat.i(12146);
        if (!AppState.initialized) {
            LogUtil.debug(TAG, "AnalyticNetPushImp application is not init");
            AppMethodBeat.o(12146);
            return;
        } else if (AnalyticConfig.enabled) {
            LogUtil.debug(TAG, "AnalyticNetPushImp yppAnalytic has been initialized");
            AppMethodBeat.o(12146);
            return;
        } else if (!AppUtil.isNetworkAvailable()) {
            LogUtil.debug(TAG, "AnalyticNetPushImp pushEntitys  网络不可用");
            AppMethodBeat.o(12146);
            return;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // The rows are deleted right after loading and before the request is sent, using the
            // same timestamp. The batch therefore leaves the cache whatever the upload outcome.
            List analyticBeans = AnalyticCache.loadOlderThan(currentTimeMillis);
            LogUtil.verbose(TAG, "AnalyticDeleteCounts " + AnalyticCache.deleteOlderThan(currentTimeMillis));
            if (analyticBeans == null || analyticBeans.size() == 0) {
                LogUtil.debug(TAG, "AnalyticNetPushImp pushEntitys  analyticBeans == null || size == 0");
                AppMethodBeat.o(12146);
                return;
            }
            LogUtil.verbose(TAG, "AnalyticNetPushImp pushEntitys size == " + analyticBeans.size());
            // Stays an empty array if building or compressing the JSON throws IOException; the
            // request is then still sent, with an empty body.
            byte[] bArr = new byte[0];
            try {
                HashMap hashMap = new HashMap();
                // The payload is a single JSON object whose "bps" key holds the loaded rows. The
                // JSON text is also written to the Logan log before compression.
                hashMap.put("bps", analyticBeans);
                String json = gson.toJson(hashMap);
                Logan.w(json, 4);
                bArr = AppUtil.gzipCompressUtf8(json);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final String url = getBaseUrl() + "/burying-point/collect";
            LogUtil.verbose(TAG, " httpUrl " + url);
            // Captured before the request so both callbacks can report the elapsed time.
            final long startTime = System.currentTimeMillis();
            buildRequest(url).setMediaType(MediaType.parse("text/plain; charset=utf-8")).setBytes(bArr).build().execute(new ResponseCallback() {
                @Override
                public void onError(Call call, Exception e2, int i) {
                    AppMethodBeat.i(12135);
                    LogUtil.verbose(AnalyticUploader.this.TAG, "AnalyticNetPushImp network " + url + " == onError" + e2.toString());
                    AnalyticUploader.this.reportUploadResult(-1, startTime);
                    AppMethodBeat.o(12135);
                }

                @Override
                public void onResponse(Object response, int i) {
                    AppMethodBeat.i(12137);
                    // Assumes the callback delivers an okhttp Response.
                    handleResponse((Response) response, i);
                    AppMethodBeat.o(12137);
                }

                public void handleResponse(Response response, int i) {
                    AppMethodBeat.i(12136);
                    // A null response reports nothing. body.string() consumes the body, and if
                    // reading it throws, the status report is also skipped because it sits in the
                    // same try.
                    if (response != null) {
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                LogUtil.verbose(AnalyticUploader.this.TAG, "AnalyticNetPushImp network " + url + " == onSuccess" + body.string());
                            }
                            AnalyticUploader.this.reportUploadResult(response.code(), startTime);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    AppMethodBeat.o(12136);
                }
            });
            AppMethodBeat.o(12146);
        }
    }

    /**
     * i is the HTTP status or -1 for an error, and j is the start time in milliseconds. The
     * elapsed milliseconds are narrowed to int for the monitor report.
     */
    private void reportUploadResult(int i, long j) {
        AppMethodBeat.i(12148);
        long currentTimeMillis = System.currentTimeMillis();
        AppMonitor.getInstance().report(System.currentTimeMillis(), "burying-point/collect", 0, 8, i, 0L, 0L, (int) (currentTimeMillis - j));
        AppMethodBeat.o(12148);
    }

    private String getBaseUrl() {
        AppMethodBeat.i(12149);
        // Only a test environment in debug mode gets the test host. Every other case returns the
        // same default host.
        if (EnvironmentService.getInstance().isTestEnv()) {
            if (DebugService.getInstance().isDebugMode()) {
                AppMethodBeat.o(12149);
                return "https://test-bps.collector.example";
            }
            AppMethodBeat.o(12149);
            return "https://bps.collector.example";
        }
        AppMethodBeat.o(12149);
        return "https://bps.collector.example";
    }

    private ByteArrayBuilder buildRequest(String str) {
        AppMethodBeat.i(12151);
        if (EnvironmentService.getInstance().isTestEnv()) {
            String debugInfo = DebugService.getInstance().getDebugInfo();
            boolean isRecording = DebugService.getInstance().isRecording();
            if (!TextUtils.isEmpty(debugInfo) && isRecording) {
                Uri parse = Uri.parse(debugInfo);
                String queryParameter = parse.getQueryParameter("uid");
                Uri parse2 = Uri.parse(str);
                int port = parse2.getPort();
                // Uri.getPort() returns -1 when no port is given, so the suffix is then empty;
                // with port 8080 it becomes ":8080".
                String str2 = port > 0 ? ":" + port : "";
                if (TextUtils.isEmpty(queryParameter)) {
                    queryParameter = "0";
                }
                HttpUrl.Builder host = new HttpUrl.Builder().scheme(parse.getScheme()).host(parse.getHost());
                if (parse.getPort() > 0) {
                    host = host.port(parse.getPort());
                }
                String scheme = parse.getScheme();
                ByteArrayBuilder request = HttpManager.postBytes().setUrl(host.build().toString() + "burying-point/collect");
                if ("https".equals(scheme)) {
                    ByteArrayBuilder request2 = request.addHeader("Mock-Uid", queryParameter).addHeader("Mock-Host", parse2.getScheme() + "://" + parse2.getHost() + str2);
                    AppMethodBeat.o(12151);
                    return request2;
                }
                // For a non-https debug target, a Host header carrying the original destination is
                // added as well.
                ByteArrayBuilder request3 = request.addHeader("Host", parse2.getScheme() + "://" + parse2.getHost() + str2).addHeader("Mock-Uid", queryParameter).addHeader("Mock-Host", parse2.getScheme() + "://" + parse2.getHost() + str2);
                AppMethodBeat.o(12151);
                return request3;
            }
        }
        ByteArrayBuilder defaultRequest = HttpManager.postBytes().setUrl(str);
        AppMethodBeat.o(12151);
        return defaultRequest;
    }
}
