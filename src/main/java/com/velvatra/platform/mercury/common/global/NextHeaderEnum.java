package com.velvatra.platform.mercury.common.global;

/** Types of the extension headers of a Mercury frame. */
public enum NextHeaderEnum {
    MSG_ID(1), ACK_MSG_ID(2), ACK_LEVEL(3), AUTH(4), BIZ(5), REQ_RESP_ID(6), BATCH(7), CHATROOM(8);

    private final int type;

    NextHeaderEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
