/*
 * Hosts an H5 web page inside an activity and manages the loading overlay shown before its content
 * appears. setup must run first, because it stores the activity and arguments and reads the
 * nav-bar flag and loading options from the URL. Either view-creation method then inflates the
 * layout, takes a web view from the pool or builds a new one, and places it in the refresh layout
 * or the plain container. showPage puts a loading view in front and hides the content, showContent
 * reverses that, and destroyWebView returns the view to the pool or destroys it.
 */
package app.h5.page

import android.app.Activity
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bx.calmelor.CalmelorMonitor as ErrorReporter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Container
import com.velvatra.android.h5container.util.UrlParamUtil
import com.velvatra.android.h5container.widget.H5TitleBar
import com.velvatra.android.h5container.widget.H5WebView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.webview.WebViewPool

import apng.ApngDrawable

import org.apache.commons.lang3.exception.ExceptionUtils

import res.R as ResourceIds

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider

/**
 * isHalf hides the title bar, and isRefresh chooses whether the web view sits inside a
 * pull-to-refresh layout.
 */
open class H5LoadingPage(private val isHalf: Boolean = false, private val isRefresh: Boolean = true) {

    open lateinit var activity: Activity
    lateinit var pageView: View
    var contentView: View? = null
    private var titleBar: H5TitleBar? = null
    private var arguments: Bundle? = null
    open var webContainer: FrameLayout? = null
    /**
     * Returns null in half mode, so the title bar calls in showPage change nothing there.
     */
    val visibleTitleBar: H5TitleBar?
        get() = if (isHalf) null else titleBar

    open var webView: H5WebView? = null

    open fun onLoadingFinished(): Boolean {
        return false
    }

    /**
     * Must run before createView or showLoading, because activity is lateinit. arguments is
     * assigned before the two parsers because both read the "url" entry from it.
     */
    fun setup(activity: Activity, arguments: Bundle) {
        AppMethodBeat.i(6307);
        this.activity = activity
        this.arguments = arguments
        hideNavBar = shouldHideNavBar()
        parseLoadingArgs()
        AppMethodBeat.o(6307);
    }

    /**
     * 用于设置容器内H5的视图布局
     */
    open fun getLayoutID(): Int {
        return ResourceIds.layout.h5_page
    }

