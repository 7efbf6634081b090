package com.velvatra.tg.message.userstate;

/**
 * What a chat partner is doing, as ImUserStateResolver reads it from the server's state: playing a
 * game, online, or neither.
 */
public enum ImUserStateEnum {
    NONE,
    ONLINE,
    GAMING
}
