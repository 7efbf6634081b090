/*
 * Process-wide static registry for the H5 container. init stores the Application, copies the
 * Builder's collaborators into static fields, registers the Builder's plugin installer with
 * PluginManager, optionally warms up the WebViewPool and then clears the WebView cache. The static
 * getters hand those objects to pages such as H5Fragment2. The loading-page provider is set apart
 * from init through setPageDelegateProvider. getApplication is the one getter that enforces a
 * rule: it asks initCallback to run init while the Application is missing and throws if it is
 * still missing. Values read before init are null, 0 or -1.
 */
package com.velvatra.android.h5container;

import android.app.Application;

import com.bx.calmelor.CalmelorMonitor;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.PluginManager;

import app.h5.page.H5LoadingPage;
import app.webview.WebViewPool;

import h5.bridge.CacheManager;
import h5.bridge.DownloadManager2;
import h5.bridge.H5AbstractHandler;
import h5.bridge.H5ActivityHandler;
import h5.bridge.H5ConfirmHandler;
import h5.bridge.H5ContextHandler;
import h5.bridge.H5DeviceHandler;
import h5.bridge.H5FileChooserHandler;
import h5.bridge.H5FileHandler;
import h5.bridge.H5Handler;
import h5.bridge.H5LifecycleHandler;
import h5.bridge.H5MediaHandler;
import h5.bridge.H5ParamsProvider;
import h5.bridge.H5ScaleHandler;
import h5.bridge.H5ShareHandler;
import h5.bridge.H5StorageHandler;
import h5.bridge.H5TokenProvider;
import h5.bridge.H5VerifyHandler;
import h5.bridge.HeaderHandler;
import h5.bridge.HttpClient;
import h5.bridge.ImageLoader;
import h5.bridge.Navigator;
import h5.bridge.PageDelegateProvider;
import h5.bridge.PageEventListener;
import h5.bridge.ResourceInterceptor;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * H5 Container
 */
public class H5Container {

    /**
     * Read only inside init. Set it to false before init to skip the WebViewPool warm-up; the
     * WebView cache clearing that follows still runs.
     */
    public static boolean webViewInitEnabled = true;
    /**
     * 初始化回调，在使用Container前获取Application遇到空的情况下，尝试让使用方调用init方法
     */
    public static H5InitCallback initCallback;

    private static ImageLoader imageLoader;

    private static HttpClient httpClient;

    private static CacheManager cacheManager;

    private static Navigator navigator;

    private static DownloadManager2 downloadManager;

    /**
     * Holds the H5TokenProvider given to Builder.setShareHandler(H5TokenProvider); the
     * H5ShareHandler overload of that setter fills urlHandler instead.
     */
    private static H5TokenProvider shareHandler;

    /**
     * Stays -1 until init copies Builder.themeResId, which is itself -1 unless setThemeResId was
     * called.
     */
    public static int themeResId = -1;

    public static String userAgent;

    /**
     * Both are filled only through Builder.setUserAgentAndVersion; with setUserAgent alone, init
     * copies 0 into each.
     */
    public static int majorVersion;
    public static int minorVersion;

    /**
     * Assigned by init even when the Builder is null; getApplication guards reads of it.
     */
    private static Application application;

    /**
     * init never writes this; only setPageDelegateProvider does, so the three page-delegate
     * getters return null until it is called.
     */
    private static PageDelegateProvider pageDelegateProvider;

    private static PageEventListener pageEventListener;

    private static H5DeviceHandler lifecycleHandler;

    private static ResourceInterceptor resourceInterceptor;

    /**
     * Public and writable directly, but a later init with a non-null Builder overwrites it with
     * that Builder's value, null included.
     */
    public static H5LifecycleHandler navigationHandler;

    /**
     * Filled from Builder.setMediaHandler and read through getFileHandler.
     */
    private static H5MediaHandler fileHandler;

    public static H5ActivityHandler networkMonitor;

    /**
     * Filled from Builder.setShareHandler(H5ShareHandler) and read through getUrlHandler.
     */
    private static H5ShareHandler urlHandler;

    private static H5VerifyHandler themeHandler;

    private static H5Handler analyticsHandler;

    /**
     * Read through getCustomBridgeClass and filled from Builder.setPluginClass.
     */
    private static Class<? extends H5AbstractHandler> pluginClass;

    /**
     * Filled from Builder.setStorageHandler(H5StorageHandler); the H5ConfirmHandler overload of
     * that setter fills storageHandler.
     */
    public static H5StorageHandler trackingHandler;

