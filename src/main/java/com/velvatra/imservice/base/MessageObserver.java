/*
 * Single-method callback that is handed one IMessage for each reported message update.
 */
package com.velvatra.imservice.base;

import com.velvatra.imservice.IMessage;

public interface MessageObserver {
    /**
     * 观察消息更新
     */
    void onMessage(IMessage message);
}
