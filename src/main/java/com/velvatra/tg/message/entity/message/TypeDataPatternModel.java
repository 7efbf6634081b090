/*
 * Holds an attachment made of a string type, a generic payload and an optional PatternModel that
 * carries display text and style data. fastjson serializes it, with the convenience getters
 * excluded. Each accessor tolerates a null pattern by returning "", null or 0.
 */
package com.velvatra.tg.message.entity.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.tg.message.entity.message.pattern.PatternModel;

import java.io.Serializable;

public class TypeDataPatternModel<D,P> implements MsgAttachment, Serializable {

    private static final String KEY_BLOCK_PUSH = "blockPush";

    /**
     * This type is a String, unlike the int code in BaseTgMessage.
     */
    public String type;
    public D data;

    public PatternModel<P> pattern;

    public int msgSource;   //消息来源 1发送  2接受

    public TypeDataPatternModel() {
    }

    @Override
    public String toJson(boolean send) {
        return JSON.toJSONString(this);
    }
    /**
     * 获取消息的文本内容
     *
     * @param fromWhenPossible 为 true 时返回 pattern 的 fromMsg，否则返回 msg
     * @return 文本内容
     */
    @JSONField(serialize = false)
    public String getTextContent(boolean fromWhenPossible) {
        if (pattern==null){
            return "";
        }else {
            return fromWhenPossible ? pattern.fromMsg : pattern.msg;
        }
    }

    @JSONField(serialize = false)
    public P getPatternData() {
        return pattern == null ? null : pattern.patternData;
    }

    @JSONField(serialize = false)
    public int getPatternId() {
        return pattern == null ? 0 : pattern.patternId;
    }

    public boolean blockPush(){
        // Only a payload held as a fastjson JSONObject is inspected. A missing or null blockPush
        // key gives false through Boolean.TRUE.equals.
        if (data instanceof JSONObject){
            final Boolean blockPush = ((JSONObject) data).getBoolean(KEY_BLOCK_PUSH);
            return Boolean.TRUE.equals(blockPush);
        }
        return false;
    }
}
