/*
 * Base class for app-defined attachments that travel as a fastjson envelope with a "type" number
 * and an optional "data" object. A subclass fixes the type in its constructor and implements
 * parseData and packData. fromJson forwards a non-null object to parseData, and toJson wraps
 * whatever packData returns together with the type. The send flag passed to toJson does not change
 * the output.
 */
package com.velvatra.nimlib.attachment;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.imservice.attchment.MsgAttachment;

/**
 * <p/>
 * 自定义消息附件解析抽象类
 */
public abstract class CustomAttachment implements MsgAttachment {
    //
    // Json Key
    ///////////////////////////////////////////////////////////////////////////////////////
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";
    /**
     * 自定义消息类别type
     */
    private int type;

    /**
     * 构造函数，设置自定义消息type
     *
     * @param type 自定义消息type
     */
    public CustomAttachment(int type) {
        super();
        this.type = type;
    }

    /**
     * 解析附件
     *
     * @param obj 附件内容，不为空时交给{@link #parseData(JSONObject)}解析
     */
    public void fromJson(JSONObject obj) {
        // The object is handed to parseData as it is, without first extracting a "data" member; a
        // null object leaves the subclass fields untouched.
        if (obj != null) {
            parseData(obj);
        }
    }

    /**
     * 将自定义消息的发送内容的type和data从各个子类中打包封装成一个字符串
     *
     * @return 根据自定义消息模板封装的要发送出去的信息字符串
     */
    @Override
    public String toJson(boolean send) {
        // Example: with type 0 and packData returning an object holding msg "hi", the result is a
        // JSON string whose "type" is 0 and whose "data" is that object.
        return packData(this.type, packData());
    }

    /**
     * 解析自定义消息的附件内容之data部分，
     * <p/>
     * 由其实现类具体解析
     */
    protected abstract void parseData(JSONObject data);

    /**
     * 返回要打包的数据
     *
     * @return 要encode成json的内容对象，作为{@link #KEY_DATA}的值
     */
    protected abstract JSONObject packData();

    /**
     * 自定义消息类别type的读取方法，判断类别，方便业务扩展使用
     *
     * @return 自定义消息类别
     */
    public int getType() {
        return type;
    }


    private static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // When packData returns null the "data" key is left out, and only the type is sent.
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }

}
