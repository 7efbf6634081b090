/*
 * Plays a chosen video and lets the user pick a fixed 2-second clip from it. The video duration is
 * spread over the screen width minus padding as msPerPixel, and the FixedRangeSeekBarView
 * rectangle is sized to clipDurationMs on that scale. Dragging the rectangle converts pixels back
 * into startPosition and seeks the player, and a 100 ms timer loops playback back to startPosition
 * once it passes the clip end. In parallel, VideoThumbnailTaskGL writes frameCount frames into the
 * album storage directory, and each frame is appended to a horizontal list under the bar. The
 * player is released in onPause and rebuilt in onResume.
 */
package com.velvatra.android.luxalbum.video;

import android.os.Bundle;
import android.os.Environment;
import android.slkmedia.mediaeditengine.MediaTranscoderGL;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.AlbumStorageUtils;
import com.velvatra.android.luxalbum.utils.FileUriHelper;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.StatusBarUtils;

import resource.AlbumResIds;

import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.util4.ScreenUtils;
import com.tg.imagepicker.main.util.StorageUtils;

public class VideoCoverActivity extends BaseAppCompatActivity {

    public static final int defaultFrameCount = 10;
    public static final long clipDurationMs = 2000;
    /**
     * Shared by all instances; sized at twice the processor count.
     */
    public static final Executor threadPool = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    public static final int thumbPadding = ScreenUtils.dpToPx(20.0f);
    /**
     * Example: a 1080 px screen at 3x density gives 60 px padding, so contentWidth is 960 and
     * thumbWidth is 96. Ten thumbnails then exactly fill the content width.
     */
    public static final int contentWidth = ScreenUtils.getScreenWidth() - thumbPadding * 2;
    public static final int thumbWidth = contentWidth / defaultFrameCount;
    public static final int thumbHeight = ScreenUtils.dpToPx(36.0f);

    /**
     * Set only after onPause has released the player, so onResume rebuilds it then and not on the
     * first resume.
     */
    private boolean needsRestart;
    private AlbumItem albumItem;
    private Executor workExecutor = threadPool;
    private int frameCount;
    private MediaTranscoderGL transcoder;
    /**
     * Video time per pixel of content width, used to convert both ways between bar pixels and
     * player positions.
     */
    private float msPerPixel;
    /**
     * Clip start in player time: taken from the intent, changed by dragging, and read by
     * onPrepared and the loop timer.
     */
    private long startPosition;
    private VideoThumbnailTaskGL thumbnailTask;
    private Disposable tickDisposable;
    private List<String> thumbnailPaths = new ArrayList<>();
    @BindView(3726)
    VideoTextureView videoTextureView;
    @BindView(3545)
    FixedRangeSeekBarView rangeSeekBarView;
    @BindView(3657)
    RecyclerView thumbnailView;
    @BindView(3658)
    TextView time;

    @Override
    protected int getLayoutId() {
        return AlbumResIds.AlbumLayouts.activity_video_cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.INSTANCE.setTranslucent(this);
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
        if (albumItem != null) {
            // Example: a duration of 60000 over 960 px gives 62.5 per pixel, so the 2000 ms clip
            // window becomes a 32 px wide rectangle.
            msPerPixel = albumItem.duration / (float) contentWidth;
            frameCount = defaultFrameCount;
            noopHook();
            initPlayer();
            preparePlayer();
            startProgressTimer();
            initSeekBar();
            initThumbnailList();
            startThumbnailTask();
        }
    }

    private void initSeekBar() {
        // Converts startPosition to pixels for the bar's initial rectangle. The bar reads this
        // value and the width only at its first layout.
        rangeSeekBarView.setStartOffset((int) (startPosition / msPerPixel));
        rangeSeekBarView.setSelectedWidth(clipDurationMs / msPerPixel);
        rangeSeekBarView.setOnScrollBorderListener(new FixedRangeSeekBarView.OnScrollBorderListener() {
            private float lastPosition;

            @Override
            public void onBorderScroll(float scrollX) {
                // Example: scrollX 100 at 62.5 per pixel sets startPosition to 6250.
                startPosition = (long) (msPerPixel * scrollX);
                // Seeks only after the rectangle has moved more than 36dp since the last seek,
                // which limits seeks during a drag. lastPosition starts at 0.
                if (Math.abs(lastPosition - scrollX) > ScreenUtils.dpToPx(36.0f)) {
                    videoTextureView.seekTo((int) startPosition);
                    lastPosition = scrollX;
                }

            }

            @Override
            public void onScrollState(int state) {
                // State 0 (finger down) pauses the video; any other state (release after a move)
                // resumes it.
                if (state == 0) {
                    videoTextureView.pause();
                } else {
                    videoTextureView.start();
                }
            }
        });
    }

    private void initThumbnailList() {
        thumbnailView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailView.setAdapter(new ThumbnailAdapter(AlbumResIds.AlbumLayouts.item_video_cover_thumbnail, thumbnailPaths));
        thumbnailView.addItemDecoration(new SpaceItemDecoration(thumbPadding, frameCount));
    }

