/*
 * Turns WebView chrome callbacks into H5Event objects sent through the RenbeTorContext given at
 * construction: title and progress updates, file-chooser requests carrying the WebView's
 * ValueCallback, and JS prompts whose message starts with the bridge prefix, which
 * dispatchBridgeEvent parses. It also runs fullscreen video. onShowCustomView moves the video view
 * into the host's h5_container FrameLayout, hides the page view and sets the fullscreen window
 * flag, and onHideCustomView undoes these steps. The helper getters walk from the context to its
 * H5Context and host, returning null wherever that chain is broken.
 */
package com.velvatra.android.h5container.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.util.H5Logger;
import com.velvatra.android.h5container.widget.H5WebView;
import res.R;

import java.net.URLDecoder;

public class YppWebChromeClient extends WebChromeClient {

    /**
     * May be null: the view helpers check it, but the title, progress, file chooser and video
     * poster callbacks call it directly and need it set.
     */
    private RenbeTorContext renbeTorContext;
    private FrameLayout customContainer;
    /**
     * One event object each for title and progress, reset and refilled on every callback instead
     * of newly allocated.
     */
    private H5Event h5TitleEvent = new H5Event();
    private H5Event h5progressEvent = new H5Event();


    public YppWebChromeClient(RenbeTorContext bridgeContext) {
        AppMethodBeat.i(5440);
        this.renbeTorContext = bridgeContext;
        AppMethodBeat.o(5440);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AppMethodBeat.i(5441);
        boolean b = super.onJsAlert(view, url, message, result);
        AppMethodBeat.o(5441);
        return b;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AppMethodBeat.i(5442);
        boolean b = super.onJsConfirm(view, url, message, result);
        AppMethodBeat.o(5442);
        return b;
    }

    /**
     * Bridge messages are answered with "trigger" and true is returned, so the page gets that
     * string back and no prompt dialog appears; anything else goes to the default handling.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        AppMethodBeat.i(5443);
        H5Logger.printInfo("YppWebChromeClient", "onJsPrompt:\nurl:" + url + "\nmessage:" + message + "\ndefault:" + defaultValue);
        boolean dispatchBridgeEvent = dispatchBridgeEvent(message);
        if (dispatchBridgeEvent) {
            result.confirm("trigger");
            AppMethodBeat.o(5443);
            return true;
        } else {
            boolean b = super.onJsPrompt(view, url, message, defaultValue, result);
            AppMethodBeat.o(5443);
            return b;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        AppMethodBeat.i(5444);
        super.onReceivedTitle(view, title);
        h5TitleEvent.reset();
        h5TitleEvent.action = "update_title";
        h5TitleEvent.addParam("title", title);
        renbeTorContext.dispatchEvent(h5TitleEvent);
        AppMethodBeat.o(5444);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        AppMethodBeat.i(5445);
        h5progressEvent.reset();
        h5progressEvent.action = "update_progress";
        h5progressEvent.addParam("progress", newProgress);
        renbeTorContext.dispatchEvent(h5progressEvent);
        super.onProgressChanged(view, newProgress);
        AppMethodBeat.o(5445);
    }

    /**
     * Each single-file variant sends "file_choose_one" with the WebView's callback under
     * "choose_file"; acceptType and capture are ignored, and whoever handles the event must answer
     * the callback.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {

        AppMethodBeat.i(5446);
        H5Event h5Event = new H5Event("file_choose_one");
        h5Event.addParam("choose_file", valueCallback);
        renbeTorContext.dispatchEvent(h5Event);
        AppMethodBeat.o(5446);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {

        AppMethodBeat.i(5447);
        H5Event h5Event = new H5Event("file_choose_one");
        h5Event.addParam("choose_file", uploadFile);
        renbeTorContext.dispatchEvent(h5Event);
        AppMethodBeat.o(5447);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

        AppMethodBeat.i(5448);
        H5Event h5Event = new H5Event("file_choose_one");
        h5Event.addParam("choose_file", valueCallback);
        renbeTorContext.dispatchEvent(h5Event);
        AppMethodBeat.o(5448);
    }


    /**
     * Sends "file_choose_MORE" with the multi-URI callback. Returning true tells the WebView the
     * app will invoke filePathCallback itself; fileChooserParams are not used.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        AppMethodBeat.i(5449);
        H5Event h5Event = new H5Event("file_choose_MORE");
        h5Event.addParam("choose_file", filePathCallback);
        renbeTorContext.dispatchEvent(h5Event);
        AppMethodBeat.o(5449);
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        //如果已经有了一个全屏视频，则通知webview该视频事件已结束
        AppMethodBeat.i(5450);
        FrameLayout customContainer = getCustomContainer();
        if(customContainer != null) {
            int count = customContainer.getChildCount();
            if (count > 0) {
                callback.onCustomViewHidden();
                AppMethodBeat.o(5450);
                return;
            }

            //显示视频全屏view
            customContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            //设置视频全屏view的容器可见
            customContainer.setVisibility(View.VISIBLE);
        }
        // This part runs even when no container was found, so the page can be hidden and
        // fullscreen set while the video view is attached nowhere.
        View h5view = getH5View();
        if(h5view != null) {
            h5view.setVisibility(View.GONE);
        }
        setStatusBarVisibility(false);
        H5Logger.printInfo("YppWebChromeClient", "onShowCustomView:" + view.toString());
        super.onShowCustomView(view, callback);
        AppMethodBeat.o(5450);
    }

    @Override
    public void onHideCustomView() {
        // Reverses onShowCustomView: shows the page, hides and empties the container, and clears
        // the fullscreen flag.
        AppMethodBeat.i(5451);
        View h5view = getH5View();
        if(h5view != null) {
            h5view.setVisibility(View.VISIBLE);
        }
        FrameLayout customContainer = getCustomContainer();
        if(customContainer != null) {
            //设置视频全屏view的容器不可见,显示出主布局
            customContainer.setVisibility(View.GONE);
            customContainer.removeAllViews();
        }
        H5WebView h5WebView = getH5WebView();
        if (h5WebView != null) {
            // Clearing and then requesting focus hands input focus back to the web view once the
            // video view is gone.
            h5WebView.clearFocus();
            h5WebView.requestFocus();
        }
        H5Logger.printInfo("", "onHideCustomView:");

        setStatusBarVisibility(true);
        super.onHideCustomView();
        AppMethodBeat.o(5451);
    }

    /**
     * Caches the first container found; a null lookup is not cached, so later calls try again. The
     * found view is cast to FrameLayout, so the h5_container view must be one.
     */
    private FrameLayout getCustomContainer() {
        AppMethodBeat.i(5452);
        if (customContainer != null) {
            FrameLayout frameLayout = customContainer;
            AppMethodBeat.o(5452);
            return frameLayout;
        }
        RenbeTorContext bridgeContext = renbeTorContext;
        if (bridgeContext == null) {
            AppMethodBeat.o(5452);
            return null;
        }

        H5Context context = bridgeContext.getContext();
        if (context == null) {
            AppMethodBeat.o(5452);
            return null;
        }
        View hostView = context.getHostView();
        if (hostView != null) {
            customContainer = (FrameLayout) hostView.findViewById(R.id.h5_container);
        }
        FrameLayout frameLayout2 = customContainer;
        AppMethodBeat.o(5452);
        return frameLayout2;
    }

