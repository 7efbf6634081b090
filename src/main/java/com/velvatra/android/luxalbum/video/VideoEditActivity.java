/*
 * Full-screen preview for a picked album video that runs in one of two modes, chosen by the
 * ACTIVITY_TYPE_KEY extra. Video mode loops playback and, every 100 ms, seeks back to
 * startPosition once playback passes endPosition. Cover mode plays once and shows the play icon
 * when playback completes. The label button opens VideoCropActivity or VideoCoverActivity, and an
 * OK result from either replaces startPosition, endPosition and seekBarOffset. The finish button
 * sends the range and the item's path to a route from AlbumConfig, or returns them to the caller
 * as a result.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.FileUriHelper;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.StatusBarUtils;

import app.util4.ScreenUtils;

import io.reactivex.Flowable;

import resource.AlbumResIds;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * This activity is available to play the video when edits the video.
 * {@link #activityType} is responsible for distinguishing the cover and the video.
 */
public class VideoEditActivity extends BaseAppCompatActivity {
    /**
     * Intent extra keys shared with the crop and cover screens; start and end positions travel as
     * long values under these keys.
     */
    public static final String ACTIVITY_TYPE_KEY = "activity_type_key";
    public static final String COVER_IMAGE_KEY = "cover_image_key";
    public static final String START_POSITION_KEY = "start_position_key";
    public static final String END_POSITION_KEY = "end_position_key";
    public static final String IS_FROM_PREVIEW = "is_from_preview";
    public static final String CROP_SEEKBAR_OFFSET_KEY = "crop_seekbar_offset";
    public static final int MODE_FLAG = 0x1001;
    /**
     * Values of activityType; an intent without ACTIVITY_TYPE_KEY falls back to 0, which is
     * TYPE_VIDEO.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_COVER = 1;
    private int activityType;
    private AlbumItem albumItem;
    /**
     * Selected range, in the same units as albumItem.duration and the player's positions.
     * endPosition starts as the full duration, and a value of 0 turns off the loop check in
     * loopIfPastEnd.
     */
    private long startPosition;
    private long endPosition;
    private VideoCropSeekBarBean seekBarOffset;

    @BindView(R2.id.video_durationTextView)
    TextView crop;
    @BindView(R2.id.toolbar)
    FrameLayout mToolbar;
    @BindView(R2.id.videoTextureView)
    VideoTextureView videoTextureView;
    @BindView(R2.id.playIcon)
    ImageView playIcon;
    /**
     * Set on every completion, but only cover mode reads it, so that the next tap on the video
     * restarts from 0.
     */
    private boolean playbackCompleted;
    /**
     * Created only in video mode, which is why its release calls in onDestroy and
     * onSaveInstanceState check for null.
     */
    private MediaTranscoderGL transcoder;
    /**
     * Handle of the 100 ms range-loop timer; it is disposed before a restart and in onDestroy.
     */
    private Disposable progressSubscription;
    /**
     * True after onPause released the player, telling onResume that the player must be rebuilt.
     */
    private boolean wasReleased;

    @Override
    protected int getLayoutId() {
        return AlbumResIds.AlbumLayouts.videoEditLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(11496);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The extras are read before super.onCreate, so activityType and albumItem are already set
        // when any base-class setup runs.
        if (getIntent() != null) {
            albumItem = getIntent().getParcelableExtra("DATA");
            seekBarOffset = getIntent().getParcelableExtra(CROP_SEEKBAR_OFFSET_KEY);
            activityType = getIntent().getIntExtra(ACTIVITY_TYPE_KEY, 0);
            if (activityType == TYPE_VIDEO) {
                transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            }
        }
        super.onCreate(savedInstanceState);
        AppMethodBeat.o(11496);
    }

    private void adjustToolbarHeight() {
        AppMethodBeat.i(11497);
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        // Height is the status bar height plus 44 dp, so the bar clears the status bar in the
        // immersive full-screen layout. For example, a 72 px status bar at density 3 gives 72 +
        // 132 = 204 px.
        layoutParams.height = StatusBarUtils.getStatusBarHeight((Context) this) + ScreenUtils.dpToPx(44f);
        mToolbar.setLayoutParams(layoutParams);
        AppMethodBeat.o(11497);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(11498);
        super.initViews();
        adjustToolbarHeight();
        // Cover mode relabels the button and replaces its top icon; video mode keeps the layout's
        // default label.
        if (activityType == TYPE_COVER) {
            crop.setText("选择封面");
            crop.setCompoundDrawablesWithIntrinsicBounds(0, AlbumResIds.AlbumDrawables.cropIcon, 0, 0);
        }

        // Without an album item nothing plays and no timer starts. endPosition is set to the full
        // duration so the first loop check covers the whole clip.
        if (albumItem != null) {
            endPosition = albumItem.duration;
            initPlayer();
            startPlayback();
            if (activityType == TYPE_VIDEO) {
                startProgressTimer();
            }
        }
        AppMethodBeat.o(11498);
    }

