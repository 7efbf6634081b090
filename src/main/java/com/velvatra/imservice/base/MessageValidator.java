package com.velvatra.imservice.base;

import com.velvatra.imservice.IMessage;

/**
 * Pluggable check on a message before it is sent.
 */
public interface MessageValidator {
    /**
     * 自定义消息校验接口。
     *
     * @param data 待发送的消息
     * @return 是否是合法的消息。
     */
    boolean validate(IMessage data);
}
