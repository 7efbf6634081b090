/*
 * Video attachment with duration, width, height and thumbnail URL; it extends MsgAttachment
 * directly, not IFileAttachment.
 */
package com.velvatra.imservice.attchment;

public interface IVideoAttachment extends MsgAttachment {

    long getDuration();

    int getHeight();

    int getWidth();

    String getThumbUrl();
}
