/*
 * Contract for being told when an activity gains window focus.
 */
package app.startup.listener;

import android.app.Activity;

public interface ActivityFocusListener {
    void onActivityFocused(Activity activity);
}
