/*
 * Text message with type -9004 whose hint is the raw content string of its P2PTextModel, whatever
 * withDataContent is.
 */
package com.velvatra.tg.message.entity;

import com.velvatra.tg.message.entity.message.BaseTgMessage;

public class P2PTextMessage extends BaseTgMessage<P2PTextModel> {
    public P2PTextMessage() {
        super(-9004);
    }

    @Override
    public String getTextHint(boolean withDataContent) {
        return ((P2PTextModel) this.data).content;
    }
}
