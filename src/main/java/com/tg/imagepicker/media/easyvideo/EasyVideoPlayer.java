/*
 * Adapts the lux player's VideoPlayerCallback to the picker's PlayerCallback. Each event is
 * forwarded with this view in place of the base player argument, so listeners receive the
 * EasyVideoPlayer itself. Reset and source-changed events are not passed on, and a ready source is
 * reported as onPreparing.
 */
package com.tg.imagepicker.media.easyvideo;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.velvatra.android.luxalbum.video.capture.LuxAlbumEasyVideoPlayer;
import com.velvatra.android.luxalbum.video.capture.VideoPlayerCallback;

/**
 * The tg picker's video player view: the lux capture player (one source on the slkmedia
 * MediaPlayer, one play/pause/restart icon), reporting to a {@link PlayerCallback}.
 */
public class EasyVideoPlayer extends LuxAlbumEasyVideoPlayer {

    public EasyVideoPlayer(Context context) {
        super(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the given callback in an anonymous VideoPlayerCallback and hands that to the base
     * class's setCallback.
     */
    public void setCallback(final PlayerCallback callback) {
        setCallback(new VideoPlayerCallback() {
            @Override
            public void onBufferChanged(int percent) {
                // Only the percentage is passed on, without the player.
                callback.onBuffering(percent);
            }

            @Override
            public void onPlaybackError(LuxAlbumEasyVideoPlayer player, Exception e) {
                callback.onError(EasyVideoPlayer.this, e);
            }

            @Override
            public void onPlaybackCompleted(LuxAlbumEasyVideoPlayer player) {
                callback.onCompletion(EasyVideoPlayer.this);
            }

            @Override
            public void onPlaybackPaused(LuxAlbumEasyVideoPlayer player) {
                callback.onPaused(EasyVideoPlayer.this);
            }

            // Reset has no PlayerCallback counterpart, so it is dropped.
            @Override
            public void onPlaybackReset(LuxAlbumEasyVideoPlayer player) {
            }

            @Override
            public void onPlaybackStarted(LuxAlbumEasyVideoPlayer player) {
                callback.onStarted(EasyVideoPlayer.this);
            }

            @Override
            public void onPrepared(LuxAlbumEasyVideoPlayer player) {
                callback.onPrepared(EasyVideoPlayer.this);
            }

            // A source change is not reported; only the ready source below is.
            @Override
            public void onSourceChanged(LuxAlbumEasyVideoPlayer player, Uri uri) {
            }

            // A ready source maps to onPreparing, which is distinct from onPrepared above.
            @Override
            public void onSourceReady(LuxAlbumEasyVideoPlayer player, Uri uri) {
                callback.onPreparing(EasyVideoPlayer.this);
            }
        });
    }
}