    /**
     * Configures the texture view and attaches its listener. onResume calls it again after a
     * release, so it has to work when run repeatedly on the same view.
     */
    private void initPlayer() {
        AppMethodBeat.i(11500);
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        videoTextureView.initialize(options);
        videoTextureView.setVideoScalingMode(1);
        videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                AppMethodBeat.i(11472);
                if (videoTextureView != null) {
                    if (activityType == TYPE_VIDEO) {
                        // Video mode starts at the selected start, which stays 0 until a crop
                        // result sets it.
                        videoTextureView.seekTo((int) startPosition);
                    }
                    videoTextureView.start();
                }
                AppMethodBeat.o(11472);
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {

            }

            @Override
            public void onInfo(int infoType, int arg) {
                AppMethodBeat.i(11475);
                switch (infoType) {
                    case 403:
                        if (videoTextureView != null) {
                            videoTextureView.post(this::noOp);
                        }
                        break;
                    case 401:
                        break;
                    case 402:
                        break;
                }
                AppMethodBeat.o(11475);
            }

            private void noOp() {
            }

            @Override
            public void onError(int i, int i1) {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(11477);
                // Lets a later tap on the video restart cover playback from 0 instead of resuming.
                playbackCompleted = true;
                playIcon.setVisibility(View.VISIBLE);
                AppMethodBeat.o(11477);
            }

            @Override
            public void onBufferingUpdate(int i) {

            }
        });
        videoTextureView.setKeepScreenOn(true);
        // Video mode loops so the range check can keep cycling; cover mode plays once so that
        // onCompletion shows the play icon.
        if (activityType == TYPE_VIDEO) {
            videoTextureView.setLooping(true);
        } else if (activityType == TYPE_COVER) {
            videoTextureView.setLooping(false);
        }
        AppMethodBeat.o(11500);
    }

    /**
     * Does nothing while the view is already playing. Otherwise it loads the item's file path and
     * prepares asynchronously; the actual start happens in onPrepared, and the icon is hidden in
     * advance.
     */
    private void startPlayback() {
        AppMethodBeat.i(11501);
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(FileUriHelper.getPath(this, albumItem.uri), 3);
            videoTextureView.prepareAsync();
            playIcon.setVisibility(View.GONE);
        }
        AppMethodBeat.o(11501);
    }

    private void pausePlayback() {
        AppMethodBeat.i(11502);
        // Pause and resume keep the play icon's visibility matched to the playing state, and both
        // skip the call when the state already matches.
        if (videoTextureView != null && videoTextureView.isPlaying()) {
            videoTextureView.pause();
            playIcon.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(11502);
    }

    private void resumePlayback() {
        AppMethodBeat.i(11503);
        if (videoTextureView != null && !videoTextureView.isPlaying()) {
            videoTextureView.start();
            playIcon.setVisibility(View.GONE);
        }
        AppMethodBeat.o(11503);
    }

    @OnClick({R2.id.videoTextureView, R2.id.video_durationTextView, R2.id.finishButton, R2.id.backButton, R2.id.toolbar, R2.id.extraClick})
    public void onViewClicked(View view) {
        AppMethodBeat.i(11504);
        int id = view.getId();
        if (id == AlbumResIds.AlbumIds.videoTextureView) {
            if (videoTextureView != null) {
                if (videoTextureView.isPlaying()) {
                    pausePlayback();
                } else {
                    // After a cover playback has completed, the player seeks to 0 before starting,
                    // so playback restarts instead of resuming at the end.
                    if (activityType == TYPE_COVER && playbackCompleted) {
                        playbackCompleted = false;
                        videoTextureView.seekTo(0);
                        resumePlayback();
                        playIcon.setVisibility(View.GONE);
                    } else {
                        resumePlayback();
                    }
                }
            }
        } else if (id == AlbumResIds.AlbumIds.video_durationTextView) {
            // Video mode passes the current range and, when present, the last seek bar offsets;
            // cover mode passes only the start. Both screens use the same request code, and
            // onActivityResult handles them the same way.
            if (activityType == TYPE_VIDEO) {
                Intent intent = new Intent(this, VideoCropActivity.class);
                intent.putExtra("DATA", albumItem);
                intent.putExtra(START_POSITION_KEY, startPosition);
                intent.putExtra(END_POSITION_KEY, endPosition);
                intent.putExtra(IS_FROM_PREVIEW, true);
                if (seekBarOffset != null) {
                    intent.putExtra(CROP_SEEKBAR_OFFSET_KEY, seekBarOffset);
                }
                startActivityForResult(intent, 8193);
            } else if (activityType == TYPE_COVER) {
                Intent intent = new Intent(this, VideoCoverActivity.class);
                intent.putExtra(START_POSITION_KEY, startPosition);
                intent.putExtra("DATA", albumItem);
                startActivityForResult(intent, 8193);
            }
        } else if (id == AlbumResIds.AlbumIds.finishButton) {
            // Without an item there is no path to hand over, so the screen just closes.
            if (albumItem != null) {
                navigateOrReturn();
            } else {
                finish();
            }
        } else if (id == AlbumResIds.AlbumIds.backButton) {
            onBackPressed();
        }
        AppMethodBeat.o(11504);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(11505);
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result is passed on unchanged as this activity's own result, and then its values
        // replace the local range and offsets. Missing extras become 0, and an end of 0 turns off
        // the loop check. In video mode the player jumps to the new start immediately.
        if (requestCode == 8193 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            if (data != null) {
                startPosition = data.getLongExtra(START_POSITION_KEY, 0);
                endPosition = data.getLongExtra(END_POSITION_KEY, 0);
                seekBarOffset = data.getParcelableExtra(CROP_SEEKBAR_OFFSET_KEY);
                if (activityType == TYPE_VIDEO && videoTextureView != null) {
                    videoTextureView.seekTo((int) startPosition);
                }
            }
        }
        AppMethodBeat.o(11505);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(11506);
        // The player is released on every pause, not just paused. wasReleased makes onResume
        // rebuild it and reload the data source, and the progress timer keeps running in the
        // meantime.
        super.onPause();
        if (videoTextureView != null) {
            videoTextureView.release();
            wasReleased = true;
        }
        AppMethodBeat.o(11506);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(11507);
        super.onResume();
        // On the first start wasReleased is false, so only initViews starts playback. Later
        // resumes rebuild the player, and in video mode onPrepared seeks back to startPosition.
        if (videoTextureView != null && wasReleased) {
            wasReleased = false;
            initPlayer();
            startPlayback();
        }
        AppMethodBeat.o(11507);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(11508);
        // The timer and the transcoder are freed here; the player was already released in onPause.
        super.onDestroy();
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
        if (transcoder != null) {
            transcoder.release();
        }
        AppMethodBeat.o(11508);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(11509);
        super.onSaveInstanceState(outState);
        if (transcoder != null) {
            transcoder.release();
        }
        AppMethodBeat.o(11509);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Ticks every 100 ms on an io thread but is observed on the main thread, because loopIfPastEnd
     * touches the view. Any earlier timer is disposed first, so only one runs at a time.
     */
    private void startProgressTimer() {
        AppMethodBeat.i(11510);
        if (progressSubscription != null) {
            progressSubscription.dispose();
        }
        progressSubscription = Flowable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loopIfPastEnd);
        AppMethodBeat.o(11510);
    }

    // Jumps back to the selected start once playback passes the selected end.
    private void loopIfPastEnd(Long tick) throws Exception {
        AppMethodBeat.i(11513);
        // Example: with start 2000 and end 5000, a tick that reads position 5010 seeks back to
        // 2000.
        if (videoTextureView != null && endPosition != 0 && videoTextureView.getCurrentPosition() >= endPosition) {
            videoTextureView.seekTo((int) startPosition);
        }
        AppMethodBeat.o(11513);
    }

    /**
     * Returns the selected range and the video path to the caller and closes this activity.
     */
    private void returnSelectedRange() {
        // Used when no route path is configured; positions are narrowed to int for the result
        // extras.
        AppMethodBeat.i(11511);
        Intent intent = new Intent();
        intent.putExtra("start", (int) startPosition);
        intent.putExtra("end", (int) endPosition);
        intent.putExtra("videoUrl", albumItem.path);
        setResult(122, intent);
        finish();
        AppMethodBeat.o(11511);
    }

    private void navigateOrReturn() {
        AppMethodBeat.i(11512);
        // If a route path is configured, the range and path go to that route as extras, the caller
        // gets a plain OK, and AlbumConfig is reset before the screen closes. Otherwise
        // returnSelectedRange answers the caller directly.
        if (TextUtils.isEmpty(AlbumConfig.getInstance().routePath)) {
            returnSelectedRange();
        } else {
            ARouter.getInstance().build(AlbumConfig.getInstance().routePath)
                    .withInt("start", (int) startPosition)
                    .withInt("end", (int) endPosition)
                    .withString("videoUrl", albumItem.path)
                    .navigation();
            setResult(RESULT_OK);
            AlbumConfig.reset();
            finish();
        }
        AppMethodBeat.o(11512);
    }
}
