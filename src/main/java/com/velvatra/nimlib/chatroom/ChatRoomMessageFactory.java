/*
 * Turns per-type chat room message requests into NIM SDK ChatRoomMessage objects built by
 * ChatRoomMessageBuilder, then hands each result to wrapMessage, which wraps it in a
 * ChatRoomMessageImpl so callers only see IChatRoomMessage. The factory is a lazily created
 * singleton reached through getInstance and keeps no fields, so the create methods are independent
 * and may be called in any order. Each method brackets its work with a matching AppMethodBeat.i/o
 * pair carrying its own numeric id, and calls o before it returns.
 */
package com.velvatra.nimlib.chatroom;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;
import com.velvatra.nimlib.model.wrapper.MsgAttachmentImpl;

import app.chatroom.MessageFactory;

import java.io.File;

/**
 * Creates chat room messages through ChatRoomMessageBuilder and wraps them.
 */

public class ChatRoomMessageFactory implements MessageFactory {

    /**
     * Loading InstanceHolder is deferred until this first call, so the instance is created lazily,
     * and JVM class initialisation ensures it is created only once even if several threads make
     * the first call together.
     */
    public static ChatRoomMessageFactory getInstance() {
        AppMethodBeat.i(21350);
        ChatRoomMessageFactory instance = InstanceHolder.INSTANCE;
        AppMethodBeat.o(21350);
        return instance;
    }

    /**
     * Initialization-on-demand holder: INSTANCE is assigned in the static block when this nested
     * class is first loaded, and never reassigned because it is final.
     */
    private static class InstanceHolder {
        private static final ChatRoomMessageFactory INSTANCE;

        static {
            AppMethodBeat.i(21349);
            INSTANCE = new ChatRoomMessageFactory();
            AppMethodBeat.o(21349);
        }
    }

    /**
     * Private, so the holder's static block is the only place an instance is created.
     */
    private ChatRoomMessageFactory() {}

    @Override
    public IChatRoomMessage createCustomMessage(String roomId, String content) {
        AppMethodBeat.i(21351);
        // Despite the method name, the builder call used is createChatRoomTextMessage, so content
        // becomes the text body of an ordinary text message.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content));
        AppMethodBeat.o(21351);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createAttachmentMessage(String roomId, MsgAttachment attachment) {
        AppMethodBeat.i(21352);
        // The app-level MsgAttachment is wrapped in a new MsgAttachmentImpl, and that wrapper is
        // what the builder's custom-message overload receives.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, new MsgAttachmentImpl(attachment)));
        AppMethodBeat.o(21352);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createAttachmentMessageWithText(String roomId, MsgAttachment attachment, String content) {
        AppMethodBeat.i(21353);
        // Same as createAttachmentMessage, but content is passed as the third argument of the
        // custom-message builder alongside the wrapped attachment.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, new MsgAttachmentImpl(attachment), content));
        AppMethodBeat.o(21353);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createImageMessage(String roomId, File file, String displayName) {
        AppMethodBeat.i(21354);
        // roomId, file and displayName are forwarded unchanged, in that order, to the image
        // builder.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomImageMessage(roomId, file, displayName));
        AppMethodBeat.o(21354);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createImageMessageWithExt(String roomId, File file, String displayName, String config) {
        AppMethodBeat.i(21355);
        // Identical to createImageMessage except that config is passed as an extra fourth argument
        // to the builder.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomImageMessage(roomId, file, displayName, config));
        AppMethodBeat.o(21355);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createAudioMessage(String roomId, File file, long duration) {
        AppMethodBeat.i(21356);
        // duration is forwarded unchanged; no conversion or range check is done here.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomAudioMessage(roomId, file, duration));
        AppMethodBeat.o(21356);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createAudioMessageWithExt(String roomId, File file, long duration, String config) {
        AppMethodBeat.i(21357);
        // Identical to createAudioMessage except that config is passed as an extra fourth
        // argument.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomAudioMessage(roomId, file, duration, config));
        AppMethodBeat.o(21357);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createLocationMessage(String roomId, double lat, double lng, String address) {
        AppMethodBeat.i(21358);
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomLocationMessage(roomId, lat, lng, address));
        AppMethodBeat.o(21358);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createVideoMessage(String roomId, File file, long duration, int width, int height, String displayName) {
        AppMethodBeat.i(21359);
        // All six values go to the video builder in the same positional order as this method's
        // parameters, so reordering them here would silently swap width, height or duration.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomVideoMessage(roomId, file, duration, width, height, displayName));
        AppMethodBeat.o(21359);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createVideoMessageWithCover(String roomId, File file, long duration, int width, int height, String displayName, String coverPath) {
        AppMethodBeat.i(21360);
        // Identical to createVideoMessage except that coverPath is appended as a seventh argument.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomVideoMessage(roomId, file, duration, width, height, displayName, coverPath));
        AppMethodBeat.o(21360);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createFileMessage(String roomId, File file, String displayName) {
        AppMethodBeat.i(21361);
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomFileMessage(roomId, file, displayName));
        AppMethodBeat.o(21361);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createFileMessageWithExt(String roomId, File file, String displayName, String config) {
        AppMethodBeat.i(21362);
        // Identical to createFileMessage except that config is passed as an extra fourth argument.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createChatRoomFileMessage(roomId, file, displayName, config));
        AppMethodBeat.o(21362);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createTextMessage(String roomId) {
        AppMethodBeat.i(21363);
        // Built with createTipMessage from only the room id, so no text is set by this method.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createTipMessage(roomId));
        AppMethodBeat.o(21363);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createCustomEventMessage(String roomId, String content, String description, String manager, String from, String to, String nick) {
        AppMethodBeat.i(21364);
        // The six strings are passed positionally to createRobotMessage as content, description,
        // manager, from, to, nick, so parameter order here must match the builder's.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createRobotMessage(roomId, content, description, manager, from, to, nick));
        AppMethodBeat.o(21364);
        return iChatRoomMessage;
    }

    @Override
    public IChatRoomMessage createTimedMessage(String roomId, long time) {
        AppMethodBeat.i(21365);
        // Built with createEmptyChatRoomMessage, with time as the only value besides the room id.
        IChatRoomMessage iChatRoomMessage = wrapMessage(ChatRoomMessageBuilder.createEmptyChatRoomMessage(roomId, time));
        AppMethodBeat.o(21365);
        return iChatRoomMessage;
    }

    /**
     * Each call creates a fresh ChatRoomMessageImpl; nothing is cached, so wrapping the same SDK
     * message twice gives two distinct wrapper objects.
     */
    private static IChatRoomMessage wrapMessage(ChatRoomMessage message) {
        AppMethodBeat.i(21366);
        ChatRoomMessageImpl chatRoomMessage = new ChatRoomMessageImpl(message);
        AppMethodBeat.o(21366);
        return chatRoomMessage;
    }
}
