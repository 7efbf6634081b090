package com.velvatra.tg.message.entity;

import com.velvatra.tg.message.pattern.MessagePatternConstants;

/** Item view types of the chat list, one per message kind the adapters register; patterns keep their pattern number. */
public enum IMMsgType {
    TEXT(1),
    SYSTEM_HINT(100),
    SYS_TIP(101),
    COMMON_TAG(102),
    PATTERN_GAME_INVITE(103),
    PATTERN_13(MessagePatternConstants.PATTERN_13),
    PATTERN_28(MessagePatternConstants.PATTERN_28);

    private final int type;

    IMMsgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
