/*
 * Walks a page's view tree, deferred with View.post, and gives each clickable view a delegate that
 * forwards its click events to PageTracker. One shared instance serves all pages, and calling
 * observe again on the same page does not stack delegates.
 */
package autotrack;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.fragment.app.Fragment;

import app.tracking.PageTracker;

/**
 * Auto click tracking: once a page is first shown, each clickable view in its view tree reports
 * its clicks to PageTracker (through the view's accessibility click event, which View sends on
 * performClick).
 */
public class PageObserver {
    private static final PageObserver instance = new PageObserver();

    public static PageObserver getInstance() {
        return instance;
    }

    /**
     * Only an Activity (through its decor view) or a Fragment with a view is walked; any other
     * object, or a Fragment whose getView() is null, is ignored.
     */
    public void observe(Object page) {
        View root = null;
        if (page instanceof Activity) {
            root = ((Activity) page).getWindow().getDecorView();
        } else if (page instanceof Fragment) {
            root = ((Fragment) page).getView();
        }
        if (root != null) {
            final View tree = root;
            tree.post(() -> hook(tree));
        }
    }

    private void hook(View view) {
        // The instanceof check keeps repeat walks from adding a second delegate; a delegate of any
        // other class is replaced. Only views clickable at walk time are hooked, but children are
        // visited whatever the parent is.
        if (view.isClickable() && !(view.getAccessibilityDelegate() instanceof ClickDelegate)) {
            view.setAccessibilityDelegate(new ClickDelegate());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    static class ClickDelegate extends View.AccessibilityDelegate {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                PageTracker.getInstance().trackClick(host);
            }
            // Every event, clicks included, still goes to the default handling, so normal
            // accessibility output is kept.
            super.sendAccessibilityEvent(host, eventType);
        }
    }
}
