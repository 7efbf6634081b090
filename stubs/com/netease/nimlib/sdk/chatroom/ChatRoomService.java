package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the chat-room members the app calls, backed by the in-memory NimChatRooms. */
public interface ChatRoomService {
    AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount);

    void exitChatRoom(String roomId);

    /** The code the last enter of this room failed with (0 when it did not fail). */
    int getEnterErrorCode(String roomId);
}
