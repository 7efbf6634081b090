package com.velvatra.debug.config;

/**
 * The mock server state shown on the mock screen.
 */
public enum MockStatus {
    OPEN("open"),
    CLOSE("close");

    private final String value;

    MockStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
