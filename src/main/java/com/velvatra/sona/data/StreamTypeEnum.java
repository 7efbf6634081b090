package com.velvatra.sona.data;

/** The kind of stream a room stream config describes. */
public enum StreamTypeEnum {
    VIDEO
}
