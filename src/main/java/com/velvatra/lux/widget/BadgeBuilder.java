/*
 * Holds one badge's settings (id, type and text), filled through chained setters, and pushes them
 * onto a BadgeView once bind has stored that view. bind and refresh both go through applyBadge,
 * while updateState and setActive go through updateVisibility. Every path reaches the view through
 * one weak reference, so the builder does not keep the view alive, and calls made before any bind,
 * or after the view is collected, leave the view untouched. A non-empty badgeId takes precedence:
 * the view is then driven by its id, and type and text are ignored.
 */
package com.velvatra.lux.widget;

import android.text.TextUtils;
import android.view.View;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.lib.reddot.view.BadgeView;

import java.lang.ref.WeakReference;

public class BadgeBuilder implements BadgeBinder {
    private String badgeId;
    private int badgeType;
    private String badgeText;
    /**
     * Null until bind runs, and the referent may be cleared by garbage collection at any time, so
     * every use re-reads it and checks for null.
     */
    private WeakReference<BadgeView> viewRef;

    @Override
    public BadgeBinder refresh() {
        AppMethodBeat.i(8433);
        BadgeBuilder applyToView = applyToView();
        AppMethodBeat.o(8433);
        return applyToView;
    }

    /**
     * The cast throws ClassCastException for any view that is not a BadgeView, so only BadgeViews
     * can be bound through the interface.
     */
    @Override
    public void bind(View view) {
        AppMethodBeat.i(8431);
        bind((BadgeView) view);
        AppMethodBeat.o(8431);
    }

    @Override
    public BadgeBinder updateState() {
        AppMethodBeat.i(8432);
        BadgeBuilder updateVisibility = updateVisibility();
        AppMethodBeat.o(8432);
        return updateVisibility;
    }

    public BadgeBuilder setBadgeId(String badgeId) {
        this.badgeId = badgeId;
        return this;
    }

    public BadgeBuilder setBadgeType(int badgeType) {
        this.badgeType = badgeType;
        return this;
    }

    public BadgeBuilder setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        return this;
    }

    @Override
    public void setActive(boolean shouldReset) {
        AppMethodBeat.i(8425);
        WeakReference<BadgeView> weakReference = this.viewRef;
        if (weakReference == null) {
            AppMethodBeat.o(8425);
            return;
        }
        BadgeView badgeView = weakReference.get();
        if (badgeView != null) {
            badgeView.setResetOnChange(shouldReset);
        }
        // Only an id-backed badge is updated here; with an empty id the view keeps its current
        // visibility even when shouldReset is true.
        if (shouldReset && !TextUtils.isEmpty(this.badgeId)) {
            updateVisibility();
        }
        AppMethodBeat.o(8425);
    }

    public BadgeBuilder applyToView() {
        AppMethodBeat.i(8426);
        WeakReference<BadgeView> weakReference = this.viewRef;
        if (weakReference != null) {
            applyBadge(weakReference.get());
        }
        AppMethodBeat.o(8426);
        return this;
    }

    public BadgeBuilder updateVisibility() {
        AppMethodBeat.i(8428);
        WeakReference<BadgeView> weakReference = this.viewRef;
        if (weakReference != null) {
            BadgeView badgeView = weakReference.get();
            if (badgeView == null) {
                AppMethodBeat.o(8428);
                return this;
            }
            // 8 is View.GONE: a badge without an id is hidden entirely, while an id-backed badge
            // is cleared through the view and keeps its id.
            if (TextUtils.isEmpty(this.badgeId)) {
                badgeView.setVisibility(8);
            } else {
                badgeView.clearBadge();
            }
        }
        AppMethodBeat.o(8428);
        return this;
    }

    public void bind(BadgeView badgeView) {
        AppMethodBeat.i(8429);
        // Replaces any earlier reference, so one builder drives at most one view at a time.
        this.viewRef = new WeakReference<>(badgeView);
        applyBadge(badgeView);
        AppMethodBeat.o(8429);
    }

    private void applyBadge(BadgeView badgeView) {
        AppMethodBeat.i(8430);
        if (badgeView == null) {
            AppMethodBeat.o(8430);
            return;
        }
        // Without an id, type and text come from this builder and the view is made visible (0 is
        // View.VISIBLE); for type 4 the text is not pushed to the view.
        if (TextUtils.isEmpty(this.badgeId)) {
            badgeView.setBadgeType(this.badgeType);
            if (this.badgeType == 4) {
                badgeView.setVisibility(0);
            } else {
                badgeView.setVisibility(0);
                badgeView.setBadgeText(this.badgeText);
            }
        } else {
            badgeView.setBadgeId(this.badgeId);
        }
        AppMethodBeat.o(8430);
    }
}
