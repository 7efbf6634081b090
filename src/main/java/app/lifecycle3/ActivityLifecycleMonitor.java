/*
 * Ties the debug floating window to activity lifecycle events: while DebugServiceImpl reports
 * debug as active, the window is shown when an activity is created, attached when it starts and
 * detached when it stops. The check is made on every event, so turning debug on or off takes
 * effect from the next event. One shared instance is created lazily by the holder class, and it
 * receives callbacks only once it is registered with the Application.
 */
package app.lifecycle3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velvatra.debug.online.debug.DebugServiceImpl;
import com.velvatra.debug.online.menu.floatwindow.floatingview.FloatingWindowManager;

/**
 * Activity生命周期监听类
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Returns the instance created when InstanceHolder is first loaded, which the JVM does on the
     * first call here.
     */
    public static ActivityLifecycleMonitor getInstance() {
        return InstanceHolder.instance;
    }

    private ActivityLifecycleMonitor() {
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (DebugServiceImpl.isDebugActive()) {
            FloatingWindowManager.getInstance().show(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (DebugServiceImpl.isDebugActive()) {
            FloatingWindowManager.getInstance().attach(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * Detach on stop pairs with attach on start; if debug is switched off between the two, the
     * detach is skipped.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (DebugServiceImpl.isDebugActive()) {
            FloatingWindowManager.getInstance().detach(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private static class InstanceHolder {
        private static ActivityLifecycleMonitor instance = new ActivityLifecycleMonitor();
    }
}
