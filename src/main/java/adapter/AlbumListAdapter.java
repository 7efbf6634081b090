/*
 * Binds each album into one row of the album list: its display name, its item count in parentheses
 * and a cover image loaded through the image loader in the shared picker config. The row
 * background marks the album whose id matches the config's currently selected album.
 */
package adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tg.imagepicker.main.imagepicker.helper.PickerConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import resources.ResourceIds;

public class AlbumListAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    public AlbumListAdapter(){
        super(ResourceIds.LayoutRes.albumListItem,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        bindAlbum(helper, item);
    }

    protected void bindAlbum(BaseViewHolder holder, Album item) {
        // The "all" album never gets a background from here, and no row is recoloured while the
        // shared config has no selected album; the match is by id, not by object identity.
        if (!item.isAll()) {
            if (PickerConfig.getInstance().selectedAlbum != null) {
                if (TextUtils.equals(PickerConfig.getInstance().selectedAlbum.getId(), item.getId())) {
                    holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(ResourceIds.ColorRes.album_selected, null));
                } else {
                    holder.itemView.setBackgroundColor(holder.itemView.getResources().getColor(ResourceIds.ColorRes.album_normal, null));
                }
            }
        }
        holder.setText(ResourceIds.IdRes.albumName, item.getDisplayName(holder.itemView.getContext()))
                .setText(ResourceIds.IdRes.albumCount, "(" + item.getCount() + ")");
        ImageView cover = (ImageView) holder.getView(ResourceIds.IdRes.albumCover);
        Drawable placeholder = holder.itemView.getContext().getResources().getDrawable(ResourceIds.DrawableRes.albumCoverPlaceholder);
        // The cover is requested at the albumCoverSize dimension in pixels, with the placeholder
        // drawable shown until the loader supplies the image.
        PickerConfig.getInstance().imageLoader
                .loadCover(holder.itemView.getContext(),
                        holder.itemView.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenRes.albumCoverSize),
                        placeholder, cover, item.getCoverUri());
    }
}
