/*
 * A tappable audio player view that shows a play icon, remaining time and a progress bar, and
 * drives a VideoTextureView through a VideoSessionContract. A tap while stopped resets the player,
 * sets audioUrl as the source and prepares it asynchronously; onPrepared then stores the duration
 * and asks the controller to play. A tap while playing pauses, and a tap after a pause asks to
 * play again without preparing again. Once play is confirmed, a Handler runnable repeats every 50
 * ms to update time and progress until no time remains or updates are cancelled. Completion, stop,
 * release and detaching from the window reset the icon, the loop and the text.
 */
package com.tg.imagepicker.media;

import android.content.Context;
import android.os.Handler;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import playback.PlaybackSessionFactory;
import playback.VideoSessionContract;
import resources.R;
import tracker.AutoTrackerHelper;

public class NewAudioPlayView extends FrameLayout implements View.OnClickListener {
    private ImageView playIcon;
    private TextView durationText;
    private ProgressBar progressBar;

    private String durationDesc;
    private String audioUrl;

    /**
     * Total length in milliseconds taken from the player in onPrepared; the updater divides by it,
     * and it is set before the updater first runs.
     */
    private int duration;

    private VideoTextureView player;
    /**
     * True before the first confirmed play and after stop(); while true and not playing, a tap
     * prepares the source again instead of resuming.
     */
    private boolean stopped = true;

    private VideoSessionContract playController = PlaybackSessionFactory.createVideoSession();

    private static final int UPDATE_INTERVAL = 50;      // ms
    private Handler handler = new Handler();
    /**
     * Example: duration 10000 ms, position 2500 ms, bar max 1000, so 7500 ms remaining is shown
     * and progress is 2500 * 1000 / 10000 = 250.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(26215);
            // A null player counts as position 0, so the remaining time equals the full duration.
            long remainTime = duration - (player == null ? 0 : player.getCurrentPosition());
            if (remainTime > 0) {
                updateDurationText(MediaUtils.toSecondsString(remainTime));
                if (player != null) {
                    setProgress((int) (player.getCurrentPosition() * progressBar.getMax() * 1.0f / duration));
                }
                // Reschedules itself only while time remains; otherwise it restores the static
                // duration text and empties the bar, which ends the loop.
                handler.postDelayed(progressUpdater, UPDATE_INTERVAL);
            } else {
                updateDurationText(durationDesc);
                setProgress(0);
            }
            AppMethodBeat.o(26215);
        }
    };

    public NewAudioPlayView(Context context) {
        super(context);
        AppMethodBeat.i(26220);
        initView(context);
        AppMethodBeat.o(26220);
    }

    public NewAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(26222);
        initView(context);
        AppMethodBeat.o(26222);
    }

    public NewAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(26223);
        initView(context);
        AppMethodBeat.o(26223);
    }

    public NewAudioPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(26225);
        initView(context);
        AppMethodBeat.o(26225);
    }

    protected void initView(Context context) {
        AppMethodBeat.i(26227);
        LayoutInflater.from(context).inflate(R.layout.main_layout_audio_player, this, true);
        playIcon = findViewById(R.id.image_play);
        durationText = findViewById(R.id.text_duration);
        progressBar = findViewById(R.id.progress_bar);
        // 1000 steps give the progress ratio a resolution of 0.1 percent.
        progressBar.setMax(1000);

        player = new VideoTextureView(context);

        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = CacheManager.getInstance().getCache(1, "BxBase", "media").getPath();
        // Options are filled in before initialize so the player starts with that core and backup
        // directory.
        player.initialize(options);
        // The controller and the direct calls in onClick act on this same player instance.
        playController.setVideoView(player);
        player.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                AppMethodBeat.i(26218);
                // Duration is stored before playback starts so the progress loop has its divisor.
                duration = player.getDuration();
                setProgress(0);
                requestFocusAndPlay();
                AppMethodBeat.o(26218);
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(26219);
                // The bar is filled and then stop() runs, which sets stopped so the next tap
                // prepares from the start; stop() does not clear progress, so the bar stays full
                // until the next prepare.
                setProgress(progressBar.getMax());
                stop();
                AppMethodBeat.o(26219);
            }

            @Override
            public void onError(int i, int i1) {

            }

            @Override
            public void onInfo(int i, int i1) {

            }

            @Override
            public void onBufferingUpdate(int i) {

            }
        });
        // Taps anywhere on the view go to onClick below.
        super.setOnClickListener(this);
        AppMethodBeat.o(26227);
    }

    /**
     * 时长描述
     */
    public void setDurationDesc(String durationDesc) {
        AppMethodBeat.i(26228);
        this.durationDesc = durationDesc;
        // Kept so stop() and the progress loop can restore the static text after playback.
        updateDurationText(durationDesc);
        AppMethodBeat.o(26228);
    }

