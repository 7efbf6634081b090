package com.velvatra.imservice.chatroom.model;

import java.util.List;

/** Gives the link addresses of a chat room entered without an IM login. */
public interface ChatRoomIndependentCallback {
    List<String> getChatRoomLinkAddresses(String account, String roomId);
}
