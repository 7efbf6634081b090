package com.tg.imagepicker.main.crop;

/** What loading a picture for cropping found: its own size and the sample size it was decoded at. */
public class CropResult {
    public final int sourceWidth;
    public final int sourceHeight;
    public final int sampleSize;

    public CropResult(int sourceWidth, int sourceHeight, int sampleSize) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.sampleSize = sampleSize;
    }
}
