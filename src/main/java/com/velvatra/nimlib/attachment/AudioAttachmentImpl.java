/*
 * Exposes an SDK AudioAttachment as IAudioAttachment, adding a duration getter and setter on top
 * of the file accessors inherited from FileAttachmentImpl.
 */
package com.velvatra.nimlib.attachment;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.velvatra.imservice.attchment.IAudioAttachment;

public class AudioAttachmentImpl extends FileAttachmentImpl<AudioAttachment> implements IAudioAttachment {
    public AudioAttachmentImpl(AudioAttachment audioAttachment) {
        super(audioAttachment);
    }

    @Override
    public long getDuration() {
        return mAttachment.getDuration();
    }

    /**
     * Writes the value directly to the wrapped SDK attachment.
     */
    public void setDuration(long l) {
        mAttachment.setDuration(l);
    }
}
