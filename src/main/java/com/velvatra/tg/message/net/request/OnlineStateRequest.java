/*
 * Serializable request body holding the accids list; the constructor keeps the caller's list by
 * reference, not a copy.
 */
package com.velvatra.tg.message.net.request;

import java.io.Serializable;
import java.util.List;

public class OnlineStateRequest implements Serializable {
    public List<String> accids;

    public OnlineStateRequest(List<String> list) {
        this.accids = list;
    }
}
