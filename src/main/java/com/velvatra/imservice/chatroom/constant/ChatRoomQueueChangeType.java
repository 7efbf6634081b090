/*
 * Ties each chat-room queue change kind to its int code.
 */
package com.velvatra.imservice.chatroom.constant;

public enum ChatRoomQueueChangeType {
    undefined(0), OFFER(1), POLL(2), DROP(3), PARTCLEAR(4), BATCH_UPDATE(5);

    private final int value;

    ChatRoomQueueChangeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the values for a matching code; an unknown code such as 7 returns undefined, never
     * null.
     */
    public static ChatRoomQueueChangeType typeOfValue(int value) {
        for (ChatRoomQueueChangeType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return undefined;
    }
}
