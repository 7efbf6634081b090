/*
 * Fragment that hosts one H5 page in an H5WebView and drives it through plugins and events.
 * onCreate reads the "url" argument and settles the loading page: one set beforehand via
 * setPageDelegate, else H5Container.createPageDelegate, else a default H5LoadingPage; it then
 * calls that page's setup. onCreateView builds the view through that page, creates the H5Context
 * and PluginManager and applies the optional pluginFactory. It then wires the WebView clients
 * around a RenbeTorContext, installs the built-in plugins, sends page_init and only then loads the
 * url. Later lifecycle callbacks become events on the same RenbeTorContext, and onDestroyView
 * sends the teardown events and releases the page, bridge and global handlers.
 */
package com.velvatra.android.h5container;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bx.calmelor.trace.core.AppMethodBeat;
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
import com.velvatra.android.h5container.pluginext.PageActionPlugin;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.web.H5DownloadListener;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.android.h5container.web.YppWebViewClient;
import com.velvatra.android.h5container.widget.H5WebView;

import app.h5.page.H5LoadingPage;
import tracker.AutoTrackerHelper;

import java.util.List;

/**
 * H5 Fragment
 */
public class H5Fragment2 extends Fragment {

    /**
     * Chosen once in onCreate; whatever is stored here by then is kept, and onCreateView and
     * onDestroyView use it.
     */
    protected H5LoadingPage pageDelegate;
    /**
     * Optional per-fragment installer, run in onCreateView before the built-in plugins are
     * installed.
     */
    protected PluginManager.ManagerInstaller pluginFactory;
    protected View rootView;

    /**
     * From the "url" argument; stays null if there are no arguments or no such key, and is passed
     * as is to loadUrl.
     */
    protected String url;
    /**
     * Created in initWebView and shared with the download listener and both WebView clients; each
     * event this fragment sends to the page goes through it.
     */
    protected RenbeTorContext webContext;
    protected PluginManager pluginManager;

    protected H5WebView webView;
    /**
     * Null until onCreateView, and the two setters use that to tell whether configuration comes
     * too late.
     */
    protected H5Context context;

    /**
     * Gate for willAppear and willDisappear; false by default and never set in this class, so a
     * host must set it for those events to fire.
     */
    public boolean pageVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(3193);
        AutoTrackerHelper.onFragmentCreated(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        initArguments();

        // A delegate given through setPageDelegate before this point is kept, and the fallback
        // chain is skipped.
        if (pageDelegate == null) {
            pageDelegate = H5Container.createPageDelegate();
            if (pageDelegate == null) {
                //use default loading view
                pageDelegate = new H5LoadingPage(true, false);
            }
        }
        //设置fragment参数
        pageDelegate.setup(getActivity(), getArguments());
        AppMethodBeat.o(3193);
    }

    /**
     * Overridable; runs before the page delegate is chosen, so a subclass can read more arguments
     * here.
     */
    protected void initArguments() {
        AppMethodBeat.i(3195);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        AppMethodBeat.o(3195);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(3198);
        // The web view comes from the page delegate, so it exists only after
        // createViewWithInflater.
        rootView = pageDelegate.createViewWithInflater(inflater, container, savedInstanceState);
        webView = pageDelegate.getWebView();
        context = new H5Context(getActivity(), pageDelegate);
        // A new PluginManager per view; the factory installs into it first, so its plugins are in
        // place before the built-in ones.
        pluginManager = new PluginManager(context);
        if (pluginFactory != null) {
            pluginFactory.install(pluginManager);
        }
        // Must run before dispatchPageInit, which sends through the webContext created here.
        initWebView();
        registerPlugins();
        // page_init reaches the plugins before loadUrl starts the page.
        dispatchPageInit();
        webView.loadUrl(url);
        // Global handlers from H5Container are initialized once per view and released in
        // onDestroyView; absent ones are skipped.
        if (H5Container.getLifecycleHandler() != null) {
            H5Container.getLifecycleHandler().initialize();
        }
        if (webView.customBridge != null){
            webView.customBridge.initialize();
        }
        if (H5Container.getAnalyticsHandler() != null) {
            H5Container.getAnalyticsHandler().initialize();
        }
        if (H5Container.getFileHandler() != null) {
            H5Container.getFileHandler().initialize();
        }
        AppMethodBeat.o(3198);
        return rootView;
    }

