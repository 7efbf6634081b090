/*
 * Reports how much of one attachment, identified by a string id, has been transferred out of its
 * total.
 */
package com.velvatra.imservice.model;

/** Transfer progress of one message attachment. */
public class AttachmentProgress {
    private String uuid;
    /**
     * Nothing ties transferred to total. A ratio computed as a double from 512 of 2048 gives 0.25,
     * but a total of 0 throws ArithmeticException in long division, so callers must check it.
     */
    private long transferred;
    private long total;

    /**
     * Leaves uuid null and both counts at 0.
     */
    public AttachmentProgress() {
    }

    public AttachmentProgress(String uuid, long transferred, long total) {
        this.uuid = uuid;
        this.transferred = transferred;
        this.total = total;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTransferred() {
        return transferred;
    }

    public void setTransferred(long transferred) {
        this.transferred = transferred;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
