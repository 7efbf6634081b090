/*
 * Registers itself as the JavaScript interface named GyBridge, so the page's send calls arrive on
 * a background thread; send posts them to the view's thread, where dispatch looks up the handler
 * by name. Unknown names fall back to defaultHandler, and each handler answers through a
 * BridgeCallback that evaluates JavaScript in the page.
 */
package com.g.bratanix.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls native handlers by name: the page calls
 * window.GyBridge.send(handlerName, data, callbackId); the handler runs on the main thread and
 * its answer comes back through the page's window.onGyBridgeResponse(callbackId, data).
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "GyBridge");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // A null handler is ignored, so it can't remove a registered name; registering a name
        // again replaces its handler.
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                dispatch(handlerName, data, callbackId);
            }
        });
    }

    void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        // After setDefaultHandler(null), calls with unknown names go unanswered.
        if (handler == null) {
            return;
        }
        handler.handle(data, new BridgeCallback() {
            @Override
            public void respond(String result) {
                // Both values are quoted as JSON strings, so quotes in them don't break the
                // script; a null result becomes an empty string, and the guard skips the call when
                // the page defines no response function.
                evaluateJavascript("window.onGyBridgeResponse && window.onGyBridgeResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(result == null ? "" : result) + ")", null);
            }
        });
    }
}
