/*
 * Serializable parser contract: turns content strings into attachments, with a per-message boolean
 * filter.
 */
package com.velvatra.imservice.attchment;

import com.velvatra.imservice.IMessage;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {

    MsgAttachment parse(String content);

    boolean filter(IMessage message);
}
