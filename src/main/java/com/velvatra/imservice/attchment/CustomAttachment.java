/*
 * Base class for custom message attachments: subclasses fill packData and parseData, and toJson
 * wraps their output as {"type":n,"data":{...}}. For example, type 7 with data {"a":1} gives
 * {"type":7,"data":{"a":1}}, or {"type":7} when packData returns null.
 */
package com.velvatra.imservice.attchment;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义子类化消息附件解析抽象基类
 */
public abstract class CustomAttachment implements MsgAttachment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    private int type;  // 消息类型标识

    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * 由json重建消息附件
     *
     * @param jsonObject json对象
     */
    public void fromJson(JSONObject jsonObject) {
        // A null object is ignored; otherwise the whole object, not its data field, goes to
        // parseData.
        if (jsonObject != null) {
            parseData(jsonObject);
        }
    }

    /**
     * 由消息附件打包成字符串
     */
    @Override
    public String toJson(boolean b) {
        return packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public int getType() {
        return type;
    }

    private static String packData(int type, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_TYPE, type);
        if (data != null) {
            jsonObject.put(KEY_DATA, data);
        }
        return jsonObject.toJSONString();
    }
}
