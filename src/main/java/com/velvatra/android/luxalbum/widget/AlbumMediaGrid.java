/*
 * Renders one album entry as a square grid cell: a thumbnail loaded through the configured image
 * engine, a check circle, a video overlay with a duration label, and a mask view. The owner calls
 * setConfig before setMedia, because binding reads the config's size and placeholder. It also
 * calls setMedia before any click can arrive, because onClick reads the bound item's path. Taps on
 * the thumbnail or check view are filtered and then forwarded to the listener together with the
 * ViewHolder stored in the config, so the adapter can locate the cell. Every click, whether
 * forwarded or not, is reported to AutoTrackerHelper.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.ClickUtils;
import app.toast.ToastUtils;
import tracker.AutoTrackerHelper;
import resource.AlbumResIds;

/**
 * 相册视频、图片item项
 */
public class AlbumMediaGrid extends SquareFrameLayout implements View.OnClickListener {
    private ImageView thumbnail;
    private CheckView checkView;
    private View videoMask, maskView;
    private TextView durationText;
    /**
     * Supplied by the adapter; it holds the load size and placeholder, and the ViewHolder that is
     * passed back in callbacks.
     */
    private GridConfig config;
    private AlbumItem media;
    /**
     * Null until it is set, and null again after clearListener; while it is null, taps are only
     * tracked.
     */
    private OnMediaGridClickListener listener;

    public AlbumMediaGrid(Context context) {
        super(context);
        AppMethodBeat.i(14055);
        initView(context);
        AppMethodBeat.o(14055);
    }

