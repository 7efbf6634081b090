/*
 * Adapts an SDK FileAttachment, or a subclass chosen through T, to IFileAttachment. When no
 * attachment is wrapped, getters return "", 0 or false and setters do nothing; otherwise every
 * call is delegated to the wrapped object. The audio and image wrappers extend it and read
 * mAttachment directly for their extra fields.
 */
package com.velvatra.nimlib.attachment;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.velvatra.imservice.attchment.IFileAttachment;

public class FileAttachmentImpl<T extends FileAttachment> implements IFileAttachment {

    /**
     * Wrapped SDK object, possibly null; it is set only in the constructor and read by subclasses.
     */
    protected T mAttachment;

    public FileAttachmentImpl(T fileAttachment){
        mAttachment = fileAttachment;
    }

    @Override
    public String toJson(boolean b) {
        // Returns null when nothing is wrapped, unlike the string getters below, which return "".
        return mAttachment == null ? null : mAttachment.toJson(b);
    }

    @Override
    public String getPath() {
        // "" for a missing attachment lets callers skip that null check; the same pattern is used
        // by getMd5, getUrl, getDisplayName, getExtension, getThumbPath and getFileName.
        return mAttachment == null ? "" : mAttachment.getPath();
    }

    public void setPath(String s) {
        if (mAttachment != null){
            mAttachment.setPath(s);
        }
    }

    @Override
    public long getSize() {
        // 0 when nothing is wrapped, the same value as an empty file.
        return mAttachment == null ? 0 : mAttachment.getSize();
    }

    public void setSize(long l) {
        if (mAttachment != null){
            mAttachment.setSize(l);
        }
    }

    @Override
    public String getMd5() {
        return mAttachment == null ? "" : mAttachment.getMd5();
    }

    public void setMd5(String s) {
        if (mAttachment != null){
            mAttachment.setMd5(s);
        }
    }

    @Override
    public String getUrl() {
        return mAttachment == null ? "" : mAttachment.getUrl();
    }

    public void setUrl(String s) {
        if (mAttachment != null){
            mAttachment.setUrl(s);
        }
    }

    @Override
    public String getDisplayName() {
        return mAttachment == null ? "" : mAttachment.getDisplayName();
    }

    public void setDisplayName(String s) {
        if (mAttachment != null){
            mAttachment.setDisplayName(s);
        }
    }

    @Override
    public String getExtension() {
        return mAttachment == null ? "" : mAttachment.getExtension();
    }

    public void setExtension(String s) {
        if (mAttachment != null){
            mAttachment.setExtension(s);
        }
    }

    @Override
    public boolean isForceUpload() {
        // false when nothing is wrapped.
        return mAttachment != null && mAttachment.isForceUpload();
    }

    public void setForceUpload(boolean b) {
        if (mAttachment != null){
            mAttachment.setForceUpload(b);
        }
    }

    /**
     * Thumb path and file name have getters here but no setters.
     */
    @Override
    public String getThumbPath() {
        return mAttachment == null ? "" : mAttachment.getThumbPath();
    }

    @Override
    public String getFileName() {
        return mAttachment == null ? "" : mAttachment.getFileName();
    }
}
