/*
 * Adapts the app's own notifier customization to the NetEase SDK's MessageNotifierCustomization
 * callback, so the SDK can ask the app for notification text. Each of the three callbacks wraps
 * the SDK IMMessage in a new MessageImpl and forwards it, along with the nick or account string,
 * to the delegate given at construction. When that delegate is null, every callback returns null
 * without calling out.
 */
package com.velvatra.nimlib.model;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.nimlib.model.wrapper.MessageImpl;

import java.io.Serializable;

/**
 * 消息栏及状态栏通知提醒自定义信息
 */

public class NIMMessageNotifierCustomization implements MessageNotifierCustomization, Serializable {

    /**
     * Set only by the constructor and never reassigned in this class; it may be null, which each
     * callback checks before use.
     */
    private com.velvatra.imservice.sdk.MessageNotifierCustomization messageNotifierCustomization;

    public NIMMessageNotifierCustomization(com.velvatra.imservice.sdk.MessageNotifierCustomization customization) {
        messageNotifierCustomization = customization;
    }

    @Override
    public String makeNotifyContent(String nick, IMMessage message) {
        AppMethodBeat.i(21541);
        String messageNotify = null;
        if (messageNotifierCustomization != null) {
            messageNotify = messageNotifierCustomization.makeNotifyContent(nick, new MessageImpl(message));
        }
        AppMethodBeat.o(21541);
        return messageNotify;
    }

    @Override
    public String makeTicker(String nick, IMMessage message) {
        AppMethodBeat.i(21542);
        String ticker = null;
        if (messageNotifierCustomization != null) {
            ticker = messageNotifierCustomization.makeTicker(nick, new MessageImpl(message));
        }
        AppMethodBeat.o(21542);
        return ticker;
    }

    @Override
    public String makeRevokeMsgTip(String account, IMMessage item) {
        AppMethodBeat.i(21543);
        String tip = null;
        if (messageNotifierCustomization != null) {
            tip = messageNotifierCustomization.makeRevokeMsgTip(account, new MessageImpl(item));
        }
        AppMethodBeat.o(21543);
        return tip;
    }
}
