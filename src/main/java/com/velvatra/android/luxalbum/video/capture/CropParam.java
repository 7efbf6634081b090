package com.velvatra.android.luxalbum.video.capture;

import java.io.Serializable;

/** A recorded video handed to the crop step: its file, length (ms) and the camera size as JSON. */
public class CropParam implements Serializable {
    public String videoPath;
    public long duration;
    public String size;
}
