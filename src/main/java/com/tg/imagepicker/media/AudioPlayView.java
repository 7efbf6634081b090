/*
 * A tap-to-play voice clip widget. A click, when a URL is set and nothing is playing, prepares the
 * audio asynchronously. onPrepared then records the duration and asks the session to play with a
 * focus check, and granted focus starts a handler loop that shows the remaining time and fills the
 * bar every 50 ms. Completion or showStopped resets the icon, cancels the loop and restores the
 * duration description, and detaching from the window also releases the session. All four
 * constructors go through initView, which builds the session, handler, child views and player
 * once.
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

import com.velvatra.android.amumu.cache2.CacheManager;
import playback.PlaybackSessionFactory;
import playback.VideoSessionContract;
import res.R;
import tracker.AutoTrackerHelper;

/**
 * 描述：播放语音布局
 */
public class AudioPlayView extends FrameLayout implements View.OnClickListener {

    /**
     * Delay between progress ticks; progressTask reposts itself with this delay while time
     * remains.
     */
    private static final int PROGRESS_INTERVAL_MS = 50;

    //播放地址
    private String audioUrl;
    //时长描述
    private String durationDesc;
    //进度更新的Handler
    private Handler handler;
    //文本描述
    private TextView durationText;
    //语音icon播放或暂停
    private ImageView icon;
    //进度条
    private ProgressBar progressBar;
    //播放器control
    private VideoSessionContract videoViewControl;
    //播放器
    private VideoTextureView videoView;
    /**
     * Clip length in milliseconds, set only in onPrepared; while it is 0, progressTask sees
     * nothing remaining and shows the stored description.
     */
    private int durationMs;
    /**
     * Self-reposting task, so it keeps running until remaining time hits zero or
     * stopProgressUpdates clears the handler.
     */
    private Runnable progressTask;

    public AudioPlayView(Context context) {
        super(context);
        initView(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    protected void initView(Context context) {
        videoViewControl = PlaybackSessionFactory.createVideoSession();
        handler = new Handler();
        LayoutInflater.from(context).inflate(R.layout.bx_alivc_ui_item_image_picker_audio, this, true);
        icon = (ImageView) findViewById(R.id.voice_play_state);
        durationText = (TextView) findViewById(R.id.voice_duration);
        progressBar = (ProgressBar) findViewById(R.id.voice_progress);
        // A max of 1000 gives per-mille steps, e.g. 3000 ms into a 12000 ms clip gives 3000 * 1000
        // / 12000 = 250.
        progressBar.setMax(1000);
        progressTask = new Runnable() {
            @Override
            public void run() {
                // When remaining time is zero or less, the loop ends without reposting and falls
                // back to the stored description.
                long timeRemaining = durationMs - (videoView == null ? 0 : videoView.getCurrentPosition());
                if (timeRemaining <= 0) {
                    setDurationText(durationDesc);
                    setProgress(0);
                } else {
                    setDurationText(MediaUtils.toSecondsString(timeRemaining));
                    if (videoView != null) {
                        // Multiplying by 1f makes the division floating point before the cast back
                        // to int.
                        setProgress((int) (videoView.getCurrentPosition() * progressBar.getMax() * 1f / durationMs));
                    }
                    handler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
                }
            }
        };
        {
            //初始化播放器
            videoView = new VideoTextureView(context);
            videoViewControl.setVideoView(videoView);
            MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
            mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
            mediaPlayerOptions.backupDir = CacheManager.getInstance().getCache(1,
                    "BxBase", "media").getPath();
            videoView.initialize(mediaPlayerOptions);
            videoView.setListener(new VideoViewListener() {
                @Override
                public void onPrepared() {
                    // The duration is only known after preparation, so the bar resets and playback
                    // starts from here on each prepare.
                    durationMs = videoView.getDuration();
                    setProgress(0);
                    startPlayback();
                }

                @Override
                public void OnSeekComplete() {

                }

                @Override
                public void onVideoSizeChanged(int i, int i1) {

                }

                @Override
                public void onError(int i, int i1) {

                }

                @Override
                public void onInfo(int i, int i1) {

                }

                @Override
                public void onCompletion() {
                    // Fill the bar before showStopped, which leaves progress alone, so a finished
                    // clip keeps a full bar until stopPlayback resets it.
                    setProgress(progressBar.getMax());
                    showStopped();
                }

                @Override
                public void onBufferingUpdate(int i) {

                }

            });
        }

        // The view handles its own taps through onClick.
        super.setOnClickListener(this);
    }

    public void setDurationDesc(String desc) {
        durationDesc = desc;
        setDurationText(durationDesc);
    }

    public void setAudioUrl(String audioUrl) {
        // Null or empty URLs are ignored, keeping the previous URL.
        if (TextUtils.isEmpty(audioUrl)) return;
        this.audioUrl = audioUrl;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    private void startPlayback() {
        // The progress loop and playing icon wait for onFocusChanged to report that focus was
        // granted.
        videoViewControl.playWithCheck(true
                , this::onFocusChanged);
    }

    /**
     * 语音播放监听器
     *
     * @param focused 是否播放
     * @return Boolean
     */
    private Boolean onFocusChanged(Boolean focused) {
        // Without focus nothing changes and the play icon stays; both branches return false.
        if (focused) {
            startProgressUpdates();
            icon.setImageResource(R.mipmap.bx_alivc_ui_image_picker_audio_playing);
            return false;
        }
        return false;
    }

    /**
     * 语音播放状态
     */
    public void showStopped() {
        icon.setImageResource(R.mipmap.bx_alivc_ui_image_picker_audio_play);
        stopProgressUpdates();
        videoViewControl.stop(false);
        setDurationText(durationDesc);
    }

    /**
     * 停止语音播放
     */
    public void stopPlayback() {
        showStopped();
        videoViewControl.release();
        setProgress(0);
    }

    private void setDurationText(String desc) {
        // Empty or "0" leaves the current text unchanged.
        if (TextUtils.isEmpty(desc) || TextUtils.equals(desc, "0")) {
            return;
        }
        // Text with an ASCII or full-width colon is shown as given, other text goes through
        // formatSecondsString, and both get a trailing double quote.
        if (desc.contains(":") || desc.contains("：")) {
            durationText.setText(String.format("%s%s", desc, "\""));
        } else {
            durationText.setText(String.format("%s%s", MediaUtils.formatSecondsString(desc), "\""));
        }
    }

    private void startProgressUpdates() {
        handler.post(progressTask);
    }

    private void stopProgressUpdates() {
        // The null token removes every pending callback on this handler, not only progressTask.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop and release before the superclass detaches, so nothing keeps playing or updating an
        // off-screen view.
        stopPlayback();
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(audioUrl)) {
            AutoTrackerHelper.trackViewOnClick(v);
            return;
        }
        if (this.videoView == null) {
            AutoTrackerHelper.trackViewOnClick(v);
            return;
        }
        // A tap during playback is only tracked; otherwise the source is set again and prepared,
        // so onPrepared restarts the clip from the beginning.
        if (!videoView.isPlaying()) {
            videoView.stop(false);
            videoView.setDataSource(audioUrl, 3);
            videoView.prepareAsync();
        }
        // Every path reports the click to the tracker, including taps ignored for a missing URL or
        // player.
        AutoTrackerHelper.trackViewOnClick(v);
    }

}
