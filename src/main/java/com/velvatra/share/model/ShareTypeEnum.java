package com.velvatra.share.model;

/** What a share carries. */
public enum ShareTypeEnum {
    TEXT, IMAGE, MUSIC, WEBPAGE, MINI_PROGRAM
}
