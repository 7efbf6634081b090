/*
 * Reports the WebView's page lifecycle to the bridge as H5Events: page_start when loading begins,
 * page_complete on finish while the container's web view is not yet marked initialized, page_error
 * for failed loads, page_inject_bridge on the first resource load, and each navigation request as
 * shouldOverrideUrlLoading. Plugins registered for those actions decide what follows, since this
 * client loads no links itself. After a finished load it also injects scripts that allow pinch
 * zoom and break long words.
 */
package com.velvatra.android.h5container.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.util.H5Logger;
import com.velvatra.android.h5container.widget.TaskUtil;

public class YppWebViewClient extends WebViewClient {
  private RenbeTorContext bridge;
  /**
   * Set on the first resource load and never reset in this class, so page_inject_bridge fires at
   * most once per client instance, not once per page.
   */
  private boolean bridgeInjected = false;
  /**
   * Reused across navigations: cleared and refilled on each shouldOverrideUrlLoading call rather
   * than reallocated.
   */
  private JSONObject urlParams;

  public YppWebViewClient(RenbeTorContext bridge) {
    this.bridge = bridge;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    H5Logger.printInfo("YppWebViewClient", "onPageStarted:" + url);
    bridge.dispatchEvent(new H5Event("page_start"));
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(final WebView view, String url) {
    H5Logger.printInfo("YppWebViewClient", "onPageFinished:" + url);
    // pageInitialized and finishedLoading are read from the container's web view, not kept here;
    // page_complete is sent only while pageInitialized is false.
    if (!bridge.getContext().getWebView().pageInitialized) {
      H5Event completeEvent = new H5Event();
      completeEvent.action = "page_complete";
      bridge.dispatchEvent(completeEvent);
    }
    if (bridge.getContext().getWebView().finishedLoading)
      TaskUtil.post(() -> applyPageStyle(view));
    super.onPageFinished(view, url);
  }

  private void applyPageStyle(WebView view) {
    // Built-in zoom controls are switched on so the user-scalable viewport set next can actually
    // be pinched.
    bridge.getContext().getWebView().getSettings().setBuiltInZoomControls(true);
    applyViewport(view);
    applyWordBreak(view);
  }

  /**
   * 支持手势缩放，并重置 text-size-adjust：
   * html{
   * -ms-text-size-adjust: unset !important;
   * -webkit-text-size-adjust: unset !important;
   * }
   */
  private void applyViewport(WebView view) {
    // Zoom is allowed between scales 1.0 and 2.0 of the device width.
    String source = "var viewport = document.querySelector(\"meta[name=viewport]\");" +
      "viewport.setAttribute(\n" +
      "\"content\",\n" +
      "\"width=device-width, initial-scale=1.0," +
      "maximum-scale=2.0, minimum-scale=1.0," +
      "user-scalable=yes," +
      "shrink-to-fit=no\"\n" +
      ");";
    source += "var style = document.createElement('style');" +
      "style.type = 'text/css';" +
      "style.innerHTML = `html{" +
      "    -ms-text-size-adjust: unset !important;\n" +
      "    -webkit-text-size-adjust: unset !important;\n" +
      "}`;" +
      "document.getElementsByTagName('head')[0].appendChild(style);";

    view.evaluateJavascript(source, YppWebViewClient::logEvaluateResult);
  }

  private static void logEvaluateResult(Object s) {
    Log.i("evaluateJavascript", "onReceiveValue :" + s);
  }



  private static void logAutoBreakResult(String s) {
    Log.i("evaluateJavascript", "autoBreak onReceiveValue :" + s);
  }

  private void applyWordBreak(WebView view) {
    // Only the first body element gets word-break: break-all; a document without a body is left as
    // is.
    String source = "var bodys = document.getElementsByTagName('body');var body;if(bodys.length > 0 ){bodys[0].style.wordBreak='break-all'};";
    view.evaluateJavascript(source, YppWebViewClient::logAutoBreakResult);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    H5Logger.printInfo("YppWebViewClient", "shouldOverrideUrlLoading:" + url);
    if (urlParams == null)
      urlParams = new JSONObject();
    else
      urlParams.clear();

    urlParams.put("url", url);

    bridge.dispatchEvent(new H5Event.Builder()
      .setAction("shouldOverrideUrlLoading")
      .setParams(urlParams)
      .build()
    );
    // Returning true stops the WebView from loading the URL itself, so navigation happens only if
    // a plugin for this action performs it.
    return true;
  }


  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // An .apk link failing with code -1 and net::ERR_FAILED counts as page_complete; any other
    // failure stops loading, clears the view and reports page_error with the code.
    if (failingUrl.endsWith(".apk") && errorCode == -1 && description.equals("net::ERR_FAILED")) {
      H5Event completeEvent = new H5Event();
      completeEvent.action = "page_complete";
      bridge.dispatchEvent(completeEvent);
    }else {
      view.stopLoading();
      view.clearView();
      H5Event completeEvent = new H5Event();
      completeEvent.action = "page_error";
      completeEvent.params = new JSONObject();
      completeEvent.params.put("errorCode", errorCode);
      bridge.dispatchEvent(completeEvent);
    }
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    // The switch only picks the log message; every branch reaches handler.cancel(), so the load is
    // refused for any SSL error.
    switch (error.getPrimaryError()) {
      case SslError.SSL_NOTYETVALID:
        Log.i("onReceivedSslError", "SSL_NOTYETVALID");
        break;
      case SslError.SSL_EXPIRED:
        Log.i("onReceivedSslError", "SSL_EXPIRED");
        break;
      case SslError.SSL_IDMISMATCH:
        Log.i("onReceivedSslError", "SSL_IDMISMATCH");
        break;
      case SslError.SSL_UNTRUSTED:
        Log.i("onReceivedSslError", "SSL_UNTRUSTED");
        break;
      default:
        super.onReceivedSslError(view, handler, error);
        break;
    }
    handler.cancel();
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    super.onLoadResource(view, url);
    if (!bridgeInjected) {
      H5Event event = new H5Event();
      event.action = "page_inject_bridge";
      bridge.dispatchEvent(event);
      bridgeInjected = true;
    }
    H5Logger.printInfo("YppWebViewClient", "onLoadResource:" + url);
  }


}
