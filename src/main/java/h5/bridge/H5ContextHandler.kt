package h5.bridge

import android.content.Context

/**
 * Pins a home-screen shortcut with the icon URL, title and link the page gives.
 */
interface H5ContextHandler {
    fun createDesktopShortcut(context: Context, icon: String, title: String, link: String)
}
