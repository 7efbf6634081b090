/*
 * Binds a thumbnail cell in the grid. It draws the album item's thumbPath, or its path when
 * thumbPath is null, at the shared square size with a delete badge on top. Like the image cell,
 * convert skips null items and attaches new listeners carrying the bound item. A tap passes the
 * item to PlazaMediaPicker.editVideo, and the delete badge removes it from the selection list in
 * PlazaPublishHolder.
 */
package media.picker.grid

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.tg.timeline.plaza.publish.model.AddMediaMultiItem
import com.velvatra.android.luxalbum.widget.IconfontTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import app.util4.ScreenUtils
import delegate.ItemDelegate
import app.input.PlazaMediaPicker
import plaza.R
import app.plaza.publish.PlazaPublishHolder
import tracker.AutoTrackerHelper

/**
 * 缩略图
 **/
class ThumbnailItemDelegate : ItemDelegate<AddMediaMultiItem<AlbumItem>> {

    /**
     * Square edge in pixels, computed once per delegate. For example, on a 720 px screen where
     * dpToPx(48) gives 96, the edge is (720 - 96) / 3 = 208.
     */
    private val itemSize: Int

    init {
        AppMethodBeat.i(299)
        // three items per row: screen width minus 48dp of spacing
        itemSize = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(48)) / 3
        AppMethodBeat.o(299)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_add_media_thumbnail
    }

    override fun convert(holder: BaseViewHolder, item: AddMediaMultiItem<AlbumItem>?, position: Int) {
        AppMethodBeat.i(296)
        if (item == null) {
            AppMethodBeat.o(296)
            return
        }

        val itemRoot = holder.getView(R.id.rlItemRoot) as RelativeLayout
        val image = holder.getView(R.id.ivMedia) as YppImageView
        val deleteBtn = holder.getView(R.id.tvDel) as IconfontTextView

        deleteBtn.setBackground(GradientDrawable().apply {
            setColor(Color.parseColor("#88000000"))
            setCornerRadius(DensityUtils.dpToPx(10).toFloat())
        })
        // The loader is told to read only from its cache and to use DiskCacheStrategy.NONE, and
        // unlike the image cell no placeholder drawable is set.
        image.setCrossFade(true)
            .setResourceClass(Bitmap::class.java)
            .setOnlyRetrieveFromCache(true)
            .setDiskCacheStrategy(DiskCacheStrategy.NONE)
            .setOverrideSize(itemSize, itemSize)
            .loadUrl(item?.data?.thumbPath ?: item?.data?.path)

        itemRoot.setOnClickListener(PreviewClickListener(item))
        deleteBtn.setOnClickListener(DeleteClickListener(item))
        AppMethodBeat.o(296)
    }

    private class PreviewClickListener(val item: AddMediaMultiItem<AlbumItem>) : View.OnClickListener {

        override fun onClick(v: View?) {
            AppMethodBeat.i(259)

            // With null data the editor is not opened, but the click is still tracked.
            item.data?.let {
                PlazaMediaPicker.editVideo(it)
            }
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(259)
        }
    }

    private class DeleteClickListener(val item: AddMediaMultiItem<AlbumItem>) : View.OnClickListener {

        override fun onClick(v: View?) {
            AppMethodBeat.i(277)
            // This follows the same write-back sequence as the image delete listener, removing
            // this item's data.
            PlazaPublishHolder.instance.albumsLiveData?.let {
                val extraBundleProvider = PlazaPublishHolder.instance.albumsLiveData?.getValue()
                extraBundleProvider?.let {
                    // Removal matches by equality against item.data, so a list without that entry
                    // is left as it was yet still written back below.
                    it.remove(item.data)
                }
                it.setValue(extraBundleProvider)
            }
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(277)
        }
    }

}
