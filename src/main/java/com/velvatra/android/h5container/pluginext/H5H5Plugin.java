/*
 * Handles the page's ui_disableBounces action by setting the container web view's over-scroll mode
 * to never, which removes the effect shown at the scroll ends.
 */
package com.velvatra.android.h5container.pluginext;

import android.view.View;

import com.velvatra.android.h5container.core.EventSubscriptions;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.web.ResponseData;
import com.velvatra.android.h5container.widget.H5WebView;

/**
 * The page's closePullEffect (ui_disableBounces): the web view stops its over-scroll bounce.
 */
public class H5H5Plugin extends BasePlugin {
    public static final String ACTION_DISABLE_BOUNCES = "ui_disableBounces";

    @Override
    public void onPrepare(EventSubscriptions subscriptions) {
        subscriptions.add(ACTION_DISABLE_BOUNCES);
    }

    @Override
    public void handleEvent(RenbeTorContext bridgeContext, H5Event event) {
        if (ACTION_DISABLE_BOUNCES.equals(event.action)) {
            // When the context has no web view nothing changes, yet the page still gets a success
            // answer with an empty message and no data.
            H5WebView webView = h5Context.getWebView();
            if (webView != null) {
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            bridgeContext.respondWithData(event, new ResponseData(0, "", null));
        }
    }
}
