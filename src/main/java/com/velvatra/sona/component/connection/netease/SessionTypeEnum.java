package com.velvatra.sona.component.connection.netease;

/** The session kind a room connection receives its messages in. */
public enum SessionTypeEnum {
    CHATROOM, TEAM
}
