/*
 * Lets the user pick a time range of a local video, capped at a maximum length, then returns the
 * start and end in milliseconds or passes them on. onCreate reads the item, any earlier range and
 * saved offsets from the intent. initViews then works out the milliseconds-per-pixel scale and the
 * thumbnail count, and wires up the player, a 100 ms progress poll, the range bar and the
 * scrolling thumbnail strip. The range bar's handle offsets and the strip's scroll offset both
 * live in seekBarBean. Every range change recomputes startPosition and endPosition as (offset +
 * scroll) × msPerPx. Thumbnails are made only after the storage permission callback, and each one
 * is added on the UI thread as it arrives.
 */
package com.tg.imagepicker.main.video;

import android.content.Intent;
import android.os.Bundle;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tg.imagepicker.main.ImagePicker;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.util.CacheDirUtils;
import com.tg.imagepicker.main.util.MediaEngineHelper;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarUtils;
import com.velvatra.util.permission.PermissionHelper;

import resources.ResourceIds;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import playback.PlaybackSessionFactory;
import playback.VideoSessionContract;
import com.tg.imagepicker.main.util.StorageUtils;
import tracker.AutoTrackerHelper;

/**
 * 视频裁剪Activity - 支持视频裁剪（SeekBar版本）
 */
public class VideoCropActivity extends BaseAppCompatActivity {
    /**
     * 裁剪视频最短时长
     */
    private final static long MIN_CROP_INTERVAL_MS = 3000;
    /**
     * seekbar和RecyclerView 两端的padding
     */
    private static final int SEEK_BAR_PADDING = DensityUtils2.dp2px(30f);
    /**
     * Screen width minus the padding on both sides; every pixel-to-millisecond conversion in this
     * class treats this as the full length of the bar.
     */
    private static final int SEEK_BAR_WIDTH = DensityUtils2.getScreenWidth() - SEEK_BAR_PADDING * 2;
    /**
     * 缩略图的宽度
     */
    private static final int THUMB_WIDTH = SEEK_BAR_WIDTH / 10;
    /**
     * 缩略图的高度
     */
    private static final int THUMB_HEIGHT = DensityUtils2.dp2px(36f);
    /**
     * Added once for each side to the minimum handle gap in setupSeekBar.
     */
    private static final int SEEK_BAR_MARGIN = DensityUtils2.dp2px(10f);
    /**
     * Compared against positions in milliseconds while the strip is dragged: a range that starts
     * within this of zero and ends within this of the playable length counts as uncropped.
     */
    private static final int MIN_EDGE_PX = 10;


    /**
     * View fields are assigned in initViews.
     */
    VideoTextureView videoView;

    ImageView playButton;

    TextView confirmButton;
    TextView durationText;
    RecyclerView thumbList;
    RangeSeekBarView rangeSeekBar;
    View progressIndicator;

