/*
 * Plugin request holding the given Activity and an isEnabled flag, false by default.
 */
package app.plugin.config

import android.app.Activity

class AudioSettings(mActivity: Activity) : PluginRequest() {
    var activity: Activity
    var isEnabled = false

    init {
        activity = mActivity
    }
}
