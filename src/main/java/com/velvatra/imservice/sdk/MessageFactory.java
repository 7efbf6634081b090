/*
 * Declares factory methods that build IMessage objects, one for each kind of content. Each takes
 * the target session id and SessionTypeEnum as its first two parameters. The exception is
 * retargetMessage, which takes an existing message first and the session id and type after it. All
 * content-specific values, such as files, coordinates, durations and sizes, follow those leading
 * parameters.
 */
package com.velvatra.imservice.sdk;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.CustomMessageConfig;

import java.io.File;

public abstract interface MessageFactory
{
  public abstract IMessage retargetMessage(IMessage message, String sessionId, SessionTypeEnum sessionType);

  public abstract IMessage createMessage(String sessionId, SessionTypeEnum sessionType);

  public abstract IMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude, double longitude, String address);

  public abstract IMessage createTimedMessage(String sessionId, SessionTypeEnum sessionType, long time);

  public abstract IMessage createAttachmentMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment);

  public abstract IMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName);

  public abstract IMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration);

  public abstract IMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, int width, int height, String displayName);

  public abstract IMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text);

  /**
   * The only factory method that takes a CustomMessageConfig, and it takes both text content and
   * an attachment.
   */
  public abstract IMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment, CustomMessageConfig config);

  /**
   * Takes every share field as a separate string rather than as an attachment.
   */
  public abstract IMessage createShareMessage(String sessionId, SessionTypeEnum sessionType, String title, String content, String imageUrl, String linkUrl, String sourceName, String extra);

  public abstract IMessage createFileMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName);
}
