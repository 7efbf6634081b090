package com.opensource.svgaplayer;

/** Stand-in for the SVGA player (not served): a parsed movie's timing (no sprites are kept). */
public class SVGAVideoEntity {
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
