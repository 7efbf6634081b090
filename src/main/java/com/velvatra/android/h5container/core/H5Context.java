/*
 * Gives plugins one shared handle on an H5 page: the activity, the host page with its web view and
 * title bar, a CacheData instance, a Handler for posting work, and a list of activity-result
 * listeners. The constructor reads the web view from the host once. getWebView and getTitleBar
 * instead query the host on every call, while evaluateScript keeps using the web view captured at
 * construction.
 */
package com.velvatra.android.h5container.core;

import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.widget.H5TitleBar;
import com.velvatra.android.h5container.widget.H5WebView;

import app.cache.CacheData;
import app.h5.page.H5LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * H5Context
 */
@SuppressWarnings("unused,all")
public class H5Context {
    private FragmentActivity activity;
    private H5WebView webView;
    private Handler handler;
    private CacheData eventHub;
    private H5LoadingPage host;
    private List<ActivityResultListener> resultListeners;

    public H5Context(FragmentActivity activity, H5LoadingPage host) {
        AppMethodBeat.i(3523);
        this.activity = activity;
        this.host = host;
        this.webView = host.getWebView();
        this.eventHub = new CacheData();
        // new Handler() binds to the Looper of the constructing thread, so post, postDelayed and
        // removeCallbacks all run or cancel work on that thread.
        this.handler = new Handler();
        AppMethodBeat.o(3523);
    }

    public CacheData getEventHub() {
        return eventHub;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Resources getResources() {
        AppMethodBeat.i(3524);
        Resources resources = activity.getResources();
        AppMethodBeat.o(3524);
        return resources;
    }

    public void post(Runnable r) {
        AppMethodBeat.i(3525);
        handler.post(r);
        AppMethodBeat.o(3525);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        AppMethodBeat.i(3526);
        handler.postDelayed(r, delayMillis);
        AppMethodBeat.o(3526);
    }

    /**
     * Unlike post, this runs the action immediately when already on the activity's UI thread and
     * otherwise queues it there.
     */
    public void runOnUiThread(Runnable action) {
        AppMethodBeat.i(3527);
        activity.runOnUiThread(action);
        AppMethodBeat.o(3527);
    }

    public void removeCallbacks(Runnable runnable) {
        AppMethodBeat.i(3528);
        handler.removeCallbacks(runnable);
        AppMethodBeat.o(3528);
    }

    public H5TitleBar getTitleBar() {
        AppMethodBeat.i(3529);
        H5TitleBar titleBar = host.getVisibleTitleBar();
        AppMethodBeat.o(3529);
        return titleBar;
    }

    public H5WebView getWebView() {
        AppMethodBeat.i(3530);
        H5WebView webView = host.getWebView();
        AppMethodBeat.o(3530);
        return webView;
    }

    public H5LoadingPage getHost() {
        return host;
    }

    public View getHostView() {
        AppMethodBeat.i(3531);
        View view = host.getPageView();
        AppMethodBeat.o(3531);
        return view;
    }

    /**
     * Does nothing for null or empty scripts, or when the web view captured at construction is
     * null; otherwise the script's result string goes to logResult, which prints it to standard
     * output.
     */
    public void evaluateScript(String script) {
        AppMethodBeat.i(3532);
        if (TextUtils.isEmpty(script)) {
            AppMethodBeat.o(3532);
            return;
        }
        if (webView != null) {
            webView.evaluateJavascript(script, H5Context::logResult);
        }
        AppMethodBeat.o(3532);
    }

    private static void logResult(String s) {
        AppMethodBeat.i(3534);
        System.out.println(s);
        AppMethodBeat.o(3534);
    }

    /**
     * The list is created on the first add, so getResultListeners returns null until then; the
     * same listener can be added more than once and is then kept twice.
     */
    public void addResultListener(ActivityResultListener resultListener) {
        AppMethodBeat.i(3533);
        if (resultListeners == null) {
            resultListeners = new ArrayList<>();
        }
        resultListeners.add(resultListener);
        AppMethodBeat.o(3533);
    }

    public List<ActivityResultListener> getResultListeners() {
        return resultListeners;
    }
}
