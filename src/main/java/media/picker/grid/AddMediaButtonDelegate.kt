/*
 * Binds the grid cell that opens the media picker. It sizes a rounded square to one third of the
 * usable screen width and attaches one shared click listener. A click opens PlazaMediaPicker and
 * then records two tracking events. The item and position passed to convert are ignored, so every
 * add cell looks and behaves the same.
 */
package media.picker.grid

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.imagepicker.main.imagepicker.model.AlbumItem
import com.tg.timeline.plaza.publish.model.AddMediaMultiItem
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import app.util4.ScreenUtils
import delegate.ItemDelegate
import app.input.PlazaMediaPicker
import plaza.R
import tracker.AutoTrackerHelper
import app.tracking.TrackerApi

/**
 * 添加媒体的按钮
 **/
class AddMediaButtonDelegate : ItemDelegate<AddMediaMultiItem<AlbumItem>> {

    /**
     * Cell edge in pixels, fixed when the delegate is built. For example, if the screen is 1080 px
     * wide and dpToPx(48) returns 144, the edge is (1080 - 144) / 3 = 312, and integer division
     * drops any remainder.
     */
    private val itemSize: Int

    init {
        AppMethodBeat.i(211)
        // three items per row: screen width minus 48dp of spacing
        itemSize = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(48)) / 3
        AppMethodBeat.o(211)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_add_media_button
    }

    override fun convert(holder: BaseViewHolder, item: AddMediaMultiItem<AlbumItem>?, position: Int) {
        AppMethodBeat.i(209)
        val addBtn = holder.getView(R.id.llItemWrapper) as LinearLayout

        //set background
        addBtn.setBackground(GradientDrawable().apply {
            setColor(Color.parseColor("#F6F7F9"))
            setCornerRadius(DensityUtils.dpToPx(12).toFloat())
        })

        (addBtn.layoutParams as ViewGroup.LayoutParams).let {
            it.width = itemSize
            // Height copies width so the cell stays square.
            it.height = it.width
            addBtn.setLayoutParams(it)
        }

        addBtn.setOnClickListener(AddButtonClickListener)
        AppMethodBeat.o(209)
    }


    /**
     * 添加媒体的点击事件
     */
    private object AddButtonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(202)
            PlazaMediaPicker.openPicker()
            TrackerApi.trackEvent("ElementId-HCGC23CG", "PageId-F45B7997")
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(202)
        }
    }

}
