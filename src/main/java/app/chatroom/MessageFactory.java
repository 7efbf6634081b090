/*
 * Creates IChatRoomMessage objects for each content kind: audio, file, image, video, location,
 * text, timed, custom, custom event and attachment messages. Each WithExt, WithText or WithCover
 * variant takes exactly one more argument than its base form.
 */
package app.chatroom;

import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;

import java.io.File;

public interface MessageFactory {
    IChatRoomMessage createAudioMessage(String roomId, File file, long duration);

    IChatRoomMessage createAttachmentMessage(String roomId, MsgAttachment attachment);

    IChatRoomMessage createAttachmentMessageWithText(String roomId, MsgAttachment attachment, String text);

    IChatRoomMessage createAudioMessageWithExt(String roomId, File file, long duration, String ext);

    IChatRoomMessage createFileMessage(String roomId, File file, String ext);

    IChatRoomMessage createFileMessageWithExt(String roomId, File file, String ext, String displayName);

    IChatRoomMessage createImageMessageWithExt(String roomId, File file, String ext, String extName);

    IChatRoomMessage createImageMessage(String roomId, File file, String ext);

    IChatRoomMessage createLocationMessage(String roomId, double latitude, double longitude, String text);

    /**
     * This is the only factory method that takes no roomId, so the text message is not tied to a
     * room by this call.
     */
    IChatRoomMessage createTextMessage(String text);

    IChatRoomMessage createTimedMessage(String roomId, long time);

    IChatRoomMessage createVideoMessageWithCover(String roomId, File file, long duration, int width, int height, String ext, String coverPath);

    IChatRoomMessage createVideoMessage(String roomId, File file, long duration, int width, int height, String ext);

    IChatRoomMessage createCustomEventMessage(String roomId, String title, String desc, String image, String statUrl, String openUrl, String data);

    IChatRoomMessage createCustomMessage(String roomId, String data);
}
