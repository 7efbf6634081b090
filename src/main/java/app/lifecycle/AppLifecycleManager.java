/*
 * Counts started activities to find when the whole app moves between background and foreground,
 * and keeps the live activities in creation order. The singleton hooks into the Application
 * callbacks once. Create and destroy maintain the list, while start and stop move startedCount and
 * notify both listener lists on the 0 to 1 and 1 to 0 edges. The termination callbacks follow when
 * the last activity is destroyed while none is started.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the stack of live activities and tells listeners when the app goes to the background (no
 * activity started) and comes back to the foreground. register(application) starts it.
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * In every event, all BackgroundListeners are called before any AppStatusListener. This class
     * never calls onStateChanged or onIdle.
     */
    public interface BackgroundListener {
        void onForeground();

        void onBackground();

        default void onStateChanged() {
        }

        default void onIdle() {
        }

        default void onAppTerminated() {
        }
    }

    public interface AppStatusListener {
        void onAppForeground();

        void onAppBackground();

        void onAppExit();
    }

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists iterate over a snapshot. A listener that adds or removes listeners
     * during a callback therefore does not disturb the loop in progress.
     */
    private final List<BackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private final List<AppStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    /**
     * Number of activities between onStart and onStop. It is changed only in lifecycle callbacks,
     * which the platform delivers on the main thread.
     */
    private int startedCount;
    private Application application;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application app) {
        // A second call, even with another Application, is ignored, so the callbacks are never
        // registered twice.
        if (application == null) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public void addBackgroundListener(BackgroundListener listener) {
        // Duplicates are found by equals(). Adding the same listener twice still gives one call
        // per event.
        if (!backgroundListeners.contains(listener)) backgroundListeners.add(listener);
    }

    public void addBackgroundListener(AppStatusListener listener) {
        if (!statusListeners.contains(listener)) statusListeners.add(listener);
    }

    public void removeBackgroundListener(BackgroundListener listener) {
        backgroundListeners.remove(listener);
    }

    /** Live activities, oldest first. */
    public List<Activity> getActivities() {
        // Returns a copy, so a caller can iterate over it or change it without touching the
        // tracked list.
        return new ArrayList<>(activities);
    }

    public List<Activity> getAllActivities() {
        return getActivities();
    }

    /** The most recently created activity still alive, or null. */
    public Activity getCurrentActivity() {
        int size = activities.size();
        // Returns the newest created activity, not necessarily the resumed one. An older activity
        // that is started again keeps its place in the list.
        return size == 0 ? null : activities.get(size - 1);
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public Activity getPresentActivity() {
        return getCurrentActivity();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment means listeners fire only when the count goes from 0 to 1. When one
        // activity opens another, the new one starts (1 to 2) before the old one stops (2 to 1),
        // so no background/foreground pair is sent.
        if (startedCount++ == 0) {
            for (BackgroundListener l : backgroundListeners) l.onForeground();
            for (AppStatusListener l : statusListeners) l.onAppForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The check above 0 keeps the count from going negative when a stop arrives for an
        // activity started before register(). Background is sent only on the step from 1 to 0.
        if (startedCount > 0 && --startedCount == 0) {
            for (BackgroundListener l : backgroundListeners) l.onBackground();
            for (AppStatusListener l : statusListeners) l.onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Both conditions are needed. An activity destroyed while another is still started does
        // not count as exit.
        if (activities.isEmpty() && startedCount == 0) {
            for (BackgroundListener l : backgroundListeners) l.onAppTerminated();
            for (AppStatusListener l : statusListeners) l.onAppExit();
        }
    }
}
