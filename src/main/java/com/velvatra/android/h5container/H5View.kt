/*
 * Hosts one H5 page: a FrameLayout that gets a loading page delegate, takes its web view, and
 * connects it to a plugin manager and a bridge context so the page's script can reach native
 * features. Callers use it in this order: optionally setViewPage and setPluginFactory, then init
 * with the saved state and activity, then createPageView, and finally destroy. createPageView
 * builds the H5Context, PluginManager and RenbeTorContext that the other methods read. Before it
 * runs those fields are null, so the calls that use them do nothing.
 */
package com.velvatra.android.h5container

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.h5.page.H5LoadingPage
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5Plugin
import com.velvatra.android.h5container.core.PluginManager
import com.velvatra.android.h5container.plugin.ActionSheetPlugin
import com.velvatra.android.h5container.plugin.AddressPickerPlugin
import com.velvatra.android.h5container.plugin.ConfirmDialogPlugin
import com.velvatra.android.h5container.plugin.DatePickerPlugin
import com.velvatra.android.h5container.plugin.DownloadPlugin
import com.velvatra.android.h5container.plugin.FileChoosePlugin
import com.velvatra.android.h5container.plugin.ImageSaveToAlbumPlugin
import com.velvatra.android.h5container.plugin.KeyBoardInputPlugin
import com.velvatra.android.h5container.plugin.PageStatusPlugin
import com.velvatra.android.h5container.plugin.UrlInterceptPlugin
import com.velvatra.android.h5container.plugin.account.AccountPlugin
import com.velvatra.android.h5container.plugin.app.AppPlugin
import com.velvatra.android.h5container.plugin.audio.AudioPlugin
import com.velvatra.android.h5container.plugin.device.DevicePlugin
import com.velvatra.android.h5container.plugin.image.ImagePlugin
import com.velvatra.android.h5container.plugin.log.LogPlugin
import com.velvatra.android.h5container.plugin.mercury.MercuryPlugin
import com.velvatra.android.h5container.plugin.natively.NativePlugin
import com.velvatra.android.h5container.plugin.network.NetworkPlugin
import com.velvatra.android.h5container.plugin.page.PagePlugin
import com.velvatra.android.h5container.plugin.page.PageProgressPlugin
import com.velvatra.android.h5container.plugin.pay.PayPlugin
import com.velvatra.android.h5container.plugin.share.SharePlugin
import com.velvatra.android.h5container.plugin.ui.UiPlugin
import com.velvatra.android.h5container.plugin.verification.VerificationPlugin
import com.velvatra.android.h5container.plugin.video.VideoPlugin
import com.velvatra.android.h5container.pluginext.AppUtilPlugin
import com.velvatra.android.h5container.pluginext.PageActionPlugin
import com.velvatra.android.h5container.web.RenbeTorContext
import com.velvatra.android.h5container.web.H5DownloadListener
import com.velvatra.android.h5container.web.YppWebChromeClient
import com.velvatra.android.h5container.web.YppWebViewClient
import com.velvatra.android.h5container.widget.H5WebView

/**
 * 一个H5页面对应一个h5view
 */
