package com.velvatra.sona.data;

/** The kind of IM channel a room's IM config names in its module. */
public enum ConnectTypeEnum {
    CHATROOM("chatroom"), TEAM("team");

    private final String value;

    ConnectTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
