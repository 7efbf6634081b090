/*
 * Turns page lifecycle calls and view clicks into page-view and click events for
 * AnalyticsReporter. Pages are registered first and get a PageInfo that holds their name, page
 * params and per-view params. showPage then reports a page view and makes that page current. Refer
 * names flow through the current page: enterPage writes the page being left into it, and the next
 * showPage copies it into the new page. Fragments are kept on a stack, so removing the top one
 * resumes the page below it. No event is sent until TrackerApi has been initialized.
 */
package app.tracking;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import analytics.tracker.AnalyticsReporter;
import autotrack.PageObserver;
import com.dianping.logan.Logan;
import com.velvatra.tracker.model.EventBean;
import com.velvatra.tracker.model.EventType;
import tracker.AutoTrackerHelper;
import trackutil.TrackerUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class PageTracker {

    private static final String ARG_KEY = "arg1";

    /**
     * The page last reported as shown. Click and custom events are attributed to it, and its
     * referPage carries the refer name into the next page shown.
     */
    private PageInfo currentPage = new PageInfo();
    /**
     * Weak keys let pages be garbage-collected without unregistering, and their entries then
     * disappear.
     */
    private Map<Object, Boolean> pageShown = new WeakHashMap<>();
    private WeakHashMap<Object, PageInfo> pageInfos = new WeakHashMap<>();
    private Stack<Object> fragmentStack = new Stack<>();
    private WeakReference<Object> activityRef;
    /**
     * Set through TrackerApi.init. When true, views without an explicit element id fall back to
     * their resource entry name or view path.
     */
    boolean resolveIdNames = false;

    private PageTracker() {
    }

    public static PageTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void registerPage(Object pageTag) {
        if (pageTag == null) return;
        if (TrackerUtils.isIgnoredPage(pageTag)) {
            return;
        }
        PageInfo pageInfo = new PageInfo();
        String customeName = TrackerUtils.getCustomPageName(pageTag);
        // A custom page name takes precedence over the auto-derived one.
        pageInfo.page = TextUtils.isEmpty(customeName) ? AutoTrackerHelper.getPageName(pageTag) : customeName;
        pageInfos.put(pageTag, pageInfo);
        if (pageTag instanceof androidx.fragment.app.Fragment) {
            pushFragment(pageTag);
        }
    }

    public void resumePage(Object pageTag) {
        showPage(pageTag, false);
    }

    public void showPage(Object pageTag, boolean immediate) {
        if (pageTag == null) return;
        PageInfo pageInfo = pageInfos.get(pageTag);
        if (pageInfo == null) return;
        if (TextUtils.isEmpty(pageInfo.page)) {
            return;
        }

        Boolean flag = pageShown.get(pageTag);
        // Observation starts only on a page's first show, while handlePageShow runs on every show.
        if (flag == null || !flag) {
            PageObserver.getInstance().observe(pageTag);
            pageShown.put(pageTag, true);
        }
        TrackerUtils.handlePageShow(pageTag);
        // Skipped pages still count as shown, but they emit no page view and do not become the
        // current page.
        if (TrackerUtils.skipPageView(pageTag)) {
            return;
        }
        // Example: with "home" current, registering fragment F calls enterPage(activity), which
        // sets the refer name to "home". Showing F then reports page F with refer "home".
        pageInfo.referPage = currentPage.referPage;
        currentPage = pageInfo;
        EventBean event = buildEvent(pageInfo, EventType.PV);
        sendEvent(event, immediate);
        // Only non-fragment pages replace the activity reference used when the fragment stack
        // empties.
        if (pageTag instanceof androidx.fragment.app.Fragment) return;
        activityRef = new WeakReference<>(pageTag);
    }

    public void enterPage(Object pageTag) {
        if (pageTag == null) return;
        PageInfo pageInfo = pageInfos.get(pageTag);
        if (pageInfo == null) return;
        if (TextUtils.isEmpty(pageInfo.page))
            return;
        if (TrackerUtils.skipPageView(pageTag)) {
            return;
        }
        // Writes into the current page rather than the entered one, so the next showPage copies
        // this name as its refer page.
        currentPage.referPage = pageInfo.page;
    }

    private void pushFragment(Object fragment) {
        // The page under the new fragment becomes the refer name. That is the activity when the
        // stack is empty, otherwise the top fragment.
        if (fragmentStack.empty())
            enterPage(activityRef.get());
        else
            enterPage(fragmentStack.peek());
        fragmentStack.push(fragment);
    }

    private void popFragment(Object fragment) {
        if (!fragmentStack.isEmpty()) {
            // Stack.search counts from the top, starting at 1. For [A, B, C] with C on top,
            // removing B gives 2: C is popped and kept, B is dropped, and C is pushed back. No
            // resume follows. An unknown fragment gives -1 and changes nothing.
            if (fragmentStack.peek() != fragment) {
                int position = fragmentStack.search(fragment);
                LinkedList<Object> list = new LinkedList<>();
                for (int i = 1; i <= position; i++) {
                    Object pop = fragmentStack.pop();
                    if (position != i)
                        list.addLast(pop);
                }
                for (Object obj : list)
                    fragmentStack.push(obj);
                return;
            } else
                fragmentStack.pop();
        }

        // After the top fragment leaves, the new top, or the activity, is reported as shown again.
        if (fragmentStack.isEmpty())
            resumePage(activityRef.get());
        else
            resumePage(fragmentStack.peek());
    }

    public void unregisterPage(Object pageTag) {
        if (pageTag == null) return;
        if (TrackerUtils.isIgnoredPage(pageTag)) {
            return;
        }
        if (pageTag instanceof androidx.fragment.app.Fragment) {
            popFragment(pageTag);
        }
        PageInfo pageInfo = pageInfos.get(pageTag);
        if (pageInfo != null) {
            pageInfo.viewParams.clear();
        }
        pageInfos.remove(pageTag);
        pageShown.remove(pageTag);

    }

    public void setPageName(Object pageTag, String pageName) {
        if (pageTag == null) return;
        PageInfo pageInfo = pageInfos.get(pageTag);
        if (pageInfo != null) {
            pageInfo.page = pageName;
        }
    }

    public void trackClick(View view) {
        sendClick(view);
        // The clicked tag is written only after the click has been sent.
        view.setTag(TrackerResources.id.tracker_clicked, true);
    }

    private void sendClick(View view) {
        if (view.getTag(TrackerResources.id.tracker_ignore) != null) {
            return;
        }
        EventBean event = buildEvent(currentPage, EventType.CLICK);
        // View params live in the current page, so only a click while that page is current picks
        // them up.
        Map<String, String> stringStringMap = currentPage.viewParams.get(view);
        if (stringStringMap != null)
            event.ext.putAll(stringStringMap);
        event.elementId = getElementId(view);
        sendEvent(event, false);
    }

    public void onViewClick(View view) {
        sendClick(view);
    }

    void addParams(Object pageTag, Map<String, String> map) {
        PageInfo info = pageInfos.get(pageTag);
        if (map == null) {
            return;
        }
        if (info != null)
            info.params.putAll(map);
        else {
            // An object that is neither a registered page nor a View has nowhere to store params,
            // so they are dropped.
            if (pageTag instanceof View) {
                info = currentPage;
            }
            if (info == null) return;
            Map<String, String> tmp = info.viewParams.get(pageTag);
            if (tmp == null)
                tmp = new HashMap<>();
            tmp.putAll(map);
            info.viewParams.put(pageTag, tmp);
        }
    }

    void setElementId(View view, String id) {
        if (view != null)
            view.setTag(TrackerResources.id.tracker_element_id, id);
    }

    private void sendEvent(EventBean event, boolean immediate) {
        // Events built before TrackerApi.init are dropped, not queued.
        if (!TrackerApi.initialized) return;
        if (event == null) {
            return;
        }
        switch (event.type) {
            case CLICK:
                // Clicks without an element id are dropped.
                if (TextUtils.isEmpty(event.elementId)) {
                    return;
                }
                TrackLog.verbose("YppTracker", event.toString());
                Logan.w(event.toString(),2);
                AnalyticsReporter.trackCategoryEventImmediate(event.elementId, event.page, event.refer_page, event.ext,immediate);
                break;
            case PV:
                TrackLog.verbose("YppTracker", event.toString());
                Logan.w(event.toString(),2);
                AnalyticsReporter.trackEventImmediate(event.page, event.refer_page, event.ext,immediate);
                break;
            default:
                break;
        }
    }

    private EventBean buildEvent(PageInfo pageInfo, EventType type) {
        EventBean eventBean = new EventBean();
        eventBean.page = pageInfo.page;
        eventBean.refer_page = pageInfo.referPage;
        eventBean.time = System.currentTimeMillis();
        eventBean.type = type;
        eventBean.ext = new HashMap<>();
        eventBean.ext.putAll(pageInfo.params);
        return eventBean;
    }

    private String getElementId(View view) {
        String id = "";
        if (view != null) {
            // The element id comes from the explicit tag first. Only when resolveIdNames is set do
            // the resource entry name and then the view path apply. Otherwise the result is an
            // empty id, which makes sendEvent drop the click.
            Object tmpId = view.getTag(TrackerResources.id.tracker_element_id);
            if (tmpId instanceof String) {
                id = (String) tmpId;
            }
            if (TextUtils.isEmpty(id) && resolveIdNames) {
                try {
                    id = view.getResources().getResourceEntryName(view.getId());
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(id)) id = TrackerUtils.getViewPath(view);
            }
        }
        return id;
    }

    void sendClickEvent(String id, Map<String, String> map, String pageFrom, boolean immediate) {
        if (TextUtils.isEmpty(id)) return;
        EventBean event = buildEvent(currentPage, EventType.CLICK);
        if (map != null)
            event.ext.putAll(map);
        event.elementId = id;
        // A non-empty pageFrom replaces the current page name on this event only.
        if (!TextUtils.isEmpty(pageFrom))
            event.page = pageFrom;
        sendEvent(event, immediate);
    }

    void sendCustomEvent(Map<String, String> map, boolean immediate) {
        if (map == null) return;
        // arg1 is filled with the current refer page when it is missing or empty. This modifies
        // the caller's map.
        if (map.containsKey(ARG_KEY)) {
            String arg1 = map.get(ARG_KEY);
            if (TextUtils.isEmpty(arg1)) {
                map.put(ARG_KEY, currentPage.referPage);
            }
        } else {
            map.put(ARG_KEY, currentPage.referPage);
        }
        TrackLog.verbose("YppTracker", map.toString());
        Logan.w(map.toString(),2);
        AnalyticsReporter.trackProperties(map, immediate);
    }

    void setIgnore(View view, boolean isIgnore) {
        if (view != null)
            view.setTag(TrackerResources.id.tracker_ignore,isIgnore? "isIgnore":null);
    }

    private static class PageInfo {
        /**
         * Stays empty until a name is set, and showPage and enterPage ignore pages with an empty
         * name.
         */
        String page = "";
        String referPage = "";
        Map<String, String> params = new HashMap<>();
        Map<Object, Map<String, String>> viewParams = new HashMap<>();
    }

    /**
     * The holder class creates the instance on first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static PageTracker INSTANCE = new PageTracker();
    }
}