    public AlbumMediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(14058);
        initView(context);
        AppMethodBeat.o(14058);
    }

    /**
     * The layout is inflated with attachToRoot true, so the child views are found on this view
     * itself. Only the thumbnail and the check view receive click handling; the masks and the
     * duration text do not.
     */
    private void initView(Context context) {
        AppMethodBeat.i(14061);
        LayoutInflater.from(context).inflate(AlbumResIds.AlbumLayouts.album_media_grid, this, true);
        thumbnail = findViewById(AlbumResIds.AlbumIds.media_thumbnail);
        checkView = findViewById(AlbumResIds.AlbumIds.check_view);
        maskView = findViewById(AlbumResIds.AlbumIds.media_mask);
        durationText = findViewById(AlbumResIds.AlbumIds.video_duration);
        videoMask = findViewById(AlbumResIds.AlbumIds.video_mask);
        thumbnail.setOnClickListener(this);
        checkView.setOnClickListener(this);
        AppMethodBeat.o(14061);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(14064);
        // A tap that ClickUtils.isFastClick(200) flags is dropped without reaching the listener,
        // but it is still tracked.
        if (ClickUtils.isFastClick(200)) {
            AutoTrackerHelper.trackViewOnClick(v);
            AppMethodBeat.o(14064);
            return;
        }
        if (listener != null) {
            // An item whose path is null or empty is never passed on, and a short toast is shown
            // instead; media must already be bound at this point.
            if (TextUtils.isEmpty(media.path)) {
                ToastUtils.showShortToast("");
                AutoTrackerHelper.trackViewOnClick(v);
                AppMethodBeat.o(14064);
                return;
            }
            // A click on any other view falls through both branches and is only tracked.
            if (v == thumbnail) {
                listener.onThumbnailClick(thumbnail, media, config.holder);
            } else if (v == checkView) {
                listener.onCheckClick(checkView, media, config.holder);
            }
        }
        AutoTrackerHelper.trackViewOnClick(v);
        AppMethodBeat.o(14064);
    }

    public void setConfig(GridConfig config) {
        this.config = config;
    }

    /**
     * Binds a new item in three steps: it loads the thumbnail, sets the overlays by media type,
     * then applies the select mode. setViewGone runs last, so it decides the check's visibility.
     * With selectMode 1 the check is gone for every item; otherwise it is visible, including on
     * videos that updateMediaType just hid.
     */
    public void setMedia(AlbumItem item) {
        AppMethodBeat.i(14069);
        this.media = item;
        resetState();
        bindImage();
        updateMediaType();
        setViewGone(AlbumConfig.getInstance().selectMode == 1);
        AppMethodBeat.o(14069);
    }

    public AlbumItem getMedia() {
        return this.media;
    }

    /**
     * Forwards to CheckView.setEnabled, which stores the flag and redraws only when the value
     * changes.
     */
    public void setCheckEnabled(boolean enabled) {
        AppMethodBeat.i(14076);
        checkView.setEnabled(enabled);
        AppMethodBeat.o(14076);
    }

    public void setChecked(boolean isChecked) {
        AppMethodBeat.i(14078);
        checkView.setChecked(isChecked);
        AppMethodBeat.o(14078);
    }

    /**
     * 绑定当前item的图片
     */
    public void bindImage() {
        // GIFs go through loadGifImage and all other items through loadImage, both at config.size
        // with config.placeholder and using the crop URI. When AlbumConfig or its engine is null,
        // nothing is loaded and the thumbnail keeps its previous image.
        AppMethodBeat.i(14081);
        if (media.isGif()) {
            if (AlbumConfig.getInstance() != null && AlbumConfig.getInstance().imageEngine != null) {
                AlbumConfig.getInstance().imageEngine.loadGifImage(getContext(), config.size, config.placeholder, thumbnail, media.getCropUri());
            }
        } else {
            if (AlbumConfig.getInstance() != null && AlbumConfig.getInstance().imageEngine != null) {
                AlbumConfig.getInstance().imageEngine.loadImage(getContext(), config.size, config.placeholder, thumbnail, media.getCropUri());
            }
        }
        AppMethodBeat.o(14081);
    }

    /**
     * 绑定指定uri的图片
     */
    public void setImage(Uri uri) {
        // Makes the same engine choice as bindImage and still keys it on the bound item's GIF
        // flag, but loads the given uri instead of the item's crop URI.
        AppMethodBeat.i(14084);
        if (media.isGif()) {
            if (AlbumConfig.getInstance() != null && AlbumConfig.getInstance().imageEngine != null) {
                AlbumConfig.getInstance().imageEngine.loadGifImage(getContext(), config.size, config.placeholder, thumbnail, uri);
            }
        } else {
            if (AlbumConfig.getInstance() != null && AlbumConfig.getInstance().imageEngine != null) {
                AlbumConfig.getInstance().imageEngine.loadImage(getContext(), config.size, config.placeholder, thumbnail, uri);
            }
        }
        AppMethodBeat.o(14084);
    }

    private void updateMediaType() {
        AppMethodBeat.i(14088);
        // Videos hide the check and show the overlay and duration; duration is divided by 1000
        // before formatting, so 65000 becomes 65 seconds and is shown as 01:05.
        if (media.isVideo()) {
            checkView.setVisibility(GONE);
            videoMask.setVisibility(VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(DateUtils.formatElapsedTime(media.duration / 1000L));
        } else {
            durationText.setVisibility(GONE);
            checkView.setVisibility(View.VISIBLE);
            videoMask.setVisibility(View.GONE);
        }
        AppMethodBeat.o(14088);
    }

    /**
     * true hides the check view and false shows it.
     */
    private void setViewGone(boolean bShow) {
        AppMethodBeat.i(14091);
        if (bShow) {
            checkView.setVisibility(View.GONE);
        } else {
            checkView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(14091);
    }

    private void resetState() {
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Shows or hides only the media_mask view; the check and video views are left as they are.
     */
    public void setMaskVisible(boolean bShow) {
        AppMethodBeat.i(14097);
        if (bShow) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(14097);
    }
    /**
     * Per-cell settings that are read on each bind and click. size and placeholder go to the image
     * engine, and holder is handed back in listener callbacks.
     */
    public static class GridConfig{
        int size;
        Drawable placeholder;
        boolean checkable;
        RecyclerView.ViewHolder holder;
        public GridConfig(int size, Drawable placeholder, boolean checkable,RecyclerView.ViewHolder holder) {
            this.size = size;
            this.placeholder = placeholder;
            this.checkable = checkable;
            this.holder = holder;
        }
    }
    /**
     * Receives the tapped view, the bound item and config.holder; it is called only for items with
     * a non-empty path and only outside the fast-click filter.
     */
    public interface OnMediaGridClickListener {
        void onThumbnailClick(ImageView thumbnail, AlbumItem item, RecyclerView.ViewHolder holder);
        void onCheckClick(CheckView checkView, AlbumItem item, RecyclerView.ViewHolder holder);
    }
}
