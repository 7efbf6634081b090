/*
 * Message filter that returns false for every message, whatever its content.
 */
package app.chat.ui;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.base.SessionHandlers;

/**
 * 默认消息过滤器
 */
public class NoOpMessageFilter implements SessionHandlers.MessageFilter {

    @Override
    public boolean accept(IMessage message) {
        return false;
    }
}
