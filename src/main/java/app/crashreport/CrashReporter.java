/*
 * Static hub that turns captured crashes into reports, stores them and hands them to ReportSender.
 * initWithPolicy must run before reportCrash or sendCachedReports, which read the application, app
 * info and policy it sets. reportCrash checks the policy, builds JSON and a text body through
 * ReportBuilder, writes thread and native reports to a pending file and a backup file, then
 * uploads the pending file and deletes it once the server accepts it. ANR reports skip the disk
 * and are sent straight from memory with no delete callback.
 */
package app.crashreport;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elralix.crashreport.recent.RecentActivityLinkedSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import app.im.info.MessageInfo;
import util.DeviceInfoProvider;
import util.FileUtils2;

import org.json.JSONObject;

public class CrashReporter {
    public static final String TAG = CrashReporter.class.getSimpleName();

    /**
     * Read by ReportSender on its upload threads; only init sets it.
     */
    public static String reportUrl;
    /**
     * Holds the JSON awaiting upload and is deleted after a successful send, so its existence
     * means a report is pending.
     */
    public static File crashFile; // 上报一次
    public static File jniCrashFile;
    public static File crashBackupFile; // 存储在本地不删除
    public static File jniCrashBackupFile;
    public static long lastOomTime;

    private static Application application;
    private static MessageInfo appInfo;
    private static ReportStrategy policy;

    public static void init(Application application, MessageInfo appInfo, String reportUrl) {
        initWithPolicy(application, appInfo, new DefaultReportStrategy());
        CrashReporter.reportUrl = reportUrl;
    }

    public static void initWithPolicy(Application application, MessageInfo appInfo,
            ReportStrategy policy) {
        CrashReporter.application = application;
        CrashReporter.appInfo = appInfo;
        CrashReporter.policy = policy;
        // Paths are resolved only on the first call; later calls replace application, info and
        // policy but skip the out-of-memory check.
        if (crashFile == null) {
            crashFile = new File(CrashReporter.application.getFilesDir(), "crash_report");
            crashBackupFile = new File(CrashReporter.application.getFilesDir(), "crash_report.bak");

            final File oom = new File(crashFile.getParent(), "out_of_memory");

            if (oom.exists()) {
                //如果存在oom文件 说明 可能存在out of memory错误
                lastOomTime = oom.lastModified();
                oom.delete();
            }

            // A marker modified within the last 10 seconds triggers the toast; e.g. modified at
            // 1000 ms with now at 8000 gives 11000 > 8000. With no marker the value is 0, so the
            // test fails for any current clock.
            if (lastOomTime + 10000 > System.currentTimeMillis()) {
                if (CrashReporter.appInfo.isValid()) {
                    Toast.makeText(CrashReporter.application, "", Toast.LENGTH_LONG).show();
                }
            }
            lastOomTime = 0;
        }

        if (jniCrashFile == null) {
            jniCrashFile = new File(CrashReporter.application.getFilesDir(), "jni_crash_report");
            jniCrashBackupFile = new File(CrashReporter.application.getFilesDir(), "jni_crash_report.bak");
        }
    }

