/*
 * A WebView subclass that applies fixed settings, appends a user-agent suffix describing app,
 * device and screen, and gates URL loading. Every constructor wraps its context with
 * createCompatContext, then calls configureSettings, which also creates the custom bridge handler
 * and the DomainRotator. loadUrl(String) records the URL and, outside debug mode, asks
 * UrlScopeChecker for a bridge mode, rebuilds the user agent for it, and loads from the callback.
 * reload loads a failover URL from DomainRotator instead. When the resolved mode is "disabled", a
 * page_error event goes to the RenbeTorContext in place of loading.
 */
package com.velvatra.android.h5container.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.uihelper.DisplayUtils;
import com.velvatra.android.h5container.util.AppInfoUtil;
import com.velvatra.android.h5container.util.DensityUtil;
import com.velvatra.android.h5container.util.DomainRotator;
import com.velvatra.android.h5container.util.UrlScopeChecker;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.debugservice.DebugService;

import h5.bridge.DownloadManager2;
import h5.bridge.H5AbstractHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public class H5WebView extends WebView {
    /**
     * Last URL given to either loadUrl overload; loadLastUrl and reload start from it.
     */
    private String currentUrl;
    /**
     * Source of the failover URL used by reload.
     */
    DomainRotator webViewHelper;
    public H5AbstractHandler customBridge;
    private RenbeTorContext bridgeContext;
    /**
     * Reflection handle for setDrawDuringWindowsAnimating on the decor view's parent, looked up at
     * most once per instance.
     */
    private Method drawDuringAnimationMethod;
    /**
     * Set after the first lookup attempt, whether it succeeded or not, so onMeasure does the
     * reflective work only once.
     */
    private boolean drawDuringAnimationSet;

    public boolean pageInitialized;

    public boolean pageLoaded;

    public boolean finishedLoading;

    public H5WebView(Context context) {
        super(createCompatContext(context));
        drawDuringAnimationSet = false;
        configureSettings(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        drawDuringAnimationSet = false;
        configureSettings(context);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        drawDuringAnimationSet = false;
        configureSettings(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createCompatContext(context), attrs, defStyleAttr, defStyleRes);
        drawDuringAnimationSet = false;
        configureSettings(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(createCompatContext(context), attrs, defStyleAttr, privateBrowsing);
        drawDuringAnimationSet = false;
        configureSettings(context);
    }

    public void setRenbeTorContext(RenbeTorContext context) {
        bridgeContext = context;
    }

    /**
     * Field initializers run before each constructor body, so configureSettings sees "all". In
     * buildUserAgentSuffix, "disable" makes it return null, "all" adds the restricted info, and
     * any other value leaves that part out.
     */
    private String bridgeMode = "all";

    /**
     * 5.0/5.1 上使用新的 Configuration 创建 Context
     */
    public static Context createCompatContext(Context context) {
        // Only API 21 and 22 get a context built from a fresh, empty Configuration; every other
        // level gets the given context back unchanged.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only below API 24 and with an Activity context: calls
        // setDrawDuringWindowsAnimating(true) by reflection on the decor view's parent. A missing
        // method or a failed call is printed and not retried.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(Build.VERSION.SDK_INT < 24 && getContext() instanceof Activity) {
            final Activity activity = (Activity) getContext();
            View decorView = activity.getWindow().getDecorView();
            ViewParent parent = decorView.getParent();
            if(! drawDuringAnimationSet) {
                try {
                    drawDuringAnimationMethod = parent.getClass().getMethod("setDrawDuringWindowsAnimating", boolean.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                if (drawDuringAnimationMethod != null) {
                    try {
                        drawDuringAnimationMethod.invoke(parent, true);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                drawDuringAnimationSet = true;
            }
        }
    }

    /**
     * Runs from every constructor. The user agent becomes the default string plus the bridge
     * suffix, then a space and the download manager's suffix when that suffix is non-empty.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("SetJavaScriptEnabled")
    protected void configureSettings(Context context) {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSavePassword(false);

        String suffix = buildUserAgentSuffix(context);
        String userAgent = settings.getUserAgentString() + suffix;
        DownloadManager2 downloadManager = H5Container.getDownloadManager();
        if (downloadManager != null) {
            String subfix = downloadManager.getUserAgentSuffix();
            if (!TextUtils.isEmpty(subfix)) {
                userAgent += " ";
                userAgent += subfix;
            }
        }
        settings.setUserAgentString(userAgent);

        // Mixed content mode exists from API 21; compatibility mode lets some insecure
        // subresources load on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 避免文字大小适配系统大小
        settings.setTextZoom(100);
        // Bridge handler and DomainRotator are created after the settings and user agent are in
        // place.
        initCustomBridge();
        webViewHelper = new DomainRotator();
    }

    /**
     * Instantiates the class configured in H5Container through its no-argument constructor. Any
     * failure, including a class that is not an H5AbstractHandler, is printed and leaves
     * customBridge null.
     */
    private void initCustomBridge() {
        if(H5Container.getCustomBridgeClass() != null) {
            try {
                customBridge = (H5AbstractHandler) H5Container.getCustomBridgeClass().newInstance();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Cuts the user agent at the first " bridge/", dropping the old suffix and everything appended
     * after it, then appends a freshly built suffix and the download manager's part. Example:
     * "Base bridge/3.0 (...) yppenv/x extra" is cut to "Base" before the new parts are added.
     */
    public void updateUserAgent() {
        WebSettings settings = getSettings();
        String userAgent = settings.getUserAgentString();

        if (!TextUtils.isEmpty(userAgent) && userAgent.contains(" bridge/")) {
            userAgent = (userAgent.substring(0, userAgent.indexOf(" bridge/")));
        }

        userAgent += buildUserAgentSuffix(getContext());
        DownloadManager2 downloadManager = H5Container.getDownloadManager();
        if (downloadManager != null) {
            String subfix = downloadManager.getUserAgentSuffix();
            if (!TextUtils.isEmpty(subfix)) {
                userAgent += " ";
                userAgent += subfix;
            }
        }

        settings.setUserAgentString(userAgent);
    }

    /**
     * With a download manager the result reads " bridge/3.0 (appId
     * version;restricted;client;clientExtra;BRAND model;AndroidRELEASE;systemExtra;statusBar
     * navBar width height) yppenv/env", sizes in dp. Without one, the manager fields and env are
     * absent. Outside mode "all", the restricted part and its separator are left out.
     */
    private String buildUserAgentSuffix(Context context) {
        if (bridgeMode.equals("disable")) {
            return null;
        }

        DownloadManager2 downloadManager = H5Container.getDownloadManager();
        StringBuilder suffix = new StringBuilder();
        suffix.append(" bridge/3.0 (");

        // The package name is the app id unless the download manager returns a non-empty one.
        String appId = context.getPackageName();
        if (downloadManager != null && !TextUtils.isEmpty(downloadManager.getAppId())) {
            appId = downloadManager.getAppId();
        }
        suffix.append(appId);

        suffix.append(" ");
        suffix.append(AppInfoUtil.getVersionName());

        if (downloadManager != null) {
            suffix.append(";");
            if (bridgeMode.equals("all")) {
                suffix.append(downloadManager.getRestrictedInfo());
                suffix.append(";");
            }
            suffix.append(downloadManager.getClientInfo());
            suffix.append(";");
            suffix.append(downloadManager.getClientExtra());
        }

        suffix.append(";");
        suffix.append(Build.BRAND);
        suffix.append(" ");
        // Every occurrence of the brand is removed from the model string before it is appended.
        suffix.append(Build.MODEL.replace(Build.BRAND, ""));

        suffix.append(";");
        suffix.append("Android");
        suffix.append(Build.VERSION.RELEASE);

        if (downloadManager != null) {
            suffix.append(";");
            suffix.append(downloadManager.getSystemExtra());
        }

        suffix.append(";");
        // Status bar height, navigation bar height, screen width and screen height follow, each
        // converted from pixels to dp.
        suffix.append(DensityUtil.pxToDp(getStatusBarHeight()));

        suffix.append(" ");
        suffix.append(DensityUtil.pxToDp(DisplayUtils.getNavigationBarHeight(context)));

        suffix.append(" ");
        suffix.append(DensityUtil.pxToDp(getScreenWidth()));

        suffix.append(" ");
        suffix.append(DensityUtil.pxToDp(getScreenHeight()));

        suffix.append(")");

        suffix.append(" ");
        suffix.append("yppenv/");
        if (downloadManager != null) {
            suffix.append(downloadManager.getEnv());
        }
        return suffix.toString();
    }

    /**
     * Reads the platform's "status_bar_height" dimen; returns 0 when the lookup yields id 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getContext().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getContext().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private int getNavigationBarHeight() {
        int navigationHeight = 0;
        int resourceId = getContext().getApplicationContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationHeight = getContext().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return navigationHeight;
    }

    /**
     * Width and height come from the system Resources display metrics, not from this view's
     * context.
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Records the URL but loads at once, skipping the scope check and user-agent rebuild that
        // loadUrl(String) does.
        currentUrl = url;
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * In debug mode the load runs immediately with the current bridgeMode. Otherwise it runs
     * inside the UrlScopeChecker callback, after bridgeMode and the user agent are updated for
     * that URL, so the request goes out with the matching suffix.
     */
    private void loadUrlWhenReady(final String url, final Function0<Unit> loadFunction) {
        if (DebugService.getInstance().isDebugMode()) {
            loadFunction.invoke();
        } else {
            UrlScopeChecker.INSTANCE.resolveUrlScope(url, bridgeMode -> {
                H5WebView.this.bridgeMode = bridgeMode;
                updateUserAgent();
                loadFunction.invoke();
                return null;
            });
        }
    }

    /**
     * Goes through loadUrl(String), so the scope check runs again; nothing happens if no URL was
     * loaded yet.
     */
    public void loadLastUrl() {
        if (!TextUtils.isEmpty(currentUrl)) {
            loadUrl(currentUrl);
        }
    }

    @Override
    public void loadUrl(final String url) {
        currentUrl = url;
        loadUrlWhenReady(currentUrl, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // A resolved mode of "disabled" sends page_error without loading the page.
                if (bridgeMode.equals("disabled")) {
                    reportPageError();
                } else {
                    H5WebView.super.loadUrl(url);
                }
                return null;
            }
        });
    }


    @Override
    public void reload() {
        if (!TextUtils.isEmpty(currentUrl)) {
            // The failover URL from DomainRotator replaces currentUrl and is loaded through the
            // scope-checked path; with no URL yet, reload does nothing.
            currentUrl = webViewHelper.getFailoverUrl(currentUrl);
            loadUrl(currentUrl);
        }
    }

    /**
     * Sends page_error with errorCode "-1"; nothing is sent when no bridge context is set.
     */
    private void reportPageError() {
        if (bridgeContext == null) return;
        H5Event event = new H5Event();
        event.action = "page_error";
        event.params = new JSONObject();
        event.params.put("errorCode", "-1");
        bridgeContext.dispatchEvent(event);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The bridge context is released after destroy unless H5Container.webViewInitEnabled is
        // true, in which case it is kept.
        if (H5Container.webViewInitEnabled) return;
        bridgeContext = null;
    }
}
