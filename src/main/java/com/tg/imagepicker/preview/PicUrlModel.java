/*
 * Serializable gallery entry: an image URL, optionally a video URL with autoplay flag and start
 * offset, and fields callers set directly. Constructors derive picType for isVideo and isPicture.
 */
package com.tg.imagepicker.preview;

import android.text.TextUtils;

import java.io.Serializable;

public class PicUrlModel implements Serializable {
    private static final String PICTURE = "picture";
    private static final String VIDEO = "video";
    public String picUrl;
    public String videoUrl;
    /**
     * Stays null when the constructor's URL is empty, so the entry is neither video nor picture.
     */
    public String picType;
    public Boolean autoPlay;
    public int startTime;
    public boolean isLongImage;
    public String downloadUrl;

    private PicUrlModel() {
    }


    public PicUrlModel(String picUrl) {
        this.picUrl = picUrl;
        if (!TextUtils.isEmpty(picUrl)) {
            this.picType = PICTURE;
        }
    }

    public PicUrlModel(String picUrl, String videoUrl, Boolean autoPlay, int startTime) {
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;
        this.autoPlay = autoPlay;
        this.startTime = startTime;
        // Only videoUrl decides the type here; picUrl alone leaves it null.
        if (!TextUtils.isEmpty(videoUrl)) {
            this.picType = VIDEO;
        }
    }


    public boolean isVideo() {
        return TextUtils.equals(picType, VIDEO);
    }

    public boolean isPicture() {
        return TextUtils.equals(picType, PICTURE);
    }

}
