/*
 * Tracks a web page's load life cycle and switches the host H5LoadingPage between loading, content
 * and error views. page_init posts the loading view at once and the error view after 10 seconds.
 * The finish and error events cancel both pending runnables, so the timeout only fires when
 * neither event arrives in time. Two progress sources, the browser's own and a value sent by the
 * page, are blended by the host's progress weight into one value that never moves backward. Start,
 * finish and error are reported to TrackerApi with the page url and the elapsed milliseconds.
 */
package com.velvatra.android.h5container.plugin;

import android.view.View;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.widget.H5WebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import app.h5.page.H5LoadingPage;
import resources.R;
import app.tracking.TrackerApi;

public class PageStatusPlugin extends BasePlugin {

    public static final String ACTION_LOAD_START = "page_start";
    public static final String ACTION_LOAD_ERROR = "page_error";
    public static final String ACTION_LOAD_FINISH = "page_complete";
    public static final String ACTION_JS_BRIDGE_LOAD = "page_bridge_load";  //攻克web端js库加载的进度
    public static final String ACTION_REFRESH_PAGE = "refresh_page";
    private H5WebView webView;

    /**
     * Set by an error event and cleared by a start event. The finish event reads it to choose
     * between the content view and the error view.
     */
    private boolean isPageError;
    /**
     * Load start and end times in milliseconds since the epoch. Their difference is reported as
     * elapse.
     */
    private long start = -1;
    private long end = -1;

    /**
     * outerProgress holds the latest value from page_loadProgress and innerProgress the latest
     * from update_progress. previousProgress holds the last blended value accepted, which is also
     * the highest shown so far.
     */
    private float loadProgress;
    private float outerProgress = 0;
    private float innerProgress = 0;
    private float previousProgress = 0;

    /**
     * The runnables are kept as fields so that the same instances can later be passed to
     * removeCallbacks.
     */
    private Runnable loading = () -> {
        AppMethodBeat.i(4060);
        showLoading();
        AppMethodBeat.o(4060);
    };

    private Runnable error = () -> {
        AppMethodBeat.i(4059);
        showErrorView();
        AppMethodBeat.o(4059);
    };


