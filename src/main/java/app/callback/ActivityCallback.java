package app.callback;

import android.app.Activity;

/**
 * Receives events about the hosting Activity's lifecycle and visibility.
 */
public interface ActivityCallback
{
    void onEvent(String pkgName, String eventMessage);

    void onReady();

    void onVisibilityChanged(boolean isShow);

    void onActivityDetached(Activity activity);

    void onActivityAttached(Activity activity);
}
