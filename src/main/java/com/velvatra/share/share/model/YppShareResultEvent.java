package com.velvatra.share.share.model;

/** A share's outcome, posted on the EventBus to the open share panel. */
public class YppShareResultEvent {
    public boolean isSuccess;

    public YppShareResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