    public PageStatusPlugin(H5WebView webView) {
        AppMethodBeat.i(4048);
        this.webView = webView;
        AppMethodBeat.o(4048);
    }

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        AppMethodBeat.i(4049);
        subscriptions.add("page_init");
        subscriptions.add(ACTION_LOAD_START);
        subscriptions.add(ACTION_LOAD_ERROR);
        subscriptions.add(ACTION_LOAD_FINISH);
        subscriptions.add(ACTION_REFRESH_PAGE);
        subscriptions.add(ACTION_JS_BRIDGE_LOAD);
        subscriptions.add("page_loadProgress");
        subscriptions.add("update_progress");
        AppMethodBeat.o(4049);
    }

    @Override
    public void handleEvent(RenbeTorContext bridgeContext, H5Event event) {
        AppMethodBeat.i(4050);
        // Any event that arrives while the activity is finishing is ignored, so no view changes or
        // reports happen during teardown.
        if (h5Context.getActivity().isFinishing()) {
            AppMethodBeat.o(4050);
            return;
        }
        if (ACTION_LOAD_START.equals(event.action)) {   //加载开始

            isPageError = false;
            start = System.currentTimeMillis();

        } else if (ACTION_LOAD_ERROR.equals(event.action)) {    //加载错误

            // Cancelling both runnables first stops the 10-second timeout from showing the error
            // view again later.
            h5Context.removeCallbacks(error);
            h5Context.removeCallbacks(loading);

            isPageError = true;
            // showErrorView logs its own error event with errorCode -1. This branch then logs a
            // second event that carries the page's errorCode.
            showErrorView();

            end = System.currentTimeMillis();
            Map<String, String> map = new HashMap<>();
            map.put("link", webView.getUrl());
            map.put("elapse", String.valueOf(end - start));
            map.put("errorCode", String.valueOf(event.getParams().getIntValue("errorCode")));
            TrackerApi.trackEvent("ElementId-92HC9F22", map);

        } else if (ACTION_LOAD_FINISH.equals(event.action)) {   //加载完成

            // Applies when the WebView reports the page loaded and the page's progress has a share
            // of the bar, meaning the weight is not 1. If the browser's progress is still behind
            // the page's, innerProgress is reset, only the error runnable is cancelled, and the
            // views stay as they are. Otherwise the bar is set to 100 before the views switch.
            if (h5Context.getWebView().pageLoaded && h5Context.getHost().getProgressWeight() != 1) {
                if (outerProgress < innerProgress) {
                    innerProgress = 0;
                    h5Context.removeCallbacks(error);
                    AppMethodBeat.o(4050);
                    return;
                } else {
                    loadProgress = 100;
                    updateLoadingProgressValue(loadProgress); //查找到浏览器进度条百分比为满
                }
            }

            h5Context.removeCallbacks(error);
            h5Context.removeCallbacks(loading);

            if (!isPageError) { //不存在错误页才显示内容
                showCoreView();
            } else {
                showErrorView();
            }

            // Ends any pull-to-refresh animation in the host view. The cast assumes that
            // refresh_layout, when present, is a SmartRefreshLayout.
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) h5Context.getHostView()
                    .findViewById(R.id.refresh_layout);
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }

            end = System.currentTimeMillis();
            Map<String, String> map = new HashMap<>();
            map.put("link", webView.getUrl());
            map.put("elapse", String.valueOf(end - start));
            TrackerApi.trackEvent("ElementId-26626D26", map);

        } else if (ACTION_REFRESH_PAGE.equals(event.action)) {  //刷新网页

            // Reloads the last url and shows the content view at once, without waiting for a
            // finish event.
            webView.loadLastUrl();
            showCoreView();
        } else if ("page_init".equals(event.action)) {
            h5Context.postDelayed(loading, 0);
            // If no finish or error event cancels it within 10 * 1000 ms, the error runnable shows
            // the error view.
            h5Context.postDelayed(error, 10 * 1000);
            Map<String, String> map = new HashMap<>();
            map.put("link", webView.getUrl());
            TrackerApi.trackEvent("ElementId-9GA5GDEG", map);
        } else if ("page_loadProgress".equals(event.action)) {
            if (event.params == null) {
                AppMethodBeat.o(4050);
                return;
            }
            // Maps browser progress into the share above the page's. With weight 0.3 and value 50,
            // result = 100 * 0.3 + 0.7 * 50 = 65.
            outerProgress = event.params.getFloat("value");
            float result = 100 * h5Context.getHost().getProgressWeight() + (1 - h5Context.getHost()
                    .getProgressWeight()) * outerProgress;
            // A value below the last accepted one is dropped, so the bar never moves backward when
            // the two sources interleave. For example, 40 arriving after 65 is ignored.
            if (result < previousProgress) {
                AppMethodBeat.o(4050);
                return;
            }
            loadProgress = result;
            previousProgress = result;
            updateLoadingProgressValue(loadProgress);


        } else if ("update_progress".equals(event.action)) {
            if (event.params == null) {
                AppMethodBeat.o(4050);
                return;
            }
            innerProgress = event.params.getInteger("progress");
            // Page-sent progress fills only the first share of the bar. With weight 0.3 and
            // progress 80, result = 80 * 0.3 = 24, which is dropped if the bar already shows more.
            float result = innerProgress * h5Context.getHost().getProgressWeight();
            if (result < previousProgress) {
                AppMethodBeat.o(4050);
                return;
            }
            loadProgress = result;
            previousProgress = loadProgress;
            updateLoadingProgressValue(loadProgress);
        } else if (ACTION_JS_BRIDGE_LOAD.equals(event.action)) {
            jsBridgeLoaded();
        }
        AppMethodBeat.o(4050);
    }


    /**
     * When the host shows no title bar, the WebView is made visible; otherwise the content is
     * hidden. In both cases the loading view is hidden and an error event with errorCode -1 is
     * logged, which also covers the timeout path.
     */
    private void showErrorView() {
        AppMethodBeat.i(4051);
        H5LoadingPage loadingPage = h5Context.getHost();
        if (!loadingPage.shouldShowTitleBar()) {
            webView.setVisibility(View.VISIBLE);
        } else {
            loadingPage.hideContent();
        }
        loadingPage.hideLoading();
        end = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("link", webView.getUrl());
        map.put("elapse", String.valueOf(end - start));
        map.put("errorCode", "-1");
        TrackerApi.trackEvent("ElementId-92HC9F22", map);
        AppMethodBeat.o(4051);
    }

    private void hideErrorView() {
        AppMethodBeat.i(4052);
        h5Context.getHost().onLoadingFinished();
        AppMethodBeat.o(4052);
    }

    private void updateLoadingProgressValue(float progress) {
        AppMethodBeat.i(4053);
        h5Context.getHost().logProgress(progress);
        AppMethodBeat.o(4053);
    }

    private void jsBridgeLoaded() {
        AppMethodBeat.i(4054);
        h5Context.getHost().onRecycle();
        AppMethodBeat.o(4054);
    }

    /**
     * Moves the host to its content state: error state ended, content shown, loading hidden.
     */
    private void showCoreView() {
        AppMethodBeat.i(4055);
        hideErrorView();
        H5LoadingPage loadingPage = h5Context.getHost();
        loadingPage.showContent();
        loadingPage.hideLoading();
        loadingPage.onLoadingFinished();
        AppMethodBeat.o(4055);
    }

    private void hideCoreView() {
        AppMethodBeat.i(4056);
        h5Context.getHost().hideContent();
        AppMethodBeat.o(4056);
    }

    /**
     * Shows the host page with its content hidden until a finish or error event switches views.
     */
    private void showLoading() {
        AppMethodBeat.i(4057);
        H5LoadingPage loadingPage = h5Context.getHost();
        loadingPage.showPage();
        loadingPage.onLoadingFinished();
        loadingPage.hideContent();
        AppMethodBeat.o(4057);
    }

    private void hideLoading() {
        AppMethodBeat.i(4058);
        h5Context.getHost().hideLoading();
        AppMethodBeat.o(4058);
    }


}