    private static H5ParamsProvider webViewSettings;

    public static H5FileHandler permissionHandler;

    /**
     * Holds the H5ConfirmHandler given to Builder.setStorageHandler and is read through
     * getStorageHandler.
     */
    private static H5ConfirmHandler storageHandler;

    private static H5ScaleHandler cookieHandler;

    private static H5FileChooserHandler errorHandler;

    private static H5ContextHandler uploadHandler;

    public interface H5InitCallback {
        void onInit();
    }

    /**
     * app is stored first, so getApplication works even when option is null. A null option stores
     * nothing else, skips the warm-up and leaves the cache alone. Each call with a Builder
     * replaces the collaborator fields below with that Builder's values, null for setters never
     * called.
     */
    public static void init(Application app, Builder option) {
        AppMethodBeat.i(3250);
        application = app;
        if (option != null) {
            PluginManager.ManagerInstaller pluginFactory = option.pluginFactory;
            // The Builder's installer is handed to PluginManager as the global one before the
            // other fields are copied.
            PluginManager.registerGlobalInstaller(pluginFactory);
            imageLoader = option.imageLoader;
            httpClient = option.httpClient;
            cacheManager = option.cacheManager;
            navigator = option.navigator;
            downloadManager = option.downloadManager;
            shareHandler = option.shareHandler;
            themeResId = option.themeResId;
            userAgent = option.userAgent;
            majorVersion = option.majorVersion;
            minorVersion = option.minorVersion;
            pageEventListener = option.pageEventListener;
            lifecycleHandler = option.lifecycleHandler;
            resourceInterceptor = option.resourceInterceptor;
            navigationHandler = option.navigationHandler;
            fileHandler = option.fileHandler;
            networkMonitor = option.networkMonitor;
            urlHandler = option.urlHandler;
            themeHandler = option.themeHandler;
            analyticsHandler = option.analyticsHandler;
            pluginClass = option.pluginClass;
            trackingHandler = option.trackingHandler;
            webViewSettings = option.webViewSettings;
            permissionHandler = option.permissionHandler;
            storageHandler = option.storageHandler;
            cookieHandler = option.cookieHandler;
            errorHandler = option.errorHandler;
            uploadHandler = option.uploadHandler;
            try {
                // All the Builder values are already stored at this point, so they stay set even
                // when the warm-up throws.
                if (webViewInitEnabled) {
                    WebViewPool.Companion.getInstance(application).warmUp();
                }
            } catch (Exception e) {
                // The failure is logged with its full stack trace and rethrown, so init ends here
                // and WebViewCacheCleaner is not reached.
                CalmelorMonitor.INSTANCE.logErrorWithTag("WEB_CONTAINER", "WEBVIEW_INITIAL_FAILURE", "webview初始化失败", ExceptionUtils.getStackTrace(e));
                // Closes the AppMethodBeat.i call made on entry, with the same number, on this
                // throwing exit as on the normal one at the end.
                AppMethodBeat.o(3250);
                throw e;
            }
            // Runs on every init with a Builder, whether the warm-up was enabled or not.
            WebViewCacheCleaner.clearWebViewCache(application);
        }
        AppMethodBeat.o(3250);
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static HttpClient getHttpClient() {
        return httpClient;
    }

    public static CacheManager getCacheManager() {
        return cacheManager;
    }

    public static Navigator getNavigator() {
        return navigator;
    }

    public static DownloadManager2 getDownloadManager() {
        return downloadManager;
    }

    /**
     * Returns the H5TokenProvider; the H5ShareHandler registered through the other setShareHandler
     * overload comes from getUrlHandler instead.
     */
    public static H5TokenProvider getShareHandler() {
        return shareHandler;
    }

    /**
     * 为了兼容代码，该函数后续废弃
     */
    @Deprecated
    public static H5LoadingPage getPageDelegateCompat() {
        // Same lookup as getPageDelegate and createPageDelegate: null when no provider has been
        // set, else whatever the provider returns.
        AppMethodBeat.i(3255);
        H5LoadingPage page = null;
        if (pageDelegateProvider != null) {
            page = pageDelegateProvider.getLoadingPage();
        }
        AppMethodBeat.o(3255);
        return page;
    }

    public static H5LoadingPage getPageDelegate() {
        // Identical to createPageDelegate; the provider is asked on each call and null comes back
        // without one.
        AppMethodBeat.i(3257);
        H5LoadingPage page = null;
        if (pageDelegateProvider != null) {
            page = pageDelegateProvider.getLoadingPage();
        }
        AppMethodBeat.o(3257);
        return page;
    }

    /**
     * Asks the provider for its loading page, which it makes anew on each call; H5Fragment2 calls this once
     * per onCreate and uses a default page on null.
     */
    public static H5LoadingPage createPageDelegate() {
        AppMethodBeat.i(3259);
        H5LoadingPage page = null;
        if (pageDelegateProvider != null) {
            page = pageDelegateProvider.getLoadingPage();
        }
        AppMethodBeat.o(3259);
        return page;
    }

    public static void setPageDelegateProvider(PageDelegateProvider pageDelegateProvider) {
        // Can be called before or after init, which leaves this field untouched.
        H5Container.pageDelegateProvider = pageDelegateProvider;
    }

    public static int getThemeResId() {
        return themeResId;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static int getMajorVersion() {
        return majorVersion;
    }

    public static int getMinorVersion() {
        return minorVersion;
    }

    public static Application getApplication() {
        AppMethodBeat.i(3452);
        // Gives initCallback one chance to run init, then checks application again before failing.
        if (application == null && initCallback != null) {
            initCallback.onInit();
        }
        if (application == null) {
            NullPointerException exception = new NullPointerException("请先初始化H5容器");
            AppMethodBeat.o(3452);
            throw exception;
        }
        AppMethodBeat.o(3452);
        return application;
    }

    public static PageEventListener getPageEventListener() {
        return pageEventListener;
    }

    public static H5DeviceHandler getLifecycleHandler() {
        return lifecycleHandler;
    }

    public static ResourceInterceptor getResourceInterceptor() {
        return resourceInterceptor;
    }

    public static H5LifecycleHandler getNavigationHandler() {
        return navigationHandler;
    }

    public static H5MediaHandler getFileHandler() {
        return fileHandler;
    }

    public static H5ShareHandler getUrlHandler() {
        return urlHandler;
    }

    public static H5ActivityHandler getNetworkMonitor() {
        return networkMonitor;
    }

    public static H5VerifyHandler getThemeHandler() {
        return themeHandler;
    }

    public static H5Handler getAnalyticsHandler() {
        return analyticsHandler;
    }

    /**
     * Returns the class set through Builder.setPluginClass.
     */
    public static Class<? extends H5AbstractHandler> getCustomBridgeClass() {
        return pluginClass;
    }

    public static H5StorageHandler getTrackingHandler() {
        return trackingHandler;
    }

    public static H5ParamsProvider getWebViewSettings() {
        return webViewSettings;
    }

    public static H5FileHandler getPermissionHandler() {
        return permissionHandler;
    }

    public static H5ConfirmHandler getStorageHandler() {
        return storageHandler;
    }

    public static H5ScaleHandler getCookieHandler() {
        return cookieHandler;
    }

    public static H5FileChooserHandler getErrorHandler() {
        return errorHandler;
    }

    public static H5ContextHandler getUploadHandler() {
        return uploadHandler;
    }

    /**
     * Plain holder filled by chained setters and read field by field in init; anything not set
     * stays null, themeResId stays -1 and both versions stay 0.
     */
    public static class Builder {
        PluginManager.ManagerInstaller pluginFactory;

        ImageLoader imageLoader;

        HttpClient httpClient;

        CacheManager cacheManager;

        Navigator navigator;

        H5TokenProvider shareHandler;

        DownloadManager2 downloadManager;

        int themeResId = -1;

        String userAgent;

        int majorVersion;

        int minorVersion;

        HeaderHandler headerHandler;

        PageEventListener pageEventListener;

        H5DeviceHandler lifecycleHandler;

        H5LifecycleHandler navigationHandler;

        ResourceInterceptor resourceInterceptor;

        H5MediaHandler fileHandler;

        H5ActivityHandler networkMonitor;

        H5ShareHandler urlHandler;

        H5VerifyHandler themeHandler;

        H5Handler analyticsHandler;

        H5StorageHandler trackingHandler;

        Class<? extends H5AbstractHandler> pluginClass;

        H5ParamsProvider webViewSettings;

        H5FileHandler permissionHandler;

        H5ConfirmHandler storageHandler;

        H5ScaleHandler cookieHandler;

        H5FileChooserHandler errorHandler;

        H5ContextHandler uploadHandler;

        public Builder setPluginInstaller(PluginManager.ManagerInstaller factory) {
            this.pluginFactory = factory;
            return this;
        }

        public Builder setImageLoader(ImageLoader loader) {
            this.imageLoader = loader;
            return this;
        }

        public Builder setCacheManager(CacheManager manager) {
            this.cacheManager = manager;
            return this;
        }

        public Builder setHttpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setNavigator(Navigator navigator) {
            this.navigator = navigator;
            return this;
        }

        /**
         * Overloaded with setShareHandler(H5ShareHandler): the argument's static type decides
         * which field is filled, shareHandler here or urlHandler there.
         */
        public Builder setShareHandler(H5TokenProvider shareHandler) {
            this.shareHandler = shareHandler;
            return this;
        }

        public Builder setDownloadManager(DownloadManager2 downloadManager) {
            this.downloadManager = downloadManager;
            return this;
        }

        public Builder setThemeResId(int themeId) {
            this.themeResId = themeId;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Example: setUserAgentAndVersion(ua, 3, 2) followed by init makes getMajorVersion()
         * return 3 and getMinorVersion() return 2.
         */
        public Builder setUserAgentAndVersion(String userAgent,int majorVersion,int minorVersion) {
            this.userAgent = userAgent;
            this.majorVersion = majorVersion;
            this.minorVersion = minorVersion;
            return this;
        }

        public void setHeaderHandler(HeaderHandler headerHandler) {
            this.headerHandler = headerHandler;
        }

        public Builder setPageEventListener(PageEventListener listener) {
            this.pageEventListener = listener;
            return this;
        }

        /**
         * Fills lifecycleHandler; H5Fragment2 calls initialize and release on it around each view
         * it builds.
         */
        public Builder setLifecycleHandler(H5DeviceHandler handler) {
            this.lifecycleHandler = handler;
            return this;
        }

        public Builder setResourceInterceptor(ResourceInterceptor interceptor) {
            this.resourceInterceptor = interceptor;
            return this;
        }

        /**
         * Fills urlHandler, not shareHandler, so init exposes this handler through getUrlHandler.
         */
        public Builder setShareHandler(H5ShareHandler handler) {
            this.urlHandler = handler;
            return this;
        }

        /**
         * Fills themeHandler, read through getThemeHandler.
         */
        public Builder setThemeHandler(H5VerifyHandler themeHandler) {
            this.themeHandler = themeHandler;
            return this;
        }

        public Builder setPluginClass(Class<? extends H5AbstractHandler> pluginClass) {
            this.pluginClass = pluginClass;
            return this;
        }

        public Builder setNavigationHandler(H5LifecycleHandler navigationHandler) {
            this.navigationHandler = navigationHandler;
            return this;
        }

        public Builder setMediaHandler(H5MediaHandler mediaHandler) {
            this.fileHandler = mediaHandler;
            return this;
        }

        public Builder setNetworkMonitor(H5ActivityHandler networkMonitor) {
            this.networkMonitor = networkMonitor;
            return this;
        }

        public Builder setAnalyticsHandler(H5Handler analyticsHandler) {
            this.analyticsHandler = analyticsHandler;
            return this;
        }

        /**
         * Fills trackingHandler, read through getTrackingHandler; the H5ConfirmHandler overload
         * below fills storageHandler.
         */
        public Builder setStorageHandler(H5StorageHandler trackingHandler) {
            this.trackingHandler = trackingHandler;
            return this;
        }

        public Builder setWebViewSettings(H5ParamsProvider webViewSettings) {
            this.webViewSettings = webViewSettings;
            return this;
        }

        public Builder setPermissionHandler(H5FileHandler permissionHandler) {
            this.permissionHandler = permissionHandler;
            return this;
        }

        /**
         * Fills storageHandler, read through getStorageHandler; which overload runs depends only
         * on the argument's static type.
         */
        public Builder setStorageHandler(H5ConfirmHandler storageHandler) {
            this.storageHandler = storageHandler;
            return  this;
        }

        public Builder setErrorHandler(H5FileChooserHandler errorHandler) {
            this.errorHandler = errorHandler;
            return  this;
        }

        /**
         * Fills uploadHandler, which init copies and getUploadHandler returns.
         */
        public Builder setContextHandler(H5ContextHandler uploadHandler) {
            this.uploadHandler = uploadHandler;
            return this;
        }
    }
}
