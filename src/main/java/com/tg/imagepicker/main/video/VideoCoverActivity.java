/*
 * Lets the user pick a cover frame from a video by dragging a fixed two-second window over a strip
 * of thumbnails, then saves the frame at the window's start as a PNG and returns it. The range
 * seek bar writes startPosition, and a 100 ms timer reads it to loop muted playback inside the
 * window. A background thumbnail task fills the strip one frame at a time on the UI thread. The
 * done button extracts the chosen frame on a worker pool and finishes with the cover path, start
 * position and album item. Playback is released in onPause and rebuilt in onResume.
 */
package com.tg.imagepicker.main.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaeditengine.VideoFileUtils;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.util.OutputDirUtils;
import com.tg.imagepicker.main.util.MediaEngineHelper;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarUtils;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.util.permission.PermissionHelper;

import io.reactivex.Observable;
import playback.PlaybackSessionFactory;
import playback.VideoSessionContract;
import playback.VideoSessionDelegate;
import resources.ResourceIds;
import app.toast.ToastUtils;
import tracker.AutoTrackerHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import app.util4.ScreenUtils;
import com.tg.imagepicker.main.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VideoCoverActivity extends BaseAppCompatActivity {
    /**
     * Length of the chosen window in milliseconds. It sets both the seek bar's selected width and
     * the span the progress timer loops over.
     */
    public static final long SELECTED_DURATION_MS = 2_000;
    public static final int FRAME_COUNT = 10;
    /**
     * Shared by every instance because it is static. On an 8-core device it holds 16 threads.
     */
    public static final Executor WORKER_POOL = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    public static final int PADDING_PX = ScreenUtils.dpToPx(20);
    /**
     * Screen width less 20 dp on each side. The thumbnail strip and the seek bar are both measured
     * against this width.
     */
    public static final int CONTENT_WIDTH = ScreenUtils.getScreenWidth() - PADDING_PX * 2;
    /**
     * Ten frames exactly fill the content width: with a content width of 1000 px, each frame is
     * 100 px wide.
     */
    public static final int FRAME_WIDTH = CONTENT_WIDTH / FRAME_COUNT;
    public static final int FRAME_HEIGHT = ScreenUtils.dpToPx(36);

    private AlbumItem albumItem;
    private VideoSessionContract playerController;
    VideoTextureView videoView;
    TextView durationText;
    private MediaTranscoderGL transcoder;
    /**
     * Position in the video, in ms, where both the cover frame and the looped window start. It is
     * read from the intent, moved by the seek bar, and read by playback, the timer and the done
     * button.
     */
    private long startPosition;
    RecyclerView thumbnailList;
    FixedRangeSeekBarView rangeSeekBar;
    /**
     * Despite its name, this holds video milliseconds per pixel of content width, because
     * albumItem.duration is compared in the same units as SELECTED_DURATION_MS.
     */
    private float secondsPerPixel;
    private Executor executor = WORKER_POOL;
    private VideoThumbnailTaskGL thumbnailTask;
    /**
     * Backs the adapter and is appended only on the UI thread, in the order thumbnails finish.
     */
    private List<String> coverPaths = new ArrayList<>();
    private int frameCount;
    private Disposable progressDisposable;
    LuxToolbar toolbar;
    /**
     * Set in onPause so that onResume knows the player was released and must be rebuilt.
     */
    private boolean wasPaused;

    public VideoCoverActivity() {
        // The playback session exists from construction, so onPause and the seek bar callbacks can
        // use it without a null check.
        playerController = PlaybackSessionFactory.createVideoSession();
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutRes.activity_video_cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.INSTANCE.setup(this);
        // The extras are read before super.onCreate, so albumItem and startPosition are already
        // set when the base class starts building views.
        if (getIntent() != null) {
            albumItem = getIntent().getParcelableExtra("DATA");
            transcoder = new MediaTranscoderGL(EnvironmentService.getInstance().getContext());
            startPosition = getIntent().getLongExtra("start_position_key", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        videoView = findViewById(ResourceIds.IdRes.video_view);
        durationText = findViewById(ResourceIds.IdRes.duration_text);
        thumbnailList = findViewById(ResourceIds.IdRes.thumbnail_list);
        rangeSeekBar = findViewById(ResourceIds.IdRes.range_seek_bar);
        toolbar = findViewById(ResourceIds.IdRes.toolbar);

        // Without an album item the screen has nothing to show, so no player, timer, seek bar or
        // thumbnails are set up.
        if (albumItem != null) {
            // Example: a 60000 ms video over 1000 px gives 60 ms per pixel.
            secondsPerPixel = (float) albumItem.duration / CONTENT_WIDTH;
            frameCount = FRAME_COUNT;
            initToolbar();
            // The video view is configured only once storage permission is granted. Data loading
            // starts right away.
            PermissionHelper.INSTANCE.requestStoragePermission(this, () -> initVideoView());
            startPlayback();
            startProgressTimer();
            initRangeSeekBar();
            initThumbnailList();
            startThumbnailTask();
        }
    }

    private void initToolbar() {
        toolbar.setImmersionType(1);

        ImageView imgLeft = new ImageView(this);
        imgLeft.setImageResource(ResourceIds.DrawableRes.ic_back);
        imgLeft.setPadding(10, 10, 10, 10);
        toolbar.addLeftItem(new ToolbarItem(2, imgLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                AutoTrackerHelper.trackViewOnClick(v);
            }
        }));

        LuxButton rightBtn = new LuxButton(this);
        rightBtn.setStyleType(0);
        rightBtn.setText("完成");
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(this, 14));
        rightBtn.setWidth(ScreenUtils.dpToPx(this, 66));
        rightBtn.setHeight(ScreenUtils.dpToPx(this, 26));
        toolbar.addRightItem(new ToolbarItem(2, rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button shows a loading dialog, then does the file work on the worker
                // pool so the UI thread is not blocked.
                final Dialog dialog = ToastUtils.showLoading(VideoCoverActivity.this, "生成中..");
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Same per-video folder that startThumbnailTask writes thumbnails into:
                        // the output directory plus the video file name without its extension.
                        String parentPath = OutputDirUtils.getOutputDir(VideoCoverActivity.this) + File.separator + StorageUtils
                                .removeFileExtension(StorageUtils.getFileName(albumItem.path));
                        if (!StorageUtils.fileExists(parentPath)) {
                            StorageUtils.ensureDirectory(parentPath);
                        }
                        String outputPath = parentPath + "/coverImage.png";
                        // A cover from an earlier visit is removed first, so the extracted file is
                        // always fresh.
                        StorageUtils.deleteFileIfExists(new File(outputPath));
                        VideoFileUtils.MediaInfo info = VideoFileUtils.getMediaInfo(albumItem.path);
                        if (info != null) {
                            int outputWidth = info.videoWidth;
                            int outputHeight = info.videoHeight;
                            int videoRotateDegree = info.videoRotation;
                            // Rotated videos swap their sides so the cover keeps its displayed
                            // orientation, e.g. 1920x1080 at 90 degrees becomes 1080x1920.
                            if (videoRotateDegree == 90 || videoRotateDegree == 270) {
                                outputWidth = info.videoHeight;
                                outputHeight = info.videoWidth;
                            }
                            VideoFileUtils.getScaledThumbnailImage(albumItem.path, (int) startPosition, true, outputPath, outputWidth, outputHeight);
                        } else {
                            // When no media info can be read, the frame is extracted as a 179 dp
                            // square.
                            VideoFileUtils.getScaledThumbnailImage(albumItem.path, (int) startPosition, true, outputPath, DensityUtils2.dpToPx(179), DensityUtils2.dpToPx(179));
                        }
                        if (toolbar != null) {
                            // This runnable runs on a worker thread, so dismissal is posted to the
                            // toolbar to reach the UI thread.
                            toolbar.post(() -> dismissDialog(dialog));
                        }
                        // The caller receives the cover path, the chosen start position and the
                        // album item back.
                        Intent data = new Intent();
                        data.putExtra("cover_image_key", outputPath);
                        data.putExtra("start_position_key", startPosition);
                        data.putExtra("DATA", albumItem);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    private void dismissDialog(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                AutoTrackerHelper.trackViewOnClick(v);
            }
        }));
    }

    private void initRangeSeekBar() {
        // Converts time to pixels: a start of 6000 ms at 60 ms per pixel sits at offset 100.
        rangeSeekBar.setStartOffset((int)(startPosition / secondsPerPixel));
        // At 60 ms per pixel the two-second window is about 33.3 px wide.
        rangeSeekBar.setSelectedWidth((float)SELECTED_DURATION_MS / secondsPerPixel);
        rangeSeekBar.setOnScrollBorderListener(new FixedRangeSeekBarView.OnScrollBorderListener() {
            private float lastOffset;
            @Override
            public void onScrollOffset(float offset) {
                // startPosition follows every offset change. Seeks are throttled and happen only
                // after the offset has moved more than 36 dp since the last seek.
                startPosition = (long) (secondsPerPixel * offset);
                if (Math.abs(lastOffset - offset) > ScreenUtils.dpToPx(36)) {
                    videoView.seekTo((int) startPosition);
                    lastOffset = offset;
                }
            }

            @Override
            public void onScrollState(int state) {
                // Playback runs while the user drags the bar and pauses once scrolling stops.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    playerController.pause();
                } else {
                    playerController.play();
                }
            }
        });
    }

    private void initThumbnailList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        thumbnailList.setLayoutManager(layoutManager);
        CoverAdapter adapter = new CoverAdapter(ResourceIds.LayoutRes.item_video_cover, coverPaths);
        thumbnailList.setAdapter(adapter);
        // The decoration is given the side padding and the frame count to match CONTENT_WIDTH.
        thumbnailList.addItemDecoration(new GridSpacingDecoration(PADDING_PX, frameCount));
    }

    private void startThumbnailTask() {
        String parentPath = OutputDirUtils.getOutputDir(this) + File.separator + StorageUtils
                .removeFileExtension(StorageUtils.getFileName(albumItem.path));
        if (!StorageUtils.fileExists(parentPath)) {
            StorageUtils.ensureDirectory(parentPath);
        }
        // Asks for frameCount frames, each FRAME_WIDTH by FRAME_HEIGHT, written into the per-video
        // folder. The listener fires once per frame.
        thumbnailTask = new VideoThumbnailTaskGL(albumItem.path, frameCount,
                parentPath, FRAME_WIDTH, FRAME_HEIGHT);
        thumbnailTask.setVideoThumbnailTaskListenr(
                (frameIndex, errorCode, outputFilename) -> onThumbnailReady(frameIndex, errorCode, outputFilename));
        thumbnailTask.startWork();
    }

    private void onThumbnailReady(int frameIndex, int errorCode, String outputFilename) {
        if (thumbnailList != null) {
            // The task calls back off the UI thread, so the list change is posted to the view.
            thumbnailList.post(() -> addCoverPath(outputFilename, frameIndex));
        }
    }

    private void addCoverPath(String outputFilename, int frameIndex) {
        coverPaths.add(outputFilename);
        if (thumbnailList.getAdapter() != null) {
            // The insert is reported at the task's frame index, not at the list's current size.
            thumbnailList.getAdapter().notifyItemInserted(frameIndex);
        }
    }

    private void initVideoView() {
        videoView.initialize(MediaEngineHelper.getPlayerOptions());
        // Preview is muted.
        videoView.setVolume(0.0f);
        playerController.setVideoView(videoView);
        if (playerController instanceof VideoSessionDelegate){
            ((VideoSessionDelegate) playerController).setPermissionCheckEnabled(false);
        }
        videoView.setVideoScalingMode(1);
        videoView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                // Preparation can complete off the UI thread, so play and seek are moved onto it.
                runOnUiThread(() -> playFromStart());
            }

            private void playFromStart() {
                if (videoView == null) {
                    return;
                }
                playerController.play();
                // With a start of 0 the player already begins there, so no seek is made.
                if (startPosition > 0) {
                    videoView.seekTo((int) startPosition);
                }
            }

            @Override
            public void OnSeekComplete() {
            }

            @Override
            public void onCompletion() {
            }

            @Override
            public void onError(int i, int i1) {
            }

            @Override
            public void onBufferingUpdate(int i) {
            }

            @Override
            public void onInfo(int i, int i1) {
                switch (i) {
                    case 403:
                        if (videoView != null) videoView.post(() -> dismissDialog());
                        break;
                }
            }

            private void dismissDialog() {
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
            }
        });
        // Looping keeps the preview running after the end. The timer loops it sooner, at the
        // window's end.
        videoView.setKeepScreenOn(true);
        videoView.setLooping(true);
    }

    private void startPlayback() {
        // A player that is already running is left alone. Otherwise the source is set and prepared
        // asynchronously, and onPrepared then starts play.
        if (videoView.isPlaying()) {
            return;
        }
        videoView.setDataSource(albumItem.path, 3);
        videoView.prepareAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the transcoder, stops the progress timer and stops the thumbnail task. The
        // timer would otherwise keep ticking after the activity is gone.
        if (transcoder != null) {
            transcoder.release();
        }
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        if (thumbnailTask != null) {
            thumbnailTask.release();
        }
    }

    private static class CoverAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public CoverAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String path) {
            YppImageView thumbnail = (YppImageView) helper.getView(ResourceIds.IdRes.thumbnail);
            // Each cell is forced to FRAME_WIDTH so ten cells fill the strip whatever the layout
            // file says.
            thumbnail.getLayoutParams().width = FRAME_WIDTH;
            thumbnail.requestLayout();
            // Loads the thumbnail file path produced by the task, with a 200 ms cross-fade.
            thumbnail.setCrossFade(true)
                    .dontTransform()
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setOnlyRetrieveFromCache(true)
                    .setFadeDuration(200)
                    .loadUrl(path);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (transcoder != null) {
            transcoder.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Only after a pause, which released the session, is the view re-initialised under a
            // fresh permission request and the source reloaded. A denial shows a short toast.
            if (wasPaused) {
                wasPaused = false;
                PermissionHelper.INSTANCE.requestStoragePermission(this, () -> initVideoView(), () -> showStoragePermissionDenied());
                startPlayback();
            }
        }
    }

    private static void showStoragePermissionDenied() {
        ToastUtils.showShortToast("没有存储权限");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            wasPaused = true;
            // Releases the session rather than pausing it, so onResume must go through
            // initVideoView and startPlayback again.
            playerController.release();
        }
    }

    private void pausePlaybackIfPlaying() {
        if (videoView != null && videoView.isPlaying()) {
            playerController.pause();
        }
    }

    /**
     * Start polling the playback progress.
     */
    private void startProgressTimer() {
        // Disposing any earlier subscription keeps only one timer ticking.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        // Ticks are delivered on the main thread, so onProgressTick may touch the video view
        // directly.
        progressDisposable = Observable
                .interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) tick -> onProgressTick(tick));
    }

    // Loops playback back to the start of the selected range.
    private void onProgressTick(Long tick) throws Exception {
        VideoTextureView player = videoView;
        if (player == null) {
            return;
        }
        // Example: with a start of 6000 ms, a position of 8000 ms or more seeks back to 6000,
        // keeping playback inside the two-second window.
        long pos = player.getCurrentPosition();
        if (pos >= startPosition + SELECTED_DURATION_MS) {
            player.seekTo((int) startPosition);
        }
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards every focus change, with its flag, to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }
}
