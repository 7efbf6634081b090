package com.velvatra.android.luxalbum.paint;

/** What a stroke on the paint screen does: nothing, draw a coloured line, or pixelate. */
public enum PaintMode {
    NONE,
    DOODLE,
    MOSAIC
}
