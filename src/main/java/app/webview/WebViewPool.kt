/*
 * Pools H5WebView instances. warmUp pre-creates idle views, acquire hands out an idle view or
 * builds a new one, and recycle detaches and resets a view, returning it to the idle list if there
 * is room. acquire and recycle change inUseViews, availableViews and activeCount under lock, while
 * warmUp fills availableViews without taking it. The single instance comes from the companion's
 * getInstance(application).
 */
package app.webview

import android.app.Application
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.widget.H5WebView

/**
 * WebView pool. Keeps idle WebViews warm for reuse.
 */
class WebViewPool private constructor(private val application: Application?) {
    private var poolSize = 3

    private val inUseViews = ArrayList<H5WebView>()
    private val availableViews = ArrayList<H5WebView>()
    private val lock = Any()

    private var activeCount = 0

    init {
        AppMethodBeat.i(11177)
        AppMethodBeat.o(11177)
    }

    fun warmUp() {
        AppMethodBeat.i(11174)
        // With a null application nothing is pre-created. Each call adds poolSize more views, so
        // calling twice with the default size of 3 leaves six idle views.
        if (application != null) {
            var i = 0
            while (i < poolSize) {
                val view = H5WebView(application)
                view.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                view.clipToPadding = false
                availableViews.add(view)
                ++i
            }
        }
        AppMethodBeat.o(11174)
    }

    fun acquire(): H5WebView {
        AppMethodBeat.i(11175)
        val view = synchronized(lock) {
            // Takes the oldest idle view from the front of the list and refreshes its user agent.
            // When the pool is empty, a new view is built instead; it also counts as in use and
            // may later be kept by recycle if the idle list is short.
            val pooled: H5WebView = if (availableViews.size > 0) {
                val item = availableViews[0]
                item.updateUserAgent()
                availableViews.removeAt(0)
                activeCount++
                inUseViews.add(item)
                item
            } else {
                val fresh = H5WebView(application)
                inUseViews.add(fresh)
                activeCount++
                fresh
            }
            // Layout params and clipToPadding are set again on every acquired view, matching what
            // warmUp applies.
            pooled.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            pooled.clipToPadding = false
            pooled
        }
        AppMethodBeat.o(11175)
        return view
    }

    fun recycle(parent: ViewGroup, webView: H5WebView) {
        AppMethodBeat.i(11176)
        parent.removeView(webView)
        webView.stopLoading()
        val backStack = webView.copyBackForwardList()
        val size = backStack.size
        // Step back through the whole history before clearing it.
        if (size >= 0) {
            var i = 0
            do {
                webView.goBack()
            } while (i++ != size)
        }
        webView.clearView()
        webView.clearHistory()
        webView.webChromeClient = null
        webView.removeJavascriptInterface("YppJsBridge")
        webView.webViewClient = null
        webView.setDownloadListener(null)
        webView.loadUrl("")
        synchronized(lock) {
            inUseViews.remove(webView)
            // Idle views are capped at poolSize. A view recycled while the idle list is already
            // full is simply dropped from tracking.
            if (availableViews.size < poolSize) {
                availableViews.add(webView)
            }
            activeCount--
        }
        AppMethodBeat.o(11176)
    }

    companion object : SingletonHolder<WebViewPool, Application>({
        AppMethodBeat.i(11100)
        val instance = WebViewPool(it)
        AppMethodBeat.o(11100)
        instance
    }) {
        private const val TAG = "WebViewPool"

        init {
            AppMethodBeat.i(11178)
            AppMethodBeat.o(11178)
        }
    }
}
