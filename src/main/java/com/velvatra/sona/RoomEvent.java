package com.velvatra.sona;

/** Events a sona room reports to its {@link RoomEventListener}. */
public enum RoomEvent {
    ROOM_CLOSE
}