class H5View : FrameLayout {
    /**
     * Each of the three constructors calls initViews, whose body is empty, so building the view
     * makes no child views; the page comes later from createPageView.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    fun initViews() {
    }

    /**
     * Only a non-null bundle changes url; a bundle without the "url" key sets it to null.
     */
    protected fun restoreUrl(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url")
        }
    }

    /**
     * Stays null until createPageView runs; setViewPage and setPluginFactory check it to tell
     * whether that has happened.
     */
    protected var h5Context: H5Context? = null
    protected var renbeTorContext: RenbeTorContext? = null

    //TODO 可去掉直接从h5Context获取
    protected var h5PluginManager: PluginManager? = null
    protected var pageView: View? = null
    protected var webView: H5WebView? = null
    /**
     * Address loaded by createPageView; set only from the "url" key of the bundle passed to init.
     */
    protected var url: String? = null

    //视窗相关
    //视窗View生命周期相关
    protected var h5ViewPage: H5LoadingPage? = null

    /**
     * Optional installer that createPageView hands the new PluginManager before the built-in
     * plugins are registered.
     */
    private var pluginFactory: PluginManager.ManagerInstaller? = null
    private var activity: FragmentActivity? = null

    fun getH5WebView(): H5WebView? {
        return webView
    }

    fun getH5WebContext(): H5Context? {
        return h5Context
    }

    fun getBridgeContext(): RenbeTorContext? {
        return renbeTorContext
    }

    /**
     * Stores the activity for the H5Context built later. A page delegate is made only when
     * setViewPage gave none: H5Container's delegate if that is non-null, else a default
     * H5LoadingPage. The delegate's setup runs only when both bundle and activity are non-null.
     */
    fun init(bundle: Bundle?, activity: FragmentActivity?) {
        this.activity = activity
        restoreUrl(bundle)
        if (h5ViewPage == null) {
            h5ViewPage = H5Container.createPageDelegate() ?: H5LoadingPage(true, false)
        }
        if (bundle != null && activity != null) {
            h5ViewPage?.setup(activity, bundle)
        }
    }

    /**
     * Order matters here. The web view exists only after createView, and the PluginManager needs
     * the H5Context. initWebClients needs the manager to build the bridge context, and
     * dispatchPageInit needs that bridge context. So page_init goes out before the URL starts
     * loading. With no page delegate, context is null and the web view calls are skipped, but a
     * PluginManager is still built with a null context.
     */
    fun createPageView(container: ViewGroup?): View? {
        pageView = h5ViewPage?.createView(container)
        webView = h5ViewPage?.webView
        val context = h5ViewPage?.let { H5Context(activity, it) }
        h5Context = context
        val pluginManager = PluginManager(h5Context)
        h5PluginManager = pluginManager
        pluginFactory?.install(pluginManager)
        initWebClients()
        registerPlugins()
        dispatchPageInit()
        webView?.loadUrl(url)
        //生命周期
        H5Container.getLifecycleHandler()?.initialize()
        //异步js注入
        webView?.customBridge?.initialize()
        //数据收集
        H5Container.getAnalyticsHandler()?.initialize()
        //文件处理
        H5Container.getFileHandler()?.initialize()
        return pageView
    }

    /**
     * 设置h5视窗，需在createPageView之前调用
     */
    fun setViewPage(viewPage: H5LoadingPage?) {
        // The field is replaced first; the check then throws IllegalStateException if
        // createPageView has already built h5Context.
        h5ViewPage = viewPage
        check(h5Context == null) { "设置自定义的ViewPage需要在onCreate之前调用" }
    }

    /**
     * 设置单独的plugin管理器，需在createPageView之前调用
     */
    fun setPluginFactory(pluginFactory: PluginManager.ManagerInstaller?) {
        // Same order as setViewPage: the factory is stored, then the check throws once h5Context
        // exists.
        this.pluginFactory = pluginFactory
        check(h5Context == null) { "设置单独的pluginFactory需要在onCreate之前调用" }
    }

    /**
     * One RenbeTorContext is shared by the download listener, the WebViewClient and the
     * WebChromeClient, so all web callbacks reach the same context and plugin manager.
     */
    protected fun initWebClients() {
        val context: RenbeTorContext = RenbeTorContext(h5Context, h5PluginManager)
        renbeTorContext = context
        webView?.setDownloadListener(H5DownloadListener(context))
        webView?.setWebViewClient(YppWebViewClient(context))
        webView?.setWebChromeClient(YppWebChromeClient(context))
    }

    protected fun registerPlugins() {
        // web相关的plugin
        h5PluginManager?.installPlugin(UrlInterceptPlugin::class.java, null)
        h5PluginManager?.installPlugin(PageStatusPlugin::class.java, webView)
        h5PluginManager?.installPlugin(FileChoosePlugin::class.java, null)
        h5PluginManager?.installPlugin(DownloadPlugin::class.java, null)

        // h5内部和native交互
        h5PluginManager?.installPlugin(PageActionPlugin::class.java, null)
        h5PluginManager?.installPlugin(AppUtilPlugin::class.java, null)
        h5PluginManager?.installPlugin(PagePlugin::class.java, webView)
        h5PluginManager?.installPlugin(ImagePlugin::class.java, null)
        h5PluginManager?.installPlugin(ImageSaveToAlbumPlugin::class.java, null)
        h5PluginManager?.installPlugin(DatePickerPlugin::class.java, null)
        h5PluginManager?.installPlugin(AddressPickerPlugin::class.java, null)
        h5PluginManager?.installPlugin(ActionSheetPlugin::class.java, null)
        h5PluginManager?.installPlugin(ConfirmDialogPlugin::class.java, null)
        h5PluginManager?.installPlugin(AccountPlugin::class.java, null)
        h5PluginManager?.installPlugin(AppPlugin::class.java, null)
        h5PluginManager?.installPlugin(AudioPlugin::class.java, null)
        h5PluginManager?.installPlugin(DevicePlugin::class.java, null)
        h5PluginManager?.installPlugin(LogPlugin::class.java, null)
        h5PluginManager?.installPlugin(NetworkPlugin::class.java, null)
        h5PluginManager?.installPlugin(SharePlugin::class.java, null)
        h5PluginManager?.installPlugin(UiPlugin::class.java, null)
        h5PluginManager?.installPlugin(NativePlugin::class.java, null)
        h5PluginManager?.installPlugin(PayPlugin::class.java, null)
        h5PluginManager?.installPlugin(PageProgressPlugin::class.java, webView)
        h5PluginManager?.installPlugin(VideoPlugin::class.java, null)
        h5PluginManager?.installPlugin(KeyBoardInputPlugin::class.java, null)
        h5PluginManager?.installPlugin(VerificationPlugin::class.java, null)
        h5PluginManager?.installPlugin(MercuryPlugin::class.java, null)
    }

    /**
     * Lets subclasses add a plugin the same way registerPlugins does; it does nothing before
     * createPageView has made the manager.
     */
    protected fun registerPlugin(pluginClass: Class<out H5Plugin?>?, arg: Any?) {
        h5PluginManager?.installPlugin(pluginClass, arg)
    }

    protected fun dispatchPageInit() {
        // Sent through dispatchEvent, unlike the willAppear-style notices, which go through
        // emitEvent with an empty payload.
        val event = H5Event("page_init")
        renbeTorContext?.dispatchEvent(event)
    }

    /**
     * Starts false, so until something sets it true, onAppear and onDisappear send nothing.
     */
    var jsInjected = false
    fun onAppear() {
        if (jsInjected) {
            renbeTorContext?.emitEvent("willAppear", "")
        }
    }

    fun onDisappear() {
        if (jsInjected) {
            renbeTorContext?.emitEvent("willDisappear", "")
        }
    }

    /**
     * The page is told it is going away while the web view still exists, by the page_destory event
     * and a webViewDestroy emit. Next the touch listener is swapped for one that does nothing,
     * which drops any ClickTouchListener and its callback. Only then does the delegate destroy the
     * web view and the bridge and the H5Container handlers get released.
     */
    fun destroy() {
        val event = H5Event("page_destory")
        renbeTorContext?.dispatchEvent(event)
        renbeTorContext?.emitEvent("webViewDestroy", "")
        webView?.setOnTouchListener(NoOpTouchListener)
        h5ViewPage?.destroyWebView()
        //异步js注入
        webView?.customBridge?.release()
        //1.生命周期
        H5Container.getLifecycleHandler()?.release()
        //2.清氛围
        H5Container.getAnalyticsHandler()?.release()
        //3.文件处理
        H5Container.getFileHandler()?.release()
    }

    /**
     * Returns false so touches still reach the view's normal handling.
     */
    private object NoOpTouchListener : OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return false
        }
    }

    /**
     * Replaces any touch listener on the web view; before createPageView webView is null and
     * nothing is set.
     */
    fun setOnClickListeaner(listener: OnClickListener) {
        webView?.setOnTouchListener(ClickTouchListener(listener))
    }

    interface OnClickListener {
        fun onClick()
    }

    /**
     * Treats a down followed by an up within 200 ms as a click. Example: down at 1000 ms and up at
     * 1150 gives 150, under 200, so onClick runs; an up at 1250 gives 250 and nothing runs. It
     * always returns false, so the web view still handles every touch.
     */
    private class ClickTouchListener(private val onClickListener: OnClickListener?) : OnTouchListener {
        private var lastDownTime: Long = 0
        private val maxClickDuration = 200
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    lastDownTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_UP -> {
                    val duration: Long = System.currentTimeMillis() - lastDownTime
                    if (duration < maxClickDuration) {
                        onClickListener?.onClick()
                    }
                }
            }
            return false
        }
    }

    /**
     * 各种页面，如果自己定义onActivityResult而不想丢失h5逻辑，需要在onActivityResult处自行调用这行代码
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each listener in h5Context's resultListeners gets the same request code, result code and
        // data; with no context or an empty list nothing happens.
        val listeners = h5Context?.resultListeners
        if (listeners?.size ?: 0 > 0) {
            if (listeners != null) {
                for (listener in listeners) {
                    listener.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Returns true only when the web view had history and went back, after emitting
     * webView_goBack; otherwise returns false, so the caller can handle the back press itself.
     */
    fun goBack(): Boolean {
        if (webView != null && webView?.canGoBack() == true) {
            val history = webView?.copyBackForwardList()
            // -1 is used when the list copy is null, so current stays null.
            val current = history?.getItemAtIndex(webView?.copyBackForwardList()?.currentIndex ?: -1)
            val currentUrl = current?.url

            //当前页为about:blank时不回退
            if ("about:blank" != currentUrl) {
                // A current entry of about:blank stops the step back, so false is returned even
                // though canGoBack was true.
                webView?.goBack()
                renbeTorContext?.emitEvent("webView_goBack", "")
                return true
            }
        }
        return false
    }
}
