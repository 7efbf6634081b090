/*
 * CalmelorMonitor's setup registers this on the Application. On low memory it flushes all cached
 * events, and configuration changes are ignored.
 */
package com.bx.calmelor

import android.content.ComponentCallbacks
import android.content.res.Configuration

internal class ComponentCallbacksProxy : ComponentCallbacks {
    private val noopProxy = CalmelorMonitor.newNoopProxy<ComponentCallbacks>()
    override fun onConfigurationChanged(newConfig: Configuration) {
        noopProxy.onConfigurationChanged(newConfig)
    }

    override fun onLowMemory() {
        CalmelorMonitor.flushAllEvents()
    }
}
