package com.velvatra.sona.data;

/** The IM supplier named by a room's IM config type ("yx" is NetEase Yunxin). */
public enum ConnectSupplierEnum {
    NETEASE("yx"), MERCURY("mercury");

    private final String value;

    ConnectSupplierEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
