/*
 * Sets up crash and ANR capture as a process-wide singleton and routes each captured event to
 * CrashReporter. init must run first: it initializes CrashReporter, registers a thread and native
 * crash callback and starts an ANR monitor when the default strategy enables them, then records
 * the simple class name of every created activity. Both callbacks pass the shared recent-activity
 * list so reports show which screens opened before the failure. The pause, resume and stop methods
 * touch only the ANR monitor and do nothing when it was never created. sendCrashesAsync uploads
 * reports cached on disk from a new thread.
 */
package app.crashreport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elralix.crashreport.recent.RecentActivityLinkedSize;
import com.elralix.crashreport.recent.SimpleActivityLifecycleCallbacks;

import app.im.info.MessageInfo;
import app.trace.AnrMonitor;
import callback.ThreadCrashCallback;
import monitor.NativeCrashMonitor;

public class CrashMonitor {
    /**
     * Passed by reference into every report, so names added later appear in reports built
     * afterwards.
     */
    private RecentActivityLinkedSize<String> recentActivities = new RecentActivityLinkedSize<>(10);
    /**
     * Null until init enables ANR capture.
     */
    private AnrMonitor anrMonitor;

    private CrashMonitor() {
    }

    private static class SingletonHolder {
        /**
         * Built on the first getInstance call, when the holder class loads; class initialization
         * ensures only one instance even under concurrent first calls.
         */
        private static CrashMonitor INSTANCE = new CrashMonitor();
    }

    public static CrashMonitor getInstance() {
        return CrashMonitor.SingletonHolder.INSTANCE;
    }

    public void init(Application application, String reportUrl, MessageInfo appInfo, final boolean enableNativeCrashReport) {
        ReportStrategy policy = new DefaultReportStrategy();
        CrashReporter.init(application, appInfo, reportUrl);

        if (policy.isEnabled(ReportBuilder.THROWABLE)) {
            new NativeCrashMonitor().init(application, new NativeCrashMonitor.CrashEnabledSupplier() {
                @Override
                public boolean isEnabled() {
                    return enableNativeCrashReport;
                }
            }, new ThreadCrashCallback() {
                @Override
                public void onCrash(Thread thread, String crashMessage) {
                    // Thread crashes carry the failing thread's name; the ANR callback passes null
                    // instead.
                    CrashReporter.reportCrash(ReportBuilder.THROWABLE, crashMessage, thread.getName(), getRecentActivities());
                }
            });
        }

        if (policy.isEnabled(ReportBuilder.ANR)) {
            anrMonitor = new AnrMonitor();
            anrMonitor.init(application, application.getPackageName(), new ThreadCrashCallback() {
                @Override
                public void onCrash(Thread thread, String crashMessage) {
                    CrashReporter.reportCrash(ReportBuilder.ANR, crashMessage, null, getRecentActivities());
                }
            });
            anrMonitor.start();
        }

        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // for recentUrls
                recentActivities.add(activity.getClass().getSimpleName());
            }
        });
    }

    public void pauseMonitoring() {
        if (anrMonitor != null) {
            anrMonitor.pause();
        }
    }

    public void resumeMonitoring() {
        if (anrMonitor != null) {
            anrMonitor.resume();
        }
    }

    public void stopMonitoring() {
        if (anrMonitor != null) {
            anrMonitor.stop();
        }
    }

    public RecentActivityLinkedSize<String> getRecentActivities() {
        return recentActivities;
    }

    public void sendCrashesAsync() {
        Thread t = new Thread("send crash") {
            @Override
            public void run() {
                CrashReporter.sendCachedReports();
            }
        };
        t.start();
    }
}
