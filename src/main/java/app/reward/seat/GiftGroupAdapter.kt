/*
 * Binds each GiftGroupModel into a grid RecyclerView page. The grid is sized, then given the group
 * together with the fragment manager and click listener kept from construction, then returned to
 * its current page. The same manager and listener are passed to every group row.
 */
package app.reward.seat

import androidx.fragment.app.FragmentManager
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.reward.PanelItemListener
import com.velvatra.game.reward.model.GiftGroupModel
import com.velvatra.game.reward.view.GridRecyclerView

class GiftGroupAdapter(data: MutableList<GiftGroupModel>, fragmentManger: FragmentManager, giftClickListener: PanelItemListener) : BaseQuickAdapter<GiftGroupModel, BaseViewHolder>(AppResources.ChatViewTypes.item_gift_group, data) {
    private val fragmentManager: FragmentManager

    private val giftClickListener: PanelItemListener

    init {
        AppMethodBeat.i(18339);
        this.fragmentManager = fragmentManger
        this.giftClickListener = giftClickListener
        AppMethodBeat.o(18339);
    }

    override fun convert(helper: BaseViewHolder, item: GiftGroupModel) {
        AppMethodBeat.i(18338);
        convertGroup(helper, item)
        AppMethodBeat.o(18338);
    }

    protected fun convertGroup(helper: BaseViewHolder, item: GiftGroupModel) {
        AppMethodBeat.i(18337);
        // The lookup is nullable; if the view is absent, all three steps below are skipped.
        val recyclerView: GridRecyclerView? = helper.getView(AppResources.ChatViewIds.rv_gift_group)
        if (recyclerView != null) {
            // Sizing runs before bindGiftGroup, and restoreCurrentPage runs last, after the group
            // is bound.
            recyclerView.setGridSize(2, 4)
        }
        if (recyclerView != null) {
            recyclerView.bindGiftGroup(fragmentManager, item, giftClickListener)
        }
        if (recyclerView != null) {
            recyclerView.restoreCurrentPage()
        }
        AppMethodBeat.o(18337);
    }
}
