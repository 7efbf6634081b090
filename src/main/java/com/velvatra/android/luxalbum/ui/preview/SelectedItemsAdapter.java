/*
 * Binds each selected album item to a thumbnail cell. It marks the one item set through
 * setSelectedItem and tints the cover of items flagged gray. convert runs for each bound cell and
 * loads a 64 dp thumbnail of the crop URI through the configured image engine, using a light gray
 * placeholder.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.android.luxalbum.helper.AlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;

import resource.AlbumResIds.AlbumColors;
import resource.AlbumResIds.AlbumIds;
import resource.AlbumResIds.AlbumLayouts;
import app.util4.ResUtils;
import app.util4.ScreenUtils;

public class SelectedItemsAdapter extends BaseQuickAdapter<AlbumItem, BaseViewHolder> {
    private AlbumItem selectedItem;

    public SelectedItemsAdapter() {
        super(AlbumLayouts.item_selected_album, null);
    }

    public void setSelectedItem(com.velvatra.android.luxalbum.model.AlbumItem albumItem) {
        this.selectedItem = albumItem;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlbumItem item) {
        AppMethodBeat.i(9975);
        ImageView imageView = (ImageView) baseViewHolder.getView(AlbumIds.iv_thumbnail);
        ColorDrawable defDrawable = new ColorDrawable(Color.parseColor("#eeeeee"));
        AlbumConfig.getInstance().imageEngine.loadThumbnail(imageView.getContext(), ScreenUtils.dpToPx(imageView.getContext(), 64.0F),
                defDrawable, imageView, item.getCropUri());
        // Matching uses the id field; with no selected item set, every cell is unmarked.
        if (selectedItem!=null && selectedItem.id == item.id){
            baseViewHolder.setVisible(AlbumIds.view_selected, true);
        } else {
            baseViewHolder.setVisible(AlbumIds.view_selected, false);
        }
        // Both branches here, and the visibility branches above, set a value, because a recycled
        // cell would otherwise keep the previous item's state.
        if (item.gray) {
            baseViewHolder.setBackgroundColor(AlbumIds.view_cover, ResUtils.getColor(AlbumColors.cover_gray));
        } else {
            baseViewHolder.setBackgroundColor(AlbumIds.view_cover, ResUtils.getColor(AlbumColors.cover_normal));
        }
        AppMethodBeat.o(9975);
    }

}
