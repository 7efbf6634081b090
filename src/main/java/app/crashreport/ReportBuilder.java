/*
 * Assembles crash reports in two forms: a JSON object of app, device, time and crash fields, and a
 * plain-text body listing those fields, the crash text, the app info title and recent activity
 * names. CrashReporter calls buildReport, then putUuid, then buildReportBody, and that last call
 * writes the body back into the JSON under crashContent, so the order decides which keys appear in
 * the text listing. Put failures are printed and skipped, so a partly filled report can still be
 * returned.
 */
package app.crashreport;

import android.os.Build;

import com.elralix.crashreport.recent.RecentActivityLinkedSize;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.im.info.MessageInfo;

import org.json.JSONObject;

public class ReportBuilder {
    public static final String TAG = ReportBuilder.class.getSimpleName();

    // crash categories
    public static final int THROWABLE = 1;
    public static final int JNI = 2;
    public static final int ANR = 3;

    /**
     * Uses the display-locale default on Android O and later, where Locale.Category exists, and
     * the plain default locale before that.
     */
    private final static SimpleDateFormat DATE_FORMAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.DISPLAY))
            : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static JSONObject buildReport(int category, MessageInfo appInfo, String thread, String reason, String processName) {
        // Starts from the app info's JSON when it is non-null, so its keys are kept unless a field
        // below has the same name.
        JSONObject report = appInfo.toJson() == null ? new JSONObject() : appInfo.toJson();
        try {
            report.put("category", categoryName(category));
            report.put("appId", appInfo.getId());
            report.put("debug", appInfo.isValid());
            // Local time in the default time zone, as year-month-day and a 24-hour clock.
            String time = DATE_FORMAT.format(new Date(System.currentTimeMillis()));
            report.put("crashTime", time);
            report.put("platVersion", Build.VERSION.RELEASE);
            report.put("os-build", Build.ID);
            report.put("deviceBrand", Build.BRAND);
            report.put("deviceModel", Build.MODEL);

            report.put("device-fingerprint", Build.FINGERPRINT);
            report.put("platform", "android");
            report.put("thread", thread);
            report.put("reason", reason);
            report.put("appVersion", appInfo.getType());

            report.put("mapId", appInfo.getContent());
            report.put("processName", processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return report;
    }

    /**
     * Returns an empty string if anything fails before the body is built.
     */
    public static String buildReportBody(MessageInfo appInfo, JSONObject report, String crashContent, RecentActivityLinkedSize<String> recentUrls) {
        String body = "";

        StringBuilder builder = new StringBuilder("");
        try {
            // The body is stored into the report only after this listing, so the listing never
            // contains itself; a uuid added earlier does appear.
            Iterator<String> keys = report.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = report.getString(key);
                builder.append(key + "=" + value + "\n");
            }
            builder.append("\n");
            builder.append("\n");
            builder.append("\n");
            builder.append(crashContent);
            builder.append("\n");
            builder.append("\n");
            builder.append("Url Schema history full:");
            builder.append("\n");
            builder.append(appInfo.getTitle());
            builder.append("\n");
            builder.append("Recent Activities:\n");
            builder.append("{\n");
            // Names are written from the last index down to the first.
            if (recentUrls != null && recentUrls.size() > 0) {
                for (int i = recentUrls.size() - 1; i >= 0; i--) {
                    builder.append(recentUrls.get(i) + "\n");
                }
            }
            builder.append("}");
            builder.append("\n");
            body = builder.toString();
            putCrashContent(report, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    public static void putCrashContent(JSONObject report, String content) {
        try {
            report.put("crashContent", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putUuid(JSONObject report, String uuid) {
        try {
            report.put("uuid", uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Any code other than the ANR and native ones is labelled as a thrown exception.
     */
    private static String categoryName(int category) {
        if (category == ReportBuilder.ANR) {
            return "";
        } else if (category == ReportBuilder.JNI) {
            return "JNI";
        }
        return "THROWABLE";
    }
}
