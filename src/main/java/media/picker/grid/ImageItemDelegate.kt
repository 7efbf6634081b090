/*
 * Binds a selected image cell in the grid: a square picture loaded from the album item's path, a
 * delete badge and a tap-to-edit action. convert returns early on a null item. Otherwise it builds
 * fresh listeners holding that item, so a recycled view always acts on the item it was last bound
 * to. Deleting edits the shared selection list kept in PlazaPublishHolder, and previewing hands
 * the item to PlazaMediaPicker.editImage.
 */
package media.picker.grid

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.tg.timeline.plaza.publish.model.AddMediaMultiItem
import com.velvatra.android.luxalbum.widget.IconfontTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import app.util4.ScreenUtils
import com.velvatra.lux.utils.getDrawable
import delegate.ItemDelegate
import app.input.PlazaMediaPicker
import plaza.R
import app.plaza.publish.PlazaPublishHolder
import tracker.AutoTrackerHelper

/**
 * 图片
 **/
class ImageItemDelegate : ItemDelegate<AddMediaMultiItem<AlbumItem>> {

    /**
     * This is the same square edge as the other grid delegates: one third of the screen width
     * after 48 dp is taken off.
     */
    private val itemSize: Int

    init {
        AppMethodBeat.i(252)
        // three items per row: screen width minus 48dp of spacing
        itemSize = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(48)) / 3
        AppMethodBeat.o(252)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_add_media_image
    }

    override fun convert(holder: BaseViewHolder, item: AddMediaMultiItem<AlbumItem>?, position: Int) {
        AppMethodBeat.i(250)
        if (item == null) {
            AppMethodBeat.o(250)
            return
        }
        val itemRoot = holder.getView(R.id.rlItemRoot) as RelativeLayout
        val image = holder.getView(R.id.ivMedia) as YppImageView
        val deleteBtn = holder.getView(R.id.tvDel) as IconfontTextView
        deleteBtn.setBackground(GradientDrawable().apply {
            setColor(Color.parseColor("#88000000"))
            setCornerRadius(DensityUtils.dpToPx(10).toFloat())
        })
        val placeHolder = getDrawable(R.drawable.media_placeholder)
        // Decoding is forced to a Bitmap at exactly itemSize by itemSize, with the placeholder
        // shown until the path loads.
        image.setCrossFade(true)
            .setResourceClass(Bitmap::class.java)
            .setOverrideSize(itemSize, itemSize)
            .setPlaceholderDrawable(placeHolder)
            .loadUrl(item?.data?.path)

        itemRoot.setOnClickListener(PreviewClickListener(item))
        deleteBtn.setOnClickListener(DeleteClickListener(item))
        AppMethodBeat.o(250)
    }

    private class PreviewClickListener(val item: AddMediaMultiItem<AlbumItem>) : View.OnClickListener {

        override fun onClick(v: View?) {
            AppMethodBeat.i(220)
            PlazaMediaPicker.editImage(item.data!!)
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(220)
        }
    }

    private class DeleteClickListener(val item: AddMediaMultiItem<AlbumItem>) : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(226)
            // The holder is looked up again inside the block rather than reusing it. The item is
            // then removed from the selection before the value is handed back.
            PlazaPublishHolder.instance.albumsLiveData?.let {
                val extraBundleProvider = PlazaPublishHolder.instance.albumsLiveData?.getValue()
                extraBundleProvider?.let {
                    // remove drops the first element equal to item.data; if none matches, the list
                    // is left as it was.
                    it.remove(item.data)
                }

                // Writing the list back is the step that publishes the removal; without it the
                // list would change with no new value set.
                it.setValue(extraBundleProvider)
            }
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(226)
        }
    }

}
