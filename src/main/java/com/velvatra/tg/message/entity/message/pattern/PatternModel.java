package com.velvatra.tg.message.entity.message.pattern;

import java.io.Serializable;

/**
 * Display pattern: the message text, the sender-side text, a style id and typed style data.
 */
public class PatternModel<P> implements Serializable {
    public String msg; //消息文本内容
    public String fromMsg;//来源消息文本
    public int patternId;//样式 id
    public P patternData;//样式数据
}
