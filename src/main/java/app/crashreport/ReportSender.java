/*
 * Uploads one report per call on a new background thread as an encoded POST to
 * CrashReporter.reportUrl through a shared OkHttp client. On a successful response it notifies the
 * static listener with the reason and crash time read from the report JSON, then runs the caller's
 * callback unless the category is ANR or the callback is null. Empty or null reports are dropped
 * before any thread starts; network and other failures are only logged, leaving pending files on
 * disk for sendCachedReports.
 */
package app.crashreport;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.logan.Logan;

import util.ReportEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ReportSender {
    public static final String TAG = ReportSender.class.getSimpleName();

    private static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Public and static, so every upload shares it; null means no notification.
     */
    public static ReportListener reportListener;

    public static void sendReport(final int category, final String report, final SendCallback callback) {
        if (TextUtils.isEmpty(report)) {
            return;
        }
        Thread t = new Thread("send crash report") {
            @Override
            public void run() {
                try {
                    Logan.w("", 5);
                    MediaType mediaType = MediaType.parse("multipart/form-data");
                    RequestBody requestBody = RequestBody.create(mediaType, ReportEncoder.encode(report, null));
                    Request request = new Request.Builder()
                            .url(CrashReporter.reportUrl)
                            .header("Accept-Encoding", "gzip")
                            .post(requestBody)
                            .build();
                    Response response = httpClient.newCall(request).execute();
                    Log.i(CrashReporter.TAG, "report=" + report);
                    Log.e(CrashReporter.TAG, "response=" + response.code());
                    if (response.isSuccessful()) {
                        try {
                            // A report that does not parse as JSON skips the listener silently but
                            // still reaches the callback.
                            JSONObject json = new JSONObject(report);
                            if (reportListener != null) {
                                reportListener.onCrashReported(json.optString("reason"), json.optString("crashTime"));
                            }
                        } catch (Exception je) {

                        }
                        Logan.w("", 5);
                        if (category == ReportBuilder.ANR || callback == null) {
                            return;
                        }
                        callback.onSuccess();
                    } else {
                        Logan.w("", 5);
                    }
                } catch (Exception e) {
                    Logan.w("", 5);
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    public interface SendCallback {
        void onSuccess();
    }
}
