/*
 * Concrete custom attachment with type 0 that carries name, avatar and msg strings. It also keeps
 * the full parsed JSON text so it can be returned by getContent.
 */
package com.velvatra.nimlib.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息附件
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String avatar;

    private String name;

    private String msg;

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (null == data) return;
        // content stores the whole parsed object, so keys other than name, avatar and msg survive
        // for getContent. A key that is absent leaves its getter returning null.
        content = data.toJSONString();
        this.name = data.getString("name");
        this.avatar = data.getString("avatar");
        this.msg = data.getString("msg");
    }

    @Override
    protected JSONObject packData() {
        // Only the three fields are packed; content is not written back, so extra keys seen when
        // parsing are dropped on send.
        JSONObject data = new JSONObject();
        data.put("name", name);
        data.put("avatar", avatar);
        data.put("msg", msg);

        return data;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getName() {
        return this.name;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }
}
