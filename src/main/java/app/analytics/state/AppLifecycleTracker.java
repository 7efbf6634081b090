/*
 * Tracks whether any activity is visible by counting activity starts and stops, and turns each
 * return from the background into a session report. onActivityStarted reports the previous
 * foreground span and the time spent away through AnalyticProvider. It also starts a new analytics
 * session when the time away is long enough. onActivityStopped records the moment the count drops
 * to zero. The counters live on the singleton and are changed only from the registered lifecycle
 * callbacks.
 */
package app.analytics.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.yppanalytic.sdk.bean.AnalyticDecorator;

import java.util.Date;

import app.common.AnalyticConfig;

public class AppLifecycleTracker {

    private Application application;
    private static volatile AppLifecycleTracker instance;
    /**
     * Number of activities started but not yet stopped; zero means the app is in the background.
     */
    private int activeCount = 0;
    /**
     * Moment the count last reached zero, or 0 while in the foreground or before the first move to
     * the background.
     */
    private long stopTime = 0L;
    /**
     * Span from the most recent activity start to the moment the count hit zero. startTime is
     * updated on every start, not only the first.
     */
    private long lastBackgroundDuration = 0L;
    private long startTime = 0L;

    private AppLifecycleTracker(Application application) {
        this.application = application;
    }

    public static AppLifecycleTracker getInstance(Application application) {
        AppMethodBeat.i(12131);
        if (instance == null) {
            synchronized (AppLifecycleTracker.class) {
                instance = new AppLifecycleTracker(application);
            }
        }
        AppLifecycleTracker appLifecycleTracker = instance;
        AppMethodBeat.o(12131);
        return appLifecycleTracker;
    }

    /**
     * Does nothing without an Application. Otherwise it adds callbacks that react only to started
     * and stopped events.
     */
    public void registerLifecycle() {
        AppMethodBeat.i(12132);
        if (application == null) {
            AppMethodBeat.o(12132);
            return;
        }
        this.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppMethodBeat.i(12123);
                AppLifecycleTracker.this.activeCount++;
                AppLifecycleTracker.this.startTime = new Date().getTime();
                // A stopTime of 0 means there is no background period to report, as on the very
                // first start. The check uses integer division: if flushIntervalMillis were 1000
                // and timeoutSeconds 30, then 45000 ms away gives 45 and starts a new session,
                // while 30999 ms gives 30 and does not.
                if (AppLifecycleTracker.this.stopTime != 0) {
                    long abs = Math.abs(new Date().getTime() - AppLifecycleTracker.this.stopTime);
                    AppLifecycleTracker.this.reportSession(AppLifecycleTracker.this.lastBackgroundDuration, abs);
                    if (abs / AnalyticConfig.flushIntervalMillis > AnalyticConfig.timeoutSeconds) {
                        AnalyticDecorator.getInstance().startNewSession();
                    }
                }
                AppLifecycleTracker.this.stopTime = 0L;
                AppMethodBeat.o(12123);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AppMethodBeat.i(12127);
                AppLifecycleTracker.this.activeCount--;
                // Clamped so that stops for activities started before registration cannot drive
                // the count negative.
                if (AppLifecycleTracker.this.activeCount < 0) {
                    AppLifecycleTracker.this.activeCount = 0;
                }
                if (AppLifecycleTracker.this.activeCount == 0) {
                    AppLifecycleTracker.this.stopTime = new Date().getTime();
                    AppLifecycleTracker.this.lastBackgroundDuration = Math.abs(AppLifecycleTracker.this.stopTime - AppLifecycleTracker.this.startTime);
                }
                AppMethodBeat.o(12127);
            }
        });
        AppMethodBeat.o(12132);
    }

    private void reportSession(long j, long j2) {
        AppMethodBeat.i(12133);
        AnalyticProvider.getInstance().save(new EventBuilder.RenderListener(j, j2).build());
        AppMethodBeat.o(12133);
    }
}
