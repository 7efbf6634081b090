/*
 * Wraps a texture-based video player in a frame that adds a cover image, a loading spinner, a
 * play/pause button and a seek bar with time labels. When built from a LifecycleOwner context it
 * inflates its layout, creates the player, starts a 100 ms poll that copies the play position into
 * the seek bar, and registers for lifecycle events. Play, pause, stop and release go through a
 * video session object, while loading and seeking go straight to the texture view. Player info
 * events update the cover, spinner and listener of whichever BXPlayerView holds the texture view,
 * and lifecycle pause and destroy stop or tear down playback.
 */
package com.tg.imagepicker.media;

import android.app.Activity;
import android.content.Context;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaeditengine.MediaTranscoderListener;
import android.slkmedia.mediaeditengine.MediaTranscoderOptions;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.imageloader.glide.ImageLoader;
import com.tg.imagepicker.preview.FlagHolder;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.environment.EnvironmentService;

import com.tg.imagepicker.main.util.StorageUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import playback.PlaybackSessionFactory;
import playback.VideoSessionContract;

import res.R;

import app.toast.ToastUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class BXPlayerView extends FrameLayout implements LifecycleObserver {

    private LinearLayout controlsLayout;
    private ImageView playPauseButton;
    private ImageView coverImage;
    /**
     * Created by initPlayer but added as a child only by attachPlayer, so it can exist without
     * being shown; onDestroy sets it back to null.
     */
    public VideoTextureView videoView;
    private ProgressBar loadingBar;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView durationText;
    /**
     * Told to pause, resume or release when the player reports info events.
     */
    private PlaybackControl playerListener;
    /**
     * Receives the texture view in initPlayer and handles play, pause, stop and release.
     */
    private VideoSessionContract playbackController = PlaybackSessionFactory.createVideoSession();
    /**
     * The running position poll; replaced on each start and disposed in onDestroy.
     */
    private Disposable progressDisposable;
    /**
     * Starts false to match the hidden controls; each tap flips it and its new value is posted in
     * a FlagHolder.
     */
    private boolean controlsVisible = false;

    private MediaTranscoderGL transcoder;

    /**
     * Read in onPrepared to decide whether to start playing; only playAt changes it, so playUrl
     * reuses the last value.
     */
    private boolean startPlayOnPrepare = true;


    public BXPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public BXPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Only a LifecycleOwner context gets the layout inflated; otherwise the child view fields stay
     * null.
     */
    public BXPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof LifecycleOwner) {
            initView((LifecycleOwner) context);
        }
    }


    public void setBxPlayerListener(PlaybackControl listener) {
        this.playerListener = listener;
    }

    /**
     * Registers for lifecycle events, inflates the layout into this frame, looks up the controls,
     * then builds the player, poll and seek handling, and finally posts false to match the hidden
     * controls.
     */
    private void initView(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
        LayoutInflater.from(getContext()).inflate(R.layout.view_bx_player, this, true);
        controlsLayout = findViewById(R.id.layout_controls);
        loadingBar = findViewById(R.id.progress_loading);
        coverImage = findViewById(R.id.image_cover);
        playPauseButton = findViewById(R.id.button_play_pause);
        // When playing, pauses and shows the play icon at once; otherwise asks the session to play
        // with its mute check and lets the callback set the icon.
        playPauseButton.setOnClickListener(v -> {
            if (isPlaying()) {
                showPausedState();
            } else {
                playOrPause(true);
            }
        });
        seekBar = findViewById(R.id.seek_bar);
        currentTimeText = findViewById(R.id.text_current_time);
        durationText = findViewById(R.id.text_duration);
        if (videoView == null) {
            // The player is created here but not added as a child; attachPlayer does that.
            initPlayer();
            startProgressUpdates();
            setupSeekBar();
        }
        setOnClickListener(v -> onViewClicked(v));

        EventBus.getDefault().post(new FlagHolder(false));

    }

    private void onViewClicked(View view) {
        toggleControls();
    }

    /**
     * Posts the new flag before changing visibility, and shows or hides the controls row and the
     * play button together.
     */
    private void toggleControls() {
        controlsVisible = !controlsVisible;
        EventBus.getDefault().post(new FlagHolder(controlsVisible));
        if (controlsVisible) {
            controlsLayout.setVisibility(View.VISIBLE);
            playPauseButton.setVisibility(View.VISIBLE);
        } else {
            controlsLayout.setVisibility(View.GONE);
            playPauseButton.setVisibility(View.GONE);
        }
    }


    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb away from
     * the finger.
     */
    private boolean seeking = false;

    private void startProgressUpdates() {
        if (progressDisposable != null) {
            // Disposes any earlier poll so only one ticks at a time.
            progressDisposable.dispose();
        }
        // Ticks on an io thread but is observed on the main thread, so the views can be touched;
        // at 100 ms that is ten updates a second.
        progressDisposable = Flowable.interval(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateProgress);
    }

    /**
     * The tick count is ignored; the same current position feeds both the seek bar and the time
     * label, and the seek bar's max is set to the duration in onPrepared.
     */
    private void updateProgress(Long aLong) throws Exception {
        if (seeking) {
            return;
        }
        if (seekBar != null) {
            seekBar.setProgress(videoView.getCurrentPosition());
        }
        if (currentTimeText != null) {
            currentTimeText.setText(MediaUtils.formatSeconds(videoView.getCurrentPosition()));
        }

    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last reported position so onStopTrackingTouch can seek to where the thumb
            // was released.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for the poll's own setProgress calls, so the label follows both
                // playback and dragging.
                this.progress = progress;
                if (currentTimeText != null) {
                    currentTimeText.setText(MediaUtils.formatSeconds(this.progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                showPausedState();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The flag is cleared before seeking so the next tick resumes updates; for
                // example, a release at 30000 seeks to 30000 and then plays.
                seeking = false;
                seekTo(progress);
                playOrPause(true);
            }
        });
    }

    /**
     * Disables the texture view, makes sure the save directory exists, shows a loading toast and
     * transcodes the whole clip, from 0 to the player's duration, to a fixed name in that
     * directory; the view is enabled again on end or error.
     */
    private void startTranscode() {
        if (transcoder == null) {
            transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
        }
        videoView.setEnabled(false);

        if (!StorageUtils.fileExists(com.tg.imagepicker.main.util.StorageUtils.getSaveDir(getContext()))) {
            StorageUtils.ensureDirectory(com.tg.imagepicker.main.util.StorageUtils.getSaveDir(getContext()));
        }

        ToastUtils.showLoading(getContext(), "").show();
        MediaTranscoderOptions options = new MediaTranscoderOptions();
        options.startPosMs = 0;
        options.endPosMs = videoView.getDuration();

        // Width and height are passed to the options as these values.
        final int outWidth = 0;
        final int outHeight = 0;
        final String saveFileName = "1234";
        StringBuilder savePath = new StringBuilder(com.tg.imagepicker.main.util.StorageUtils.getSaveDir(getContext()));
        savePath.append("/" + saveFileName + "");
        // Removes any earlier output at the same path before writing.
        StorageUtils.deleteFileIfExists(new File(savePath.toString()));
        options.outputUrl = savePath.toString();

        options.hasVideo = true;
        options.outputVideoWidth = outWidth;
        options.outputVideoHeight = outHeight;
        // Video at 2000 kbps, audio at 44100 Hz and 128 kbps.
        options.outputVideoBitrateKbps = 2000;
        options.hasAudio = true;
        options.outputAudioSampleRate = 44100;
        options.outputAudioBitrateKbps = 128;

        transcoder.setMediaTranscoderListener(new MediaTranscoderListener() {
            @Override
            public void onMediaTranscoderConnecting() {

            }

            @Override
            public void onMediaTranscoderConnected() {

            }

            @Override
            public void onMediaTranscoderTranscoding() {

            }

            @Override
            public void onMediaTranscoderError(int errorCode) {
                ((Activity) getContext()).runOnUiThread(() -> {
                    restoreVideoViewOnError();
                });
            }

            @Override
            public void onMediaTranscoderEnd() {
                ((Activity) getContext()).runOnUiThread(() -> {
                    restoreVideoViewOnEnd();
                });
            }

            @Override
            public void onMediaTranscoderInfo(int infoID, int info) {

            }

            private void restoreVideoViewOnError() {
                videoView.setEnabled(true);
            }

            private void restoreVideoViewOnEnd() {
                videoView.setEnabled(true);
            }
        });

        transcoder.setMediaTranscodePercentageListener(percent -> {
        });
        transcoder.startTranscode(options);
    }

    private void initPlayer() {
        // Inflated with attachToRoot false so it is not yet a child; attachPlayer adds it.
        videoView = (VideoTextureView) LayoutInflater.from(getContext()).inflate(R.layout.view_video_texture, this, false);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = CacheManager.getInstance().getCache(1, "BxBase", "media").getPath();
        // The view is initialized with its options before the session receives it.
        videoView.initialize(options);
        playbackController.setVideoView(videoView);
        videoView.setVideoScalingMode(1);
        videoView.setKeepScreenOn(true);
        // Looping is set on both the texture view and the session.
        videoView.setLooping(true);
        playbackController.setLooping(true);
        videoView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                // Starts playback only when asked, but always fills the duration label and sets
                // the seek bar's max so progress values match the player's positions.
                if (startPlayOnPrepare) {
                    playOrPause(false);
                }
                BXPlayerView.this.durationText.setText(MediaUtils.formatSeconds(videoView.getDuration()));
                BXPlayerView.this.seekBar.setMax(videoView.getDuration());
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(int what, int extra) {
                // Acts only while the texture view sits inside a BXPlayerView and updates that
                // parent, not necessarily this instance; a detached view ignores info events.
                if (videoView == null || !(videoView.getParent() instanceof BXPlayerView)){
                    return;
                }
                BXPlayerView host = (BXPlayerView) videoView.getParent();
                // Shows cover and spinner and pauses the listener.
                if (what == 401) {
                    if (host.coverImage != null) {
                        host.coverImage.setVisibility(VISIBLE);
                    }
                    if (host.loadingBar != null) {
                        host.loadingBar.setVisibility(VISIBLE);
                    }
                    if (host.playerListener != null) {
                        host.playerListener.pause();
                    }
                } else if (what == 402) {
                    if (host.loadingBar != null) {
                        host.loadingBar.setVisibility(GONE);
                    }
                    if (host.playerListener != null) {
                        host.playerListener.resume();
                    }

                } else if (what == 403) {
                    if (BXPlayerView.this.getContext() == null) {
                        return;
                    }
                    ((Activity) BXPlayerView.this.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (host.coverImage != null) {
                                host.coverImage.setVisibility(GONE);
                            }
                            if (host.loadingBar != null) {
                                host.loadingBar.setVisibility(GONE);
                            }
                            if (host.playerListener != null) {
                                host.playerListener.release();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Returns early when already a child here; otherwise removes the view from any other parent
     * first, since a view can have only one parent, then adds it at index 0 so it draws beneath
     * the cover and controls.
     */
    public void attachPlayer() {
        if (videoView == null) {
            initPlayer();
        }
        if (videoView.getParent() != null) {
            if (videoView.getParent() == this) {
                return;
            }
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }

        addView(videoView, 0);
    }

    /**
     * Keeps the player instance so attachPlayer can add it back.
     */
    public void detachPlayer() {
        if (videoView != null) {
            this.removeView(videoView);
        }
    }

    public void showCover(String coverUrl) {
        ImageLoader.with(getContext()).load(coverUrl).into(coverImage);
    }

    /**
     * startAt is scaled by 1000, so 5 becomes 5000; the spinner stays up until an info event hides
     * it, and the autoplay flag is read later in onPrepared.
     */
    public void playAt(String url, boolean autoPlay, int startAt) {
        if (videoView == null) {
            initPlayer();
        }
        loadingBar.setVisibility(VISIBLE);
        videoView.setDataSource(url, 12);
        videoView.prepareAsyncWithStartPos(startAt * 1000, true);
        startPlayOnPrepare = autoPlay;
    }

    /**
     * Same as playAt but starts from the beginning and leaves startPlayOnPrepare as last set, true
     * at first.
     */
    public void playUrl(String url) {
        if (videoView == null) {
            initPlayer();
        }
        loadingBar.setVisibility(VISIBLE);
        videoView.setDataSource(url, 12);
        videoView.prepareAsync();
    }

    public void mute() {
        // Delegates to the session's stop with false; unmute passes true.
        playbackController.stop(false);
    }

    public void unmute() {
        playbackController.stop(true);
    }

    public void pausePlayback() {
        playbackController.pause();
    }

    /** Stops the clip and drops its source, so that the next play starts clean. */
    public void reset() {
        if (videoView != null) {
            videoView.reset();
        }
    }

    public void seekTo(int mSec) {
        if (videoView != null) {
            videoView.seekTo(mSec);
        }
    }

    public boolean isPlaying() {
        if (videoView == null) {
            return false;
        }
        return videoView.isPlaying();
    }

    private void playOrPause(boolean checkMute) {
        // The session decides whether to play and calls back with the resulting state to set the
        // icon.
        playbackController.playWithCheck(checkMute, this::updatePlayIcon);
    }

    private Boolean updatePlayIcon(Boolean isPlaying) {
        if (playPauseButton != null) {
            // Pause icon while playing, play icon otherwise; the false result is returned to the
            // session.
            playPauseButton.setImageResource(isPlaying ? R.drawable.ic_video_pause : R.drawable.ic_video_play);
        }
        return false;
    }

    /**
     * Pauses the session and sets the play icon directly, without waiting for a callback.
     */
    private void showPausedState() {
        playbackController.pause();
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.ic_video_play);
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Runs only when a player exists: removes it, stops the session with true, releases it and
        // the poll, then nulls the view so later play calls build a new one.
        if (videoView != null) {
            this.removeView(videoView);
            unmute();
            playbackController.release();
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
            videoView = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Leaving the foreground pauses playback and shows the play icon.
        this.showPausedState();
    }
}
