/*
 * Flushes every cached Calmelor event when the app moves to the background or exits, while a
 * return to the foreground does nothing.
 */
package com.bx.calmelor

import app.lifecycle.AppLifecycleManager

internal class AppStatusProxy : AppLifecycleManager.AppStatusListener {
    private val noopAppStatusProxy = CalmelorMonitor.newNoopProxy<AppLifecycleManager.AppStatusListener>()
    override fun onAppBackground() {
        CalmelorMonitor.flushAllEvents()
    }

    override fun onAppForeground() {
        noopAppStatusProxy.onAppForeground()
    }

    override fun onAppExit() {
        CalmelorMonitor.flushAllEvents()
    }
}
