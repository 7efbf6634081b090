/*
 * Static entry point to the tracker. It initializes the analytics helper, and every other call
 * forwards to the PageTracker singleton or to TrackerHelper. Setting the initialized flag is what
 * lets PageTracker send events, so anything tracked before init is lost. View params attach to the
 * page current when they are set, and page params go to that page's own record. trackEvent
 * overloads send click events with an explicit element id, optionally under another page name.
 * trackActivityView and trackFragmentView rename a page and report it in one call.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import analytics.model.AnalyticConfig;
import com.velvatra.tracker.model.TrackerHelper;
import trackutil.TrackerUtils;

import java.util.Map;

public class TrackerApi {
    /**
     * Package-visible so that PageTracker.sendEvent can check it before sending anything.
     */
    static boolean initialized;
    private static final String TAG = "YppTracker";

    public static void init(Application application, AnalyticConfig config) {
        // A second init only logs an error, and the first config stays in effect.
        if (initialized) {
            TrackLog.error(TAG, "YppTracker已经初始化");
            return;
        }
        TrackerHelper.init(application, config);
        initialized = true;
    }

    public static void init(Application application, AnalyticConfig config, boolean resolveIdNames) {
        init(application, config);
        // Applied even when init returned early, so a repeated call can still change how element
        // ids are resolved.
        PageTracker.getInstance().resolveIdNames = resolveIdNames;
    }

    public static void setViewParams(View view, Map<String, String> params) {
        // Params set on a view are stored under the page current at this moment.
        PageTracker.getInstance().addParams(view, params);
    }

    public static void setViewParams(View view, String key, String value) {
        PageTracker.getInstance().addParams(view, TrackerUtils.toMap(key, value));
    }

    public static void setPageParams(Activity activity, Map<String, String> params) {
        // Stored only if the activity is registered. An unregistered activity is not a View, so
        // its params are dropped.
        PageTracker.getInstance().addParams(activity, params);
    }

    public static void setPageParams(Activity activity, String key, String value) {
        PageTracker.getInstance().addParams(activity, TrackerUtils.toMap(key, value));
    }

    public static void setPageParams(Fragment fragment, Map<String, String> params) {
        PageTracker.getInstance().addParams(fragment, params);
    }

    public static void setPageParams(Fragment fragment, String key, String value) {
        PageTracker.getInstance().addParams(fragment, TrackerUtils.toMap(key, value));
    }

    public static void setViewId(View view, String elementId) {
        PageTracker.getInstance().setElementId(view, elementId);
    }

    public static void setViewIdAndParams(View view, String elementId, Map<String, String> params) {
        PageTracker.getInstance().setElementId(view, elementId);
        PageTracker.getInstance().addParams(view, params);
    }

    @Deprecated
    public static void trackEvent(String elementId, Map<String, String> params) {
        // A null pageFrom keeps the current page's name on the event.
        PageTracker.getInstance().sendClickEvent(elementId, params, null, false);
    }

    @Deprecated
    public static void trackEvent(String elementId, Map<String, String> params, boolean immediate) {
        PageTracker.getInstance().sendClickEvent(elementId, params, null, immediate);
    }

    @Deprecated
    public static void trackEvent(String elementId, String key, String value) {
        PageTracker.getInstance().sendClickEvent(elementId, TrackerUtils.toMap(key, value), null, false);
    }

    @Deprecated
    public static void trackEvent(String elementId, String key, String value, boolean immediate) {
        PageTracker.getInstance().sendClickEvent(elementId, TrackerUtils.toMap(key, value), null, immediate);
    }

    public static void trackEvent(String elementId, String pageFrom) {
        // Passes no extra params, so the event carries only the current page's params.
        PageTracker.getInstance().sendClickEvent(elementId, null, pageFrom, false);
    }

    public static void trackEvent(String elementId, String pageFrom, Map<String, String> params) {
        PageTracker.getInstance().sendClickEvent(elementId, params, pageFrom, false);
    }

    public static void trackEvent(String elementId, String pageFrom, String key, String value) {
        PageTracker.getInstance().sendClickEvent(elementId, TrackerUtils.toMap(key, value), pageFrom, false);
    }

    public static void trackEvent(String elementId, String pageFrom, Map<String, String> params, boolean immediate) {
        PageTracker.getInstance().sendClickEvent(elementId, params, pageFrom, immediate);
    }

    public static void trackFragmentView(Fragment fragment, String pageName) {
        // Records the page as the refer name, renames it, then reports it. The page-view event
        // therefore carries the new name, and only if the fragment was registered.
        PageTracker.getInstance().enterPage(fragment);
        setFragmentName(fragment, pageName);
        PageTracker.getInstance().resumePage(fragment);
    }

    public static void trackActivityView(Activity activity, String pageName) {
        PageTracker.getInstance().enterPage(activity);
        setActivityName(activity, pageName);
        PageTracker.getInstance().resumePage(activity);
    }

    public static void setActivityName(Activity activity, String pageName) {
        PageTracker.getInstance().setPageName(activity, pageName);
    }

    public static void setFragmentName(Fragment fragment, String pageName) {
        PageTracker.getInstance().setPageName(fragment, pageName);
    }

    /**
     * 发送自定义事件
     */
    public static void sendEvent(Map<String, String> map, boolean immediate) {
        // Fills a missing or empty arg1 in the given map with the current refer page before
        // sending it as properties.
        PageTracker.getInstance().sendCustomEvent(map, immediate);
    }

    public static void setIgnore(View view, boolean isIgnore) {
        PageTracker.getInstance().setIgnore(view, isIgnore);
    }

    public static void setUserId(String userId) {
        TrackerHelper.setPageId(userId);
    }

    public static void resetUser() {
        TrackerHelper.clearPageId();
    }
}
