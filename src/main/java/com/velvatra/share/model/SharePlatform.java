package com.velvatra.share.model;

/** The platform a share result comes from. */
public enum SharePlatform {
    Wechat, QQ
}
