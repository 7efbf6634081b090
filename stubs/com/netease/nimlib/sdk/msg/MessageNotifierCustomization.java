package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls. */
public interface MessageNotifierCustomization extends java.io.Serializable {
    String makeNotifyContent(String nick, IMMessage message);

    String makeTicker(String nick, IMMessage message);

    String makeRevokeMsgTip(String account, IMMessage item);
}
