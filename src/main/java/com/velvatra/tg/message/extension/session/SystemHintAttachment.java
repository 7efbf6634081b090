/*
 * Models an announcement attachment typed OFFICIAL_ANNOUNCEMENT that round-trips five fields
 * through a fastjson JSONObject. parseData copies them in from received data, and packData writes
 * them back under the same keys. getTextContent gives msg as the preview text and falls back to a
 * default string resource when msg is empty.
 */
package com.velvatra.tg.message.extension.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.tg.message.MessageResources;

import app.util4.ResUtils;

/**
 * 系统公告
 */

public class SystemHintAttachment extends TgAttachment {

    /**
     * parseData and packData share these keys, so renaming one changes both the JSON that is read
     * and the JSON that is written.
     */
    public static final String MSG = "msg";
    public static final String ORDER_ID = "orderId";
    public static final String HILIGHT_TEXT = "highlightedText";
    public static final String SCHEME = "scheme";
    public static final String TEMPLATE_ID = "templateId";
    private static final String TAG = SystemHintAttachment.class.getSimpleName();
    private String msg;
    private String orderId;
    private String highlightedText;
    private String scheme;
    private int templateId;

    public SystemHintAttachment() {
        super(SessionMessageType.OFFICIAL_ANNOUNCEMENT);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null object leaves every field at its current value. Otherwise, missing string keys
        // become null and a missing templateId becomes 0 through getIntValue.
        if (null != data) {
            msg = data.getString(MSG);
            orderId = data.getString(ORDER_ID);
            scheme = data.getString(SCHEME);
            highlightedText = data.getString(HILIGHT_TEXT);
            templateId = data.getIntValue(TEMPLATE_ID);
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(MSG, msg);
        data.put(ORDER_ID, orderId);
        data.put(HILIGHT_TEXT, highlightedText);
        data.put(SCHEME, scheme);
        // templateId is always written, as 0 when it was never set, while the string fields may be
        // put as null.
        data.put(TEMPLATE_ID, templateId);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHighlightedText() {
        return highlightedText;
    }

    public void setHighlightedText(String highlightedText) {
        this.highlightedText = highlightedText;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    @Override
    public String getTextContent(boolean showTips) {
        // Both null and "" fall through to the resource string, and showTips has no effect.
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        } else {
            return ResUtils.getString2(MessageResources.StringResIds.SYSTEM_HINT_DEFAULT);
        }
    }
}
