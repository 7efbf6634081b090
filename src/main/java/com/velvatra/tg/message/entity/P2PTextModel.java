/*
 * Holds the content of a plain text message; the no-argument constructor leaves content null.
 */
package com.velvatra.tg.message.entity;

public class P2PTextModel {
    public String content;

    public P2PTextModel() {
    }

    public P2PTextModel(String content2) {
        this.content = content2;
    }
}
