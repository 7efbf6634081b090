/*
 * Declares hooks that build strings from a message: content and ticker from a nickname, and a
 * revoke tip from the revoking account.
 */
package com.velvatra.imservice.sdk;

import com.velvatra.imservice.IMessage;

import java.io.Serializable;

public abstract interface MessageNotifierCustomization extends Serializable {
    String makeNotifyContent(String nick, IMessage message);

    String makeRevokeMsgTip(String revokeAccount, IMessage message);

    String makeTicker(String nick, IMessage message);
}
