/*
 * Custom attachment that reads name, avatar and msg from a JSON object and writes the same three
 * keys back out. parseData also keeps the whole incoming JSON as a string in content, and msg
 * doubles as the attachment's text content.
 */
package com.velvatra.tg.message.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.tg.message.extension.session.TgAttachment;

public class DefaultCustomAttachment extends TgAttachment {
    private String avatar;
    private String content;
    private String msg;
    private String name;

    /**
     * Only name, avatar and msg are written; content is not, because it is derived from parsed
     * input.
     */
    @Override
    protected JSONObject packData() {
        AppMethodBeat.i(22904);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("name", (Object) this.name);
        jSONObject.put("avatar", (Object) this.avatar);
        jSONObject.put("msg", (Object) this.msg);
        AppMethodBeat.o(22904);
        return jSONObject;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getName() {
        return this.name;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getContent() {
        return this.content;
    }

    public DefaultCustomAttachment() {
        super(0);
    }

    /**
     * Ignores its flag and returns msg, which stays null until parseData has read a msg key.
     */
    @Override
    public String getTextContent(boolean z) {
        return this.msg;
    }

    @Override
    protected void parseData(JSONObject jSONObject) {
        AppMethodBeat.i(22903);
        if (jSONObject == null) {
            AppMethodBeat.o(22903);
            return;
        }
        // content keeps the full incoming JSON, including keys not copied into fields; getString
        // yields null for any absent key.
        this.content = jSONObject.toJSONString();
        this.name = jSONObject.getString("name");
        this.avatar = jSONObject.getString("avatar");
        this.msg = jSONObject.getString("msg");
        AppMethodBeat.o(22903);
    }
}
