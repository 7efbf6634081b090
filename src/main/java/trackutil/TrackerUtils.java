package trackutil;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.velvatra.tracker.annotation.IgnorePage;
import com.velvatra.tracker.annotation.PageId;

import java.util.HashMap;
import java.util.Map;

import app.tracking.TrackLog;

/**
 * Helpers of PageTracker: page annotations (@IgnorePage, @PageId), one-entry param maps and the
 * path of a view that has no element id.
 */
public class TrackerUtils {

    public static Map<String, String> toMap(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static boolean isIgnoredPage(Object page) {
        return page.getClass().isAnnotationPresent(IgnorePage.class);
    }

    /** The @PageId name of the page's class, or null. */
    public static String getCustomPageName(Object page) {
        PageId id = page.getClass().getAnnotation(PageId.class);
        return id == null ? null : id.name();
    }

    public static void handlePageShow(Object page) {
        TrackLog.verbose("YppTracker", "page show " + page.getClass().getName());
    }

    /** A hidden fragment is not the page the user sees: it sends no page view. */
    public static boolean skipPageView(Object page) {
        if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            return fragment.isHidden() || !fragment.getUserVisibleHint();
        }
        return false;
    }

    /** Class names with the index in the parent, from the root down, e.g. "FrameLayout/LinearLayout[1]/Button[0]". */
    public static String getViewPath(View view) {
        StringBuilder path = new StringBuilder(view.getClass().getSimpleName());
        View child = view;
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            path.insert(0, ((ViewGroup) parent).indexOfChild(child) < 0 ? "/" : "[" + ((ViewGroup) parent).indexOfChild(child) + "]/");
            path.insert(0, parent.getClass().getSimpleName());
            child = (View) parent;
            parent = parent.getParent();
        }
        return path.toString();
    }
}
