/*
 * Uploads a Logan log file to a log server as a multipart form and reports the outcome. The
 * constructor fixes the endpoint and an OkHttp client whose header and retry interceptors apply to
 * every upload. sendLog reads the inherited sendAction for its form fields and posts the file
 * synchronously. It then logs and monitors the result, notifies registered UploadListeners, and
 * calls finish, which also clears the listener set. Failures from a non-2xx status or from I/O go
 * to reportError.
 */
package com.velvatra.loganupload;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.dianping.logan.SendLogRunnable;
import com.dianping.logan.Util;
import com.elralix.net.helper.RequestHelper;
import com.velvatra.debugservice.DebugService;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import device.AppMonitor;
import app.diagnostic.DemeterFacade;
import app.log.Logger;

public class LogUploader extends SendLogRunnable {

    /**
     * HashSet, so adding the same listener twice registers it once and call order is unspecified.
     * finish empties it after each upload.
     */
    protected HashSet<UploadListener> listeners;
    protected String url;
    protected OkHttpClient httpClient;

    public LogUploader() {
        AppMethodBeat.i(7631);
        listeners = new HashSet();
        String baseUrl;
        // Debug mode wins over the log-enabled flag; the production host is used only when both
        // are off.
        if (DebugService.getInstance().isDebugMode()) {
            baseUrl = new StringBuffer("https://").append("test-logs.example").toString();
        } else {
            if (DebugService.getInstance().isLogEnabled()) {
                baseUrl = new StringBuffer("https://").append("uat-logs.example").toString();
            } else {
                baseUrl = new StringBuffer("https://").append("logs.example").toString();
            }
        }
        url = baseUrl + "/api/log/upload";
        // HeaderInterceptor is added first, so it runs before RetryInterceptor and each retried
        // request already carries the headers. All three timeouts are 15 s.
        httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new RetryInterceptor(3))
                .build();
        AppMethodBeat.o(7631);
    }

    @Override
    public void sendLog(File file) {
        AppMethodBeat.i(7632);
        // 请求体 参数
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("logFile", formatFileName(file.getName()), fileRequestBody);
        // traceId, logDate and remark are sent only when non-empty. businessId and resolveFile are
        // always sent, so businessType must be non-null.
        if (!TextUtils.isEmpty(sendAction.traceId)) {
            builder.addFormDataPart("traceId", sendAction.traceId);
        }
        if (!TextUtils.isEmpty(sendAction.date)) {
            builder.addFormDataPart("logDate", sendAction.date);
        }
        if(!TextUtils.isEmpty(sendAction.remark)) {
            builder.addFormDataPart("remark", sendAction.remark);
        }
        builder.addFormDataPart("businessId", sendAction.businessType.key);
        builder.addFormDataPart("resolveFile", sendAction.resolveFile ? "true" : "false");
        // 请求
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // Stays false when the call throws, so finish(false) runs after an IOException.
        boolean success = false;
        try {
            String responseStr = "";
            int responseCode = -1;
            long start = System.currentTimeMillis();
            // execute blocks the calling thread until the final response arrives, after any
            // retries made by RetryInterceptor.
            Response response = httpClient.newCall(request).execute();
            responseStr = RequestHelper.getResponseStr(response);
            int timeCost = (int)(System.currentTimeMillis() - start);
            responseCode = response.code();

            Logger.log("uploadLogan", "\nurl : " + url + "\nrequestParams traceId: " + sendAction.traceId + " logDate: " +
                    sendAction.date + " businessId: " + sendAction.businessType.key + "\nresponse: " + responseStr + "\n");
            // isSuccessful means a 2xx status; any other code, including one still failing after
            // the retries run out, is reported as an error.
            if (!response.isSuccessful()) {
                success = false;
                reportError("uploadLogan url: " + url + "requestParams traceId: " + sendAction.traceId + " logDate: " +
                        sendAction.date + " businessId: " + sendAction.businessType.key + "\n response: " + responseStr);
            }else{
                success = true;
            }
            // Stats and listeners are fed for every HTTP response, successful or not, but skipped
            // when execute throws.
            reportUploadStats(timeCost, responseCode);
            for(UploadListener listener : listeners) {
                listener.onUploadComplete(getTotalFails(), getDelay(), responseCode, responseStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
            reportError("uploadLogan exception " + e.toString());
        }
        // finish runs for both outcomes and clears listeners, so a listener added before this call
        // hears about this one upload only.
        finish(success);
        // Only files whose name contains .copy are removed after the upload, whatever its result.
        if(file.getName().contains(".copy")) {
            file.delete();
        }
        AppMethodBeat.o(7632);
    }

    private void reportUploadStats(int timeCost, int responseCode) {
        AppMethodBeat.i(7633);
        // Records the report time, the response code and the measured duration in milliseconds.
        AppMonitor.getInstance().report(System.currentTimeMillis(), "logs.example", 0, 8, responseCode, 0L, 0L, timeCost);
        AppMethodBeat.o(7633);
    }

    private void reportError(String msg) {
        AppMethodBeat.i(7634);
        DemeterFacade.Builder builder = new DemeterFacade.Builder("日志回捞上报失败")
                .withBizId("Bop")
                .withSubBizId("upload")
                .withContent(msg);
        DemeterFacade.start(builder, true);
        AppMethodBeat.o(7634);
    }

    protected String formatFileName(String tempName) {
        AppMethodBeat.i(7635);
        try {
            // The part before ".copy" is parsed as a long and passed to Util.getDateStr; any failure, such
            // as a name that is not numeric, returns the name unchanged.
            String[] tempTime = tempName.split(".copy");
            // Example: 123.copy becomes Util.getDateStr(123) followed by .copy. A name without
            // .copy is parsed whole, so 123 becomes Util.getDateStr(123).
            tempName = tempName.replace(tempTime[0], Util.getDateStr(Long.parseLong(tempTime[0])));
            AppMethodBeat.o(7635);
            return tempName;
        } catch (Exception e) {
        }
        AppMethodBeat.o(7635);
        return tempName;
    }

    @Override
    protected void finish(boolean success) {
        AppMethodBeat.i(7636);
        super.finish(success);
        listeners.clear();
        AppMethodBeat.o(7636);
    }

    public void addUploadListener(UploadListener listener) {
        AppMethodBeat.i(7637);
        listeners.add(listener);
        AppMethodBeat.o(7637);
    }

    public void removeUploadListener(UploadListener listener) {
        AppMethodBeat.i(7638);
        listeners.remove(listener);
        AppMethodBeat.o(7638);
    }

    public interface UploadListener {
        /**
         * Called by sendLog with the base class's total fails and delay, plus the HTTP code and
         * response body.
         */
        void onUploadComplete(int totalFails, int delay, int httpCode, String httpResp);
        /**
         * sendLog never calls this; only onUploadComplete is delivered.
         */
        @Deprecated
        void onUploadStats(int retryNum, int delay, long requestTime, long responseCode);
    }
}
