package com.g.bratanix.jsbridge;

/** Handles one call that the page makes through BridgeWebView. */
public interface BridgeHandler {
    void handle(String data, BridgeCallback bridgeCallback);
}