    /**
     * Returns the host's page view, or null when the context chain is incomplete; getH5WebView
     * follows the same chain to reach the web view.
     */
    private View getH5View() {
        AppMethodBeat.i(5453);
        RenbeTorContext bridgeContext = renbeTorContext;
        if (bridgeContext == null) {
            AppMethodBeat.o(5453);
            return null;
        }

        H5Context context = bridgeContext.getContext();
        if (context != null && context.getHost() != null) {
            View hostContentView = context.getHost().getPageView();
            AppMethodBeat.o(5453);
            return hostContentView;
        }

        AppMethodBeat.o(5453);
        return null;
    }

    private H5WebView getH5WebView() {
        AppMethodBeat.i(5454);
        RenbeTorContext bridgeContext = renbeTorContext;
        if (bridgeContext == null) {
            AppMethodBeat.o(5454);
            return null;
        }

        H5Context context = bridgeContext.getContext();
        if (context != null && context.getHost() != null) {
            H5WebView webView = context.getHost().getWebView();
            AppMethodBeat.o(5454);
            return webView;
        }

        AppMethodBeat.o(5454);
        return null;
    }

    private void setStatusBarVisibility(boolean visible) {
        AppMethodBeat.i(5455);
        RenbeTorContext bridgeContext = renbeTorContext;
        if (bridgeContext == null) {
            AppMethodBeat.o(5455);
            return;
        }
        Activity activity = bridgeContext.getActivity();
        if (activity == null) {
            AppMethodBeat.o(5455);
            return;
        }
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: false sets it to hide
        // the status bar, and true clears it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppMethodBeat.o(5455);
    }

    /**
     * Returns true only when a message with the bridge prefix parses into an H5Event that gets
     * dispatched. The prefix is tested on the still-encoded text. It has no escapes, so decoding
     * the whole message leaves it intact for the replace that strips it. A null context, a decode
     * failure or an unparsable payload returns false, and onJsPrompt then uses default handling.
     */
    protected boolean dispatchBridgeEvent(String jsonPatams) {
        AppMethodBeat.i(5456);
        if (!TextUtils.isEmpty(jsonPatams) && jsonPatams.startsWith("bridge://bridge.example?message=")) {
            if(renbeTorContext != null) {
                String jsonParamsDecode;
                try {
                    jsonParamsDecode = URLDecoder.decode(jsonPatams, "UTF-8");
                } catch (Throwable e) {
                    AppMethodBeat.o(5456);
                    return false;
                }
                if(TextUtils.isEmpty(jsonParamsDecode)) {
                    AppMethodBeat.o(5456);
                    return false;
                }
                H5Event event = H5Event.toH5Event(jsonParamsDecode.replace("bridge://bridge.example?message=", ""));
                if(event == null) {
                    AppMethodBeat.o(5456);
                    return false;
                }
                renbeTorContext.dispatchEvent(event);
                AppMethodBeat.o(5456);
                return true;
            }
        }
        AppMethodBeat.o(5456);
        return false;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        AppMethodBeat.i(5457);
        // When the base class has no poster, the h5_defalut drawable is decoded from the
        // activity's resources on every call; otherwise the base poster is fetched a second time
        // and returned.
        if(super.getDefaultVideoPoster() == null) {
            Bitmap defaultVideoPoster = BitmapFactory.decodeResource(renbeTorContext.getActivity().getResources(),
                    R.drawable.h5_defalut);
            AppMethodBeat.o(5457);
            return defaultVideoPoster;
        }

        Bitmap defaultVideoPoster2 = super.getDefaultVideoPoster();
        AppMethodBeat.o(5457);
        return defaultVideoPoster2;
    }
}
