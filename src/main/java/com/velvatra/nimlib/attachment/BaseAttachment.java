/*
 * Holds a fixed string as an attachment body. toJson returns that string unchanged whatever the
 * flag, so the content must already be in the exact form to be sent.
 */
package com.velvatra.nimlib.attachment;

import com.velvatra.imservice.attchment.MsgAttachment;

/**
 *
 * @描述： 基础的附件消息内容
 */
public final class BaseAttachment implements MsgAttachment {
    private final String msgContent;

    public BaseAttachment(String content) {
        this.msgContent = content;
    }

    @Override
    public String toJson(boolean b) {
        return msgContent;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
