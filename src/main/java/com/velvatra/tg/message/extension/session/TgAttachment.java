/*
 * Narrows CustomAttachment to attachments that supply their own preview text through
 * getTextContent.
 */
package com.velvatra.tg.message.extension.session;

import com.velvatra.imservice.attchment.CustomAttachment;

public abstract class TgAttachment extends CustomAttachment {

    public TgAttachment(int type) {
        super(type);
    }

    /** 获取消息内容 */
    public abstract String getTextContent(boolean showTips);
}
