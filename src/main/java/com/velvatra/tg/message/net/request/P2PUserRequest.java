/*
 * Serializable request body holding one other account id, anotherAccId, set once in the
 * constructor.
 */
package com.velvatra.tg.message.net.request;

import java.io.Serializable;

public class P2PUserRequest implements Serializable {
    String anotherAccId;

    public P2PUserRequest(String str) {
        this.anotherAccId = str;
    }
}
