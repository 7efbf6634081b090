package com.tg.imagepicker.main;

/** Picker-wide limits: videos at least this long go to the crop screen first. */
public final class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    private final int maxVideoSeconds = 300;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public int getMaxVideoSeconds() {
        return maxVideoSeconds;
    }
}
