/*
 * Hosts a web game inside the H5 container fragment. Before the base onCreate it installs an
 * H5RetryFragment as page delegate. onCreateView builds the view, web view, context and plugin
 * manager from that delegate, then wires the web clients, registers plugins and sends the
 * page-init and nav-type events before loading the url. initArguments fills the game name, url and
 * bar options from the fragment arguments, falling back to the url's query string. A small
 * id-keyed view cache is emptied when the view is destroyed.
 */
package game.h5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Fragment2
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.PluginManager
import com.velvatra.android.h5container.util.UrlParamUtil
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.YppWebChromeClient
import com.velvatra.android.h5container.web.YppWebViewClient

/**
 * @Desc: 游戏h5容器
 */
class H5GameFragment : H5Fragment2() {
    protected var gameName: String? = null
    protected var navBarHiddenRaw: Int = 0
    /**
     * dispatchPageInit sends navBarType hidden for 1 and default for any other value; this stays 1
     * when neither the arguments nor the url supply one.
     */
    protected var navBarHidden: Int = 1
    /**
     * dispatchPageInit maps 0 to dark, 1 to light and any other value to a hidden status bar.
     */
    protected var statusBarStyle: Int = 0
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(17697);
        // Set before super.onCreate so the delegate exists by the time onCreateView calls
        // pageDelegate.
        setPageDelegate(H5RetryFragment(false, true))
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(17697);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppMethodBeat.i(17698);
        rootView = pageDelegate.createViewWithInflater(inflater, container, savedInstanceState)
        webView = pageDelegate.webView
        // context and pluginManager must exist before initWebView, which builds webContext from
        // both.
        context = H5Context(activity, pageDelegate)
        pluginManager = PluginManager(context)
        if (pluginFactory != null) {
            pluginFactory.install(pluginManager)
        }

        // dispatchPageInit sends events through the webContext that initWebView creates, and
        // loadUrl comes last, so the nav and status events go out before the page starts loading.
        initWebView()
        registerPlugins()
        dispatchPageInit()

        webView.loadUrl(url)

        AppMethodBeat.o(17698);
        return rootView
    }

    override fun initWebView() {
        AppMethodBeat.i(17700);
        webContext = RenbeTorContext(context, pluginManager)
        webView.webViewClient = YppWebViewClient(webContext)
        webView.webChromeClient = YppWebChromeClient(webContext)
        AppMethodBeat.o(17700);
    }

    override fun initArguments() {
        AppMethodBeat.i(17702);
        val data: Bundle? = arguments
        if (data != null) {
            gameName = data.getString("gameName")
            // A missing gameKey falls back to a fixed default address.
            url = data.getString("gameKey", "www.baidu.com")
            // An explicit argument wins over the url's query parameter; any parse failure is
            // swallowed, so the field keeps its prior value, 1 for navBarHidden.
            if (data.containsKey("yppHideNavBar")) {
                this.navBarHidden = data.getInt("yppHideNavBar", 1)
            } else {
                try {
                    val params: Bundle? = UrlParamUtil.parseQueryParams(url)
                    if (params != null && params.containsKey("yppHideNavBar")) {
                        this.navBarHidden = params.getInt("yppHideNavBar", 1)
                    }
                } catch (e: Throwable) {
                    //Do nothing
                }
            }
            // Repeats the same lookup for the raw field, which starts at 0 rather than 1 when no
            // value is found.
            if (data.containsKey("yppHideNavBar")) {
                navBarHiddenRaw = data.getInt("yppHideNavBar", 1)
            } else {
                try {
                    val params: Bundle? = UrlParamUtil.parseQueryParams(url)
                    if (params != null && params.containsKey("yppHideNavBar")) {
                        navBarHiddenRaw = params.getInt("yppHideNavBar")
                    }
                } catch (e: Throwable) {
                    //Do nothing
                }
            }

            // The status bar style follows the same order: argument first, then query string,
            // otherwise it stays 0 (dark).
            if (data.containsKey("yppStatusBarStyle")) {
                statusBarStyle = data.getInt("yppStatusBarStyle", 0)
            } else {
                try {
                    val params: Bundle? = UrlParamUtil.parseQueryParams(url)
                    if (params != null && params.containsKey("yppStatusBarStyle")) {
                        statusBarStyle = params.getInt("yppStatusBarStyle", 0)
                    }
                } catch (e: Throwable) {
                    //Do nothing
                }
            }
        }
        AppMethodBeat.o(17702);
    }

    override fun dispatchPageInit() {
        AppMethodBeat.i(17704);
        // page_init goes out first, then one ui_setNavType event with both params; for example,
        // navBarHidden 0 and statusBarStyle 2 send default and hidden.
        webContext.dispatchEvent(H5Event("page_init"))
        val event: H5Event = H5Event("ui_setNavType")
        if (navBarHidden == 1) {
            event.addParam("navBarType", "hidden")
        } else {
            event.addParam("navBarType", "default")
        }
        if (1 == statusBarStyle) {
            event.addParam("statusBarType", "light")
        } else if (statusBarStyle == 0) {
            event.addParam("statusBarType", "dark")
        } else {
            event.addParam("statusBarType", "hidden")
        }
        webContext.dispatchEvent(event)
        AppMethodBeat.o(17704);
    }

    fun findViewCached(id: Int): View? {
        AppMethodBeat.i(17707);
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null for an id not found earlier counts as a miss, so that id is looked up
        // again on every call.
        var v = viewCache!!.get(id)
        if (v == null) {
            // With no fragment view nothing is cached and null is returned; AppMethodBeat.o runs
            // before the early return so it stays paired with the i above.
            val root: View = view ?: run {
                AppMethodBeat.o(17707);
                return null
            }
            v = root.findViewById(id)
            viewCache!!.put(id, v)
        }
        AppMethodBeat.o(17707);
        return v
    }

    fun clearViewCache() {
        AppMethodBeat.i(17708);
        if (viewCache != null) {
            viewCache!!.clear()
        }
        AppMethodBeat.o(17708);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(17709);
        super.onDestroyView()
        // Cleared after teardown so later lookups do not return views from the old hierarchy.
        clearViewCache()
        AppMethodBeat.o(17709);
    }
}
