package com.velvatra.sona.plugin.entity;

/** A room message as MessageEntityObserver receives it: its kind and its text or JSON content. */
public class MessageEntity {
    public enum MessageType {
        TXT, CUSTOM, COMMAND;

        public static class Role {
            /** The kind named by a basic message's item value; TXT for any other. */
            public static MessageType fromValue(String value) {
                for (MessageType type : values()) if (type.name().equals(value)) return type;
                return TXT;
            }
        }
    }

    private final MessageType type;
    private final String content;

    public MessageEntity(MessageType type, String content) {
        this.type = type;
        this.content = content;
    }

    public MessageType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
