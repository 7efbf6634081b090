/*
 * Adapts a NIM ChatRoomMessage to the app's IChatRoomMessage by extending MessageImpl and adding
 * chat room accessors. Each accessor first calls getChatRoomMessage to recover the SDK type from
 * getMessage, then converts values between NIM and app models through NimModelConverter. When the
 * held message is not a ChatRoomMessage, the getters return null or false and the setter does
 * nothing.
 */
package com.velvatra.nimlib.chatroom;

import app.attachment.NimModelConverter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.imservice.chatroom.model.ChatRoomMessageExtension;
import com.velvatra.imservice.chatroom.model.CustomChatRoomMessageConfig;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;
import com.velvatra.nimlib.model.wrapper.MessageImpl;

/**
 * Chat room message backed by a NIM ChatRoomMessage.
 */
public final class ChatRoomMessageImpl extends MessageImpl implements IChatRoomMessage {

    public ChatRoomMessageImpl(ChatRoomMessage message) {
        super(message);
    }

    /**
     * Because instanceof is false for null, this returns null both when no message is held and
     * when the held IMMessage is some other subtype.
     */
    public ChatRoomMessage getChatRoomMessage() {
        AppMethodBeat.i(21344);
        IMMessage imMessage = getMessage();
        if (imMessage instanceof ChatRoomMessage) {
            ChatRoomMessage s = (ChatRoomMessage) imMessage;
            AppMethodBeat.o(21344);
            return s;
        } else {
            AppMethodBeat.o(21344);
            return null;
        }
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        AppMethodBeat.i(21345);
        ChatRoomMessage message = getChatRoomMessage();
        if (message == null) {
            AppMethodBeat.o(21345);
            return null;
        }
        // The SDK extension is converted into the app's ChatRoomMessageExtension model on each
        // call rather than stored.
        ChatRoomMessageExtension extension = NimModelConverter.toImChatRoomMessageExtension(message.getChatRoomMessageExtension());
        AppMethodBeat.o(21345);
        return extension;
    }

    @Override
    public CustomChatRoomMessageConfig getChatRoomConfig() {
        AppMethodBeat.i(21346);
        ChatRoomMessage message = getChatRoomMessage();
        if (message == null) {
            AppMethodBeat.o(21346);
            return null;
        }
        CustomChatRoomMessageConfig customChatRoomMessageConfig = NimModelConverter.toImCustomChatRoomMessageConfig(message.getChatRoomConfig());
        AppMethodBeat.o(21346);
        return customChatRoomMessageConfig;
    }

    @Override
    public void setChatRoomConfig(CustomChatRoomMessageConfig config) {
        AppMethodBeat.i(21347);
        ChatRoomMessage message = getChatRoomMessage();
        if (message != null) {
            // The app config is converted to its NIM form before being set, and the call is
            // skipped silently when no ChatRoomMessage is held.
            message.setChatRoomConfig(NimModelConverter.toNimCustomChatRoomMessageConfig(config));
        }
        AppMethodBeat.o(21347);
    }

    @Override
    public boolean isHighPriorityMessage() {
        AppMethodBeat.i(21348);
        ChatRoomMessage message = getChatRoomMessage();
        if (message != null) {
            boolean priorityMessage = message.isHighPriorityMessage();
            AppMethodBeat.o(21348);
            return priorityMessage;
        }
        AppMethodBeat.o(21348);
        // A missing chat room message is reported as normal priority rather than as an error.
        return false;
    }
}
