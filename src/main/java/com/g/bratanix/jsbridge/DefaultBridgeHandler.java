package com.g.bratanix.jsbridge;

/** Handles the calls for which no handler is registered: answers with an empty result. */
public class DefaultBridgeHandler implements BridgeHandler {
    @Override
    public void handle(String data, BridgeCallback bridgeCallback) {
        if (bridgeCallback != null) {
            bridgeCallback.respond("");
        }
    }
}
