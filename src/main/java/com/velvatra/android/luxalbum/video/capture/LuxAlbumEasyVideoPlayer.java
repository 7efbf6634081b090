/*
 * Plays one source in a texture view with a centred icon that toggles playback when tapped.
 * setSource resets the player and prepares it asynchronously. The prepared listener then sets the
 * flag that start, pause, stop and reset check, so playback calls made before preparation finishes
 * do nothing. The TextureView hands its surface to the player when the surface becomes available,
 * and detaching the view releases the player. Each state change refreshes the icon through
 * updateControl and is reported to the callback when one is set.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Video player view of the capture preview: plays one source on the package's MediaPlayer in
 * system mode (android.media.MediaPlayer underneath), with one control icon that shows play,
 * pause or restart, and reports to a {@link VideoPlayerCallback}.
 */
public class LuxAlbumEasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final MediaPlayer player;
    private final ImageView control;
    private VideoPlayerCallback callback;
    /**
     * True from the prepared callback until an error, stop, a new source or detachment; guards the
     * playback calls.
     */
    private boolean prepared;
    /**
     * Set when playback reaches the end so that the icon offers restart; cleared by start, reset
     * and a new source.
     */
    private boolean completed;
    /**
     * Written only by the prepared listener, so after a new source it still holds the previous
     * length until that source is prepared.
     */
    private int duration = -1;
    /**
     * Drawable resources for the icon; a value of 0 leaves the current image unchanged.
     */
    private int playDrawable;
    private int pauseDrawable;
    private int restartDrawable;

    public LuxAlbumEasyVideoPlayer(Context context) {
        this(context, null);
    }

    public LuxAlbumEasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.mediaPlayerMode = MediaPlayer.SYSTEM_MEDIAPLAYER_MODE;
        player = new MediaPlayer(options, null, null, 0, context);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            duration = player.getDuration();
            updateControl();
            if (callback != null) {
                callback.onPrepared(this);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (callback != null) {
                callback.onBufferChanged(percent);
            }
        });
        player.setOnCompletionListener(mp -> {
            completed = true;
            updateControl();
            if (callback != null) {
                callback.onPlaybackCompleted(this);
            }
        });
        // An error clears the prepared flag, so start is ignored until setSource prepares the
        // source again.
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (callback != null) {
                callback.onPlaybackError(this, new Exception("playback error " + what + ", " + extra));
            }
            return true;
        });
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        control = new ImageView(context);
        // Pauses while playing; otherwise calls start, which also clears completed.
        control.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    public void setThemeColor(int color) {
        control.setColorFilter(color);
    }

    public void setPlayDrawableRes(int res) {
        playDrawable = res;
        updateControl();
    }

    public void setControlDrawables(int pauseRes, int restartRes) {
        pauseDrawable = pauseRes;
        restartDrawable = restartRes;
        updateControl();
    }

    /**
     * Callback order: onSourceChanged before the reset, onSourceReady once the data source is set,
     * then onPrepared when preparation finishes.
     */
    public void setSource(Uri uri) {
        prepared = false;
        completed = false;
        if (callback != null) {
            callback.onSourceChanged(this, uri);
        }
        try {
            player.reset();
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            player.setDataSource(path, 0);
            if (callback != null) {
                callback.onSourceReady(this, uri);
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (callback != null) {
                callback.onPlaybackError(this, e);
            }
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void start() {
        if (!prepared) {
            return;
        }
        completed = false;
        player.start();
        updateControl();
        if (callback != null) {
            callback.onPlaybackStarted(this);
        }
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        player.pause();
        updateControl();
        if (callback != null) {
            callback.onPlaybackPaused(this);
        }
    }

    /** Stops playback; the source must be set again to play it. */
    public void stop() {
        if (!prepared) {
            return;
        }
        player.stop(false);
        prepared = false;
        updateControl();
    }

    /** Back to the start of the source, paused. */
    public void reset() {
        // Pausing and seeking need a prepared player; without one, only the flag and the icon are
        // reset, and the callback still fires.
        if (prepared) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.seekTo(0);
        }
        completed = false;
        updateControl();
        if (callback != null) {
            callback.onPlaybackReset(this);
        }
    }

    /** Duration in ms as read when the source was prepared, -1 before. */
    public int getDuration() {
        return duration;
    }

    private void updateControl() {
        // Icon priority: pause while playing, otherwise restart after completion, otherwise play.
        int res = isPlaying() ? pauseDrawable : completed ? restartDrawable : playDrawable;
        if (res != 0) {
            control.setImageResource(res);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each available surface is wrapped in a new Surface for the player to render into.
        player.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        player.setSurface(null);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        player.release();
        // Clearing prepared after the release makes start, pause and stop return early.
        prepared = false;
    }
}
