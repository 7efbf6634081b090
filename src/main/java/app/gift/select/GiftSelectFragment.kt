/*
 * Shows a four-column grid of gifts in a dialog and keeps one of them marked as selected.
 * newInstance copies the given gifts into the fragment's list, which the lazily built adapter
 * displays. It stores the listener directly in a field and leaves the arguments bundle empty. A
 * tap flips the isSelected flags, remembers the gift and tells the listener. A null selection
 * published by the GiftViewModel, which is shared through the parent fragment, clears the flag on
 * the remembered gift.
 */
package app.gift.select

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.util4.ViewUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.game.R
import com.velvatra.game.reward.PanelItemListener
import com.velvatra.game.reward.model.GiftModel
import app.reward.seat.GiftAdapter
import app.gift.viewmodel.GiftViewModel

class GiftSelectFragment : BaseDialogFragment() {

    companion object Factory {

        fun newInstance(giftModels: List<GiftModel>, giftClickListener: PanelItemListener): GiftSelectFragment {
            AppMethodBeat.i(18431)
            val args = Bundle()
            val fragment = GiftSelectFragment()
            fragment.gifts.addAll(giftModels)
            fragment.arguments = args
            fragment.giftClickListener = giftClickListener
            AppMethodBeat.o(18431)
            return fragment
        }

    }

    private val gifts = mutableListOf<GiftModel>()
    private var selectedGift: GiftModel? = null
    private var giftClickListener: PanelItemListener? = null
    /**
     * Built on first use over the same gifts list, so the adapter shows whatever newInstance
     * added.
     */
    private val adapter by lazy {
        AppMethodBeat.i(18450)
        AppMethodBeat.i(18451)
        val giftAdapter = GiftAdapter(gifts)
        AppMethodBeat.o(18451)
        AppMethodBeat.o(18450)
        giftAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_dialog_fragment_gift_select
    }

    override fun initViews() {
        AppMethodBeat.i(18459)
        ViewUtils.setGridLayout(mRootView.findViewById(R.id.rvGift), 4)
        mRootView.findViewById<RecyclerView>(R.id.rvGift).adapter = adapter
        adapter.bindToRecyclerView(mRootView.findViewById(R.id.rvGift))
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                AppMethodBeat.i(18436)
                // runCatching discards any exception from the position lookup or the cast, so a
                // bad tap is silently ignored.
                kotlin.runCatching {
                    val gift = adapter.data[position] as GiftModel
                    // Tapping the gift that is already selected does nothing and does not notify
                    // the listener again.
                    if (selectedGift == gift) return@runCatching

                    selectedGift?.isSelected = false
                    gift.isSelected = true
                    selectedGift = gift
                    giftClickListener?.onItemSelected(this@GiftSelectFragment, gift)
                    // A full refresh redraws both the previously selected item and the new one, so
                    // both show their updated state.
                    adapter.notifyDataSetChanged()
                }
                AppMethodBeat.o(18436)
            }
        })
        // Observes with this fragment as the lifecycle owner. Only null values have an effect;
        // non-null values are ignored.
        viewModel.getSelectedGift().observe(this, object : Observer<GiftModel?> {
            override fun onChanged(t: GiftModel?) {
                AppMethodBeat.i(18447)
                onGiftChanged(t)
                AppMethodBeat.o(18447)
            }

            // A cleared selection elsewhere also unselects the gift shown here
            private fun onGiftChanged(gift: GiftModel?) {
                AppMethodBeat.i(18448)
                if (null == gift) {
                    selectedGift?.isSelected = false
                    adapter.notifyDataSetChanged()
                }
                AppMethodBeat.o(18448)
            }

        })
        AppMethodBeat.o(18459)
    }

    /**
     * Looked up again on every access from the parent fragment's ViewModelProviders scope, so it
     * is the instance shared with the parent. The !! throws if this fragment has no parent
     * fragment.
     */
    private val viewModel: GiftViewModel
        get() {
            AppMethodBeat.i(18457)
            val bindingChat = ViewModelProviders.of(parentFragment!!).get(GiftViewModel::class.java)
            AppMethodBeat.o(18457)
            return bindingChat
        }

    override fun onDestroyView() {
        AppMethodBeat.i(18460)
        super.onDestroyView()
        AppMethodBeat.o(18460)
    }
}
