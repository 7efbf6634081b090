/*
 * Each factory builds a RoomMessage for the room, which takes the signed-in account as sender, and
 * sets its attachment; file attachments are made through MessageBuilder.file. Nothing is uploaded
 * or sent here, and duration, width and height are only stored on the attachment.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;

import java.io.File;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: makes chat-room messages from the signed-in account. */
public class ChatRoomMessageBuilder {
    private static ChatRoomMessage create(String roomId, MsgTypeEnum type, MsgAttachment attachment) {
        NimChatRooms.RoomMessage m = new NimChatRooms.RoomMessage(roomId, type);
        m.setAttachment(attachment);
        return m;
    }

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage m = create(roomId, MsgTypeEnum.text, null);
        m.setContent(text);
        return m;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        return create(roomId, MsgTypeEnum.custom, attachment);
    }

    /**
     * nosScene is ignored in every overload here, whereas the real SDK uses it to choose the NOS
     * upload scene, and with it the token expiry, for the attachment.
     */
    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment, String nosScene) {
        return create(roomId, MsgTypeEnum.custom, attachment);
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName) {
        return createChatRoomImageMessage(roomId, file, displayName, null);
    }

    public static ChatRoomMessage createChatRoomImageMessage(String roomId, File file, String displayName, String nosScene) {
        return create(roomId, MsgTypeEnum.image, MessageBuilder.file(new ImageAttachment(), file, displayName));
    }

    public static ChatRoomMessage createChatRoomAudioMessage(String roomId, File file, long duration) {
        return createChatRoomAudioMessage(roomId, file, duration, null);
    }

    public static ChatRoomMessage createChatRoomAudioMessage(String roomId, File file, long duration, String nosScene) {
        AudioAttachment a = MessageBuilder.file(new AudioAttachment(), file, null);
        a.setDuration(duration);
        return create(roomId, MsgTypeEnum.audio, a);
    }

    public static ChatRoomMessage createChatRoomLocationMessage(String roomId, double latitude, double longitude, String address) {
        LocationAttachment a = new LocationAttachment();
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        a.setAddress(address);
        return create(roomId, MsgTypeEnum.location, a);
    }

    public static ChatRoomMessage createChatRoomVideoMessage(String roomId, File file, long duration, int width, int height, String displayName) {
        return createChatRoomVideoMessage(roomId, file, duration, width, height, displayName, null);
    }

    public static ChatRoomMessage createChatRoomVideoMessage(String roomId, File file, long duration, int width, int height, String displayName, String nosScene) {
        VideoAttachment a = MessageBuilder.file(new VideoAttachment(), file, displayName);
        a.setDuration(duration);
        a.setWidth(width);
        a.setHeight(height);
        return create(roomId, MsgTypeEnum.video, a);
    }

    public static ChatRoomMessage createChatRoomFileMessage(String roomId, File file, String displayName) {
        return createChatRoomFileMessage(roomId, file, displayName, null);
    }

    public static ChatRoomMessage createChatRoomFileMessage(String roomId, File file, String displayName, String nosScene) {
        return create(roomId, MsgTypeEnum.file, MessageBuilder.file(new FileAttachment(), file, displayName));
    }

    public static ChatRoomMessage createTipMessage(String roomId) {
        return create(roomId, MsgTypeEnum.tip, null);
    }

    public static ChatRoomMessage createRobotMessage(String roomId, String robotAccount, String text, String type, String content, String target, String params) {
        ChatRoomMessage m = create(roomId, MsgTypeEnum.robot, new RobotAttachment(robotAccount, type, content, target, params));
        m.setContent(text);
        return m;
    }

    /** An empty anchor message at the given time, for history queries. */
    public static ChatRoomMessage createEmptyChatRoomMessage(String roomId, long time) {
        NimChatRooms.RoomMessage m = new NimChatRooms.RoomMessage(roomId, MsgTypeEnum.undef);
        m.setTime(time);
        m.setStatus(MsgStatusEnum.success);
        return m;
    }
}