    /**
     * 音频地址
     */
    public void setAudioUrl(String path) {
        AppMethodBeat.i(26230);
        // Null or empty paths are ignored and the previous URL stays in place.
        if (TextUtils.isEmpty(path)){
            AppMethodBeat.o(26230);
            return;
        }
        this.audioUrl = path;
        AppMethodBeat.o(26230);
    }

    /**
     * 播放进度
     */
    public void setProgress(int progress) {
        AppMethodBeat.i(26231);
        progressBar.setProgress(progress);
        AppMethodBeat.o(26231);
    }

    private void requestFocusAndPlay() {
        AppMethodBeat.i(26233);
        // The view switches to playing only when the callback reports true: stopped is cleared,
        // the loop starts and the pause icon shows; on false nothing changes here.
        playController.playWithCheck(true, (focusResult) -> {
            AppMethodBeat.i(26249);
            if (focusResult) {
                stopped = false;
                startProgressUpdates();
                playIcon.setImageResource(R.drawable.ic_play_pause);
            }
            AppMethodBeat.o(26249);
            return false;
        });
        AppMethodBeat.o(26233);
    }

    /**
     * 暂停
     */
    public void pause() {
        AppMethodBeat.i(26235);
        // Leaving stopped false makes the next tap resume through requestFocusAndPlay rather than
        // prepare the source again.
        stopped = false;
        playIcon.setImageResource(R.drawable.ic_play_start);
        stopProgressUpdates();
        playController.pause();
        AppMethodBeat.o(26235);
    }

    /**
     * 暂停并回复UI状态
     */
    public void stop() {
        AppMethodBeat.i(26237);
        stopped = true;
        playIcon.setImageResource(R.drawable.ic_play_start);
        stopProgressUpdates();
        playController.stop(false);
        // Restores the full duration text that the progress loop replaced with the remaining time.
        updateDurationText(durationDesc);
        AppMethodBeat.o(26237);
    }

    /**
     * 释放
     */
    public void release() {
        AppMethodBeat.i(26238);
        // stop() runs first so the loop is cancelled and the UI reset before the controller
        // releases the player; progress is cleared last.
        stop();
        playController.release();
        setProgress(0);
        AppMethodBeat.o(26238);
    }

    private void updateDurationText(String durationDesc) {
        AppMethodBeat.i(26240);
        // Null, empty or "0" leaves the text unchanged. A value with an ASCII or full-width colon,
        // such as 1:05, is shown as 1:05" ; any other value first goes through
        // MediaUtils.formatSecondsString.
        if (!TextUtils.isEmpty(durationDesc) && !TextUtils.equals(durationDesc, "0")) {
            if (durationDesc.contains(":") || durationDesc.contains("：")) {
                durationText.setText(String.format("%s%s", durationDesc, "\""));
            } else {
                durationText.setText(String.format("%s%s", MediaUtils.formatSecondsString(durationDesc), "\""));
            }
        }
        AppMethodBeat.o(26240);
    }

    private void startProgressUpdates() {
        AppMethodBeat.i(26242);
        handler.post(progressUpdater);
        AppMethodBeat.o(26242);
    }

    private void stopProgressUpdates() {
        AppMethodBeat.i(26243);
        // Clears everything queued on this view's handler, and progressUpdater is the only thing
        // posted to it here.
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(26243);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(26245);
        // Detaching releases the player, so a later tap prepares again from the stored URL.
        release();
        super.onDetachedFromWindow();
        AppMethodBeat.o(26245);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(26247);
        // Without a URL or a player the tap is only tracked.
        if (TextUtils.isEmpty(audioUrl)) {
            AutoTrackerHelper.trackViewClick(view);
            AppMethodBeat.o(26247);
            return;
        }
        if (player == null) {
            AutoTrackerHelper.trackViewClick(view);
            AppMethodBeat.o(26247);
            return;
        }
        if (player.isPlaying()) {
            pause();
        } else {
            // stopped decides between preparing from scratch and resuming a paused track.
            if (stopped) {
                // The player is stopped before the source is set again so a finished or unused
                // player can be prepared anew; playback then starts from onPrepared.
                player.stop(false);
                player.setDataSource(audioUrl, 3);
                player.prepareAsync();
            } else {
                requestFocusAndPlay();
            }
        }
        AutoTrackerHelper.trackViewClick(view);
        AppMethodBeat.o(26247);
    }
}