    /**
     * Backing list of the thumbnail adapter; addThumbnail appends to it only through
     * thumbList.post, so it is changed on the UI thread.
     */
    private List<String> thumbPaths = new ArrayList<>();
    private AlbumItem albumItem;
    /**
     * Selected range in milliseconds of video; an endPosition of 0 from the intent means no
     * earlier range, and initViews replaces it.
     */
    private long startPosition;
    private long endPosition;
    private io.reactivex.disposables.Disposable progressDisposable;
    /**
     * Set in onPause when the player is released, so onResume knows it has to rebuild and restart
     * it.
     */
    private boolean wasPaused;
    private VideoThumbnailTaskGL thumbnailTask;
    private int thumbCount;
    /**
     * Milliseconds of video per pixel of bar; the full bar spans the shorter of the video duration
     * and the maximum length.
     */
    private float msPerPx;
    /**
     * Holds the handle offsets and the strip scroll; the intent's copy replaces it when present,
     * and it is sent back on confirm so a later visit restores the same layout.
     */
    private VideoCropSeekBarBean seekBarBean = new VideoCropSeekBarBean();
    /**
     * 播放器接口
     */
    private VideoSessionContract playerController = PlaybackSessionFactory.createVideoSession();
    /**
     * 最大视频时间
     */
    private final int maxDuration = ImagePicker.getInstance().getMaxVideoSeconds();
    /**
     * Maximum length in milliseconds, compared against AlbumItem.duration throughout.
     */
    private long maxDurationMs = maxDuration * 1000;

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutRes.activity_video_crop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are filled before any base-class
        // setup.
        if (getIntent() != null) {
            albumItem = getIntent().getParcelableExtra("DATA");
            startPosition = getIntent().getLongExtra("start_position_key", 0L);
            endPosition = getIntent().getLongExtra("end_position_key", 0L);
            // The saved offsets replace the default all-zero bean only when the extra is present.
            if (getIntent().getParcelableExtra("crop_seekbar_offset") != null) {
                seekBarBean = getIntent().getParcelableExtra("crop_seekbar_offset");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        videoView = findViewById(ResourceIds.IdRes.video_view);
        playButton = findViewById(ResourceIds.IdRes.play_button);
        confirmButton = findViewById(ResourceIds.IdRes.reset_button);
        durationText = findViewById(ResourceIds.IdRes.duration_text);
        thumbList = findViewById(ResourceIds.IdRes.thumb_list);
        rangeSeekBar = findViewById(ResourceIds.IdRes.range_seek_bar);
        progressIndicator = findViewById(ResourceIds.IdRes.progress_indicator);

        // 设置点击事件
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        playerController.pause();
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        updateEventBus(true);
                    }
                }
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        findViewById(ResourceIds.IdRes.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        findViewById(ResourceIds.IdRes.reset_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCrop();
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });
        // Confirm either returns the range and offsets to the caller when opened from preview, or
        // forwards them with the item to VideoEditActivity under request 8193, whose result
        // onActivityResult relays.
        findViewById(ResourceIds.IdRes.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("start_position_key", startPosition);
                intent.putExtra("end_position_key", endPosition);
                if (getIntent() != null) {
                    if (getIntent().getBooleanExtra("is_from_preview", false)) {
                        intent.putExtra("crop_seekbar_offset", seekBarBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        intent.putExtra("DATA", albumItem);
                        intent.putExtra("crop_seekbar_offset", seekBarBean);
                        intent.setClass(VideoCropActivity.this, VideoEditActivity.class);
                        startActivityForResult(intent, 8193);
                    }
                }
                AutoTrackerHelper.trackViewOnClick(v);
            }
        });

        StatusBarUtils.INSTANCE.setTransparent(this);
        if (albumItem != null) {
            // Scale example: a 60000 ms video with a 30000 ms cap on a 1000 px bar gives 30 ms per
            // pixel; a 20000 ms video gives 20.
            msPerPx = (albumItem.duration <= maxDurationMs ? albumItem.duration : maxDurationMs) / (float) SEEK_BAR_WIDTH;
            if (endPosition == 0) {
                endPosition = Math.min(albumItem.duration, maxDurationMs);
            }
            // Videos within the cap get 10 thumbnails that fill the bar; longer ones get one per 6
            // seconds, e.g. 90000 ms gives ceil(15.0) = 15, so the strip is wider than the bar and
            // scrolls.
            thumbCount = albumItem.duration <= maxDurationMs ? 10 : (int) Math.ceil(albumItem.duration / 6.0 / 1000.0);
            // 已有裁剪偏移数据时启用按钮
            if (seekBarBean.positionOffsetPx != 0 || seekBarBean.seekBarStartOffset != 0 || seekBarBean.seekBarEndOffset != 0) {
                confirmButton.setEnabled(true);
            }
            // msPerPx and thumbCount must be set above, because the seek bar, progress poll and
            // thumbnail calls below all use them.
            setupPlayer();
            startPlayback();
            startProgressUpdates();
            setupSeekBar();
            setupThumbnailList();
            requestPermission();
        }
    }

    /**
     * seekBar监听开始裁剪的起点和终点
     */
    private void setupSeekBar() {
        // Minimum handle gap in pixels: at 30 ms/px, 3000 ms becomes 100 px, plus the margin for
        // each side.
        rangeSeekBar.setMinInterval(((int) (MIN_CROP_INTERVAL_MS / msPerPx) + 2 * SEEK_BAR_MARGIN));
        // 恢复游标的偏移量
        rangeSeekBar.setOffsets(seekBarBean.seekBarStartOffset, seekBarBean.seekBarEndOffset);

        rangeSeekBar.setOnScrollBorderListener(new RangeSeekBarView.OnScrollBorderListener() {
            @Override
            public void onScrollBorder(float startOffset, float endOffset) {
                // Pixels between the handles; multiplied by msPerPx this gives the length shown.
                float videoEditLength = SEEK_BAR_WIDTH - startOffset - endOffset;
                // Handle offsets are measured in from each end of the bar, and positionOffsetPx
                // shifts both by the strip scroll: at 30 ms/px with start offset 100, end offset
                // 100 and scroll 200 on a 1000 px bar, start is 9000 ms and end is 33000 ms.
                startPosition = (long) (msPerPx * (startOffset + seekBarBean.positionOffsetPx));
                endPosition = (long) ((SEEK_BAR_WIDTH * 1.0f - endOffset + seekBarBean.positionOffsetPx) * msPerPx);
                seekBarBean.seekBarStartOffset = startOffset;
                seekBarBean.seekBarEndOffset = endOffset;
                // Confirm is disabled only when the range covers nearly the whole playable length,
                // within 50 ms at each end.
                if ((int) (startPosition + 0.5f) < 50 && (int) (endPosition + 0.5f) > (Math.min(albumItem.duration, maxDurationMs) - 50L)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
                durationText.setText(String.format("时长%d秒", Math.round(videoEditLength * msPerPx / 1000f)));
            }

            @Override
            public void onStateChanged(int state) {
                // State 0 pauses playback; any other state calls updateEventBus(false) and seeks
                // back to the new startPosition.
                if (state == 0) {
                    // 停止视频播放
                    playerController.pause();
                } else {
                    updateEventBus(false);
                    // 重置 startPosition的位置
                    videoView.seekTo((int) startPosition);
                }
            }
        });
    }

    /**
     * 初始化时长文字和缩略图列表
     */
    private void setupThumbnailList() {
        // 初始化时长数据
        if (seekBarBean.seekBarStartOffset == 0 && seekBarBean.seekBarEndOffset == 0) {
            // With no saved offsets the full playable length is shown: the cap in seconds for long
            // videos, or else the duration truncated to whole seconds.
            durationText.setText(String.format("时长%d秒", albumItem.duration > maxDurationMs ? maxDuration : albumItem.duration / 1000));
        } else {
            durationText.setText(String.format("时长%d秒", Math.round((SEEK_BAR_WIDTH - seekBarBean.seekBarStartOffset - seekBarBean.seekBarEndOffset) * msPerPx / 1000)));
        }
        thumbList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True from drag start until idle, so a fling after a drag still updates the range;
            // programmatic scrolls, such as the restore in addThumbnail or resetCrop's
            // scrollToPosition, leave the positions alone.
            private boolean dragging;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dragging = false;
                    // When scrolling stops, playback jumps to the recomputed start.
                    videoView.seekTo((int) startPosition);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int p, int dxy) {
                super.onScrolled(recyclerView, p, dxy);
                if (dragging) {
                    // Uses the same formulas as the range bar listener, with the stored handle
                    // offsets and the new scroll.
                    int startLength = getThumbScrollPx();
                    seekBarBean.positionOffsetPx = startLength;
                    startPosition = (long) (msPerPx * (seekBarBean.seekBarStartOffset + seekBarBean.positionOffsetPx));
                    endPosition = (long) ((SEEK_BAR_WIDTH * 1.0f - seekBarBean.seekBarEndOffset + seekBarBean.positionOffsetPx) * msPerPx);

                    if ((int) (startPosition + 0.5f) < MIN_EDGE_PX && (int) (endPosition + 0.5f) > (Math.min(albumItem.duration, maxDurationMs) - MIN_EDGE_PX)) {
                        confirmButton.setEnabled(false);
                    } else {
                        confirmButton.setEnabled(true);
                    }
                }

            }
        });
        thumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbList.setAdapter(new ThumbnailAdapter(ResourceIds.LayoutRes.item_video_thumb, thumbPaths));
        thumbList.addItemDecoration(new GridSpacingDecoration(SEEK_BAR_PADDING, thumbCount));

    }

    /**
     * 返回RecyclerView水平移动的像素值
     */
    private int getThumbScrollPx() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) thumbList.getLayoutManager();
        if (layoutManager != null) {
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleItem = layoutManager.findViewByPosition(position);
            // Scroll = items passed × item width, plus how far the first visible item sits left of
            // the edge, plus the leading padding; e.g. position 2, width 100, left -30, padding 90
            // gives 200 + 30 + 90 = 320. It takes every thumbnail to be the first visible one's
            // width.
            return position * firstVisibleItem.getWidth() - firstVisibleItem.getLeft() + SEEK_BAR_PADDING;
        }
        return 0;
    }

    /**
     * 申请系统权限
     */
    private void requestPermission() {
        // Thumbnails are generated only inside the permission callback.
        PermissionHelper.INSTANCE.requestStoragePermission(this, () -> generateThumbnails());

    }

    /**
     * 生成视频的缩略图
     */
    private void generateThumbnails() {
        // Thumbnails go in a cache subfolder named after the video file without its extension,
        // created if it is absent.
        String cacheDirPath = CacheDirUtils.getCacheDirectory(VideoCropActivity.this)
                + File.separator + StorageUtils.removeFileExtension(StorageUtils.getFileName(albumItem.path));
        if (!StorageUtils.fileExists(cacheDirPath)) {
            StorageUtils.ensureDirectory(cacheDirPath);
        }

        // Each thumbnail is THUMB_WIDTH by THUMB_HEIGHT; the task reports each one through the
        // listener set below.
        thumbnailTask = new VideoThumbnailTaskGL(albumItem.path, thumbCount, cacheDirPath, THUMB_WIDTH, THUMB_HEIGHT);

        thumbnailTask.setVideoThumbnailTaskListenr((currentIndex, thumbCount, thumbPath) -> onThumbnailGenerated(currentIndex, thumbCount, thumbPath));

        thumbnailTask.startWork();
    }

    private void onThumbnailGenerated(int index, int count, String path) {
        if (thumbList != null) {
            // Posting moves the list and adapter update onto the UI thread, whatever thread the
            // task reports from.
            thumbList.post(() -> {
                addThumbnail(path, index, count);
            });
        }
    }

    /**
     * 添加缩略图
     */
    private void addThumbnail(String path, int index, int count) {
        // Thumbnails that arrive after the activity starts finishing are ignored.
        if (VideoCropActivity.this.isFinishing()) {
            return;
        }
        thumbPaths.add(path);
        // Insertion is notified at the reported index, which matches the list position only when
        // thumbnails arrive in order.
        thumbList.getAdapter().notifyItemInserted(index);
        // 如果是最后一个，重置thumbList的偏移量
        if (index == count - 1) {
            // The saved scroll is restored only once every thumbnail exists, when the strip is
            // wide enough; an earlier scroll could be clamped by a shorter list.
            thumbList.scrollBy((int) seekBarBean.positionOffsetPx, 0);
        }

    }

    /**
     * 初始化播放器
     */
    private void setupPlayer() {
        // onResume calls this again after onPause has released the player, so the whole setup must
        // be repeatable.
        videoView.initialize(MediaEngineHelper.getPlayerOptions());
        playerController.setVideoView(videoView);
        videoView.setVideoScalingMode(1);
        videoView.setListener(new VideoViewListener() {
            @Override
            public void onPrepared() {
                // Player callbacks hop to the UI thread before touching views.
                VideoCropActivity.this.runOnUiThread(() -> seekToStartPosition());
            }

            private void seekToStartPosition() {
                if (videoView != null) {
                    updateEventBus(false);
                    // 重置 startPosition的位置
                    videoView.seekTo((int) startPosition);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onCompletion() {
                // With looping off, completion seeks back to startPosition and calls
                // updateEventBus(false), so the preview replays the range.
                VideoCropActivity.this.runOnUiThread(() -> resumeFromStart());
            }

            private void resumeFromStart() {
                videoView.seekTo((int) startPosition);
                updateEventBus(false);
            }

            @Override
            public void onInfo(int what, int extra) {
                switch (what) {
                    case 401:
                        break;

                    case 402:
                        break;

                    case 403:
                        if (videoView != null) {
                            videoView.post(() -> onBufferingStart());
                        }
                        break;
                }
            }

            private void onBufferingStart() {

            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void OnSeekComplete() {

            }
        });
        videoView.setKeepScreenOn(true);
        videoView.setLooping(false);
    }

    /**
     * 播放裁剪指定范围内的视频
     */
    private void startPlayback() {
        if (!videoView.isPlaying()) {
            // Runs only when nothing is playing; prepareAsync leads to onPrepared, which seeks to
            // startPosition.
            videoView.setDataSource(albumItem.path, 3);
            videoView.prepareAsync();
            playButton.setVisibility(View.GONE);
        }
    }

    private void startProgressUpdates() {
        // Disposing any earlier subscription keeps a single poll running.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        // Every 100 ms on the main thread the indicator moves to currentPosition / msPerPx minus
        // the strip scroll, e.g. 12000 ms at 30 ms/px with scroll 200 gives 200 px; once playback
        // reaches endPosition it jumps back to startPosition.
        progressDisposable = Observable.interval(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (videoView != null) {
                        progressIndicator.setTranslationX(videoView.getCurrentPosition() / msPerPx - seekBarBean.positionOffsetPx);
                        if (videoView.getCurrentPosition() >= endPosition) {
                            videoView.seekTo((int) startPosition);
                        }
                    }
                });

    }

    /**
     * Restores the uncropped state: the scroll, handles and offsets go to zero, the range becomes
     * the full playable length, and confirm is disabled as for any uncropped range.
     */
    private void resetCrop() {
        confirmButton.setEnabled(false);
        thumbList.scrollToPosition(0);
        rangeSeekBar.reset();
        startPosition = 0;
        endPosition = Math.min(albumItem.duration, maxDurationMs);
        seekBarBean.seekBarEndOffset = 0;
        seekBarBean.seekBarStartOffset = 0;
        seekBarBean.positionOffsetPx = 0;
        durationText.setText(String.format("时长%d秒", albumItem.duration > maxDurationMs ? maxDuration : albumItem.duration / 1000));
        videoView.seekTo((int) startPosition);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll and frees the thumbnail task; clearing the field prevents a second
        // release.
        if (progressDisposable != null) {
            progressDisposable.dispose();

        }
        if (thumbnailTask != null) {
            thumbnailTask.release();
            thumbnailTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 8193 closes this screen; OK forwards the returned data, and a
        // cancel forwards the cancel.
        if (requestCode == 8193) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
            }
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is rebuilt only after onPause released it, not on the first resume.
        if (videoView != null && wasPaused) {
            wasPaused = false;
            setupPlayer();
            startPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            wasPaused = true;
            // The player is released rather than paused, so onResume must run setupPlayer and
            // startPlayback again.
            playerController.release();
        }
    }

    private void pausePlayback() {
        if (videoView != null && videoView.isPlaying()) {
            playerController.pause();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the wanted state to the session, with updatePlayButton as the callback that sets the
     * button's visibility.
     */
    private void updateEventBus(boolean shouldPlay) {
        // 播放状态变化后回调更新播放按钮
        playerController.playWithCheck(shouldPlay, this::updatePlayButton);
    }

    /**
     * 控制播放按钮的显隐性
     */
    private Boolean updatePlayButton(Boolean shouldPlay) {
        if (playButton != null) {
            playButton.setVisibility(shouldPlay ? View.GONE : View.VISIBLE);
        }
        return false;
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Sets each item to THUMB_WIDTH, a tenth of the bar, and loads the generated file path with a
     * 200 ms cross-fade.
     */
    private static class ThumbnailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        ThumbnailAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String path) {
            YppImageView imageView = (YppImageView) helper.getView(ResourceIds.IdRes.thumb_image);
            imageView.getLayoutParams().width = THUMB_WIDTH;
            imageView.requestLayout();
            imageView.setCrossFade(true)
                    .dontTransform()
                    .setDiskCacheStrategy(DiskCacheStrategy.NONE)
                    .setOnlyRetrieveFromCache(true)
                    .setFadeDuration(200)
                    .loadUrl(path);
        }
    }

}
