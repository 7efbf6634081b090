package com.velvatra.sona.data;

/** The RTC supplier named by a room's stream config (its supplier field holds the constant's name). */
public enum StreamSupplierEnum {
    ZEGO("ZEGO"), TENCENT("TENCENT");

    private final String supplierName;

    StreamSupplierEnum(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierName() {
        return supplierName;
    }
}