    public void setPageDelegate(H5LoadingPage pageDelegate) {
        AppMethodBeat.i(3201);
        // The field is assigned before the guard, so even when the exception is thrown the new
        // delegate is already stored. The guard tests context, which becomes non-null in
        // onCreateView.
        this.pageDelegate = pageDelegate;
        if (context != null) {
            IllegalStateException exception = new IllegalStateException("设置自定义的ViewPage需要在onCreate之前调用");
            AppMethodBeat.o(3201);
            throw exception;
        }
        AppMethodBeat.o(3201);
    }

    /**
     * 设置单独的插件管理器
     */
    public void setPluginFactory(PluginManager.ManagerInstaller pluginFactory) {
        AppMethodBeat.i(3202);
        // Same order as setPageDelegate: stored first, then rejected with an exception if
        // onCreateView has already built the context.
        this.pluginFactory = pluginFactory;
        if (context != null) {
            IllegalStateException exception = new IllegalStateException("设置单独的pluginFactory需要在onCreate之前调用");
            AppMethodBeat.o(3202);
            throw exception;
        }
        AppMethodBeat.o(3202);
    }

    /**
     * Overridable; runs after the plugin manager exists and before the built-in plugins are
     * installed, and must leave webContext set for dispatchPageInit.
     */
    protected void initWebView() {
        AppMethodBeat.i(3204);
        webContext = new RenbeTorContext(context, pluginManager);
        webView.setDownloadListener(new H5DownloadListener(webContext));
        webView.setWebViewClient(new YppWebViewClient(webContext));
        webView.setWebChromeClient(new YppWebChromeClient(webContext));
        AppMethodBeat.o(3204);
    }

    protected void registerPlugins() {
        AppMethodBeat.i(3208);
        // Built-in plugins go in after those of pluginFactory; PageStatusPlugin, PagePlugin and
        // PageProgressPlugin receive the web view as their data, the rest get null.
        pluginManager.installPlugin(UrlInterceptPlugin.class, null);
        //页面状态回调
        pluginManager.installPlugin(PageStatusPlugin.class, webView);
        pluginManager.installPlugin(FileChoosePlugin.class, null);
        pluginManager.installPlugin(DownloadPlugin.class, null);
        //辅助插桩插件
        pluginManager.installPlugin(PageActionPlugin.class, null);
        pluginManager.installPlugin(AppUtilPlugin.class, null);

        //页面行为处理插件
        pluginManager.installPlugin(PagePlugin.class, webView);
        //图片选择插件
        pluginManager.installPlugin(ImagePlugin.class, null);
        //保存图片到本地相册
        pluginManager.installPlugin(ImageSaveToAlbumPlugin.class, null);

        //日期选择插件
        pluginManager.installPlugin(DatePickerPlugin.class, null);
        //地区选择插件
        pluginManager.installPlugin(AddressPickerPlugin.class, null);
        //菜单列表插件
        pluginManager.installPlugin(ActionSheetPlugin.class, null);
        //确认提示框插件 （即confirmDialog）
        pluginManager.installPlugin(ConfirmDialogPlugin.class, null);
        //账号插件
        pluginManager.installPlugin(AccountPlugin.class, null);
        //应用信息、系统信息相关插件
        pluginManager.installPlugin(AppPlugin.class, null);
        //录音插件
        pluginManager.installPlugin(AudioPlugin.class, null);
        //唯一设备号插件
        pluginManager.installPlugin(DevicePlugin.class, null);
        //js日志打印插件
        pluginManager.installPlugin(LogPlugin.class, null);
        //网络状态检测插件
        pluginManager.installPlugin(NetworkPlugin.class, null);
        //分享插件
        pluginManager.installPlugin(SharePlugin.class, null);
        //UI相关插件
        pluginManager.installPlugin(UiPlugin.class, null);
        //native 相关插件
        pluginManager.installPlugin(NativePlugin.class, null);
        //支付简易支持插件
        pluginManager.installPlugin(PayPlugin.class, null);
        //页面加载状态监听，加载进度
        pluginManager.installPlugin(PageProgressPlugin.class, webView);
        //调用系统播放视频的插件
        pluginManager.installPlugin(VideoPlugin.class, null);
        //键盘输入
        pluginManager.installPlugin(KeyBoardInputPlugin.class, null);
        //人脸识别，实名认证等
        pluginManager.installPlugin(VerificationPlugin.class, null);
        pluginManager.installPlugin(MercuryPlugin.class, null);
        pluginManager.installPlugin(InputBoardPlugin.class, null);
        //Activity弹对话框
        pluginManager.installPlugin(AcitityDialogPlugin.class, null);
        AppMethodBeat.o(3208);
    }

