/*
 * Measures app start-up time from activity callbacks and first window focus. While alive and
 * enabled, it receives lifecycle callbacks and focus events. onActivityCreated records a timestamp
 * and counts live activities, and the first focus of each activity instance decides what is
 * reported. With no cold start recorded yet, the cost runs from the cold launch clock's start time
 * to now. If a first activity is created after a cold start was already recorded, the next first
 * focus reports a hot start instead. Time spent in the background is passed along with each focus
 * report.
 */
package app.startup.tracer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import app.startup.listener.ActivityFocusListener;
import com.bx.calmelor.CalmelorLogger;
import com.bx.calmelor.CalmelorMonitor;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.bx.calmelor.util.ProcessNameUtil;
import config.StartupConfig;
import clock.ColdLaunchClock;
import app.lifecycle.AppLifecycleManager;
import report.StartupReporter;

import java.util.HashSet;
import java.util.Set;

public class ColdStartTracer extends BaseTracer implements Application.ActivityLifecycleCallbacks, ActivityFocusListener {

    public static final String TAG2 = "b";
    private final boolean startUpEnabled;
    /**
     * Static, so the first activity name persists across tracer instances; checkLaunchedActivity
     * fills it only while it is empty.
     */
    private static String launchActivityName = "";
    private boolean coldStartKilled = false;
    /**
     * Created but not yet destroyed activities; zero in onActivityCreated means no other activity
     * is up.
     */
    private int activityCount;
    private long resumeTimestamp = 0L;
    private boolean warmStartPending;
    /**
     * Static, so it outlives a tracer instance; zero means no cold start is recorded in this
     * process, and a positive value sends later first activities down the hot start path.
     */
    private static long coldStartCost;

    /**
     * Keyed by the activity's toString, so each instance reports its first focus once; entries are
     * removed on destroy.
     */
    private Set<String> focusedActivities = new HashSet<>();

    private boolean launchedTargetActivity = false;
    private long backgroundCost = 0L;
    private StartupConfig startupConfig;

    public ColdStartTracer(StartupConfig config) {
        startupConfig = config;

        startUpEnabled = startupConfig.enabled;

        reinitIfNeeded();

        registerBackgroundListener();

    }

    public void reinitIfNeeded() {
        // A cost left from an earlier instance in this process means the static state survived;
        // the launch clock is reset and coldStartKilled is set, which endColdLaunch checks to log
        // under a separate event name.
        if (coldStartCost > 0) {
            CalmelorLogger.logError("CalmelorStartUpTracer", "AppThreadHasn'tBeKilled: mColdCost > 0 should re init");
            ColdLaunchClock.reset();
            coldStartKilled = true;
        }
    }

    private void registerBackgroundListener() {
        AppLifecycleManager lifecycleManager = AppLifecycleManager.getInstance();
        lifecycleManager.addBackgroundListener(new AppLifecycleManager.BackgroundListener() {

            private long backgroundStart = 0;

            @Override
            public void onForeground() {
                // A foreground callback with no recorded background start leaves the cost
                // unchanged.
                if (backgroundStart > 0) {
                    // Wall clock time, e.g. backgrounded at 10000 ms and foregrounded at 13500 ms
                    // gives a cost of 3500.
                    backgroundCost = System.currentTimeMillis() - backgroundStart;
                    CalmelorLogger.logError(TAG2, "App back from background, a" +
                            "t background cost time: " + backgroundCost);
                    backgroundStart = 0;
                }
            }

            @Override
            public void onBackground() {
                backgroundStart = System.currentTimeMillis();
            }

            @Override
            public void onAppTerminated() {
            }
        });
    }

    /**
     * Read and clear, so each background interval goes to only one focus report.
     */
    private long takeBackgroundCost() {
        long cost = backgroundCost;
        backgroundCost = 0L;
        return cost;
    }

