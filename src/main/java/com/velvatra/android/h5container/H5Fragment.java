/*
 * Hosts a web page inside views supplied by a page delegate, and connects that page to native code
 * through a JavaScript bridge and a set of plugins. onCreate reads string flags from the fragment
 * arguments, falling back to the URL's query string, and picks the delegate. onCreateView builds
 * the views, the H5Context, the PluginManager and the bridge, installs the plugins, sends the
 * startup events and starts loading. onViewCreated applies the remaining flags, and the later
 * lifecycle callbacks send visibility and teardown events through the same bridge. setDelegate and
 * setPluginFactory are only accepted before the context has been built.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import app.h5.page.H5LoadingPage;
import com.velvatra.android.h5container.core.ActivityResultListener;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5Plugin;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.plugin.ActionSheetPlugin;
import com.velvatra.android.h5container.plugin.AddressPickerPlugin;
import com.velvatra.android.h5container.plugin.ConfirmDialogPlugin;
import com.velvatra.android.h5container.plugin.DatePickerPlugin;
import com.velvatra.android.h5container.plugin.DownloadPlugin;
import com.velvatra.android.h5container.plugin.FileChoosePlugin;
import com.velvatra.android.h5container.plugin.ImageSaveToAlbumPlugin;
import com.velvatra.android.h5container.plugin.InputBoardPlugin;
import com.velvatra.android.h5container.plugin.KeyBoardInputPlugin;
import com.velvatra.android.h5container.plugin.PageLoadPlugin;
import com.velvatra.android.h5container.plugin.PageStatusPlugin;
import com.velvatra.android.h5container.plugin.UrlInterceptPlugin;
import com.velvatra.android.h5container.plugin.account.AccountPlugin;
import com.velvatra.android.h5container.plugin.app.AppPlugin;
import com.velvatra.android.h5container.plugin.audio.AudioPlugin;
import com.velvatra.android.h5container.plugin.device.DevicePlugin;
import com.velvatra.android.h5container.plugin.image.ImagePlugin;
import com.velvatra.android.h5container.plugin.log.LogPlugin;
import com.velvatra.android.h5container.plugin.mercury.MercuryPlugin;
import com.velvatra.android.h5container.plugin.natively.NativePlugin;
import com.velvatra.android.h5container.plugin.network.NetworkPlugin;
import com.velvatra.android.h5container.plugin.page.AcitityDialogPlugin;
import com.velvatra.android.h5container.plugin.page.PagePlugin;
import com.velvatra.android.h5container.plugin.page.PageProgressPlugin;
import com.velvatra.android.h5container.plugin.pay.PayPlugin;
import com.velvatra.android.h5container.plugin.share.SharePlugin;
import com.velvatra.android.h5container.plugin.ui.UiPlugin;
import com.velvatra.android.h5container.plugin.verification.VerificationPlugin;
import com.velvatra.android.h5container.plugin.video.VideoPlugin;
import com.velvatra.android.h5container.pluginext.AppUtilPlugin;
import com.velvatra.android.h5container.pluginext.H5H5Plugin;
import com.velvatra.android.h5container.pluginext.PageActionPlugin;
import com.velvatra.android.h5container.pluginext.YppWebPlugin;
import com.velvatra.android.h5container.util.UrlParamUtil;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.web.H5DownloadListener;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5WebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import tracker.AutoTrackerHelper;

public class H5Fragment extends Fragment {
    protected View rootView;
    /**
     * The bridge object is registered under this name with addJavascriptInterface, so scripts in
     * the page reach it as a global of this name.
     */
    public static final String JS_BRIDGE_NAME = "YppJsBridge";

    /**
     * Raw flag strings from the arguments or the URL query. Later checks treat only the exact
     * value "1" as on, so null, "true" or "0" all mean off.
     */
    protected String title;
    protected String url;
    protected String hideNavBar;
    protected String disableBack;
    protected String supportPageComplete;
    protected String hideStatusBar;
    protected String forceHideNavBar;
    protected String pullToRefreshEnabled;
    protected String loadingArgs;
    protected String supportScale;

    protected PluginManager.ManagerInstaller pluginFactory;

    /**
     * These are created in onCreateView, and onResume, onPause, onDestroyView and onActivityResult
     * use jsBridge and container without a null check, so those callbacks assume a view has been
     * created.
     */
    protected PluginManager pluginManager;
    protected RenbeTorContext jsBridge;
    /**
     * A non-null container means onCreateView has run. setDelegate and setPluginFactory use this
     * to reject late calls.
     */
    protected H5Context container;
    protected H5LoadingPage delegate;

    protected H5TitleBar titleBar;
    protected H5WebView webView;

    /**
     * 是否通知可见不可见
     */
    public boolean notifyVisibility = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each method opens with AppMethodBeat.i and calls AppMethodBeat.o with the same number on
        // every exit, including just before a throw.
        AppMethodBeat.i(3159);
        AutoTrackerHelper.onFragmentCreated(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // A delegate set earlier through setDelegate is kept. Otherwise the global one from
        // H5Container is used, or a new H5LoadingPage when none is registered.
        readArguments();
        if (delegate == null) {
            H5LoadingPage defaultDelegate = H5Container.getPageDelegate();
            if (defaultDelegate == null) {
                defaultDelegate = new H5LoadingPage();
            }
            delegate = defaultDelegate;
        }
        // The delegate receives the raw argument bundle, not the flags parsed by readArguments.
        delegate.setup(getActivity(), getArguments());
        AppMethodBeat.o(3159);
    }

    /**
     * Fills each flag from the arguments. A flag is taken from the arguments when the key is
     * present, even if its value is null. Otherwise it is taken from the url's query string. For
     * example, with no yppHideNavBar argument and a url ending in ?yppHideNavBar=1, hideNavBar
     * becomes "1". With no argument bundle, every field stays null.
     */
    protected void readArguments() {
        AppMethodBeat.i(3161);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");

            if (bundle.containsKey("yppHideNavBar")) {
                hideNavBar = bundle.getString("yppHideNavBar");
            } else {

                // The query is parsed again for each flag. Any Throwable during parsing is dropped
                // and only leaves that flag null, so a malformed url never stops creation.
                try {
                    Bundle urlParams = UrlParamUtil.parseQueryParams(url);
                    if (urlParams != null && urlParams.containsKey("yppHideNavBar")) {
                        hideNavBar = urlParams.getString("yppHideNavBar");
                    }
                } catch (Throwable ex) {
                }

            }

            if (bundle.containsKey("yppDisableBack")) {
                disableBack = bundle.getString("yppDisableBack");
            } else {

                try {
                    Bundle urlParams = UrlParamUtil.parseQueryParams(url);
                    if (urlParams != null && urlParams.containsKey("yppDisableBack")) {
                        disableBack = urlParams.getString("yppDisableBack");
                    }
                } catch (Throwable ex) {
                }

            }

            if (bundle.containsKey("yppSupportPageComplete")) {
                supportPageComplete = bundle.getString("yppSupportPageComplete");
            } else {

                try {
                    Bundle urlParams = UrlParamUtil.parseQueryParams(url);
                    if (urlParams != null && urlParams.containsKey("yppSupportPageComplete")) {
                        supportPageComplete = urlParams.getString("yppSupportPageComplete");
                    }
                } catch (Throwable ex) {
                }

            }

            if (bundle.containsKey("yppHideStatusBar")) {
                hideStatusBar = bundle.getString("yppHideStatusBar");
            } else {

                try {
                    Bundle urlParams = UrlParamUtil.parseQueryParams(url);
                    if (urlParams != null && urlParams.containsKey("yppHideStatusBar")) {
                        hideStatusBar = urlParams.getString("yppHideStatusBar");
                    }
                } catch (Throwable ex) {
                }

            }

            if (bundle.containsKey("yppForceHideNavBar")) {
                forceHideNavBar = bundle.getString("yppForceHideNavBar");
            } else {

                try {
                    Bundle urlParams = UrlParamUtil.parseQueryParams(url);
                    if (urlParams != null && urlParams.containsKey("yppForceHideNavBar")) {
                        forceHideNavBar = urlParams.getString("yppForceHideNavBar");
                    }
                } catch (Throwable ex) {
                }

            }

            if (bundle.containsKey("yppPullToRefreshEnabled")) {
                pullToRefreshEnabled = bundle.getString("yppPullToRefreshEnabled");
            } else {

                try {
                    Bundle urlParams = UrlParamUtil.parseQueryParams(url);
                    if (urlParams != null && urlParams.containsKey("yppPullToRefreshEnabled")) {
                        pullToRefreshEnabled = urlParams.getString("yppPullToRefreshEnabled");
                    }
                } catch (Throwable ex) {
                }

            }

            if (bundle.containsKey("supportScale")) {
                supportScale = bundle.getString("supportScale");
            } else {

                try {
                    Bundle urlParams = UrlParamUtil.parseQueryParams(url);
                    if (urlParams != null && urlParams.containsKey("supportScale")) {
                        supportScale = urlParams.getString("supportScale");
                    }
                } catch (Throwable ex) {
                }

            }

            // Only the key's presence matters: its value is ignored and loadingArgs becomes "1".
            if (bundle.containsKey("_loadingArgs_")) {
                loadingArgs = "1";
            } else {

                try {
                    Bundle urlParams = UrlParamUtil.parseQueryParams(url);
                    if (urlParams != null && urlParams.containsKey("_loadingArgs_")) {
                        loadingArgs = "1";
                    }
                } catch (Throwable ex) {
                }

            }

        }
        AppMethodBeat.o(3161);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(3162);
        // The delegate owns the layout and supplies the root view, title bar and web view used
        // below.
        rootView = delegate.createViewWithInflater(inflater, container, savedInstanceState);

        // When forceHideNavBar is "1", titleBar stays null. In that case the title is never set,
        // and PageLoadPlugin is installed with a null argument.
        if (!("1".equals(forceHideNavBar))) {
            titleBar = delegate.getVisibleTitleBar();
        }
        webView = delegate.getWebView();

        // The context and plugin manager must exist before setupWebView, because the bridge is
        // built from both.
        this.container = new H5Context(getActivity(), delegate);
        pluginManager = new PluginManager(this.container);

        // setupWebView creates jsBridge, which sendInitEvents and the error branch below
        // dereference. For that reason it must run first. Plugins are installed before any startup
        // event is dispatched.
        setupWebView();
        registerPlugins();
        sendInitEvents();

        if (titleBar != null) {
            titleBar.setTitle(title);
        }

        // A null or empty url loads nothing, and page_triggerError is dispatched through the
        // bridge instead.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            jsBridge.dispatchEvent(new H5Event("page_triggerError"));
        }
        // These global handlers are optional. Each one found is initialized once per view creation
        // and released again in onDestroyView.
        if (H5Container.getLifecycleHandler() != null) {
            H5Container.getLifecycleHandler().initialize();
        }
        if (H5Container.getFileHandler() != null) {
            H5Container.getFileHandler().initialize();
        }

        if (webView.customBridge != null) {
            webView.customBridge.initialize();
        }

        if (H5Container.getAnalyticsHandler() != null) {
            H5Container.getAnalyticsHandler().initialize();
        }

        AppMethodBeat.o(3162);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(3163);
        super.onViewCreated(view, savedInstanceState);

        // The back lock is applied only when the host is an H5Activity. Other hosts ignore
        // disableBack.
        if (getActivity() instanceof H5Activity) {
            ((H5Activity) getActivity()).backPressLocked = "1".equals(disableBack);
        }
        // Each web view field becomes true only for the string "1", so a missing flag sets it to
        // false.
        webView.finishedLoading = "1".equals(supportScale);

        webView.pageInitialized = "1".equals(supportPageComplete);
        webView.pageLoaded = "1".equals(loadingArgs);

        // Pull-to-refresh is wired only when requested. The refresh_layout view is looked up in
        // the host view from the context, and enabled only here.
        if ("1".equals(pullToRefreshEnabled)) {
            SmartRefreshLayout refreshView = container.getHostView().findViewById(res.R.id.refresh_layout);
            refreshView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    AppMethodBeat.i(3158);

                    // If the page reports itself refreshable, it is first moved out of its loading
                    // state and shown. The last URL is then reloaded in every case.
                    H5LoadingPage page = container.getHost();
                    if (page.isRefreshable()) {
                        page.onLoadingFinished();
                        page.showContent();
                        page.showPage();
                    }

                    webView.loadLastUrl();

                    AppMethodBeat.o(3158);
                }
            });
            refreshView.setEnableRefresh(true);

        }

        AppMethodBeat.o(3163);
    }

    /**
     * container is set in onCreateView, so a call after that throws IllegalStateException.
     * onCreate replaces the delegate only when it is null, so a delegate set before onCreate is
     * the one used for setup and views.
     */
    public void setDelegate(H5LoadingPage delegate) {
        AppMethodBeat.i(3165);
        this.delegate = delegate;
        if (this.container != null) {
            IllegalStateException ex = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(3165);
            throw ex;
        }
        AppMethodBeat.o(3165);
    }

    /**
     * Throws IllegalStateException once container exists, that is after onCreateView has run.
     */
    public void setPluginFactory(PluginManager.ManagerInstaller pluginFactory) {
        AppMethodBeat.i(3167);
        this.pluginFactory = pluginFactory;
        if (this.container != null) {
            IllegalStateException ex = new IllegalStateException("设置单独的pluginFactory需要在onCreate之前调用");
            AppMethodBeat.o(3167);
            throw ex;
        }
        AppMethodBeat.o(3167);
    }

    /**
     * One bridge object serves as the JavaScript interface and is also handed to the download
     * listener, the WebViewClient and the WebChromeClient. Page calls and web view callbacks
     * therefore reach the same plugin manager.
     */
    protected void setupWebView() {
        AppMethodBeat.i(3170);
        jsBridge = new RenbeTorContext(container, pluginManager);
        webView.setRenbeTorContext(jsBridge);
        webView.addJavascriptInterface(jsBridge, JS_BRIDGE_NAME);

        webView.setDownloadListener(new H5DownloadListener(jsBridge));
        webView.setWebViewClient(new YppWebViewClient(jsBridge));
        webView.setWebChromeClient(new YppWebChromeClient(jsBridge));

        AppMethodBeat.o(3170);
    }

    /**
     * Installs the built-in plugins in a fixed order. Most get no argument. PageLoadPlugin gets
     * the title bar, which may be null. PageStatusPlugin, PagePlugin and PageProgressPlugin get
     * the web view. Subclasses can override this to change the set.
     */
    protected void registerPlugins() {
        AppMethodBeat.i(3172);
        pluginManager.installPlugin(UrlInterceptPlugin.class, null);
        pluginManager.installPlugin(PageLoadPlugin.class, titleBar);
        pluginManager.installPlugin(PageStatusPlugin.class, webView);
        pluginManager.installPlugin(FileChoosePlugin.class, null);
        pluginManager.installPlugin(DownloadPlugin.class, null);
        pluginManager.installPlugin(YppWebPlugin.class, null);
        pluginManager.installPlugin(PageActionPlugin.class, null);
        pluginManager.installPlugin(H5H5Plugin.class, null);

        pluginManager.installPlugin(AppUtilPlugin.class, null);

        pluginManager.installPlugin(PagePlugin.class, webView);
        pluginManager.installPlugin(ImagePlugin.class, null);
        pluginManager.installPlugin(ImageSaveToAlbumPlugin.class, null);
        pluginManager.installPlugin(DatePickerPlugin.class, null);
        pluginManager.installPlugin(AddressPickerPlugin.class, null);
        pluginManager.installPlugin(ActionSheetPlugin.class, null);
        pluginManager.installPlugin(ConfirmDialogPlugin.class, null);

        pluginManager.installPlugin(AccountPlugin.class, null);
        pluginManager.installPlugin(AppPlugin.class, null);
        pluginManager.installPlugin(AudioPlugin.class, null);
        pluginManager.installPlugin(DevicePlugin.class, null);
        pluginManager.installPlugin(LogPlugin.class, null);
        pluginManager.installPlugin(NetworkPlugin.class, null);
        pluginManager.installPlugin(SharePlugin.class, null);
        pluginManager.installPlugin(UiPlugin.class, null);
        pluginManager.installPlugin(NativePlugin.class, null);
        pluginManager.installPlugin(PayPlugin.class, null);

        pluginManager.installPlugin(PageProgressPlugin.class, webView);
        pluginManager.installPlugin(VideoPlugin.class, null);
        pluginManager.installPlugin(KeyBoardInputPlugin.class, null);
        pluginManager.installPlugin(VerificationPlugin.class, null);
        pluginManager.installPlugin(MercuryPlugin.class, null);
        pluginManager.installPlugin(InputBoardPlugin.class, null);
        pluginManager.installPlugin(AcitityDialogPlugin.class, null);

        AppMethodBeat.o(3172);
    }

    /**
     * Does nothing while pluginManager is null, that is before onCreateView has built it. A
     * subclass can add a plugin this way once the manager exists.
     */
    protected void registerPlugin(Class<? extends H5Plugin> clz, Object args) {
        AppMethodBeat.i(3173);
        if (pluginManager != null) {
            pluginManager.installPlugin(clz, args);
        }
        AppMethodBeat.o(3173);
    }

    /**
     * Dispatches page_init, then init_title, then a setNavbarType event. The type is "hide" with
     * statusBarType "light" when hideNavBar is "1", otherwise "default".
     */
    protected void sendInitEvents() {
        AppMethodBeat.i(3174);
        jsBridge.dispatchEvent(new H5Event("page_init"));
        H5Event initEvent = new H5Event("init_title");
        jsBridge.dispatchEvent(initEvent);

        if (TextUtils.equals("1", hideNavBar)) {
            H5Event initNavbarEvent = new H5Event("setNavbarType");
            initNavbarEvent.addParam("type", "hide");
            initNavbarEvent.addParam("statusBarType", "light");
            jsBridge.dispatchEvent(initNavbarEvent);
        } else {
            H5Event initNavbarEvent = new H5Event("setNavbarType");
            initNavbarEvent.addParam("type", "default");
            jsBridge.dispatchEvent(initNavbarEvent);
        }

        if ("1".equals(hideStatusBar)) {
            // setSystemUiVisibility replaces the whole flag set on the activity's decor view, so
            // any other system UI flags already set there are cleared.
            jsBridge.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        AppMethodBeat.o(3174);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(3176);
        super.onResume();

        // Sent only to hosts that opted in through notifyVisibility. Tracking runs either way.
        if (notifyVisibility) {
            jsBridge.emitEvent("willAppear", "");
        }

        AutoTrackerHelper.trackFragmentResume(this);

        AppMethodBeat.o(3176);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(3177);
        super.onPause();

        if (notifyVisibility) {
            jsBridge.emitEvent("willDisappear", "");
        }

        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(3177);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(3178);
        super.onDestroyView();
        // These events and webViewDestroy are sent before the delegate destroys the web view,
        // while the page and the bridge are still attached.
        jsBridge.dispatchEvent(new H5Event("page_destory"));
        jsBridge.dispatchEvent(new H5Event("audio_destory"));
        jsBridge.emitEvent("webViewDestroy", "");

        if (delegate != null) {
            delegate.destroyWebView();
        }

        // The custom bridge is released only when both the web view and its customBridge exist,
        // matching the initialize call in onCreateView.
        if (webView != null && webView.customBridge != null) {
            webView.customBridge.release();
        }

        if (H5Container.getLifecycleHandler() != null) {
            H5Container.getLifecycleHandler().release();
        }

        if (H5Container.getAnalyticsHandler() != null) {
            H5Container.getAnalyticsHandler().release();
        }

        if (H5Container.getFileHandler() != null) {
            H5Container.getFileHandler().release();
        }
        AppMethodBeat.o(3178);
    }

    /**
     * Ignored when no web view exists yet, before onCreateView or when the delegate returned none.
     */
    public void loadUrl(String url) {
        AppMethodBeat.i(3181);
        if (webView != null) {
            webView.loadUrl(url);
        }
        AppMethodBeat.o(3181);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(3183);
        super.onDestroy();
        // container is non-null only if onCreateView ran, so a fragment destroyed without a view
        // skips this step.
        if (container != null) {
            container.removeCallbacks(null);
        }
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(3183);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(3184);
        // Every activity result is forwarded to each listener registered in the context, in list
        // order. The listeners themselves decide whether the request code is theirs.
        List<ActivityResultListener> resultListeners = container.getResultListeners();
        if (resultListeners != null && resultListeners.size() > 0) {
            for (int i = 0; i < resultListeners.size(); i++) {
                ActivityResultListener listener = resultListeners.get(i);
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
        AppMethodBeat.o(3184);
    }

    /**
     * Returns true only when it consumed back by moving back in the web history. It then also
     * emits webView_goBack to the page. A false return leaves back handling to the caller.
     */
    public boolean handleBack() {
        AppMethodBeat.i(3186);
        if (webView != null && webView.canGoBack()) {

            // Do not go back onto a blank history entry
            String previousUrl = webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1).getUrl();
            // For example, with history [about:blank, page A] at index 1, the entry at index 0 is
            // about:blank. The method returns false without navigating, so the caller handles back
            // instead.
            if ("about:blank".equals(previousUrl)) {
                AppMethodBeat.o(3186);
                return false;
            }

            webView.goBack();
            jsBridge.emitEvent("webView_goBack", "");

            AppMethodBeat.o(3186);
            return true;
        }
        AppMethodBeat.o(3186);
        return false;
    }

    /**
     * Only passes the hidden state to the tracker. The page gets no event here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(3188);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(3188);
    }

    /**
     * Only passes the visibility hint to the tracker, after the base class has stored it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(3190);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(3190);
    }
}
