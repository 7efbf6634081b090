/*
 * Single-method callback that receives an IMessage through onMessage.
 */
package com.velvatra.imservice.attchment;

import com.velvatra.imservice.IMessage;

public interface MessageListener {

    void onMessage(IMessage iMessage);
}
