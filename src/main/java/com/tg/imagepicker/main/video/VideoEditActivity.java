/*
 * Previews one selected video and sends it on to a publish route, in one of two modes read from
 * the launching intent. In crop mode playback loops, a 100 ms timer jumps back to startPosMs
 * whenever the position reaches endPosMs, and the toolbar's done button either publishes the
 * original item or first transcodes the chosen range to an mp4. In cover mode playback runs once,
 * and a tap after completion restarts it from zero. Intent extras are read before super.onCreate,
 * views are looked up in initViews, and click listeners are attached after that. The child crop or
 * cover screens return an updated range through onActivityResult.
 */
package com.tg.imagepicker.main.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.MediaTranscodePercentageListener;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaeditengine.MediaTranscoderListener;
import android.slkmedia.mediaeditengine.MediaTranscoderOptions;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.imagepicker.model.VideoMetadata;
import com.velvatra.android.luxalbum.utils.VideoUtils;
import com.tg.imagepicker.main.util.MediaEngineHelper;
import com.tg.imagepicker.main.util.OutputDirUtils;
import com.tg.imagepicker.main.view.EditProgressView;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarUtils;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import app.util4.ScreenUtils;
import com.tg.imagepicker.main.util.StorageUtils;

import res.R;

import id.ExtraBundleProvider;

import io.reactivex.Observable;

import playback.PlaybackSessionFactory;
import playback.VideoSessionContract;

import tracker.AutoTrackerHelper;

