package com.velvatra.sona.driver;

/** The kinds of component a room driver starts, stops and asks about. */
public enum ComponentType {
    AUDIO, IM, GAME, GAME_AUDIO, VIDEO, VIDEO_CHAT
}