    /**
     * Thread and native reports are pending only while their file exists; ANR always counts as
     * pending and unknown categories never do.
     */
    public static boolean isReportPending(int category) {
        if (category == ReportBuilder.THROWABLE) {
            return crashFile != null && crashFile.exists();
        } else if (category == ReportBuilder.JNI) {
            return jniCrashFile != null && jniCrashFile.exists();
        } else if (category == ReportBuilder.ANR) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the category maps to no file, the file is missing, more than 64000 bytes
     * are available, or reading fails; bytes are decoded with the platform default charset.
     */
    public static String readReport(int category) {
        File crashFile = null;
        if (category == ReportBuilder.THROWABLE) {
            crashFile = CrashReporter.crashFile;
        } else if (category == ReportBuilder.JNI) {
            crashFile = CrashReporter.jniCrashFile;
        } else if (category == ReportBuilder.ANR) {
            crashFile = CrashReporter.crashBackupFile;
        } else if (category == 4) {
            crashFile = CrashReporter.jniCrashBackupFile;
        }
        if (crashFile != null && crashFile.exists()) {
            String content;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(crashFile);
                if (fis.available() > 64000) {
                    return null;
                }
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                content = new String(buffer);
                return content;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Backup files and other categories are never deleted here.
     */
    public static boolean deleteReport(int category) {
        if (category == ReportBuilder.THROWABLE) {
            if (crashFile == null) {
                return false;
            }
            return crashFile.delete();
        } else if (category == ReportBuilder.JNI) {
            if (jniCrashFile == null) {
                return false;
            }
            return jniCrashFile.delete();
        }
        return false;
    }

    /**
     * Takes text up to the first newline, or at most 100 characters when there is none: "Boom\nat
     * X" gives "Boom", a 250-character single line gives its first 100. A null input throws.
     */
    public static String summarize(String crashContent) {
        int endIndex;

        if (crashContent.indexOf('\n') != -1) {
            endIndex = crashContent.indexOf('\n');
        } else {
            endIndex = 100 >= crashContent.length() ? crashContent.length() : 100;
        }

        String reason = crashContent.substring(0, endIndex);
        return reason;
    }

    public static void reportCrash(final int category, String crashContent, String threadName, RecentActivityLinkedSize<String> recentUrls) {
        Log.i(TAG, "sendCrash=" + crashContent);
        // shouldReport also advances the per-category daily counter, so each call that passes
        // counts toward the limit.
        if (!policy.isEnabled(category) || !policy.shouldReport(category, appInfo.isValid(), application)) {
            return;
        }
        final String crashUUID = UUID.randomUUID().toString();
        String reason = summarize(crashContent);

        try {
            String processName = DeviceInfoProvider.getProcessName(application);
            JSONObject report = ReportBuilder.buildReport(category, appInfo, threadName, reason, processName);
            ReportBuilder.putUuid(report, crashUUID);
            // Also stores the body in the report under crashContent, so the JSON saved next
            // carries the full text.
            String body = ReportBuilder.buildReportBody(appInfo, report, crashContent, recentUrls);
            saveReport(category, report, body);
            Log.i(TAG, "CrashUUID=" + crashUUID);
            if (isReportPending(category)) {
                Log.i(TAG, "CrashMsg" + (125) + crashUUID);
                // Thread and native uploads re-read the file just written, so an oversized file
                // yields null and sendReport drops it.
                String payload = category == ReportBuilder.ANR ? report.toString() : readReport(category);
                ReportSender.sendReport(category, payload, category == ReportBuilder.ANR ? null :  new ReportSender.SendCallback() {
                    @Override
                    public void onSuccess() {
                        deleteReport(category);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean checkFilesDirPath() {
        File lastFile = application.getFilesDir();
        if (lastFile == null
                || TextUtils.isEmpty(lastFile.getPath())
                || lastFile.getPath().length() <= 60) {
            return false;
        }
        return true;
    }

    /**
     * ANR and unknown categories are not persisted; the JSON goes to the pending file and the text
     * body to the backup.
     */
    private static void saveReport(int category, JSONObject report, String content) {
        if (category == ReportBuilder.THROWABLE || category == ReportBuilder.JNI) {
            File reportFile = null;
            File crashFile = null;

            if (category == ReportBuilder.THROWABLE) {
                reportFile = CrashReporter.crashFile;
                crashFile = CrashReporter.crashBackupFile;
            } else if (category == ReportBuilder.JNI) {
                reportFile = CrashReporter.jniCrashFile;
                crashFile = CrashReporter.jniCrashBackupFile;
            }
            FileUtils2.writeString(reportFile, report.toString());
            FileUtils2.writeString(crashFile, content);
        }
    }

    /**
     * Each enabled category gets its own upload thread; a missing file reads as null and is
     * ignored by sendReport.
     */
    public static void sendCachedReports() {
        if (policy.isEnabled(ReportBuilder.THROWABLE)) {
            ReportSender.sendReport(ReportBuilder.THROWABLE, readReport(ReportBuilder.THROWABLE), new ReportSender.SendCallback() {
                @Override
                public void onSuccess() {
                    deleteReport(ReportBuilder.THROWABLE);
                }
            });
        }
        if (policy.isEnabled(ReportBuilder.JNI)) {
            ReportSender.sendReport(ReportBuilder.JNI, readReport(ReportBuilder.JNI), new ReportSender.SendCallback() {
                @Override
                public void onSuccess() {
                    deleteReport(ReportBuilder.JNI);
                }
            });
        }
    }
}