import app.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class VideoEditActivity extends BaseAppCompatActivity {

    // Activity Request Code

    public static final int REQUEST_CODE_VIDEO_EDIT = 1021;

    // Activity Result Code

    public static final int RESULT_BACK = 0x1001;

    // Activity Key

    public final static String ACTIVITY_TYPE_KEY = "activity_type_key";
    public final static String COVER_IMAGE_KEY = "cover_image_key";
    /**
     * Range bounds in milliseconds, sent to the child screens and read back from their results.
     */
    public final static String START_POSITION_KEY = "start_position_key";
    public final static String END_POSITION_KEY = "end_position_key";
    public final static String IS_FROM_PREVIEW = "is_from_preview";
    /**
     * Key for a parcelable offset that round-trips through the crop screen unchanged.
     */
    public final static String CROP_SEEKBAR_OFFSET_KEY = "crop_seekbar_offset";

    // Activity Type Value

    public final static int MODE_CROP = 0;
    /**
     * MODE_CROP is the default when the intent has no mode extra.
     */
    public final static int MODE_COVER = 1;

    private int mode;
    /**
     * Read from the intent and passed unchanged to the publish route.
     */
    private String sourceType;

    LuxToolbar toolbar;
    VideoTextureView videoView;
    ImageView playIcon;
    TextView cancelText;
    TextView nextText;
    RelativeLayout progressLayout;
    EditProgressView progressView;
    /**
     * Filled from the intent extras and turned back into a bundle for the publish route.
     */
    ExtraBundleProvider extrasHelper;

    /**
     * Created in onCreate for crop mode, or on demand in startTranscode; released in onDestroy and
     * onSaveInstanceState.
     */
    private MediaTranscoderGL transcoder;
    /**
     * Wraps videoView for play, pause and release calls; it is created in the constructor so it
     * exists before any lifecycle callback.
     */
    private VideoSessionContract playerController;

    private AlbumItem selectedItem;
    /**
     * Set by onPause after the player is released, so onResume knows it must rebuild the player.
     */
    private boolean wasPaused;
    private long startPosMs;
    /**
     * An end of 0 means no end bound: the timer ignores it and the done button treats it as the
     * full length.
     */
    private long endPosMs;

    /**
     * Optional; forwarded to the crop screen only when non-null.
     */
    private VideoCropSeekBarBean cropSeekBarOffset;

    private Disposable timerSubscription;
    /**
     * Set when playback finishes, so the next tap in cover mode restarts from zero rather than
     * resuming.
     */
    private boolean playbackCompleted;

    public VideoEditActivity() {
        AppMethodBeat.i(25913);
        playerController = PlaybackSessionFactory.createVideoSession();
        AppMethodBeat.o(25913);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25914);
        StatusBarUtils.INSTANCE.setImmersive(this);

        // Without an intent every field keeps its default: mode stays MODE_CROP and selectedItem
        // stays null, so no video is loaded.
        if (getIntent() != null) {
            extrasHelper = new ExtraBundleProvider(this);
            Bundle bundle = getIntent().getExtras();
            sourceType = getIntent().getStringExtra("sourceType");
            extrasHelper.initialize(bundle);
            selectedItem = bundle.getParcelable("DATA");
            startPosMs = getIntent().getLongExtra(START_POSITION_KEY, 0);
            endPosMs = getIntent().getLongExtra(END_POSITION_KEY, 0);
            cropSeekBarOffset = getIntent().getParcelableExtra(CROP_SEEKBAR_OFFSET_KEY);
            mode = getIntent().getIntExtra(ACTIVITY_TYPE_KEY, MODE_CROP);

            // Only crop mode creates the transcoder here; startTranscode creates one itself if
            // this was skipped.
            if (mode == MODE_CROP) {
                transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            }
        }

        // The fields above are set first so they are ready for any view setup done while the base
        // class creates the activity.
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because the listeners use the views that initViews looks up.
        setClickListeners();
        AppMethodBeat.o(25914);
    }

    private void setClickListeners() {
        AppMethodBeat.i(25915);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(25888);
                // A tap toggles playback: it pauses if playing, otherwise it starts playback as a
                // click.
                if (videoView.isPlaying()) {
                    pausePlayback();
                } else {
                    // Cover mode does not loop, so once playback has ended the video is rewound to
                    // 0 and the play icon hidden before it starts again.
                    if (mode == VideoEditActivity.MODE_COVER && playbackCompleted) {
                        playbackCompleted = false;
                        videoView.seekTo(0);
                        updateEventBus(true);
                        playIcon.setVisibility(View.GONE);
                    } else {
                        updateEventBus(true);
                    }
                }
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(25888);
            }
        });

        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(25890);
                // Crop mode opens the crop screen with the current range and offset; the new range
                // comes back in onActivityResult.
                if (mode == MODE_CROP) {
                    Intent intent = new Intent(VideoEditActivity.this, VideoCropActivity.class);
                    intent.putExtra("DATA", selectedItem);
                    intent.putExtra(START_POSITION_KEY, startPosMs);
                    intent.putExtra(END_POSITION_KEY, endPosMs);
                    intent.putExtra(IS_FROM_PREVIEW, true);
                    if (cropSeekBarOffset != null) {
                        intent.putExtra(CROP_SEEKBAR_OFFSET_KEY, cropSeekBarOffset);
                    }

                    // Both child screens use the same request code, which onActivityResult checks
                    // before reading the result.
                    startActivityForResult(intent, 8193);
                } else if (mode == MODE_COVER) {
                    // Cover mode passes only the start position and the item.
                    Intent intent = new Intent(VideoEditActivity.this, VideoCoverActivity.class);
                    intent.putExtra(START_POSITION_KEY, startPosMs);
                    intent.putExtra("DATA", selectedItem);

                    startActivityForResult(intent, 8193);
                }
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(25890);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(25892);
                // RESULT_BACK is distinct from RESULT_OK, so the caller can tell a cancel from a
                // finished edit.
                setResult(RESULT_BACK);
                finish();
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(25892);
            }
        });
        AppMethodBeat.o(25915);
    }

    private void setupToolbar() {
        AppMethodBeat.i(25916);
        toolbar.setImmersionType(1);

        ImageView backView = new ImageView(this);
        backView.setImageResource(R.drawable.lux_ic_left_black_arrow);
        // Padding is given in raw pixels, not converted from dp.
        backView.setPadding(10, 10, 10, 10);

        ToolbarItem item = new ToolbarItem(2, backView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(25893);
                        onBackPressed();
                        AutoTrackerHelper.trackViewOnClick(v);
                        AppMethodBeat.o(25893);
                    }
                });
        toolbar.addLeftItem(item);

        LuxButton doneButton = new LuxButton(this);
        doneButton.setStyleType(0);
        doneButton.setText("\u4e0b\u4e00\u6b65");
        // The 14 dp size is converted to pixels and applied with COMPLEX_UNIT_PX, so it is not
        // scaled a second time.
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(this, 14.0F));
        doneButton.setWidth(ScreenUtils.dpToPx(this, 66.0F));
        doneButton.setHeight(ScreenUtils.dpToPx(this, 26.0F));
        toolbar.addRightItem(new ToolbarItem(2, doneButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(25894);
                        if (selectedItem != null) {
                            // An untouched range (start 0, end equal to the duration or unset)
                            // publishes the original file; any other range is transcoded first.
                            // Example: duration 15000 with start 0 and end 15000 publishes
                            // directly, while start 2000 and end 8000 transcodes.
                            if (startPosMs == 0 && (endPosMs == selectedItem.duration || endPosMs == 0)) {
                                publishDirectly();
                            } else {
                                startTranscode();
                            }
                        } else {
                            // With no item there is nothing to publish, so the screen just closes.
                            finish();
                        }
                        AutoTrackerHelper.trackViewOnClick(v);
                        AppMethodBeat.o(25894);
                    }
                })
        );
        AppMethodBeat.o(25916);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(25917);
        super.initViews();

        toolbar = (LuxToolbar) findViewById(R.id.toolbar);
        videoView = (VideoTextureView) findViewById(R.id.video_view);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        nextText = (TextView) findViewById(R.id.tv_next);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_view_layout);
        progressView = (EditProgressView) findViewById(R.id.progress_view);

        setupToolbar();

        // Cover mode hides the next text and the toolbar's done button and shows the cancel text
        // instead.
        if (mode == MODE_COVER) {
            nextText.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            ToolbarItem toolbarItem = toolbar.getRightItem(0);
            toolbarItem.setVisibility(View.GONE);
        }

        // The player is set up only when an item was passed, and the range-enforcing timer runs
        // only in crop mode.
        if (selectedItem != null) {
            setupVideoView();
            loadVideoSource();

            if (mode == MODE_CROP) {
                startSeekTimer();
            }
        }
        AppMethodBeat.o(25917);
    }

    private void setupVideoView() {
        AppMethodBeat.i(25918);
        // Hides the transcode progress overlay and re-enables taps. The method is also called from
        // onResume after the player has been released.
        progressLayout.setVisibility(View.GONE);
        videoView.setEnabled(true);
        videoView.initialize(MediaEngineHelper.getPlayerOptions());
        playerController.setVideoView(videoView);
        videoView.setVideoScalingMode(1);
        videoView.setListener(new VideoViewListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1) {
            }

            @Override
            public void onPrepared() {
                AppMethodBeat.i(25898);
                // The view work is posted to the UI thread rather than done inside the callback.
                VideoEditActivity.this.runOnUiThread(() -> applyStartPosition());
                AppMethodBeat.o(25898);
            }

            private void applyStartPosition() {
                AppMethodBeat.i(25902);
                if (VideoEditActivity.this.videoView != null) {
                    // In crop mode the preview jumps to the range start first; playback then
                    // starts with onClick false, so it is not treated as a tap.
                    if (mode == MODE_CROP) {
                        VideoEditActivity.this.videoView.seekTo((int) startPosMs);
                    }
                    updateEventBus(false);
                }
                AppMethodBeat.o(25902);
            }

            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onError(int i, int i1) {

            }

            @Override
            public void onInfo(int i, int i1) {
                AppMethodBeat.i(25899);
                switch (i) {
                    case 401:
                        break;
                    case 402:
                        break;
                    case 403:
                        if (VideoEditActivity.this.videoView != null) {
                            VideoEditActivity.this.videoView.post(() -> onRenderingStart());
                        }
                        break;
                    default:
                        break;
                }
                AppMethodBeat.o(25899);
            }

            private static void onRenderingStart() {
            }

            @Override
            public void onBufferingUpdate(int i) {

            }

            @Override
            public void onCompletion() {
                AppMethodBeat.i(25900);
                // Recorded so the click handler in cover mode takes the restart-from-zero path.
                playbackCompleted = true;
                VideoEditActivity.this.runOnUiThread(() -> showPlayIcon());
                AppMethodBeat.o(25900);
            }

            private void showPlayIcon() {
                AppMethodBeat.i(25901);
                playIcon.setVisibility(View.VISIBLE);
                AppMethodBeat.o(25901);
            }
        });

        videoView.setKeepScreenOn(true);
        // Crop mode loops so the trimmed range keeps repeating alongside the timer; cover mode
        // plays once so playback can reach completion.
        if (mode == MODE_CROP) {
            videoView.setLooping(true);
        } else if (mode == MODE_COVER) {
            videoView.setLooping(false);
        }
        AppMethodBeat.o(25918);
    }

    private void loadVideoSource() {
        AppMethodBeat.i(25919);
        // Loads only when there is a non-empty path and nothing is playing; otherwise it logs and
        // leaves the view as it is.
        if ((selectedItem != null) && !TextUtils.isEmpty(selectedItem.path) && !videoView.isPlaying()) {
            videoView.setDataSource(selectedItem.path, 3);
            videoView.prepareAsync();
            playIcon.setVisibility(View.GONE);
        } else {
            Logger.error("Video Path isEmpty");
        }
        AppMethodBeat.o(25919);
    }

    private void pausePlayback() {
        AppMethodBeat.i(25920);
        // Pausing when nothing is playing does nothing, so the play icon is shown only after a
        // real pause.
        if ((videoView != null) && videoView.isPlaying()) {
            playerController.pause();
            playIcon.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(25920);
    }

    private void startTranscode() {
        AppMethodBeat.i(25921);
        if (transcoder == null) {
            transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
        }

        // Taps are disabled while transcoding; the transcoder listener turns them back on at the
        // end or on an error.
        videoView.setEnabled(false);

        // Creates the output directory on first use, so the transcoder can write into it.
        if (!StorageUtils.fileExists(OutputDirUtils.getOutputDir(this))) {
            StorageUtils.ensureDirectory(OutputDirUtils.getOutputDir(this));
        }
        progressLayout.setVisibility(View.VISIBLE);
        // Resets the progress overlay to 0 before the percentage callbacks start.
        progressView.showProgress(0.0F);
        progressView.setBackgroundColor(0);
        progressView.setTextSize(DensityUtils2.dpToPx(13.8f));
        progressView.setStrokeWidth(DensityUtils2.dpToPx(6f));

        MediaTranscoderOptions transcoderOptions = new MediaTranscoderOptions();
        // Set the input file.
        transcoderOptions.inputUrl = selectedItem.path;

        // Set the startPositionMs.
        transcoderOptions.startPosMs = startPosMs;

        // Set the endPositionMs.
        transcoderOptions.endPosMs = endPosMs;

        // Set the output file.
        StringBuilder outputPath = new StringBuilder(OutputDirUtils.getOutputDir(this));
        // The output path is the output directory plus "/<item id>.mp4"; for example id 42 gives
        // ".../42.mp4".
        outputPath.append("/");
        outputPath.append(selectedItem.id);
        outputPath.append(".mp4");
        File outputFile = new File(outputPath.toString());
        // A file left from an earlier transcode of the same item is removed before it is written
        // again.
        StorageUtils.deleteFileIfExists(outputFile);
        transcoderOptions.outputUrl = outputPath.toString();

        // Video Configuration
        transcoderOptions.hasVideo = true;
        // Set the value of output width.
        transcoderOptions.outputVideoWidth = 0;
        // Set the value of output height.
        transcoderOptions.outputVideoHeight = 0;
        // Set the bitrate of video.
        transcoderOptions.outputVideoBitrateKbps = 2000;

        // Audio Configuration
        transcoderOptions.hasAudio = true;
        // Set audio sample rate
        transcoderOptions.outputAudioSampleRate = 44100;
        // Set audio bitrate
        transcoderOptions.outputAudioBitrateKbps = 128;

        // Both the error and the end callbacks re-enable the video view on the UI thread; only the
        // end callback goes on to publish.
        transcoder.setMediaTranscoderListener(new MediaTranscoderListener() {
            @Override
            public void onMediaTranscoderInfo(int what, int extra) {
            }

            @Override
            public void onMediaTranscoderConnecting() {
            }

            @Override
            public void onMediaTranscoderConnected() {
            }

            @Override
            public void onMediaTranscoderTranscoding() {
            }

            private void enableVideoViewOnError() {
                AppMethodBeat.i(25908);
                videoView.setEnabled(true);
                AppMethodBeat.o(25908);
            }

            @Override
            public void onMediaTranscoderError(int errcode) {
                AppMethodBeat.i(25905);
                VideoEditActivity.this.runOnUiThread(() -> enableVideoViewOnError());
                AppMethodBeat.o(25905);
            }

            private void enableVideoView() {
                AppMethodBeat.i(25907);
                videoView.setEnabled(true);
                AppMethodBeat.o(25907);
            }

            @Override
            public void onMediaTranscoderEnd() {
                AppMethodBeat.i(25906);
                VideoEditActivity.this.runOnUiThread(() -> enableVideoView());
                // Called directly from the listener callback; only the re-enable step is posted to
                // the UI thread.
                publishEditedVideo(outputPath.toString());
                AppMethodBeat.o(25906);
            }
        });

        transcoder.setMediaTranscodePercentageListener(new MediaTranscodePercentageListener() {
            @Override
            public void onMediaTranscodePercentage(int percent) {
                AppMethodBeat.i(25909);
                progressView.showProgress(percent);
                AppMethodBeat.o(25909);
            }
        });

        // Start transcoding.
        transcoder.startTranscode(transcoderOptions);
        AppMethodBeat.o(25921);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(25922);
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the shared request code is handled. The child's data becomes this
        // screen's result, and missing range extras reset to 0 or null.
        if (requestCode == 8193 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            if (data != null) {
                startPosMs = data.getLongExtra(VideoEditActivity.START_POSITION_KEY, 0);
                endPosMs = data.getLongExtra(VideoEditActivity.END_POSITION_KEY, 0);
                cropSeekBarOffset = data.getParcelableExtra(VideoEditActivity.CROP_SEEKBAR_OFFSET_KEY);

                // In crop mode the preview jumps to the new range start at once.
                if (mode == MODE_CROP) {
                    if (videoView != null) {
                        videoView.seekTo((int) startPosMs);
                    }
                }
            }
        }
        AppMethodBeat.o(25922);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(25923);
        super.onPause();
        if (videoView != null) {
            // The player is released on every pause; onResume rebuilds it with setupVideoView and
            // loadVideoSource. The seek timer keeps running.
            playerController.release();
            wasPaused = true;
        }
        AppMethodBeat.o(25923);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(25924);
        super.onResume();
        if (videoView != null && wasPaused) {
            wasPaused = false;
            setupVideoView();
            loadVideoSource();
        }
        AppMethodBeat.o(25924);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(25925);
        super.onDestroy();

        // The timer and transcoder live until the activity is destroyed and are released here.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }

        if (transcoder != null) {
            transcoder.release();
        }
        AppMethodBeat.o(25925);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(25926);
        super.onSaveInstanceState(outState);

        // The transcoder is also released when state is saved, not only on destroy.
        if (transcoder != null) {
            transcoder.release();
        }
        AppMethodBeat.o(25926);
    }

    private void startSeekTimer() {
        AppMethodBeat.i(25927);
        // Disposes any earlier timer, so only one subscription checks the range at a time.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        // Ticks every 100 ms and delivers each tick on the main thread, where the video view is
        // read and sought.
        timerSubscription = Observable.interval(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VideoEditActivity.this::onTimerTick);
        AppMethodBeat.o(25927);
    }

    private void onTimerTick(Long aLong) throws Exception {
        AppMethodBeat.i(25932);
        // An endPosMs of 0 disables the check. Otherwise, for a range of 2000 to 8000, a tick that
        // reads 8050 seeks back to 2000, so playback can run up to one tick past the end.
        if ((videoView != null) && (endPosMs != 0) && (videoView.getCurrentPosition() >= endPosMs)) {
            videoView.seekTo((int) startPosMs);
        }
        AppMethodBeat.o(25932);
    }

    private void updateEventBus(boolean onClick) {
        AppMethodBeat.i(25928);
        // The onClick flag and updatePlayIcon go to the controller, which reports whether playback
        // is running so the icon can be updated.
        playerController.playWithCheck(onClick, this::updatePlayIcon);
        AppMethodBeat.o(25928);
    }

    private Boolean updatePlayIcon(Boolean isPlaying) {
        AppMethodBeat.i(25931);
        if (playIcon != null) {
            // The play icon is hidden while playing and shown otherwise.
            playIcon.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        }
        AppMethodBeat.o(25931);
        return false;
    }

    private void publishEditedVideo(String outputPath) {
        AppMethodBeat.i(25929);
        // The duration is read back from the transcoded file itself, so it matches the trimmed
        // length rather than the source's.
        VideoMetadata videoMetadata = VideoUtils.extractVideoMetadata(this, Uri.fromFile(
                new File(outputPath)));
        // The new item carries only the output path and that duration; its other fields keep their
        // defaults.
        AlbumItem albumItem = new AlbumItem();
        albumItem.path = outputPath;
        albumItem.duration = videoMetadata.duration;

        // The transcoded file goes to the publish route together with sourceType and the original
        // extras, then this screen returns OK and closes.
        ARouter.getInstance().build("/plaza/publish")
                .withInt("publishType", 0)
                .withString("sourceType", sourceType)
                .withParcelable("DATA", albumItem)
                .withBundle("extra_result_bundle", extrasHelper.toBundle())
                .navigation();

        setResult(Activity.RESULT_OK);
        finish();
        AppMethodBeat.o(25929);
    }

    private void publishDirectly() {
        AppMethodBeat.i(25930);
        // Same route as publishEditedVideo, but it passes the original selected item unchanged.
        ARouter.getInstance().build("/plaza/publish")
                .withInt("publishType", 0)
                .withString("sourceType", sourceType)
                .withParcelable("DATA", selectedItem)
                .withBundle("extra_result_bundle", extrasHelper.toBundle())
                .navigation();

        setResult(Activity.RESULT_OK);
        finish();
        AppMethodBeat.o(25930);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        // Requests an immersive status bar, matching the setImmersive call in onCreate.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
