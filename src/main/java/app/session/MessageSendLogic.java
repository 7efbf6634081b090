/*
 * Sends a message in steps. An optional interceptor first rewrites its remote extension map, then
 * the message goes through duplicate filtering, then it is saved through the MessageManager, and
 * finally success is reported. The outcome travels through the sendResult field shared by every
 * send on this instance: the save callback writes it and notifySendSuccess reads it.
 * callback.onSuccess(true) fires only when enabled is true and the save reported true.
 */
package app.session;

import app.chat.wrapper.Callback;
import app.chat.wrapper.MessageWrapper2;
import app.config3.MessageInterceptor;

import java.util.Map;

public class MessageSendLogic extends BaseListenerManager {

    private MessageManager sender;
    private boolean enabled = true;

    private MessageInterceptor interceptor;
    private boolean sendResult = false;

    public MessageSendLogic(MessageManager sender, MessageInterceptor interceptor) {
        this.sender = sender;
        this.interceptor = interceptor;
    }

    /**
     * 发送并保存消息的接口
     */
    public void send(final MessageWrapper2 message, final Callback<Boolean> callback) {
        Map<String, Object> contentMap = message.getMessage().getRemoteExtension();
        if (interceptor != null) {
            // The rewritten map is stored back on the message before filtering, so the filter and
            // save steps see the intercepted extension.
            contentMap = interceptor.intercept(contentMap, message.getMessage().getDirect());
            message.getMessage().setRemoteExtension(contentMap);
        }
        //滤重
        MessageFilter.filterIncoming(message.getMessageId(), message.getUuid(), new Callback() {
            @Override
            public void onSuccess(Object obj) {
                handleFilterResult((Boolean) obj);
            }

            public void handleFilterResult(Boolean filterRet) {
                //保存消息存库
                sender.saveMessage(message, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ret) {
                        handleSendResult(ret);
                    }

                    public void handleSendResult(Boolean ret) {
                        sendResult = ret;
                        notifySendSuccess(callback);
                    }

                    @Override
                    public void onProgress(int errorCode) {
                        super.onProgress(errorCode);
                        sendResult = false;
                    }
                });
            }

            @Override
            public void onProgress(int errorCode) {
                // Progress from the filter step goes straight to the caller's callback when one is
                // given.
                if (callback != null) {
                    callback.onProgress(errorCode);
                }
            }
        });
    }

    /**
     * 仅在启用且保存成功时通知callback
     */
    private void notifySendSuccess(Callback<Boolean> callback) {
        if (!enabled) {
            return;
        }
        if (sendResult) {
            if (callback != null) {
                callback.onSuccess(true);
            }
        }
    }
}
