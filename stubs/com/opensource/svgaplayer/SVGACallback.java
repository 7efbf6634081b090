package com.opensource.svgaplayer;

/** Stand-in for the SVGA player (not served): told of a playing SVGAImageView's progress. */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