    @Override
    protected void onAlive() {
        super.onAlive();
        CalmelorLogger.INSTANCE.logInfo(TAG2, "[onAlive] isStartUpEnable:" + startUpEnabled);
        // With start-up tracing disabled, the tracer only logs and never receives callbacks.
        if (startUpEnabled) {
            AppMethodBeat.getInstance().addActivityFocusListener(this);
            CalmelorMonitor.INSTANCE.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    protected void onDead() {
        super.onDead();
        if (startUpEnabled) {
            AppMethodBeat.getInstance().removeActivityFocusListener(this);
            CalmelorMonitor.INSTANCE.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Overwritten on every create, so a hot start is measured from the most recent create
        // before the focus.
        resumeTimestamp = SystemClock.uptimeMillis();
        // A first activity after a recorded cold start marks a pending hot start; a first activity
        // before any cold start checks whether it is a listed target.
        if (activityCount == 0 && coldStartCost > 0) {
            warmStartPending = true;
        } else if (activityCount == 0 && coldStartCost == 0) {
            checkLaunchedActivity(activity);
        }
        activityCount++;
        StartupReporter.Companion.onActivityStart(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCount--;
        focusedActivities.remove(activity.toString());
    }

    private void checkLaunchedActivity(Activity activity) {
        try {
            if (TextUtils.isEmpty(launchActivityName)) {
                if (activity != null && activity.getClass() != null) {
                    launchActivityName = activity.getClass().getName();
                    // Cold starts that open a listed activity are logged under their own event in
                    // endColdLaunch instead of going through the reporter.
                    if (CalmelorMonitor.getActivities().contains(launchActivityName)) {
                        launchedTargetActivity = true;
                    }
                } else {
                    launchActivityName = "null";
                }
            } else {
                CalmelorMonitor.INSTANCE.logWarningBrief("Calmelor", "StartUpTrace", "activity: " + launchActivityName + " has launched");
            }
        } catch (Throwable e) {
            CalmelorMonitor.INSTANCE.logErrorWithTag("Calmelor", "StartUpTrace", "checkHasLaunchedActivity error", e.getMessage());
        }
    }

    @Override
    public void onActivityFocused(Activity activity) {
        // Set.add returns false for a repeat focus, so only the first focus per instance is
        // handled.
        if (focusedActivities.add(activity.toString())) {
            onFocusedActivity(activity);
        }
    }

    private void onFocusedActivity(Activity activity) {
        final long startCost = takeBackgroundCost();

        if (isColdLaunchPending()) {
            // A zero start time means the clock has no launch start, so the cold start is not
            // measured.
            if (ColdLaunchClock.getStartTime() > 0L) {
                endColdLaunch(startCost);
            } else {
                CalmelorLogger.logError(TAG2, "没有检测到初始插桩信息......取消冷启动统计");
            }
        } else if (isWarmStartPending()) {
            warmStartPending = false;
            // Uptime since the latest create, e.g. created at 50000 ms and focused at 50800 ms
            // gives 800.
            long hotStartCost = (SystemClock.uptimeMillis() - resumeTimestamp);
            StartupReporter.Companion.reportHotStart(hotStartCost);
        }
        // Runs for every first focus, whatever the start type, with the background cost taken
        // above.
        StartupReporter.Companion.onActivityEnd(activity,startCost);

    }

    // 冷启取决点
    private void endColdLaunch(long activityCost) {
        if (CalmelorMonitor.INSTANCE.getApplication() == null) {
            return;
        }
        // Only the process whose name equals the package name records a cold start.
        if (!ProcessNameUtil.getProcessName(CalmelorMonitor.INSTANCE.getApplication())
                .equals(CalmelorMonitor.INSTANCE.getApplication().getPackageName())) {
            return;
        }
        // Setting the static cost ends the pending cold start for the process; e.g. a clock start
        // of 1200 ms and focus at 3700 ms gives 2500.
        coldStartCost = SystemClock.uptimeMillis() - ColdLaunchClock.getStartTime();
        if (launchedTargetActivity) {
            CalmelorMonitor.INSTANCE.logDuration("AppColdLaunchPulled", "End", coldStartCost);
        } else if (coldStartKilled) {
            CalmelorMonitor.INSTANCE.logDuration("AppColdLaunchRested", "End", coldStartCost);
        } else {
            StartupReporter.Companion.reportColdStart(coldStartCost, activityCost);
        }
    }

    private boolean isColdLaunchPending() {
        return coldStartCost == 0;
    }

    private boolean isWarmStartPending() {
        return warmStartPending;
    }

}
