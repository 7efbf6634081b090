package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.elralix.crashreport.recent.SimpleActivityLifecycleCallbacks;

import app.tracking.PageTracker;

/**
 * Makes every activity a page of PageTracker, as AutoTrackerHelper does for fragments: created
 * registers it, resumed shows it, paused makes it the refer page, destroyed unregisters it.
 */
public class ActivityLifecycleTracker extends SimpleActivityLifecycleCallbacks {
    private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();

    public static ActivityLifecycleTracker getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PageTracker.getInstance().registerPage(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PageTracker.getInstance().resumePage(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PageTracker.getInstance().enterPage(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PageTracker.getInstance().unregisterPage(activity);
    }
}
