package com.velvatra.platform.mercury.common.global;

/** Ack level a server frame asks for, sent as text in its ACK_LEVEL header. */
public enum AckLevelEnum {
    LOW(0), MEDIUM(1), HIGH(2);

    private final int type;

    AckLevelEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
