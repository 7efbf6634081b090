package com.netease.nimlib.sdk.chatroom.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: the same fields as the app's own mirror of this class, which NimModelConverter copies one by one. */

import java.util.List;

/** Gives the link addresses of a chat room entered without an IM login. */
public interface ChatRoomIndependentCallback {
    List<String> getChatRoomLinkAddresses(String account, String roomId);
}
