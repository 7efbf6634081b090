package stateevent;

import android.view.View;

/** Receives the actions that the states of a StateLayout send, e.g. a retry button's click. */
public interface StateEventListener {
    void onStateEvent(String eventKey, View view);
}
