package com.tg.imagepicker.preview;

/**
 * Posted on the EventBus when the media preview closes on a video: its url, whether it was
 * playing, and the position in seconds, so the page can carry on from there.
 */
public class PreviewExitEvent {
    public final String url;
    public final boolean isPlaying;
    public final int position;

    public PreviewExitEvent(String url, boolean isPlaying, int position) {
        this.url = url;
        this.isPlaying = isPlaying;
        this.position = position;
    }

    @Override
    public String toString() {
        return "PreviewExitEvent{url=" + url + ", isPlaying=" + isPlaying + ", position=" + position + "}";
    }
}
