/*
 * Lets the user pick a time range from a video. It plays the video in a texture view, shows nine
 * generated thumbnails in a horizontal list, and turns the pixel offsets of a range seek bar's two
 * handles into milliseconds through msPerPixel. initViews does the setup only when an AlbumItem
 * arrived in the intent, and it runs the player, progress timer, seek bar and thumbnail steps in
 * that order. startPosition, endPosition and seekBarState are shared state that the seek bar
 * listener, the 100 ms timer, reset and commit all read or write. Commit either returns the range
 * to the caller or passes it on to VideoEditActivity, then forwards that screen's result.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.slkmedia.mediaeditengine.VideoThumbnailTaskGL;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.VideoTextureView;
import android.slkmedia.mediaplayer.VideoViewListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.AlbumStorageUtils;
import com.velvatra.android.luxalbum.utils.FileUriHelper;

import app.util4.ScreenUtils;
import com.tg.imagepicker.main.util.StorageUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import resource.AlbumResIds;

public class VideoCropActivity extends BaseAppCompatActivity {
    public static final int THUMBNAIL_COUNT = 9;
    /**
     * Pixel sizes are derived once per process from the screen width in the static block below, so
     * every instance shares them.
     */
    public static final int handleMargin;
    public static final int seekBarWidth;
    public static final int sidePadding;
    public static final int thumbnailHeight;
    public static final int thumbnailWidth;
    @BindView(3229)
    TextView cancel;
    @BindView(3264)
    TextView commit;
    private AlbumItem albumItem;
    @BindView(3369)
    View indicator;
    /**
     * Set to 9 in initViews; it is both the number of thumbnails requested and the count passed to
     * the item decoration.
     */
    private int thumbnailCount;
    /**
     * Milliseconds of video per pixel of seek bar width (duration / seekBarWidth); every
     * conversion between handle offsets and positions goes through this value.
     */
    private float msPerPixel;
    /**
     * Start of the selected range in milliseconds, seeded from the intent and rewritten when a
     * handle moves.
     */
    private long startPosition;
    /**
     * End of the selected range in milliseconds; zero from the intent means "not set" and is
     * replaced in initViews.
     */
    private long endPosition;
    private Disposable progressSubscription;
    @BindView(3531)
    ImageView playIcon;
    private VideoThumbnailTaskGL thumbnailTask;
    /**
     * Set in onPause after the player is released, so onResume knows it must build and prepare the
     * player again.
     */
    private boolean resumeNeedsReload;
    @BindView(3545)
    RangeSeekBarView rangeSeekBarView;
    @BindView(3550)
    TextView reset;
    @BindView(3657)
    RecyclerView thumbnailView;
    @BindView(3658)
    TextView time;
    @BindView(3726)
    VideoTextureView videoTextureView;
    /**
     * The same list instance backs the adapter, so appending here and then notifying the adapter
     * is how thumbnails appear.
     */
    private List<String> thumbnailPaths;
    public long maxDuration;
    public long minDuration;
    /**
     * Holds the handle offsets and the list scroll offset in pixels; it travels in and out through
     * the "crop_seekbar_offset" extra so a later visit can restore the same selection.
     */
    private VideoCropSeekBarBean seekBarState;

    /**
     * Shows one thumbnail file per row, forcing each item to thumbnailWidth so that nine items
     * span the seek bar.
     */
    private static class CropThumbnailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public CropThumbnailAdapter(int layoutResId, List list) {
            super(layoutResId, list);
        }

        @Override // com.elralix.ui.recycleview.BaseQuickAdapter
        protected void convert(BaseViewHolder holder, String path) {
            AppMethodBeat.i(11020);
            YppImageView yppImageView = (YppImageView) holder.getView(AlbumResIds.id.view_thumbnail);
            yppImageView.getLayoutParams().width = VideoCropActivity.thumbnailWidth;
            yppImageView.requestLayout();
            // Loads with no disk caching and only from cache, with a 200 ms cross-fade.
            yppImageView.setCrossFade(true).dontTransform().setDiskCacheStrategy(DiskCacheStrategy.NONE).setOnlyRetrieveFromCache(true).setFadeDuration(200).loadUrl(path);
            AppMethodBeat.o(11020);
        }
    }

    static {
        AppMethodBeat.i(11160);
        sidePadding = ScreenUtils.dpToPx(26.0f);
        // The bar spans the screen minus a 26dp padding on each side. For example, on a 1080 px
        // wide screen where 26dp is 78 px, the bar is 924 px and each of the nine thumbnails is
        // 924 / 9 = 102 px, with integer division dropping the remainder.
        seekBarWidth = ScreenUtils.getScreenWidth() - (sidePadding * 2);
        thumbnailWidth = seekBarWidth / 9;
        thumbnailHeight = ScreenUtils.dpToPx(36.0f);
        handleMargin = ScreenUtils.dpToPx(10.0f);
        AppMethodBeat.o(11160);
    }

    public VideoCropActivity() {
        AppMethodBeat.i(11117);
        this.thumbnailPaths = new ArrayList<>();
        // The config stores limits in seconds, so they are scaled here to milliseconds to match
        // the positions.
        this.maxDuration = AlbumConfig.getInstance().maxDurationSeconds * 1000;
        this.minDuration = AlbumConfig.getInstance().minDurationSeconds * 1000;
        this.seekBarState = new VideoCropSeekBarBean();
        AppMethodBeat.o(11117);
    }

    @Override
    protected int getLayoutId() {
        return AlbumResIds.layout.activity_crop_video;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(11121);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar for this
        // screen.
        getWindow().setFlags(1024, 1024);
        if (getIntent() != null) {
            // The extras are read before super.onCreate, so the fields already hold their values
            // for anything the base class runs while it creates the screen.
            this.albumItem = (AlbumItem) getIntent().getParcelableExtra("DATA");
            this.startPosition = getIntent().getLongExtra("start_position_key", 0);
            this.endPosition = getIntent().getLongExtra("end_position_key", 0);
            // seekBarState is replaced only when the extra is present; otherwise the empty
            // instance from the constructor, with all offsets zero, stays in use.
            if (getIntent().getParcelableExtra("crop_seekbar_offset") != null) {
                this.seekBarState = (VideoCropSeekBarBean) getIntent().getParcelableExtra("crop_seekbar_offset");
            }
        }
        super.onCreate(bundle);
        AppMethodBeat.o(11121);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(11122);
        super.initViews();
        if (this.albumItem != null) {
            // A zero limit from the config is swapped for a fixed fallback, so the divisions and
            // min() calls below never see zero.
            if (this.maxDuration == 0) {
                this.maxDuration = 600;
            }
            if (this.minDuration == 0) {
                this.minDuration = 10;
            }
            // msPerPixel must be set before setupRangeSeekBar, the timer ticks and the seek bar
            // callbacks, because each of them divides or multiplies by it. For example, a 60000 ms
            // video on a 924 px bar gives about 64.9 ms per pixel.
            this.msPerPixel = ((float) this.albumItem.duration) / ((float) seekBarWidth);
            if (this.endPosition == 0) {
                // With no end from the intent, the range ends at the video length or at
                // maxDuration, whichever is shorter.
                this.endPosition = Math.min(this.albumItem.duration, this.maxDuration);
            }
            this.thumbnailCount = 9;
            // Reset starts out enabled only when a restored selection has some nonzero offset.
            if (!(this.seekBarState.positionOffsetPx == 0.0f && this.seekBarState.seekBarStartOffset == 0.0f && this.seekBarState.seekBarEndOffset == 0.0f)) {
                this.reset.setEnabled(true);
            }
            initPlayer();
            preparePlayer();
            startProgressTimer();
            setupRangeSeekBar();
            setupThumbnails();
            // setupThumbnails must install the adapter before the thumbnail task starts posting
            // insertions into it.
            startThumbnailTask();
        }
        AppMethodBeat.o(11122);
    }

    private void setupRangeSeekBar() {
        AppMethodBeat.i(11124);
        // The smallest allowed gap between the handles is minDuration turned into pixels, plus
        // room for both handles. For example, 3000 ms at 60 ms/px is 50 px, and with 30 px handle
        // margins the gap is 50 + 60 = 110 px.
        this.rangeSeekBarView.setMinInterval(((int) (((float) this.minDuration) / this.msPerPixel)) + (handleMargin * 2));
        this.rangeSeekBarView.setOffsets(this.seekBarState.seekBarStartOffset, this.seekBarState.seekBarEndOffset);
        this.rangeSeekBarView.setOnScrollBorderListener(new RangeSeekBarView.OnScrollBorderListener() {

            @Override // com.velvatra.android.luxalbum.video.RangeSeekBarView.OnScrollBorderListener
            public void onScrollBorder(float startOffset, float endOffset) {
                AppMethodBeat.i(10956);
                // The selected width is the bar width minus both handle offsets.
                float selectedWidth = ((((float) VideoCropActivity.seekBarWidth) - startOffset) - endOffset) * 1.0f;
                // Positions add the list scroll offset to the handle offset before converting to
                // time. For example, with offsets start 100 and end 200, a scroll offset of 0, a
                // 1000 px bar and 60 ms/px, the range is 6000 ms to (1000 - 200) * 60 = 48000 ms.
                VideoCropActivity.this.startPosition = (long) ((((float) VideoCropActivity.this.seekBarState.positionOffsetPx) + startOffset) * VideoCropActivity.this.msPerPixel);
                VideoCropActivity.this.endPosition = (long) ((((float) VideoCropActivity.seekBarWidth) - endOffset + ((float) VideoCropActivity.this.seekBarState.positionOffsetPx)) * VideoCropActivity.this.msPerPixel);
                VideoCropActivity.this.seekBarState.seekBarStartOffset = startOffset;
                VideoCropActivity.this.seekBarState.seekBarEndOffset = endOffset;
                // Reset stays enabled while either end sits at least 50 ms inside the default full
                // range; if both ends are within 50 ms of it, reset turns off.
                if (Math.round(VideoCropActivity.this.startPosition) >= 50 || Math.round(VideoCropActivity.this.endPosition) <= Math.min(VideoCropActivity.this.albumItem.duration, VideoCropActivity.this.maxDuration) - 50) {
                    VideoCropActivity.this.reset.setEnabled(true);
                } else {
                    VideoCropActivity.this.reset.setEnabled(false);
                }
                // The label shows the selected length in whole seconds, rounded. With a 700 px
                // selection at 60 ms/px that is 42000 ms, shown as 42.
                VideoCropActivity.this.time.setText(String.format("时长%ds", Integer.valueOf(Math.round((selectedWidth * VideoCropActivity.this.msPerPixel) / 1000.0f))));
                AppMethodBeat.o(10956);
            }

            @Override // com.velvatra.android.luxalbum.video.RangeSeekBarView.OnScrollBorderListener
            public void onStateChanged(int state) {
                AppMethodBeat.i(10957);
                // State 0 pauses playback while a handle is dragged. Any other state restarts
                // playback from the new range start and hides the play icon (8 is View.GONE).
                if (state == 0) {
                    VideoCropActivity.this.videoTextureView.pause();
                } else {
                    VideoCropActivity.this.videoTextureView.start();
                    VideoCropActivity.this.videoTextureView.seekTo((int) VideoCropActivity.this.startPosition);
                    VideoCropActivity.this.playIcon.setVisibility(8);
                }
                AppMethodBeat.o(10957);
            }
        });
        AppMethodBeat.o(11124);
    }

    private void setupThumbnails() {
        AppMethodBeat.i(11126);
        // With no saved handle offsets, the label shows the whole video length, truncated to
        // seconds. Otherwise it shows the saved selection, using the same pixel-to-time formula as
        // the drag listener.
        if (this.seekBarState.seekBarStartOffset == 0.0f && this.seekBarState.seekBarEndOffset == 0.0f) {
            this.time.setText(String.format("时长%ds", Long.valueOf(this.albumItem.duration / 1000)));
        } else {
            this.time.setText(String.format("时长%ds", Integer.valueOf(Math.round((((float) ((((float) seekBarWidth) - this.seekBarState.seekBarStartOffset) - this.seekBarState.seekBarEndOffset)) * this.msPerPixel) / 1000.0f))));
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        this.thumbnailView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.thumbnailView.setAdapter(new CropThumbnailAdapter(AlbumResIds.layout.item_video_crop, this.thumbnailPaths));
        this.thumbnailView.addItemDecoration(new SpaceItemDecoration(sidePadding, this.thumbnailCount));
        AppMethodBeat.o(11126);
    }

    /**
     * Returns how far the thumbnail list has scrolled in pixels, plus sidePadding. It assumes all
     * items share the first visible item's width and that at least one item is laid out. For
     * example, first position 2, width 102 and left -30 give 204 + 30 + 78 = 312 when sidePadding
     * is 78.
     */
    private int getThumbnailOffset() {
        AppMethodBeat.i(11129);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.thumbnailView.getLayoutManager();
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        View firstView = linearLayoutManager.findViewByPosition(firstPosition);
        int offset = firstPosition * firstView.getWidth() - firstView.getLeft() + sidePadding;
        AppMethodBeat.o(11129);
        return offset;
    }

    private void startThumbnailTask() {
        AppMethodBeat.i(11131);
        String storageDir = AlbumStorageUtils.getStorageDir(this);
        // The output directory is created up front if missing, since the thumbnail task writes its
        // files there.
        if (!StorageUtils.fileExists(storageDir)) {
            StorageUtils.ensureDirectory(storageDir);
        }
        this.thumbnailTask = new VideoThumbnailTaskGL(FileUriHelper.getPath(this, this.albumItem.uri), this.thumbnailCount, storageDir, thumbnailWidth, thumbnailHeight);
        this.thumbnailTask.setVideoThumbnailTaskListenr(new VideoThumbnailTaskGL.VideoThumbnailTaskListener() {

            @Override // android.slkmedia.mediaeditengine.VideoThumbnailTaskGL.VideoThumbnailTaskListener
            public void onVideoThumbnail(final int index, final int total, final String path) {
                AppMethodBeat.i(10985);
                if (VideoCropActivity.this.thumbnailView != null) {
                    VideoCropActivity.this.thumbnailView.post(new Runnable() {

                        @Override
                        public void run() {
                            AppMethodBeat.i(10978);
                            // Skipped once the activity is finishing, so no view is touched while
                            // the screen closes.
                            if (!VideoCropActivity.this.isFinishing()) {
                                VideoCropActivity.this.thumbnailPaths.add(path);
                                VideoCropActivity.this.thumbnailView.getAdapter().notifyItemInserted(index);
                                // After the last thumbnail has been inserted, the list is scrolled
                                // by the saved offset so it lines up with the restored handle
                                // positions.
                                if (index == total - 1) {
                                    VideoCropActivity.this.thumbnailView.scrollBy((int) VideoCropActivity.this.seekBarState.positionOffsetPx, 0);
                                }
                            }
                            AppMethodBeat.o(10978);
                        }
                    });
                }
                AppMethodBeat.o(10985);
            }
        });
        this.thumbnailTask.startWork();
        AppMethodBeat.o(11131);
    }

    /**
     * Also called again from onResume after onPause released the player, so it must rebuild the
     * whole player setup, listener included.
     */
    private void initPlayer() {
        AppMethodBeat.i(11133);
        MediaPlayer.MediaPlayerOptions mediaPlayerOptions = new MediaPlayer.MediaPlayerOptions();
        mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true;
        mediaPlayerOptions.backupDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.videoTextureView.initialize(mediaPlayerOptions);
        this.videoTextureView.setVideoScalingMode(1);
        this.videoTextureView.setListener(new VideoViewListener() {

            @Override // android.slkmedia.mediaplayer.VideoViewListener
            public void onBufferingUpdate(int percent) {
            }

            @Override // android.slkmedia.mediaplayer.VideoViewListener
            public void OnSeekComplete() {
            }

            @Override // android.slkmedia.mediaplayer.VideoViewListener
            public void onError(int what, int extra) {
            }

            @Override // android.slkmedia.mediaplayer.VideoViewListener
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override // android.slkmedia.mediaplayer.VideoViewListener
            public void onPrepared() {
                AppMethodBeat.i(11004);
                if (VideoCropActivity.this.videoTextureView != null) {
                    // Playback begins at the selected start rather than at zero.
                    VideoCropActivity.this.videoTextureView.start();
                    VideoCropActivity.this.videoTextureView.seekTo((int) VideoCropActivity.this.startPosition);
                }
                AppMethodBeat.o(11004);
            }

            @Override // android.slkmedia.mediaplayer.VideoViewListener
            public void onInfo(int what, int extra) {
                AppMethodBeat.i(11008);
                // only info code 403 posts a task, and that task does nothing
                if (what != 401 && what != 402 && what == 403 && VideoCropActivity.this.videoTextureView != null) {
                    VideoCropActivity.this.videoTextureView.post(() -> {
                    });
                }
                AppMethodBeat.o(11008);
            }

            @Override // android.slkmedia.mediaplayer.VideoViewListener
            public void onCompletion() {
                AppMethodBeat.i(11011);
                // Looping is off below, so the range restarts here when the file ends, in addition
                // to the timer jumping back at endPosition.
                VideoCropActivity.this.videoTextureView.seekTo((int) VideoCropActivity.this.startPosition);
                VideoCropActivity.this.videoTextureView.start();
                AppMethodBeat.o(11011);
            }
        });
        this.videoTextureView.setKeepScreenOn(true);
        this.videoTextureView.setLooping(false);
        AppMethodBeat.o(11133);
    }

    private void preparePlayer() {
        AppMethodBeat.i(11135);
        // The source is set and preparation started only when nothing is playing. Playback then
        // starts in onPrepared.
        if (!this.videoTextureView.isPlaying()) {
            this.videoTextureView.setDataSource(FileUriHelper.getPath(this, this.albumItem.uri), 3);
            this.videoTextureView.prepareAsync();
            this.playIcon.setVisibility(8);
        }
        AppMethodBeat.o(11135);
    }

    private void startProgressTimer() {
        AppMethodBeat.i(11137);
        // Any earlier subscription is disposed first, so only one timer ever drives the indicator.
        if (this.progressSubscription != null) {
            this.progressSubscription.dispose();
        }
        // Ticks every 100 ms on the io scheduler and are handled on the main thread, where the
        // views can be touched.
        this.progressSubscription = Flowable.interval(100L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> onProgressTick(tick));
        AppMethodBeat.o(11137);
    }

    private void onProgressTick(Long tick) throws Exception {
        AppMethodBeat.i(11159);
        if (this.videoTextureView != null) {
            // The indicator sits at the playback position in pixels minus the list scroll. For
            // example, 30000 ms at 60 ms/px with no scroll puts it at 500 px.
            this.indicator.setTranslationX((((float) this.videoTextureView.getCurrentPosition()) / this.msPerPixel) - this.seekBarState.positionOffsetPx);
            // Reaching the range end jumps back to the start, so playback keeps repeating the
            // selection, accurate to about one 100 ms tick.
            if (((long) this.videoTextureView.getCurrentPosition()) >= this.endPosition) {
                this.videoTextureView.seekTo((int) this.startPosition);
            }
        }
        AppMethodBeat.o(11159);
    }

    @OnClick({3726, 3229, 3550, 3264, 3255})
    public void onViewClicked(View view) {
        AppMethodBeat.i(11144);
        int id = view.getId();
        if (id == AlbumResIds.id.player_textureview) {
            if (this.videoTextureView != null) {
                // Tapping the video toggles playback; 0 and 8 are View.VISIBLE and View.GONE for
                // the play icon.
                if (this.videoTextureView.isPlaying()) {
                    this.videoTextureView.pause();
                    this.playIcon.setVisibility(0);
                } else {
                    this.videoTextureView.start();
                    this.playIcon.setVisibility(8);
                }
            }
        } else if (id == AlbumResIds.id.cancel) {
            finish();
        } else if (id == AlbumResIds.id.reset) {
            resetCrop();
        } else if (id == AlbumResIds.id.commit) {
            Intent intent = new Intent();
            intent.putExtra("start_position_key", this.startPosition);
            intent.putExtra("end_position_key", this.endPosition);
            if (getIntent() != null) {
                // When opened from preview, the range and offsets go straight back with RESULT_OK
                // (-1). Otherwise they go, together with the item, to VideoEditActivity, whose
                // result onActivityResult passes back. With no intent, commit does nothing.
                if (getIntent().getBooleanExtra("is_from_preview", false)) {
                    intent.putExtra("crop_seekbar_offset", this.seekBarState);
                    setResult(-1, intent);
                    finish();
                } else {
                    intent.putExtra("DATA", this.albumItem);
                    intent.putExtra("crop_seekbar_offset", this.seekBarState);
                    intent.setClass(this, VideoEditActivity.class);
                    startActivityForResult(intent, 8193);
                }
            }
        }
        AppMethodBeat.o(11144);
    }

    /**
     * Restores the full default range, clears every saved offset, and moves the list and player
     * back to the start. The label shows the whole video length, as at first entry.
     */
    private void resetCrop() {
        AppMethodBeat.i(11146);
        this.reset.setEnabled(false);
        this.thumbnailView.scrollToPosition(0);
        this.rangeSeekBarView.reset();
        this.startPosition = 0;
        this.endPosition = Math.min(this.albumItem.duration, this.maxDuration);
        this.seekBarState.seekBarEndOffset = 0.0f;
        this.seekBarState.seekBarStartOffset = 0.0f;
        this.seekBarState.positionOffsetPx = 0.0f;
        this.time.setText(String.format("时长%ds", Long.valueOf(this.albumItem.duration / 1000)));
        this.videoTextureView.seekTo((int) this.startPosition);
        AppMethodBeat.o(11146);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(11150);
        super.onDestroy();
        // The timer is stopped and the thumbnail task released, so neither keeps running or
        // posting after the screen is gone.
        if (this.progressSubscription != null) {
            this.progressSubscription.dispose();
        }
        if (this.thumbnailTask != null) {
            this.thumbnailTask.release();
            this.thumbnailTask = null;
        }
        AppMethodBeat.o(11150);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(11153);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8193) {
            // -1 (RESULT_OK) passes the editor's data on to our caller, and 0 (RESULT_CANCELED)
            // reports a cancel. For request 8193 the screen finishes whatever the result was.
            if (resultCode == -1) {
                setResult(-1, data);
            } else if (resultCode == 0) {
                setResult(0);
            }
            finish();
        }
        AppMethodBeat.o(11153);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(11154);
        super.onResume();
        // The player is rebuilt only when onPause released it. Preparing it again makes onPrepared
        // resume from startPosition.
        if (this.videoTextureView == null) {
            AppMethodBeat.o(11154);
        } else if (!this.resumeNeedsReload) {
            AppMethodBeat.o(11154);
        } else {
            this.resumeNeedsReload = false;
            initPlayer();
            preparePlayer();
            AppMethodBeat.o(11154);
        }
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(11155);
        super.onPause();
        if (this.videoTextureView == null) {
            AppMethodBeat.o(11155);
            return;
        }
        // The player is fully released rather than paused, and the flag tells onResume to rebuild
        // it.
        this.resumeNeedsReload = true;
        this.videoTextureView.release();
        AppMethodBeat.o(11155);
    }

    private void pausePlayback() {
        AppMethodBeat.i(11157);
        // Pauses only a playing player, and shows the play icon so a tap can resume.
        if (this.videoTextureView != null && this.videoTextureView.isPlaying()) {
            this.videoTextureView.pause();
            this.playIcon.setVisibility(0);
        }
        AppMethodBeat.o(11157);
    }

    private void resumePlayback() {
        AppMethodBeat.i(11158);
        // Starts only a stopped player, and hides the play icon.
        if (this.videoTextureView != null && !this.videoTextureView.isPlaying()) {
            this.videoTextureView.start();
            this.playIcon.setVisibility(8);
        }
        AppMethodBeat.o(11158);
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
}
