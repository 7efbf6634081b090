/*
 * Binds each selected AlbumItem to an item_preview_thumb row. The file at the item's path is
 * loaded as a 40-by-40 centre-cropped bitmap with a cross-fade and a light grey placeholder. The
 * one row whose item equals the chosen item shows the selected indicator, and every other row
 * hides it. Changing the chosen item does not redraw anything, so PreviewActivity calls
 * notifyDataSetChanged after each setSelectedItem.
 */
package com.tg.imagepicker.main.imagepicker.ui.preview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tg.imagepicker.main.imagepicker.model.AlbumItem;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;

import resources.ResourceIds;

import java.io.File;

/**
 * 预览大图的缩略图列表的适配器
 */
public class PreviewThumbAdapter extends BaseQuickAdapter<AlbumItem, BaseViewHolder> {

    /**
     * Compared with equals while binding; null hides the indicator on every row.
     */
    private AlbumItem selectedItem;

    public PreviewThumbAdapter() {
        super(ResourceIds.LayoutRes.item_preview_thumb, null);
    }

    public void setSelectedItem(AlbumItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumItem item) {
        ImageView thumbnail = helper.getView(ResourceIds.IdRes.thumbnail);
        // A new placeholder drawable is created for each bind.
        ColorDrawable placeHolder = new ColorDrawable(Color.parseColor("#eeeeee"));
        Glide.with(thumbnail.getContext())
                .asBitmap()
                .transition(new BitmapTransitionOptions().crossFade())
                .load(new File(item.path))
                .apply(new RequestOptions()
                        .override(40, 40)
                        .placeholder(placeHolder)
                        .centerCrop())
                .into(thumbnail);
        // The indicator is set explicitly in both branches, so a recycled row never keeps the
        // previous item's highlight.
        if (selectedItem != null && selectedItem.equals(item)) {
            helper.setVisible(ResourceIds.IdRes.selected_indicator, true);
        } else {
            helper.setVisible(ResourceIds.IdRes.selected_indicator, false);
        }
    }
}
