/*
 * A translucent, title-less activity that is handed to the push SDK's GTServiceManager when it is
 * created. It also offers a lazily created id-to-view cache, which callers must clear themselves.
 */
package com.velvatra.getui.push

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.bx.calmelor.trace.core.AppMethodBeat
import com.igexin.sdk.GTServiceManager
import app.log.Logger
import java.util.HashMap

class PushArrivalsActivity : Activity() {

    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(5045)
        Logger.log("PushArrivalsActivity")
        // The theme is set before super.onCreate so that it is in place when the window is set up.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar)
        super.onCreate(savedInstanceState)
        GTServiceManager.getInstance().onActivityCreate(this)
        AppMethodBeat.o(5045)
    }

    fun <T : View> findCachedView(id: Int): T? {
        AppMethodBeat.i(5048)
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        @Suppress("UNCHECKED_CAST")
        var view = cache[id] as T?
        if (view == null) {
            // A null result is stored too, but a stored null reads the same as a miss, so an
            // absent id is searched again on every call.
            view = findViewById(id)
            cache[id] = view
        }
        AppMethodBeat.o(5048)
        return view
    }

    fun clearCachedViews() {
        AppMethodBeat.i(5051)
        viewCache?.clear()
        AppMethodBeat.o(5051)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }
}
