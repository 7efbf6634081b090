/*
 * Adds video width, height, duration and thumbnail URL to the file attachment wrapper it extends,
 * reading from and writing into the inherited mAttachment, which is typed as the SDK
 * VideoAttachment. Setters change that shared SDK object in place. None of these accessors checks
 * for null, so they require the wrapper to have been built with a non-null attachment.
 */
package com.velvatra.nimlib.attachment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.velvatra.imservice.attchment.IVideoAttachment;

public class VideoAttachmentImpl extends FileAttachmentImpl<VideoAttachment> implements IVideoAttachment {
    public VideoAttachmentImpl(VideoAttachment mNimModel) {
        super(mNimModel);
    }

    @Override
    public int getWidth() {
        AppMethodBeat.i(21214);
        int width = mAttachment.getWidth();
        AppMethodBeat.o(21214);
        return width;
    }

    public void setWidth(int width) {
        AppMethodBeat.i(21215);
        mAttachment.setWidth(width);
        AppMethodBeat.o(21215);
    }

    @Override
    public int getHeight() {
        AppMethodBeat.i(21216);
        int height = mAttachment.getHeight();
        AppMethodBeat.o(21216);
        return height;
    }

    public void setHeight(int height) {
        AppMethodBeat.i(21217);
        mAttachment.setHeight(height);
        AppMethodBeat.o(21217);
    }

    @Override
    public long getDuration() {
        AppMethodBeat.i(21218);
        long duration = mAttachment.getDuration();
        AppMethodBeat.o(21218);
        return duration;
    }

    public void setDuration(long duration) {
        AppMethodBeat.i(21219);
        mAttachment.setDuration(duration);
        AppMethodBeat.o(21219);
    }

    @Override
    public String getThumbUrl() {
        AppMethodBeat.i(21220);
        // Read-only here; this class offers no setter for the thumbnail URL.
        String url = mAttachment.getThumbUrl();
        AppMethodBeat.o(21220);
        return url;
    }
}
