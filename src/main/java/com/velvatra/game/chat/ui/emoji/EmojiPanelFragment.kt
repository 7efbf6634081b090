/*
 * Shows the emoji list of the second group held by the shared EmojiGiftViewModel in a four-column
 * grid, and redraws it when the selected emoji changes. onPageStarted builds the adapter and sets
 * up the RecyclerView. onPageShow then subscribes to the view model's emojiGroups and
 * selectedEmoji LiveData, with this fragment as the lifecycle owner. Both change handlers use the
 * lateinit adapter, so initRecyclerView must have run before any value arrives, or reading adapter
 * throws UninitializedPropertyAccessException.
 */
package com.velvatra.game.chat.ui.emoji

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.R
import com.velvatra.game.chat.adapter.EmojiPanelAdapter
import com.velvatra.game.emoji.EmojiGroupModel
import com.velvatra.game.emoji.EmojiModel
import com.velvatra.game.reward.util.DensityUtils
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.paddingBottom as luxPaddingBottom
import com.velvatra.lux.utils.paddingLeft as luxPaddingLeft
import com.velvatra.lux.utils.paddingRight as luxPaddingRight
import app.emoji.EmojiGiftViewModel
import app.lux.LuxConfig

class EmojiPanelFragment : BaseFragment() {

    /**
     * A new instance is created each time initRecyclerView runs, replacing any earlier one.
     */
    lateinit var adapter: EmojiPanelAdapter

    private val layoutId = R.layout.chat_fragment_emoji

    override fun getLayoutId(): Int  = layoutId

    override fun onPageStarted() {
        AppMethodBeat.i(16253)
        super.onPageStarted()
        initRecyclerView()
        AppMethodBeat.o(16253)
    }

    override fun onPageShow() {
        AppMethodBeat.i(16254)
        super.onPageShow()
        observeViewModel()
        AppMethodBeat.o(16254)
    }


    private fun initRecyclerView(){
        AppMethodBeat.i(16255)
        adapter = EmojiPanelAdapter()
        // The grid gets 10 dp of padding on the left and right and 60 dp at the bottom, each
        // converted to pixels by DensityUtils using the application context.
        requireView().findViewById<RecyclerView>(R.id.rvEmoj)
                .luxPaddingLeft = DensityUtils.dp2px(LuxConfig.getApplication(), 10)
        requireView().findViewById<RecyclerView>(R.id.rvEmoj)
                .luxPaddingRight = DensityUtils.dp2px(LuxConfig.getApplication(), 10)
        requireView().findViewById<RecyclerView>(R.id.rvEmoj)
                .luxPaddingBottom = DensityUtils.dp2px(LuxConfig.getApplication(), 60)
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rvEmoj))
        // Four columns per row, so ten emojis lay out as rows of 4, 4 and 2.
        requireView().findViewById<RecyclerView>(R.id.rvEmoj)?.layoutManager = GridLayoutManager(context, 4)
        AppMethodBeat.o(16255)
    }

    private fun observeViewModel(){
        AppMethodBeat.i(16256)
        EmojiGiftViewModel.getInstance().emojiGroups.observe(this,
            Observer {
                AppMethodBeat.i(16247)
                onChanged(it)
                AppMethodBeat.o(16247)
            })
        EmojiGiftViewModel.getInstance().selectedEmoji.observe(this,
            Observer {
                AppMethodBeat.i(16249)
                onChanged(it)
                AppMethodBeat.o(16249)
            })
        AppMethodBeat.o(16256)
    }

    private fun onChanged(emojiGroups: List<EmojiGroupModel>?) {
        AppMethodBeat.i(16248)
        // Only the group at index 1 is shown. The == true check turns any null in the chain into
        // false, so a null list, a null group, or a null or empty emojiList leaves the current
        // adapter data in place.
        if (emojiGroups?.get(1)?.emojiList?.isNotEmpty() == true) {
            adapter.setNewData(emojiGroups[1].emojiList)
        }
        AppMethodBeat.o(16248)
    }

    private fun onChanged(selectEmoji: EmojiModel?) {
        AppMethodBeat.i(16250)
        // The selected emoji itself is not used; any selection change just triggers adapter.notifyDataSetChanged().
        adapter.notifyDataSetChanged()
        AppMethodBeat.o(16250)
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(16259)
        super.onDestroyView()

        AppMethodBeat.o(16259)
    }

}
