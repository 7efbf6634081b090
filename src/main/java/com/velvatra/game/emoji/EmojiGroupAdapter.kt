/*
 * Binds each EmojiGroupModel to one list row holding a paged GridRecyclerView of that group's
 * emojis. The adapter owns no emoji logic itself: it passes the fragment manager and both click
 * listeners unchanged to the grid on every bind.
 */
package com.velvatra.game.emoji

import androidx.fragment.app.FragmentManager
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.game.R
import com.velvatra.game.reward.EmojiSelectListener
import com.velvatra.game.reward.PanelItemListener
import com.velvatra.game.reward.util.RewardUtils
import com.velvatra.game.reward.view.GridRecyclerView

class EmojiGroupAdapter constructor(
    data: List<EmojiGroupModel>,
    private val fragmentManger: FragmentManager,
    private val emojiItemClickListener: PanelItemListener,
    private val normalEmojiItemClickListener: EmojiSelectListener
) :
    BaseQuickAdapter<EmojiGroupModel, BaseViewHolder>(R.layout.item_emoji_group, data) {

    override fun convert(helper: BaseViewHolder, item: EmojiGroupModel) {
        AppMethodBeat.i(16912)
        val recyclerView = helper.getView<GridRecyclerView>(R.id.emojiRecyclerView)

        // A group with an empty name gets a 3 by 4 grid; any other group gets 2 by 3.
        if (RewardUtils.isEqual(item.groupName,"")){
            recyclerView?.setGridSize(3,4)
        }else{
            recyclerView?.setGridSize(2,3)
        }
            // Called with 0 and then followed by restoreCurrentPage on every bind, including when
            // a recycled row is reused.
            recyclerView?.bindEmojiGroup(0, fragmentManger, item, emojiItemClickListener, normalEmojiItemClickListener)
        recyclerView?.restoreCurrentPage()
        AppMethodBeat.o(16912)
    }


}