    private void startThumbnailTask() {
        String storageDir = AlbumStorageUtils.getStorageDir(this);
        // The directory is created if missing, before the task is told to write frameCount
        // thumbnails of thumbWidth by thumbHeight into it.
        if (!StorageUtils.fileExists(storageDir)) {
            StorageUtils.ensureDirectory(storageDir);
        }
        thumbnailTask = new VideoThumbnailTaskGL(
                FileUriHelper.getPath(this, albumItem.uri),
                frameCount,
                storageDir,
                thumbWidth,
                thumbHeight);
        thumbnailTask.setVideoThumbnailTaskListenr(new VideoThumbnailTaskGL.VideoThumbnailTaskListener() {
            @Override
            public void onVideoThumbnail(int index, int count, String path) {
                if (thumbnailView != null) {
                    // Posting keeps the change to thumbnailPaths and the insert notification on
                    // the view's UI thread.
                    thumbnailView.post(new Runnable() {
                        @Override
                        public void run() {
                            thumbnailPaths.add(path);
                            if (thumbnailView.getAdapter() != null) {
                                thumbnailView.getAdapter().notifyItemInserted(index);
                            }
                        }
                    });
                }
            }
        });
        thumbnailTask.startWork();
    }

    private void initPlayer() {
        MediaPlayer.MediaPlayerOptions options = new MediaPlayer.MediaPlayerOptions();
        options.isUseNewPrivateMediaPlayerCore = true;
        options.backupDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        videoTextureView.initialize(options);
        videoTextureView.setVideoScalingMode(1);
        videoTextureView.setListener(new VideoViewListener() {
            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onBufferingUpdate(int percentage) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void OnSeekComplete() {

            }

            @Override
            public void onPrepared() {
                // Playback starts as soon as the source is ready and then jumps to startPosition
                // when it is nonzero, so the video opens at the clip passed in.
                if (videoTextureView != null) {
                    videoTextureView.start();
                    if (startPosition > 0) {
                        videoTextureView.seekTo((int) startPosition);
                    }
                }
            }

            @Override
            public void onInfo(int what, int extra) {
                if (what == 403) {
                    if (videoTextureView != null) {
                        videoTextureView.post(() -> noop());
                    }
                }
            }

            private static void noop() {
            }
        });
        videoTextureView.setKeepScreenOn(true);
        // Looping keeps the video running past its end, while the interval timer handles the clip
        // bounds.
        videoTextureView.setLooping(true);
    }

    private void preparePlayer() {
        // Sets the source and prepares only when nothing is playing; onPrepared then starts
        // playback.
        if (!videoTextureView.isPlaying()) {
            videoTextureView.setDataSource(FileUriHelper.getPath(this, albumItem.uri), 3);
            videoTextureView.prepareAsync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the transcoder, the loop timer subscription and the thumbnail task, each only
        // if it was created.
        if (transcoder != null) {
            transcoder.release();
        }
        if (tickDisposable != null) {
            tickDisposable.dispose();
        }
        if (thumbnailTask != null) {
            thumbnailTask.release();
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
        if (videoTextureView != null && needsRestart) {
            needsRestart = false;
            initPlayer();
            preparePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoTextureView != null) {
            // The player is fully released on pause, and the flag makes onResume call initPlayer
            // and preparePlayer again.
            needsRestart = true;
            videoTextureView.release();
        }
    }

    private void pausePlayback() {
        if (videoTextureView != null && videoTextureView.isPlaying()) {
            videoTextureView.pause();
        }
    }

    private void resumePlayback() {
        if (videoTextureView != null && !videoTextureView.isPlaying()) {
            videoTextureView.start();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void noopHook() {

    }

    private void startProgressTimer() {
        // Disposes any earlier subscription so repeated calls do not leave several timers seeking
        // at once.
        if (tickDisposable != null) {
            tickDisposable.dispose();
        }

        // every 100 ms, keep playback inside the selected clip
        tickDisposable = Flowable.interval(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> seekIfPastClip(l));
    }

    private void seekIfPastClip(Long aLong) throws Exception {
        if (videoTextureView != null) {
            long currentPosition = videoTextureView.getCurrentPosition();
            // Example: with startPosition 6250, once the position reaches 8250 the player jumps
            // back to 6250. A position before startPosition is left as it is.
            if (currentPosition >= startPosition + clipDurationMs) {
                videoTextureView.seekTo((int) startPosition);
            }
        }
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    private static class ThumbnailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ThumbnailAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            YppImageView yppImageView = (YppImageView) helper.getView(AlbumResIds.AlbumIds.iv_thumbnail);
            // Each bound item is forced to thumbWidth so the row matches the width that each
            // extracted frame was rendered at.
            yppImageView.getLayoutParams().width = thumbWidth;
            yppImageView.requestLayout();
            yppImageView.setCrossFade(true)
                    .dontTransform()
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setOnlyRetrieveFromCache(true)
                    .setFadeDuration(200)
                    .loadUrl(item);
        }
    }
}
