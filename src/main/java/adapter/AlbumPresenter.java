/*
 * Drives the picker's media grid from a cursor of album items, choosing for each position a banner
 * header, a capture tile or a media cell, and binding it. Selection state lives in
 * selectionManager. Check taps go through onCheckClick, toggleSelection and checkSelectable, which
 * add or remove the item, rebind every row and report to the selection and count listeners. On
 * each bind, updateGrid reads that same state back to set each cell's check and whether it can be
 * tapped. The header banner comes from the banner field set by setBanner, and closing the banner
 * clears that field.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils;
import callback.CountListener;
import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.tg.imagepicker.main.imagepicker.utils.IncapableCause;
import com.tg.imagepicker.main.imagepicker.widget.AlbumMediaGrid;
import com.tg.imagepicker.main.imagepicker.widget.CheckView;
import com.tg.imagepicker.main.repository.model.AlbumBannerBO;
import com.tg.imagepicker.main.util.StorageUtils;
import com.elralix.ui.widget.yppmageview.YppImageView;
import resources.ResourceIds;
import id.ExtraBundleProvider;
import tracker.AutoTrackerHelper;

public class AlbumPresenter extends CursorAdapter<RecyclerView.ViewHolder> implements AlbumMediaGrid.OnMediaGridClickListener {

    /**
     * Three distinct view-type codes (1, 2 and 3); viewTypeOf returns them and onCreateViewHolder
     * inflates one layout for each.
     */
    private static final int TYPE_CAPTURE = 1;
    private static final int TYPE_MEDIA = 1 << 1;
    private static final int TYPE_BANNER = 3;

    /**
     * May be null; then capture tiles keep their alpha and media cells skip updateGrid.
     */
    private final ExtraBundleProvider selectionManager;
    private CursorListener captureListener;
    private SelectionListener selectionListener;
    private AlbumSelectionListener thumbClickListener;
    private final Drawable placeholder;
    private CountListener countListener;
    private PickerConfig pickerConfig;
    /**
     * Cached cell width in pixels; 0 means it has not been computed yet, see getColumnWidth.
     */
    private int columnWidth;
    /**
     * Also passed to the base adapter as its header flag, so when true position 0 is the banner
     * and cursor rows are shifted down by one.
     */
    private boolean captureEnabled;
    private int spanCount;
    private boolean showCapture;
    private Fragment fragment;

    /**
     * Banner to show in the header slot; null hides it, and closing the banner sets it back to
     * null.
     */
    private AlbumBannerBO banner;
    private BannerCloseListener bannerCloseListener;
    private BannerClickListener bannerClickListener;
    private BannerExposureListener bannerExposureListener;

    public AlbumPresenter(ExtraBundleProvider selectionManager, int spanCount, boolean showCapture, Fragment fragment, boolean captureEnabled) {
        // Starts with no cursor, so no rows appear until one is supplied through the inherited
        // swapCursor.
        super(null, captureEnabled);
        this.captureEnabled = captureEnabled;
        this.showCapture = showCapture;
        this.selectionManager = selectionManager;
        pickerConfig = PickerConfig.getInstance();
        this.spanCount = spanCount;
        this.fragment = fragment;
        // One colour drawable, built once here, serves as the placeholder for every media cell.
        placeholder = new ColorDrawable(fragment.getResources().getColor(ResourceIds.ColorRes.media_placeholder, null));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Holders are told apart by class, matching the types from viewTypeOf; the base adapter
        // has already moved the cursor to this row, and the banner branch never reads it.
        if (holder instanceof CaptureViewHolder) {
            AlbumItem item = AlbumItem.valueOf(cursor);
            if (item.isCapture()) {
                if (showCapture) {
                    ((CaptureViewHolder) holder).captureImage.setImageResource(ResourceIds.DrawableRes.captureEnabledIcon);
                    if (selectionManager != null) {
                        // Dims the capture tile to 70% opacity while the selection manager reports
                        // it is not enabled.
                        holder.itemView.setAlpha(selectionManager.isEnabled() ? 1f : 0.7f);
                    }
                } else {
                    ((CaptureViewHolder) holder).captureImage.setImageResource(ResourceIds.DrawableRes.captureDisabledIcon);
                }

            }
        } else if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            AlbumItem item = AlbumItem.valueOf(cursor);
            // The config is rebuilt on every bind because holders are recycled; the width comes
            // from the cached getColumnWidth, and the holder itself is passed along with it.
            mediaHolder.mediaGrid.setGridConfig(
                    new AlbumMediaGrid.GridConfig(
                            getColumnWidth(mediaHolder.mediaGrid.getContext())
                            , placeholder
                            , pickerConfig.isMultiMode()
                            , holder));
            mediaHolder.mediaGrid.bind(item, fragment);
            // Routes this cell's thumbnail and check taps back to onThumbnailClick and
            // onCheckClick on this adapter.
            mediaHolder.mediaGrid.setOnMediaGridClickListener(this);
            if (selectionManager != null) {
                updateGrid(item, mediaHolder.mediaGrid);
            }
        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            // Shown only when a banner is set and both its image URL and scheme are non-empty;
            // otherwise all three views are hidden, which also resets a recycled holder.
            if (banner != null && !TextUtils.isEmpty(banner.getImageUrl()) && !TextUtils.isEmpty(banner.getScheme())) {
                bannerHolder.bannerContainer.setVisibility(View.VISIBLE);
                bannerHolder.closeButton.setVisibility(View.VISIBLE);
                bannerHolder.bannerImage.setVisibility(View.VISIBLE);
                bannerHolder.bannerImage.loadUrl(banner.getImageUrl());
                if (bannerExposureListener != null) {
                    // Fires on every bind of the header, so a listener can see the same banner
                    // several times as it scrolls back into view.
                    bannerExposureListener.onBannerExposed(banner);
                }
                // The click handlers read the banner field when tapped, not when bound.
                bannerHolder.bannerContent.setOnClickListener(view -> onBannerClick(view));
                bannerHolder.closeButton.setOnClickListener(view -> onBannerClose(bannerHolder, view));
            } else {
                bannerHolder.bannerContainer.setVisibility(View.GONE);
                bannerHolder.closeButton.setVisibility(View.GONE);
                bannerHolder.bannerImage.setVisibility(View.GONE);
            }
        }
    }

    private void onBannerClick(View view) {
        bannerClickListener.onBannerClick(banner);
    }

    private void onBannerClose(BannerViewHolder bannerHolder, View view) {
        bannerHolder.bannerContainer.setVisibility(View.GONE);
        bannerHolder.closeButton.setVisibility(View.GONE);
        bannerHolder.bannerImage.setVisibility(View.GONE);
        // The close listener receives the banner before it is cleared; the order matters because
        // setBanner(null) follows.
        bannerCloseListener.onBannerClose(banner);
        // With the field cleared, later binds take the hidden branch, so the banner stays gone.
        setBanner((AlbumBannerBO) null);
    }

    /**
     * In multi mode, a positive number from getSelectedNum means selected and is shown as the
     * check number. Otherwise a full selection disables the cell and sets its number to
     * Integer.MIN_VALUE. If the selection is not full, the cell stays checkable and is enabled
     * only when it is not selected and not a long video. Single mode has the same three cases with
     * a plain checked flag.
     */
    private void updateGrid(AlbumItem item, AlbumMediaGrid grid) {
        boolean selected = selectionManager.isSelected(item);
        boolean enable = !selected;
        if (pickerConfig.isMultiMode()) {
            int checkNum = selectionManager.getSelectedNum(item);
            if (checkNum > 0) {
                grid.setCheckEnabled(true);
                grid.setCheckedNum(checkNum);
                grid.setItemEnable(true);
            } else if (selectionManager.isFull()) {
                grid.setCheckEnabled(false);
                grid.setCheckedNum(Integer.MIN_VALUE);
                grid.setItemEnable(false);
            } else {
                grid.setCheckEnabled(true);
                grid.setCheckedNum(checkNum);
                grid.setItemEnable(enable && !isLongVideo(item));
            }
        } else {
            if (selectionManager.isSelectedSingle(item)) {
                grid.setCheckEnabled(true);
                grid.setChecked(true);
                grid.setItemEnable(true);
            } else if (selectionManager.isFull()) {
                grid.setCheckEnabled(false);
                grid.setChecked(false);
                grid.setItemEnable(false);
            } else {
                grid.setCheckEnabled(true);
                grid.setChecked(false);
                grid.setItemEnable(enable && !isLongVideo(item));
            }
        }
    }

    // Videos longer than ten minutes are shown as not selectable.
    private boolean isLongVideo(AlbumItem item) {
        // Minutes are truncated before comparing, so 660,000 ms gives 11 and is flagged, while
        // 659,999 ms gives 10 and is not.
        return item.isVideo() && item.duration / 1000 / 60 > 10;
    }

    @Override
    protected int viewTypeOf(int position, Cursor cursor) {
        // With the header off, position 0 is an ordinary cursor row, and every non-banner row is
        // typed by whether its item is a capture entry.
        if (captureEnabled) {
            // The header slot at position 0 holds the banner.
            if (position == 0) {
                return TYPE_BANNER;
            } else {
                AlbumItem item = AlbumItem.valueOf(cursor);
                return item.isCapture() ? TYPE_CAPTURE : TYPE_MEDIA;
            }
        } else {
            AlbumItem item = AlbumItem.valueOf(cursor);
            return item.isCapture() ? TYPE_CAPTURE : TYPE_MEDIA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type gets its own layout; an unrecognised type falls through to the final return.
        if (viewType == TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.bannerItem, parent, false);
            BannerViewHolder holder = new BannerViewHolder(view);
            return holder;
        }
        if (viewType == TYPE_CAPTURE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.captureItem, parent, false);
            CaptureViewHolder holder = new CaptureViewHolder(view);
            // Attached once per created holder, not on each bind; captureListener is read at click
            // time, so a later setCaptureListener still applies.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (captureListener != null) {
                        captureListener.onCaptureClick();
                    }
                    // Tracking runs even when no capture listener is set.
                    AutoTrackerHelper.trackViewOnClick(view);
                }
            });
            return holder;
        } else if (viewType == TYPE_MEDIA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.mediaGridItem, parent, false);
            MediaViewHolder holder = new MediaViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onThumbnailClick(ImageView thumbnail, AlbumItem item, RecyclerView.ViewHolder holder) {
        if (thumbClickListener != null) {
            // The album is always passed as null. The position is the adapter position, which
            // counts the banner header, so with the header on it is one more than the cursor row.
            thumbClickListener.onThumbClick(null, item, holder.getAdapterPosition());
        }
    }

    @Override
    public void onCheckClick(CheckView checkView, AlbumItem item, RecyclerView.ViewHolder holder) {
        if (item == null) return;
        // An item whose file no longer exists on storage is refused with a toast, and the
        // selection is left unchanged.
        if (!StorageUtils.fileExists(item.path)) {
            ToastUtils.showShortToast("");
            return;
        }
        toggleSelection(item, holder);
        // Reported after every tap that reaches toggleSelection, even when checkSelectable refused
        // the add and nothing changed.
        if (countListener != null) {
            countListener.onCount(selectionManager.count());
        }
    }

    /**
     * Flips the item's membership in the selection. Multi mode treats Integer.MIN_VALUE from
     * getSelectedNum as not selected, so that case tries to add and any other value removes.
     * Single mode asks isSelectedSingle instead. Only additions pass through checkSelectable, and
     * each real change ends with notifySelectionChanged.
     */
    private void toggleSelection(AlbumItem item, RecyclerView.ViewHolder holder) {
        if (pickerConfig.isMultiMode()) {
            int number = selectionManager.getSelectedNum(item);
            if (number == Integer.MIN_VALUE) {
                if (checkSelectable(holder.itemView.getContext(), item)) {
                    selectionManager.add(item);
                    notifySelectionChanged();
                }
            } else {
                selectionManager.remove(item);
                notifySelectionChanged();
            }
        } else {
            if (selectionManager.isSelectedSingle(item)) {
                selectionManager.remove(item);
                notifySelectionChanged();
            } else if (checkSelectable(holder.itemView.getContext(), item)) {
                selectionManager.add(item);
                notifySelectionChanged();
            }
        }
    }

    /**
     * Asks the selection manager why the item cannot be added; handleCause receives the result in
     * every case, and a null cause means the add may go ahead.
     */
    private boolean checkSelectable(Context ctx, AlbumItem item) {
        IncapableCause cause = selectionManager.getIncapableCause(item);
        IncapableCause.handleCause(ctx, cause);
        return cause == null;
    }

    /**
     * Rebinds every row rather than one, because one add or remove can renumber other cells and
     * change whether the selection is full, which updateGrid applies to every unselected cell.
     */
    private void notifySelectionChanged() {
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    /**
     * Rebinds all rows, for instance after setBanner, which does not notify by itself.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only stores the reference; the header picks up the change on its next bind.
     */
    public void setBanner(AlbumBannerBO banner) {
        this.banner = banner;
    }

    /**
     * Computed once and cached in columnWidth. Example: a 1080 px screen, 4 columns and 8 px
     * spacing give 1080 - 24 = 1056, then 1056 / 4 = 264, and a columnScale of 0.5 gives 132 px.
     */
    private int getColumnWidth(Context ctx) {
        if (columnWidth != 0) {
            return columnWidth;
        }
        int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        // spanCount columns have spanCount - 1 gaps between them.
        int space = ctx.getResources().getDimensionPixelSize(ResourceIds.DimenRes.mediaGridSpacing) * (spanCount - 1);
        columnWidth = screenWidth - space;
        columnWidth = columnWidth / spanCount;
        columnWidth = (int) (columnWidth * pickerConfig.columnScale);
        return columnWidth;
    }

    public void setCaptureListener(CursorListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public void clearSelectionListener() {
        // Both clear methods only stop callbacks, since each of these listeners is null-checked
        // before it is called.
        selectionListener = null;
    }

    public void setThumbClickListener(AlbumSelectionListener listener) {
        thumbClickListener = listener;
    }

    public void clearThumbClickListener() {
        this.thumbClickListener = null;
    }

    public void setCountListener(CountListener listener) {
        this.countListener = listener;
    }

    public void setBannerCloseListener(BannerCloseListener listener) {
        this.bannerCloseListener = listener;
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public void setBannerExposureListener(BannerExposureListener listener) {
        this.bannerExposureListener = listener;
    }

    public interface BannerExposureListener {
        void onBannerExposed(AlbumBannerBO banner);
    }

    /**
     * Receives taps on the capture tile.
     */
    public interface CursorListener {
        void onCaptureClick();
    }

    /**
     * Receives thumbnail taps; this adapter passes null for the album.
     */
    public interface AlbumSelectionListener {
        void onThumbClick(Album album, AlbumItem item, int adapterPosition);
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public interface BannerCloseListener {
        void onBannerClose(AlbumBannerBO banner);
    }

    public interface BannerClickListener {
        void onBannerClick(AlbumBannerBO banner);
    }

    private static class CaptureViewHolder extends RecyclerView.ViewHolder {
        private ImageView captureImage;

        CaptureViewHolder(View itemView) {
            super(itemView);
            captureImage = (ImageView) itemView.findViewById(ResourceIds.IdRes.captureImage);
        }
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {

        private AlbumMediaGrid mediaGrid;

        MediaViewHolder(View itemView) {
            super(itemView);
            // The whole item view is the grid, so the root of the mediaGridItem layout must be an
            // AlbumMediaGrid or this cast fails.
            mediaGrid = (AlbumMediaGrid) itemView;
        }
    }

    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private View bannerContent;
        private View closeButton;
        private View bannerContainer;
        YppImageView bannerImage;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerContent = itemView.findViewById(ResourceIds.IdRes.bannerContent);
            closeButton = itemView.findViewById(ResourceIds.IdRes.bannerClose);
            bannerContainer = itemView.findViewById(ResourceIds.IdRes.bannerContainer);
            bannerImage = itemView.findViewById(ResourceIds.IdRes.bannerImage);
        }
    }
}
