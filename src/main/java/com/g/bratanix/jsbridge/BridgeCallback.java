package com.g.bratanix.jsbridge;

/** Answers the page's call that a BridgeHandler is handling. */
public interface BridgeCallback {
    void respond(String data);
}
