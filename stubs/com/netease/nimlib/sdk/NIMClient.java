package com.netease.nimlib.sdk;

/* Stand-in for the NetEase NIM IM SDK entry point: the chat-room services are the in-memory NimChatRooms, every other service the in-memory NimCloud. */
public class NIMClient {
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == com.netease.nimlib.sdk.chatroom.ChatRoomService.class || service == com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.class) {
            return (T) com.netease.nimlib.sdk.chatroom.NimChatRooms.get();
        }
        return (T) NimCloud.get();
    }

    public static StatusCode getStatus() {
        return NimCloud.get().status();
    }
}
