/*
 * Exposes an SDK ImageAttachment as IImageAttachment, adding width, height, thumb URL and the HD
 * flag on top of the inherited file accessors. Each accessor is guarded against a missing
 * attachment.
 */
package com.velvatra.nimlib.attachment;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.velvatra.imservice.attchment.IImageAttachment;

public class ImageAttachmentImpl extends FileAttachmentImpl<ImageAttachment> implements IImageAttachment {
    public ImageAttachmentImpl(ImageAttachment imageAttachment) {
        super(imageAttachment);
    }

    @Override
    public int getWidth() {
        // Width and height read 0, and setters do nothing, when no attachment was wrapped.
        return mAttachment == null ? 0 : mAttachment.getWidth();
    }

    public void setWidth(int i) {
        if (mAttachment != null){
            mAttachment.setWidth(i);
        }
    }

    @Override
    public int getHeight() {
        return mAttachment == null ? 0 : mAttachment.getHeight();
    }

    public void setHeight(int i) {
        if (mAttachment != null){
            mAttachment.setHeight(i);
        }
    }

    @Override
    public String getThumbUrl() {
        // "" rather than null when nothing is wrapped, matching the inherited string getters.
        return mAttachment == null ? "" : mAttachment.getThumbUrl();
    }

    public boolean isHdImage() {
        // false when nothing is wrapped.
        return mAttachment != null && mAttachment.isHdImage();
    }
}
