package com.velvatra.fileupload.repository.model;

/** Size and rotation of an uploaded image or video (MediaMetadataUtils). */
public class MediaInfo {
    public int width;
    public int height;
    public int rotation;
}
