/*
 * Lists selectable gift quantities and highlights the chosen one. The selection is kept as both an
 * index and the number stored at that index. convertNumber compares each item's number with the
 * stored number to pick the selected or normal background. setSelectedPosition moves the selection
 * and refreshes only the old and new rows.
 */
package app.reward.seat

import android.widget.ImageView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.reward.model.GiftNumberModel

class GiftNumberAdapter(data: MutableList<GiftNumberModel>?) : BaseQuickAdapter<GiftNumberModel, BaseViewHolder>(AppResources.ChatViewTypes.item_gift_number, data) {
    /**
     * Starts at number 1 and index 0, so before any selection an item whose number is 1 shows as
     * selected wherever it sits.
     */
    private var selectedNumber = 1
    private var selectedIndex = 0

    override fun convert(helper: BaseViewHolder, item: GiftNumberModel) {
        AppMethodBeat.i(18326);
        convertNumber(helper, item)
        AppMethodBeat.o(18326);
    }

    protected fun convertNumber(helper: BaseViewHolder, item: GiftNumberModel) {
        AppMethodBeat.i(18325);
        helper.setText(AppResources.ChatViewIds.tv_number, item.number.toString())
        helper.setText(AppResources.ChatViewIds.tv_depict, item.depict)
        // The match is by number, not by position, so two items with the same number would both
        // show as selected.
        if (item.number == selectedNumber) {
            helper.setBackgroundRes(AppResources.ChatViewIds.layout_number, AppResources.Drawable2.bg_number_selected)
        } else {
            helper.setBackgroundRes(AppResources.ChatViewIds.layout_number, AppResources.Drawable2.bg_number_normal)
        }
        val num: ImageView? = helper.getView(AppResources.ChatViewIds.iv_number)
        AppMethodBeat.o(18325);
    }

    fun setSelectedPosition(position: Int) {
        AppMethodBeat.i(18327);
        val lastSelected = selectedIndex
        selectedIndex = position
        // The position must be inside data; for example, moving from 0 to 2 stores data[2].number
        // and refreshes rows 0 and 2.
        selectedNumber = data[selectedIndex].number
        notifyItemChanged(lastSelected)
        notifyItemChanged(selectedIndex)
        AppMethodBeat.o(18327);
    }
}
