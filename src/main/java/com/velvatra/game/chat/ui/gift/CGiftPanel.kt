/*
 * setFragment must run once before the panel is used. It binds both lists, wires the clicks, and
 * observes the shared emoji and gift view model with the fragment's lifecycle. Then it asks the
 * view model to load the gift groups. The chosen gift is held both in selectedGift and in that
 * GiftModel's isSelected flag. The count is held in amount, which the number popup changes through
 * selectNumber. send reads the receivers from the view model and reads the gift and count from
 * this panel.
 */
package com.velvatra.game.chat.ui.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.emoji.EmojiGiftViewModel
import app.renbetor.RenbeTorSender
import app.reward.seat.GiftAdapter
import app.toast.ToastUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.game.R
import com.velvatra.game.chat.adapter.ChatEmojGiftUserListAdapter
import com.velvatra.game.chat.keyboard.KeyboardPanelView
import com.velvatra.game.reward.GiftNumberPopup
import com.velvatra.game.reward.GiftPanel
import com.velvatra.game.reward.model.GiftGroupModel
import com.velvatra.game.reward.model.GiftModel
import com.velvatra.game.reward.model.GiftNumberModel
import com.velvatra.game.reward.util.DensityUtils

/**
 * Gift panel docked under the chat input bar: the game's first gift group, the players to give to
 * (with select-all), the count popup, the balance and the recharge entry. Sending hands the gift to
 * the game as "game_rewardGift", which answers with game_rewardGiftResult.
 */
class CGiftPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), KeyboardPanelView {

    /**
     * This is 274 dp converted to pixels. getPanelHeight reports it, and onVisibilityChanged
     * writes it into the layout height.
     */
    private val panelHeight = DensityUtils.dp2px(context, 274)
    private var fragment: DialogFragment? = null
    private val gifts = mutableListOf<GiftModel>()
    private val giftAdapter = GiftAdapter(gifts)
    private val userListAdapter = ChatEmojGiftUserListAdapter(ChatEmojGiftUserListAdapter.EmojiGiftType.Gift)
    /**
     * The count options are built from GiftPanel.NUMBERS, e.g. 10 with its label, each with an
     * empty third field.
     */
    private val numbers: List<GiftNumberModel> = GiftPanel.NUMBERS.map { GiftNumberModel(it.first, it.second, "") }
    private var selectedGift: GiftModel? = null
    /**
     * Taken from the group on display and sent with the gift id.
     */
    private var giftType = 0
    /**
     * Starts at 1, so a send without opening the count popup gives one gift.
     */
    private var amount = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_gift_panel, this, true)
    }

    /**
     * Each visibility change forces full width and the panel height onto the params. Nothing
     * happens while the view has no layout params yet.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val params = layoutParams ?: return
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = getPanelHeight()
        layoutParams = params
    }

    override fun getPanelHeight(): Int = panelHeight

    /**
     * Hiding is the only reset, so the chosen gift and the count are kept for the next opening.
     */
    override fun resetPanel() {
        visibility = View.GONE
    }

    /** Called once by the chat fragment before use: binds the lists and observes the shared view model. */
    fun setFragment(targetFragment: DialogFragment) {
        fragment = targetFragment
        val viewModel = EmojiGiftViewModel.getInstance()
        userListAdapter.setOnItemClickListener(UserItemClick.instance)
        userListAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rvGiftUserList))
        giftAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rvGift))
        giftAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                // getOrNull ignores a position outside the current gift list.
                val gift = gifts.getOrNull(position) ?: return
                // The previous gift's flag is cleared before the new one is set, so only one gift
                // is marked. The full refresh then redraws both rows.
                selectedGift?.isSelected = false
                gift.isSelected = true
                selectedGift = gift
                giftAdapter.notifyDataSetChanged()
            }
        })
        findViewById<View>(R.id.tvGiftSelectAll).setOnClickListener(ControllerClick.instance)
        findViewById<View>(R.id.tvRecharge).setOnClickListener(WalletEntryClick.instance)
        findViewById<View>(R.id.giftCountText).setOnClickListener { showNumbers(it) }
        findViewById<View>(R.id.tvGiftSend).setOnClickListener { send() }

        // Only the first group is shown, and a null or empty list leaves the current gifts in
        // place. A new group drops the previous choice, because that gift may not be in it.
        viewModel.giftGroups.observe(targetFragment, Observer<List<GiftGroupModel>?> { groups ->
            val group = groups?.firstOrNull() ?: return@Observer
            giftType = group.giftType
            selectedGift = null
            gifts.clear()
            gifts.addAll(group.gifts)
            giftAdapter.notifyDataSetChanged()
        })
        // A null user list clears the rows instead of keeping stale players.
        viewModel.giftUsers.observe(targetFragment, Observer { users ->
            userListAdapter.setNewData(users?.toMutableList() ?: mutableListOf())
        })
        // The button reads 取消 while everyone is selected and 全选 otherwise.
        viewModel.giftAllSelected.observe(targetFragment, Observer { allSelected ->
            findViewById<TextView>(R.id.tvGiftSelectAll).text = if (allSelected == true) "取消" else "全选"
        })
        viewModel.balance.observe(targetFragment, Observer { balance ->
            if (balance != null) {
                // A null balance leaves the last shown value.
                findViewById<TextView>(R.id.tvBalance).text = balance
            }
        })
        // Asks the view model to fetch the groups that the giftGroups observer above displays.
        viewModel.loadGiftGroups()
    }

    private fun showNumbers(anchor: View) {
        // Turns the count arrow 180 degrees when the popup opens.
        findViewById<TextView>(R.id.giftCountText).animate().rotation(180f).start()
        GiftNumberPopup.create(context).show(anchor, numbers, PopupDismiss(numbers, this), IndexCallback(numbers, this))
    }

    private fun send() {
        // Receivers come from the view model's selection, not from this adapter's rows.
        val userIds = EmojiGiftViewModel.getInstance().getSelectedGiftUserIds()
        if (userIds.isEmpty()) {
            ToastUtils.showIconToast("选择你要发送的人")
            return
        }
        val gift = selectedGift
        // A gift without an id counts as no gift chosen.
        if (gift?.giftId == null) {
            ToastUtils.showIconToast("请选择礼物")
            return
        }
        val args = JSONObject()
        args["giftId"] = gift.giftId
        args["giftType"] = giftType
        args["amount"] = amount
        // toUids is a JSON string nested inside the JSON args, e.g.
        // {"giftId":"g1","giftType":0,"amount":10,"toUids":"[\"u1\",\"u2\"]"}.
        args["toUids"] = JSON.toJSONString(userIds)
        RenbeTorSender.sendEvent("game_rewardGift", JSON.toJSONString(args))
    }

    companion object {
        /** The count chosen in the number popup. */
        @JvmStatic
        fun selectNumber(panel: CGiftPanel, number: Int) {
            // Stores the count used by the next send and shows it on the count button.
            panel.amount = number
            panel.findViewById<TextView>(R.id.giftCountText).text = number.toString()
        }
    }
}
