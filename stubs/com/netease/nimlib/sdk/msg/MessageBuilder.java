package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NimMessage;
import com.netease.nimlib.sdk.NimCloud;

/* Stand-in for the NetEase NIM IM SDK: makes messages from the signed-in account. */
public class MessageBuilder {
    private static NimMessage create(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType) {
        NimMessage m = new NimMessage(sessionId, type, msgType);
        m.setFromAccount(NimCloud.get().currentAccount());
        return m;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum type, String text) {
        NimMessage m = create(sessionId, type, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum type) {
        return create(sessionId, type, MsgTypeEnum.tip);
    }

    /**
     * nosScene is ignored in this stub. The SDK uses it to pick the storage scene for uploading
     * the message's file.
     */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum type, String content,
                                                MsgAttachment attachment, CustomMessageConfig config, String nosScene) {
        NimMessage m = create(sessionId, type, MsgTypeEnum.custom);
        m.setContent(content);
        m.setAttachment(attachment);
        m.setConfig(config);
        return m;
    }

    /** An empty anchor message at the given time, for history queries. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum type, long time) {
        NimMessage m = create(sessionId, type, MsgTypeEnum.undef);
        m.setTime(time);
        m.setStatus(MsgStatusEnum.success);
        return m;
    }

    public static IMMessage createForwardMessage(IMMessage source, String sessionId, SessionTypeEnum type) {
        NimMessage m = create(sessionId, type, source.getMsgType());
        m.setContent(source.getContent());
        m.setAttachment(source.getAttachment());
        m.setRemoteExtension(source.getRemoteExtension());
        return m;
    }

    /** The file's path, size, name and extension, as the attachment of a message sending it. */
    public static <T extends com.netease.nimlib.sdk.msg.attachment.FileAttachment> T file(T attachment, java.io.File file, String displayName) {
        attachment.setPath(file.getAbsolutePath());
        attachment.setSize(file.length());
        attachment.setDisplayName(displayName != null ? displayName : file.getName());
        int dot = file.getName().lastIndexOf('.');
        attachment.setExtension(dot < 0 ? null : file.getName().substring(dot + 1));
        return attachment;
    }

    private static IMMessage withAttachment(String sessionId, SessionTypeEnum type, MsgTypeEnum msgType, MsgAttachment attachment) {
        NimMessage m = create(sessionId, type, msgType);
        m.setAttachment(attachment);
        return m;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum type, java.io.File file, String displayName) {
        return withAttachment(sessionId, type, MsgTypeEnum.image, file(new ImageAttachment(), file, displayName));
    }

    /**
     * The nosScene argument is ignored here too, unlike the SDK, which uses it as the upload
     * storage scene for the recorded file.
     */
    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum type, java.io.File file, long duration, String nosScene) {
        AudioAttachment a = file(new AudioAttachment(), file, null);
        a.setDuration(duration);
        return withAttachment(sessionId, type, MsgTypeEnum.audio, a);
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum type, java.io.File file, long duration, int width, int height, String displayName) {
        VideoAttachment a = file(new VideoAttachment(), file, displayName);
        a.setDuration(duration);
        a.setWidth(width);
        a.setHeight(height);
        return withAttachment(sessionId, type, MsgTypeEnum.video, a);
    }

    /**
     * nosScene is ignored here as well. In the SDK it selects the upload storage scene for the
     * sent file.
     */
    public static IMMessage createFileMessage(String sessionId, SessionTypeEnum type, java.io.File file, String displayName, String nosScene) {
        return withAttachment(sessionId, type, MsgTypeEnum.file, file(new FileAttachment(), file, displayName));
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum type, double latitude, double longitude, String address) {
        LocationAttachment a = new LocationAttachment();
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        a.setAddress(address);
        return withAttachment(sessionId, type, MsgTypeEnum.location, a);
    }

    public static IMMessage createRobotMessage(String sessionId, SessionTypeEnum type, String robotAccount, String text, String requestType, String content, String target, String params) {
        IMMessage m = withAttachment(sessionId, type, MsgTypeEnum.robot, new com.netease.nimlib.sdk.robot.model.RobotAttachment(robotAccount, requestType, content, target, params));
        m.setContent(text);
        return m;
    }
}
