/*
 * Binds each cursor row to a grid cell. The row whose id equals MediaQuery.ITEM_ID_CAPTURE gets an
 * inflated camera cell, and every other row gets an AlbumMediaGrid one column wide. Taps come back
 * through OnMediaGridClickListener: a thumbnail tap goes to OnItemClickListener with the current
 * album, and a check tap toggles the shared SelectedCollection, then rebinds every cell. A camera
 * tap goes to both OnAlbumItemListener and OnItemSelectedListener. Check boxes show only when a
 * selection was passed in and the grid is not in video mode.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.widget.AlbumMediaGrid;
import com.velvatra.android.luxalbum.widget.CheckView;

import album.SelectedCollection;
import app.toast.ToastUtils;
import app.util4.ResUtils;
import data.MediaQuery;
import listener.OnAlbumItemListener;
import res.R;
import resource.AlbumResIds.StringIds;

/**
 * The album picker's grid over a MediaStore cursor: a camera cell for the capture row, then one
 * AlbumMediaGrid per item; with a selection, its check box adds or removes the item (refused once
 * the selection is full).
 */
public class MediaAdapter extends CursorAdapter<RecyclerView.ViewHolder> implements AlbumMediaGrid.OnMediaGridClickListener {
    /**
     * View types chosen by viewTypeOf and branched on in onCreateViewHolder; only their being
     * different matters.
     */
    private static final int TYPE_CAPTURE = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context context;
    private final SelectedCollection selection;
    private final RecyclerView recyclerView;
    private final boolean videoMode;
    /**
     * One gray drawable shared by every cell as its placeholder, so binding makes no new drawable.
     */
    private final Drawable placeholder = new ColorDrawable(Color.LTGRAY);
    private OnItemClickListener itemClickListener;
    private OnItemSelectedListener itemSelectedListener;
    private OnAlbumItemListener albumItemListener;

    public MediaAdapter(Context context, SelectedCollection selection, RecyclerView recyclerView, boolean videoMode) {
        super(null, false);
        this.context = context;
        this.selection = selection;
        this.recyclerView = recyclerView;
        this.videoMode = videoMode;
    }

    /**
     * Reads the row under the cursor to decide its type, so a capture row can sit anywhere in the
     * cursor, not only first.
     */
    @Override
    protected int viewTypeOf(int position, Cursor cursor) {
        return AlbumItem.valueOf(cursor).id == MediaQuery.ITEM_ID_CAPTURE ? TYPE_CAPTURE : TYPE_MEDIA;
    }

    /**
     * The holders are anonymous subclasses because RecyclerView.ViewHolder is abstract. The camera
     * cell gets its click listener once here, since it is never bound again.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAPTURE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_capture_item, parent, false);
            view.setOnClickListener(v -> onCaptureClick());
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new RecyclerView.ViewHolder(new AlbumMediaGrid(parent.getContext())) {
        };
    }

    /**
     * Camera cells return early because their view is not an AlbumMediaGrid and has nothing per
     * row to bind.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        if (!(holder.itemView instanceof AlbumMediaGrid)) {
            return;
        }
        AlbumMediaGrid grid = (AlbumMediaGrid) holder.itemView;
        AlbumItem item = AlbumItem.valueOf(cursor);
        // With a null selection or in video mode the cell is set up without a check box, and the
        // checked, enabled and mask state below is skipped.
        boolean checkable = selection != null && !videoMode;
        grid.setConfig(new AlbumMediaGrid.GridConfig(columnWidth(), placeholder, checkable, holder));
        grid.setMedia(item);
        grid.setOnMediaGridClickListener(this);
        if (checkable) {
            boolean selected = selection.isSelected(item);
            grid.setChecked(selected);
            // With maxSelectable 9 and 9 picked, a selected cell stays enabled so it can be
            // unchecked, while every unselected cell is disabled and masked. After one is removed,
            // all become enabled again.
            grid.setCheckEnabled(selected || !selection.isFull());
            grid.setMaskVisible(!selected && selection.isFull());
        }
    }

    private int columnWidth() {
        // Clamping to at least 1 keeps a zero or negative span count from dividing by zero below.
        int spanCount = Math.max(AlbumConfig.getInstance().spanCount, 1);
        // Before the first layout the RecyclerView reports width 0, so the screen width stands in.
        // For example, 1080 px over 4 spans gives 270 px cells.
        int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        return width / spanCount;
    }

    private void onCaptureClick() {
        if (albumItemListener != null) {
            albumItemListener.onCameraClick();
        }
        if (itemSelectedListener != null) {
            itemSelectedListener.onCaptureClick();
        }
    }

    @Override
    public void onThumbnailClick(ImageView thumbnail, AlbumItem item, RecyclerView.ViewHolder holder) {
        if (itemClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending,
            // and that value is passed on unchanged.
            itemClickListener.onItemClick(AlbumConfig.getInstance().currentAlbum, item, holder.getAdapterPosition());
        }
    }

    @Override
    public void onCheckClick(CheckView checkView, AlbumItem item, RecyclerView.ViewHolder holder) {
        if (selection == null) {
            return;
        }
        if (selection.isSelected(item)) {
            selection.remove(item);
        } else if (!selection.add(item)) {
            ToastUtils.showShortToast(ResUtils.getFormattedString(StringIds.max_selectable_reached, AlbumConfig.getInstance().maxSelectable));
            return;
        }
        // The whole list is rebound, not one cell, because reaching or leaving the full count
        // changes the mask and enabled state of every other cell.
        notifyDataSetChanged();
        if (albumItemListener != null) {
            albumItemListener.onCountChanged(selection.count());
        }
    }

    /** Rebinds the cells after the selection changed elsewhere (the preview screen). */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setOnAlbumItemListener(OnAlbumItemListener listener) {
        this.albumItemListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Album album, AlbumItem item, int position);
    }

    /** The camera cell of the video grid (the image grid takes it through OnAlbumItemListener). */
    public interface OnItemSelectedListener {
        /**
         * A default no-op, so an implementer that ignores the camera cell needs no body.
         */
        default void onCaptureClick() {
        }
    }
}
