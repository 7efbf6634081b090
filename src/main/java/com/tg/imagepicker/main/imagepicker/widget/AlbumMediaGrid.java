/*
 * Renders one square cell of a media picker grid: a thumbnail, a selection badge, and, for videos,
 * a duration label and an indicator. The caller sets a GridConfig first, then calls bind for each
 * item. bind applies the badge counting mode, asks the shared PickerConfig image loader for the
 * thumbnail, and switches the overlays by media type. Taps on the thumbnail or the selection area
 * go to an optional OnMediaGridClickListener, together with the bound item and the config's view
 * holder.
 */
package com.tg.imagepicker.main.imagepicker.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import resources.ResourceIds;
import tracker.AutoTrackerHelper;

public class AlbumMediaGrid extends SquareFrameLayout implements View.OnClickListener {

    private ImageView thumbnailView;

    private CheckView checkView;

    private TextView durationView;

    private View videoIndicator;

    private View selectArea;

    private OnMediaGridClickListener clickListener;

    private AlbumItem media;
    private GridConfig config;

    public AlbumMediaGrid(Context context) {
        super(context);
        initViews(context);
    }

    public AlbumMediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.album_media_grid, this, true);

        thumbnailView = (ImageView) findViewById(ResourceIds.IdRes.media_thumbnail);

        checkView = (CheckView) findViewById(ResourceIds.IdRes.check_view);
        durationView = (TextView) findViewById(ResourceIds.IdRes.video_duration);
        videoIndicator = findViewById(ResourceIds.IdRes.video_indicator);
        selectArea = findViewById(ResourceIds.IdRes.check_area);

        thumbnailView.setOnClickListener(this);
        selectArea.setOnClickListener(this);
    }


    /**
     * Every tap reaches the click tracker, even with no listener set. A listener call reads
     * config.holder, so setGridConfig must have run before the cell is tapped.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            if (v == thumbnailView) {
                clickListener.onThumbnailClick(thumbnailView, media, config.holder);
            } else if (v == selectArea) {
                clickListener.onCheckClick(checkView, media, config.holder);
            }
        }
        AutoTrackerHelper.trackViewOnClick(v);
    }

    /**
     * Must be called before bind, which reads countable, size and placeholder from this config
     * without a null check.
     */
    public void setGridConfig(GridConfig config) {
        this.config = config;
    }

    /**
     * The field is assigned first because the three steps below all read the new media.
     */
    public void bind(AlbumItem media, Fragment fragment) {
        this.media = media;
        applyCountable();
        setImage(fragment);
        updateMediaType();
    }

    public AlbumItem getMedia() {
        return media;
    }

    private void applyCountable() {
        checkView.setCountable(config.countable);
    }

    public void setCheckEnabled(boolean enabled) {
        checkView.setEnabled(enabled);
    }

    /**
     * Dims the whole cell to 40% when it is disabled. The duration label gets its own alpha only
     * while it is visible, which is only for videos.
     */
    public void setItemEnable(boolean enable) {
        setEnabled(enable);
        setAlpha(enable ? 1.0f : 0.4f);
        if (durationView != null && durationView.getVisibility() == VISIBLE) {
            durationView.setAlpha(enable ? 1.0f : 0.4f);
        }
    }

    public void setCheckedNum(int checkedNum) {
        checkView.setCheckedNum(checkedNum);
    }

    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    private void setImage(Fragment fragment) {
        if (PickerConfig.getInstance() != null && PickerConfig.getInstance().imageLoader != null) {
            // Nothing is loaded when no image loader is registered. A null path is passed as an
            // empty string.
            PickerConfig.getInstance().imageLoader.loadImage(fragment, config.size, config.placeholder, thumbnailView, media.path == null ? "" : media.path);
        }
    }

    private void updateMediaType() {
        // Videos get no badge and no selection area, so only the thumbnail responds to taps on
        // them.
        if (media.isVideo()) {
            checkView.setVisibility(View.GONE);
            videoIndicator.setVisibility(View.VISIBLE);
            durationView.setVisibility(View.VISIBLE);
            // duration is in milliseconds, while formatElapsedTime takes seconds. For example,
            // 95000 ms becomes 95 s and is shown as 01:35.
            durationView.setText(DateUtils.formatElapsedTime(media.duration / 1000));
            selectArea.setVisibility(View.GONE);
        } else {
            durationView.setVisibility(View.GONE);
            checkView.setVisibility(View.VISIBLE);
            videoIndicator.setVisibility(View.GONE);
            selectArea.setVisibility(View.VISIBLE);
        }
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * After this, taps reach only the tracker.
     */
    public void clearClickListener() {
        clickListener = null;
    }


    public interface OnMediaGridClickListener {

        void onThumbnailClick(ImageView thumbnail, AlbumItem item, RecyclerView.ViewHolder holder);

        void onCheckClick(CheckView checkView, AlbumItem item, RecyclerView.ViewHolder holder);
    }

    /**
     * Holds the settings read by bind and onClick: the thumbnail size and placeholder for the
     * loader, whether badges show numbers, and the holder passed back in click callbacks.
     */
    public static class GridConfig {
        int size;
        Drawable placeholder;
        boolean countable;
        RecyclerView.ViewHolder holder;

        public GridConfig(int size, Drawable placeholder, boolean countable, RecyclerView.ViewHolder holder) {
            this.size = size;
            this.placeholder = placeholder;
            this.countable = countable;
            this.holder = holder;
        }
    }
}