    /**
     * The web view and the refresh wiring are created per call, and every exit, including the
     * rethrow, ends the AppMethodBeat entry opened with the same id.
     */
    open fun createView(viewGroup: ViewGroup?): View {
        AppMethodBeat.i(6308);
        val view = LayoutInflater.from(activity).inflate(getLayoutID(), viewGroup, false).apply {
            pageView = this
            webContainer = findViewById(ResourceIds.id.web_container)
            titleBar = findViewById<H5TitleBar>(ResourceIds.id.title_bar)?.apply {
                visibility = if (isHalf) View.GONE else View.VISIBLE
            }
            try {
                // When pooling is enabled the view comes from WebViewPool, and destroyWebView must
                // then recycle it rather than destroy it.
                webView = if (H5Container.webViewInitEnabled) {
                    WebViewPool.getInstance(activity.application).acquire()
                } else {
                    H5WebView(activity)
                }
            } catch (e: Exception) {
                // The failure is reported with its stack trace and then rethrown, so the caller
                // still sees the exception.
                ErrorReporter.logError("WEB_CONTAINER", "WEBVIEW_INITIAL_FAILURE", "webview初始化失败", ExceptionUtils.getStackTrace(e))
                AppMethodBeat.o(6308);
                throw e
            }
            refreshLayout = findViewById(ResourceIds.id.refresh_layout)
            // Both branches set contentView to the web view, which is the view that showContent
            // and hideContent toggle.
            if (isRefresh) {
                refreshLayout?.visibility = View.VISIBLE
                refreshLayout?.findViewById<FrameLayout>(ResourceIds.id.refresh_content)?.run { addView(webView) }
                refreshLayout?.setEnableLoadMore(false)
                contentView = webView
                refreshLayout?.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
                    override fun canRefresh(refreshView: View): Boolean {
                        AppMethodBeat.i(6205);
                        // Pull-to-refresh is allowed only while the page is scrolled to the top
                        // (scrollY 0 or less); a null web view counts as being at the top.
                        var bool = (webView?.scrollY ?: 0) <= 0
                        AppMethodBeat.o(6205);
                        return bool
                    }

                    override fun canLoadMore(loadMoreView: View): Boolean {
                        return false
                    }
                })
            } else {
                webContainer?.run { addView(webView) }
                webView?.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
                contentView = webView
                refreshLayout?.visibility = View.GONE
            }
            // 支持H5控制Container window的窗口大小。
            var h5Height = activity.intent?.getFloatExtra(CUSTOM_HEIGHT_EXTRA, 1.0F)
            // The listener removes itself on the first layout pass, so the resize happens once.
            // The factor scales the measured height: with CUSTOM_HEIGHT 0.6 and a measured height
            // of 2000 px, the page gets 1200 px. A missing extra gives 1.0, which leaves the
            // height alone.
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    AppMethodBeat.i(6208);
                    pageView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    if ((h5Height ?: 0F) < 1) {
                        // The cast requires the page to be laid out inside a FrameLayout; any
                        // other parent makes it throw ClassCastException.
                        pageView.layoutParams = (pageView.layoutParams as FrameLayout.LayoutParams).apply {
                            height = (pageView.measuredHeight.times(h5Height ?: 0F)).toInt()
                        }
                    }
                    AppMethodBeat.o(6208);
                }
            })
        }
        AppMethodBeat.o(6308);
        return view
    }

    /**
     * Builds the same view tree as createView but uses the inflater the caller supplies.
     */
    open fun createViewWithInflater(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        AppMethodBeat.i(6309);
        val view = inflater.inflate(getLayoutID(), viewGroup, false).apply {
            pageView = this
            webContainer = findViewById(ResourceIds.id.web_container)
            titleBar = findViewById<H5TitleBar>(ResourceIds.id.title_bar)?.apply {
                visibility = if (isHalf) View.GONE else View.VISIBLE
            }
            try {
                webView = if (H5Container.webViewInitEnabled) {
                    WebViewPool.getInstance(activity.application).acquire()
                } else {
                    H5WebView(activity)
                }
            } catch (e: Exception) {
                ErrorReporter.logError("WEB_CONTAINER", "WEBVIEW_INITIAL_FAILURE", "webview初始化失败", ExceptionUtils.getStackTrace(e))
                AppMethodBeat.o(6309);
                throw e
            }
            refreshLayout = findViewById(ResourceIds.id.refresh_layout)
            if (isRefresh) {
                refreshLayout?.visibility = View.VISIBLE
                refreshLayout?.findViewById<FrameLayout>(ResourceIds.id.refresh_content)?.run { addView(webView) }
                refreshLayout?.setEnableLoadMore(false)
                contentView = webView
                refreshLayout?.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
                    override fun canRefresh(refreshView: View): Boolean {
                        AppMethodBeat.i(6231);
                        var bool = (webView?.scrollY ?: 0) <= 0
                        AppMethodBeat.o(6231);
                        return bool
                    }

                    override fun canLoadMore(loadMoreView: View): Boolean {
                        return false
                    }
                })
            } else {
                webContainer?.run { addView(webView) }
                webView?.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent))
                contentView = webView
                refreshLayout?.visibility = View.GONE
            }
            // 支持H5控制Container window的窗口大小。
            var h5Height = activity.intent?.getFloatExtra(CUSTOM_HEIGHT_EXTRA, 1.0F)
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    AppMethodBeat.i(6246);
                    pageView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    if ((h5Height ?: 0F) < 1) {
                        pageView.layoutParams = (pageView.layoutParams as FrameLayout.LayoutParams).apply {
                            height = (pageView.measuredHeight.times(h5Height ?: 0F)).toInt()
                        }
                    }
                    AppMethodBeat.o(6246);
                }
            })
        }
        AppMethodBeat.o(6309);
        return view
    }

    open fun isRefreshable(): Boolean {
        return false
    }

    open fun shouldShowTitleBar(): Boolean {
        return false
    }

    open fun isOverlayNavBar(): Boolean {
        return false
    }

    /**
     * Only assigned in the view-creation methods; it stays null if the layout has no
     * refresh_layout view.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    companion object {
        const val CUSTOM_HEIGHT_EXTRA = "CUSTOM_HEIGHT"
    }

    /**
     * In pool mode, recycle casts the parent to ViewGroup, so the web view must still be attached
     * to a parent when this is called.
     */
    open fun destroyWebView() {
        AppMethodBeat.i(6310);
        if (H5Container.webViewInitEnabled) {
            webView?.run {
                WebViewPool.getInstance(activity.application).recycle(parent as ViewGroup, this)
            }
        } else {
            webView?.destroy()
        }
        AppMethodBeat.o(6310);
    }

    /**
     * Returns the container that also holds the loading view added by showLoading.
     */
    fun getContainerView(): ViewGroup? {
        AppMethodBeat.i(6311);
        val group: ViewGroup? = webContainer
        AppMethodBeat.o(6311);
        return group
    }

    open fun onRecycle() {}

    /**
     * 加载页面 Loading 相关
     */
    open var loadingView: View? = null

    /**
     * Stays 1 unless the URL loading args carry "rate"; any other value makes showPage use
     * showLoadingIndicator instead of showLoading.
     */
    var progressWeight: Float = 1F
    private var loadingAnimation: Animatable? = null
    /**
     * -1 selects the built-in h5_loading layout; any other value is inflated as a custom loading
     * layout.
     */
    open var layoutId = -1

    open fun logProgress(progress: Float?) {
        AppMethodBeat.i(6314);
        Log.d("ProgressValue", "$progress")
        AppMethodBeat.o(6314);
    }

    /**
     * Does nothing here; subclasses receive the icon URL and text parsed from the URL loading
     * args.
     */
    open fun showLoadingIndicator(loadingIconUrl: String?, loadingText: String?) {}

    /**
     * Only the built-in layout provides the loading_image view, so the animation is shown only
     * when layoutId is -1.
     */
    open fun showLoading() {
        AppMethodBeat.i(6315);
        var defaultLoadImg: ImageView? = null
        if (layoutId != -1) {
            loadingView = LayoutInflater.from(activity).inflate(layoutId, webContainer, false)
        } else {
            loadingView = LayoutInflater.from(activity).inflate(ResourceIds.layout.h5_loading, webContainer, false)
            defaultLoadImg = loadingView?.findViewById(ResourceIds.id.loading_image)
            loadingView?.findViewById<H5TitleBar>(ResourceIds.id.loading_title_bar)
        }
        webContainer?.addView(loadingView)

        // Picks the animation source in order: the H5Container theme drawable, which must be an
        // AnimationDrawable or the cast throws, then an APNG drawable, then the bundled
        // loading_animation.
        if (H5Container.themeResId != -1) {
            loadingAnimation = ContextCompat.getDrawable(activity, H5Container.themeResId) as AnimationDrawable?
        } else if (!H5Container.userAgent.isNullOrEmpty()) {
            loadingAnimation = ApngDrawable.create(activity, H5Container.userAgent) as Animatable?
        } else {
            loadingAnimation = ContextCompat.getDrawable(activity, ResourceIds.drawable.loading_animation) as Animatable?
        }

        // The image size is overridden only when both values are positive; otherwise the layout's
        // own size is kept.
        if (H5Container.majorVersion > 0 && H5Container.minorVersion > 0) {
            defaultLoadImg?.layoutParams?.width = H5Container.majorVersion
            defaultLoadImg?.layoutParams?.height = H5Container.minorVersion
        }

        defaultLoadImg?.setImageDrawable(loadingAnimation as Drawable?)
        loadingView?.visibility = View.VISIBLE
        // Stopping before starting restarts the animation from its first frame even if it was
        // already running.
        loadingAnimation?.stop()
        loadingAnimation?.start()
        AppMethodBeat.o(6315);
    }

    /**
     * Example: a URL loading arg of rate=0.5 sets progressWeight to 0.5, so the subclass indicator
     * is used; without rate the default animated overlay is shown.
     */
    open fun showPage(): Boolean {
        AppMethodBeat.i(6316);
        if (progressWeight != 1F) {
            showLoadingIndicator(loadingIconUrl, loadingText)
        } else {
            showLoading()
        }
        visibleTitleBar?.setRightButtonVisible(false)
        // The title bar is hidden only when the URL asks for it and the subclass does not overlay
        // the nav bar.
        if (hideNavBar && !isOverlayNavBar()) {
            visibleTitleBar?.visibility = View.GONE
            visibleTitleBar?.setCloseButtonVisible(false)
            visibleTitleBar?.toolbar?.setLineVisible(false)
        } else {
            visibleTitleBar?.visibility = View.VISIBLE
        }
        hideContent()
        onLoadingFinished()
        AppMethodBeat.o(6316);
        return true
    }

    /**
     * Shows the web view first and then fades out the loading view.
     */
    fun showContent(): Boolean {
        AppMethodBeat.i(6312);
        contentView?.visibility = View.VISIBLE
        onLoadingFinished()
        hideLoading()
        AppMethodBeat.o(6312);
        return true
    }

    fun hideContent(): Boolean {
        AppMethodBeat.i(6313);
        contentView?.visibility = View.GONE
        AppMethodBeat.o(6313);
        return true
    }

    /**
     * Acts only while the loading view is visible, so repeated calls do nothing. It starts a 300
     * ms fade from opaque to transparent and marks the view GONE.
     */
    open fun hideLoading(): Boolean {
        AppMethodBeat.i(6317);
        if (loadingView != null && loadingView?.visibility == View.VISIBLE) {
            val alphaAnimation = AlphaAnimation(1f, 0f)
            alphaAnimation.duration = 300
            loadingView?.startAnimation(alphaAnimation)
            loadingView?.visibility = View.GONE
        }
        AppMethodBeat.o(6317);
        return true
    }


    private var loadingIconUrl = ""
    private var loadingText = ""
    private var hideNavBar = false

    /**
     * The "_loadingArgs_" check ignores case, but the replace only removes the exact lower-case
     * "_loadingArgs_=". For example, _loadingArgs_=rate%3D0.5%26text%3DHi decodes to
     * rate=0.5&text=Hi, which sets progressWeight to 0.5 and loadingText to Hi.
     */
    private fun parseLoadingArgs() {
        AppMethodBeat.i(6318);
        val url = arguments?.getString("url")  ?: ""
        if (!url.contains("_loadingArgs_", true)) {
            AppMethodBeat.o(6318);
            return
        }
        val temp = Uri.decode(url.replace("_loadingArgs_=", ""))
        val loadingParams = parseUrlParams(temp)
        if (loadingParams.containsKey("icon")) {
            loadingIconUrl = loadingParams.getString("icon", "")
        }
        if (loadingParams.containsKey("rate")) {
            // A non-numeric rate throws NumberFormatException out of setup, because nothing here
            // catches it.
            progressWeight = loadingParams.getString("rate", "0.0").toFloat()
        }
        if (loadingParams.containsKey("text")) {
            loadingText = loadingParams.getString("text", "")
        }
        AppMethodBeat.o(6318);
    }

    /**
     * Cuts the string at the first "#" so fragment text is not parsed as parameters, e.g.
     * "p?a=1#top" becomes "p?a=1".
     */
    private fun parseUrlParams(url: String): Bundle {
        AppMethodBeat.i(6319);
        val subSubstring = if (url.indexOf("#") >= 0) {
            url.substring(0, url.indexOf("#"))
        } else {
            url
        }
        val result = UrlParamUtil.parseUrlParams(subSubstring)
        AppMethodBeat.o(6319);
        return result
    }

    /**
     * A yppHideNavBar entry in the arguments bundle takes precedence over the URL query. For
     * example, a bundle value "0" keeps the bar even if the URL says 1. If parsing throws, value
     * stays empty and the result is false.
     */
    private fun shouldHideNavBar(): Boolean {
        AppMethodBeat.i(6320);
        val url = arguments?.getString("url").toString()
        val key = "yppHideNavBar"
        var value: String? = ""
        if (null != arguments && arguments!!.containsKey(key)) {
            value = arguments!!.getString(key)
        } else {
            try {
                val params = UrlParamUtil.parseUrlParams(url)
                value = if (params.containsKey(key)) {
                    params.getString(key)
                } else {
                    ""
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
        //如果urls中存在 yppHideNavBar=1，表示隐藏顶部导航栏
        val result = TextUtils.equals("1", value)
        AppMethodBeat.o(6320);
        return result
    }
}
