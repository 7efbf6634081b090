/*
 * Configures the H5 container at startup, only in the process whose name equals the package name.
 * prepare first builds an H5Container.Builder with the app's handler implementations, sets the
 * container's global flags and page delegate provider, and calls H5Container.init. After that it
 * loads the local domains for UrlScopeChecker and initializes CylaRaConfig. execute is left empty
 * because all the work happens in prepare.
 */
package com.mt.application.init

import android.app.Application
import android.content.pm.ApplicationInfo
import android.webkit.WebView
import h5.bridge.PageDelegateProvider
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.h5.plugin.TgPluginRegistrar
import com.velvatra.android.h5container.H5Container
import com.velvatra.game.emoji.EmojiDialogBridge
import com.velvatra.game.reward.module.RewardGiftModule
import app.bridge2.HomeShortcutCreator as ContextHandlerImpl
import handlers.DownloadManager2Impl
import handlers.ImageLoaderImpl
import app.bridge2.RouteNavigator as NavigatorImpl
import app.bridge2.LocationBridge as ResourceInterceptorImpl
import app.bridge2.MainThreadRunner as StorageHandlerImpl
import app.webloading.WebLoadingFragment as H5DefaultLoadingPage
import app.h5.page.H5LoadingPage
import app.init.AbstractAppInitTask
import app.cylara.CylaRaConfig
import com.velvatra.android.h5container.util.UrlScopeChecker

class H5Init : AbstractAppInitTask() {
    override fun getName(): String {
        AppMethodBeat.i(4391)
        var name = H5Init::class.java.getSimpleName()
        AppMethodBeat.o(4391)
        return name
    }

    /**
     * 应用启动时进行h5容器的初始化
     *
     * @param application 应用
     */
    override fun prepare(application: Application) {
        AppMethodBeat.i(4392)
        initContainer(application)
        UrlScopeChecker.loadLocalDomains()
        CylaRaConfig.init(application)
        AppMethodBeat.o(4392)
    }

    /**
     * application may be null here: the && check then yields false, so WebView debugging is
     * disabled, and the null is still passed on to H5Container.init.
     */
    fun initContainer(application: Application?) {
        AppMethodBeat.i(4393)
        //可调试包中开启WebView远程调试
        val debuggable = application != null &&
            (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        WebView.setWebContentsDebuggingEnabled(debuggable)
        //我们在application上下文初始化基本的模组
        val init = H5Container.Builder()
        init.setDownloadManager(DownloadManager2Impl())//下载
            .setResourceInterceptor(ResourceInterceptorImpl())//资源拦截
            .setNavigator(NavigatorImpl())//导航
            .setStorageHandler(StorageHandlerImpl())//存储
            .setImageLoader(ImageLoaderImpl())//图片加载
            .setContextHandler(ContextHandlerImpl())//上下文处理
            .setMediaHandler(RewardGiftModule())//媒体处理
            .setShareHandler(EmojiDialogBridge())//分享处理
            .setPluginInstaller(TgPluginRegistrar())//自定义插件
        //全局关闭H5容器优先初始化webView功能
        H5Container.webViewInitEnabled = false
        //全局设置PageDelegate配置
        H5Container.setPageDelegateProvider(H5ConfigProvider())
        // The builder itself is handed to init, not a built container, so every setting on it has
        // to be made before this call.
        H5Container.init(application, init)
        AppMethodBeat.o(4393)
    }

    override fun execute(application: Application) {
        AppMethodBeat.i(4394)
        //无需执行任务，初始化已在prepare中完成
        AppMethodBeat.o(4394)
    }

    /**
     * Any other process, such as a secondary process of the same app, fails this comparison and
     * skips the whole container setup.
     */
    override fun isEnabledFor(application: Application, processName: String): Boolean {
        AppMethodBeat.i(4395)
        var isAppProcess = application.packageName == processName
        AppMethodBeat.o(4395)
        return isAppProcess
    }

    /**
     * Page delegate installed globally on the container: every getLoadingPage call builds a new
     * loading page with true as its argument, while getErrorPage returns null, so no custom error
     * page is supplied.
     */
    internal class H5ConfigProvider : PageDelegateProvider {
        override fun getLoadingPage(): H5LoadingPage? {
            AppMethodBeat.i(4390)
            var h5DefaultLoadingPage = H5DefaultLoadingPage(true)
            AppMethodBeat.o(4390)
            return h5DefaultLoadingPage
        }

        override fun getErrorPage(): H5LoadingPage? {
            return null
        }
    }
}
