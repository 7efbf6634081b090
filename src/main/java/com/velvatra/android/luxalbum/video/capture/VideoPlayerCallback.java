/*
 * Receives events from a LuxAlbumEasyVideoPlayer about buffering, source changes, preparation,
 * start, pause, completion, reset and errors.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.net.Uri;

public interface VideoPlayerCallback {
    /**
     * The only event that is not given the player, just the buffered percentage.
     */
    void onBufferChanged(int percent);

    void onPlaybackError(LuxAlbumEasyVideoPlayer player, Exception e);

    void onPlaybackCompleted(LuxAlbumEasyVideoPlayer player);

    void onPlaybackPaused(LuxAlbumEasyVideoPlayer player);

    void onPlaybackReset(LuxAlbumEasyVideoPlayer player);

    void onPlaybackStarted(LuxAlbumEasyVideoPlayer player);

    void onPrepared(LuxAlbumEasyVideoPlayer luxAlbumEasyVideoPlayer);

    void onSourceChanged(LuxAlbumEasyVideoPlayer luxAlbumEasyVideoPlayer, Uri uri);

    void onSourceReady(LuxAlbumEasyVideoPlayer luxAlbumEasyVideoPlayer, Uri uri);

}
