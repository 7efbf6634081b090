/*
 * Turns each WebView download request into an "action_download" H5Event carrying the URL, user
 * agent, MIME type and length, and hands it to the bridge, which posts it to the plugins
 * registered for that action.
 */
package com.velvatra.android.h5container.web;

import android.webkit.DownloadListener;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.android.h5container.core.H5Event;

public class H5DownloadListener implements DownloadListener {
  private RenbeTorContext bridge;

  public H5DownloadListener(RenbeTorContext bridge) {
    this.bridge = bridge;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    JSONObject params = new JSONObject();
    params.put("url", url);
    params.put("userAgent", userAgent);
    params.put("mimetype", mimetype);
    params.put("contentLength", contentLength);
    H5Event event = new H5Event();
    event.action = "action_download";
    event.params = params;
    bridge.dispatchEvent(event);
  }
}
