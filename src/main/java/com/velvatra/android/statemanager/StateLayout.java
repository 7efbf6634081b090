package com.velvatra.android.statemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import app.multistate.StateRegistry;
import app.stateview.BaseTipsStateView;
import app.stateview.StateProperty;
import stateevent.StateEventListener;

/**
 * Shows one of its named states at a time (the page content "CoreState", loading, empty, error...).
 * A state that was not added is made from the class LuxConfig registered under its name.
 */
public class StateLayout extends FrameLayout {
    private final Map<String, BaseTipsStateView> states = new LinkedHashMap<>();
    private StateEventListener listener;
    private String stateKey;
    private StateProperty stateProperty;

    public StateLayout(Context context) {
        this(context, null, 0);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addState(BaseTipsStateView state) {
        states.put(state.getStateName(), state);
        state.setEventListener((action, view) -> {
            if (listener != null) listener.onStateEvent(action, view);
        });
    }

    public void setStateEventListener(StateEventListener listener) {
        this.listener = listener;
    }

    /** Shows the state of that name and hides the others; returns it, or null if there is none. */
    public BaseTipsStateView showState(String name) {
        BaseTipsStateView shown = states.get(name);
        if (shown == null && name != null && StateRegistry.get(name) != null) {
            addState(shown = (BaseTipsStateView) StateRegistry.create(name));
        }
        for (BaseTipsStateView state : states.values()) {
            View view = state.getView();
            if (state == shown) {
                view = state.createView(this);
                if (view.getParent() == null) addView(view);
                view.setVisibility(VISIBLE);
                state.onStart();
            } else if (view != null && view.getVisibility() == VISIBLE) {
                view.setVisibility(GONE);
                state.onStop();
            }
        }
        stateKey = shown == null ? null : name;
        return shown;
    }

    public void setState(String name) {
        showState(name);
    }

    /** Shows the state named by the data and lets it show the data. */
    public void showStateData(StateProperty property) {
        BaseTipsStateView state = showState(property.getStateName());
        if (state != null) state.showState(property);
        stateProperty = property;
    }

    public String getStateKey() {
        return stateKey;
    }

    public void setStateKey(String key) {
        showState(key);
    }

    public StateProperty getStateProperty() {
        return stateProperty;
    }

    public void setStateProperty(StateProperty property) {
        showStateData(property);
    }
}
