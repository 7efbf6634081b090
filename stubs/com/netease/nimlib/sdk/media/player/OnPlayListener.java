package com.netease.nimlib.sdk.media.player;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: what an AudioPlayer tells about its playback. */
public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long position);
}
