package com.velvatra.sona.data;

/** How a room's streams are pulled, as a stream config's pullMode names it: one mixed stream. */
public enum StreamModeEnum {
    MIXED("MIXED");

    private final String modeName;

    StreamModeEnum(String modeName) {
        this.modeName = modeName;
    }

    public String getModeName() {
        return modeName;
    }
}