    /**
     * Lets subclasses add a plugin; before onCreateView there is no manager and the call does
     * nothing.
     */
    protected void registerPlugin(Class<? extends H5Plugin> pluginClass, Object data) {
        AppMethodBeat.i(3210);
        if (pluginManager != null) {
            pluginManager.installPlugin(pluginClass, data);
        }
        AppMethodBeat.o(3210);
    }

    protected void dispatchPageInit() {
        AppMethodBeat.i(3212);
        H5Event onPageStart = new H5Event("page_init");
        webContext.dispatchEvent(onPageStart);
        AppMethodBeat.o(3212);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(3213);
        super.onResume();

        //需要判断这儿是否是对用户可见状态
        if (pageVisible) {
            // pageVisible is checked on each resume, so nothing is sent to the page while it is
            // false.
            webContext.emitEvent("willAppear", "");
        }
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(3213);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(3215);
        super.onPause();
        //需要判断这儿是否是对用户可见状态
        if (pageVisible) {
            webContext.emitEvent("willDisappear", "");
        }
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(3215);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(3217);
        super.onDestroyView();

        // Teardown events go out before the page delegate destroys the web view; webContext must
        // exist, so this relies on onCreateView having run.
        webContext.dispatchEvent(new H5Event("page_destory"));
        //通知音频停止播放
        webContext.dispatchEvent(new H5Event("audio_destory"));
        webContext.emitEvent("webViewDestroy", "");

        if (pageDelegate != null) {
            pageDelegate.destroyWebView();
        }

        // Released after destroyWebView, mirroring the initialize calls made in onCreateView.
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
        AppMethodBeat.o(3217);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(3220);
        // Forwards the result to each listener registered on the H5Context, in list order; super
        // is not called and context must already exist.
        List<ActivityResultListener> listeners = context.getResultListeners();
        if (listeners != null && listeners.size() > 0) {
            for (int index = 0; index < listeners.size(); index++) {
                listeners.get(index).onActivityResult(requestCode, resultCode, data);
            }
        }
        AppMethodBeat.o(3220);
    }

    /**
     * Activity需要执行到Fragment的回退方法
     * @return 是否被Fragment消费
     */
    public boolean handleBackPress() {
        AppMethodBeat.i(3223);
        // canGoBack being true means the current index is at least 1, so index - 1 is a valid
        // history entry.
        if (null != webView && webView.canGoBack()) {
            // If the previous entry is about:blank, the back press is left to the host. Example:
            // history [about:blank, A] with current index 1 looks up index 0, finds about:blank
            // and returns false without navigating.
            if ("about:blank".equals(webView.copyBackForwardList().getItemAtIndex(webView.copyBackForwardList().getCurrentIndex() - 1).getUrl())) {
                AppMethodBeat.o(3223);
                return false;
            }
            webView.goBack();
            // Emitted only after goBack is issued, and the true return tells the host the back
            // press was consumed.
            webContext.emitEvent("webView_goBack", "");
            AppMethodBeat.o(3223);
            return true;
        }
        AppMethodBeat.o(3223);
        return false;
    }

    public RenbeTorContext getWebContext() {
        return webContext;
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(3229);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(3229);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(3226);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(3226);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(3231);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(3231);
    }
}
