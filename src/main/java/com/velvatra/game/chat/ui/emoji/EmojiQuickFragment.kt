/*
 * Shows the emoji list of the first group held by the shared EmojiGiftViewModel in a five-column
 * grid, and reports a send event when an emoji is tapped. onPageStarted creates the adapter,
 * attaches the click listener and sets up the RecyclerView. onPageShow then subscribes to
 * emojiGroups, so each new list replaces the adapter data. A tap goes to EmojiSendClickListener,
 * which reads the tapped EmojiModel and sends its number along with the view model's gameId and
 * sessionId through RenbeTorSender.
 */
package com.velvatra.game.chat.ui.emoji

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.environment.EnvironmentService
import com.velvatra.game.R
import com.velvatra.game.chat.adapter.EmojiQuickAdapter
import com.velvatra.game.emoji.EmojiGroupModel
import com.velvatra.game.emoji.EmojiModel
import com.velvatra.game.reward.util.DensityUtils
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.paddingLeft as luxPaddingLeft
import com.velvatra.lux.utils.paddingRight as luxPaddingRight
import app.emoji.EmojiGiftViewModel
import app.renbetor.RenbeTorSender
import app.lux.LuxConfig
import app.toast.ToastUtils
import app.util4.NetworkUtils

class EmojiQuickFragment : BaseFragment() {

    lateinit var adapter: EmojiQuickAdapter

    private val layoutId = R.layout.chat_fragment_emoji

    override fun getLayoutId(): Int = layoutId

    override fun onPageStarted() {
        AppMethodBeat.i(16313)
        super.onPageStarted()
        initRecyclerView()
        AppMethodBeat.o(16313)
    }

    override fun onPageShow() {
        AppMethodBeat.i(16314)
        super.onPageShow()
        observeViewModel()
        AppMethodBeat.o(16314)
    }


    private fun initRecyclerView() {
        AppMethodBeat.i(16315)
        adapter = EmojiQuickAdapter()
        adapter.setOnItemClickListener(EmojiSendClickListener)
        requireView().findViewById<RecyclerView>(R.id.rvEmoj)
                .luxPaddingLeft = DensityUtils.dp2px(LuxConfig.getApplication(), 10)
        requireView().findViewById<RecyclerView>(R.id.rvEmoj)
                .luxPaddingRight = DensityUtils.dp2px(LuxConfig.getApplication(), 10)
        adapter.bindToRecyclerView(requireView().findViewById(R.id.rvEmoj))
        // Five columns per row, so twelve emojis form rows of 5, 5 and 2. Unlike the panel grid,
        // this grid sets no bottom padding.
        requireView().findViewById<RecyclerView>(R.id.rvEmoj)?.layoutManager = GridLayoutManager(context, 5)
        AppMethodBeat.o(16315)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(16316)
        EmojiGiftViewModel.getInstance().emojiGroups.observe(this,
            Observer {
                AppMethodBeat.i(16307)
                onChanged(it)
                AppMethodBeat.o(16307)
            })
        AppMethodBeat.o(16316)
    }

    private fun onChanged(emojiGroups: List<EmojiGroupModel>?) {
        AppMethodBeat.i(16308)
        // Only the group at index 0 is used. A null list, a null group, or a null or empty
        // emojiList keeps the existing data, because the chain must evaluate to true before the
        // data is replaced.
        if (emojiGroups?.get(0)?.emojiList?.isNotEmpty() == true) {
            adapter.setNewData(emojiGroups[0].emojiList)
        }
        AppMethodBeat.o(16308)
    }


    override fun isToolbarVisible(): Boolean {
        return false
    }

    override fun onDestroyView() {
        AppMethodBeat.i(16319)
        super.onDestroyView()

        AppMethodBeat.o(16319)
    }

    /**
     * This singleton holds no reference to the fragment; it reads the game and session identifiers
     * from the view model at the moment of each tap.
     */
    object EmojiSendClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
            AppMethodBeat.i(16309)
            val isNetWorkNotConnected = !NetworkUtils.isNetworkConnected(EnvironmentService.getInstance().context)
            // This only shows a notice; the send below runs whether or not the network is
            // connected.
            if (isNetWorkNotConnected) {
                ToastUtils.showIconToast("网络已断开，请检查网络连接")
            }
            try {
                val obj = JSONObject()
                // The payload has the keys emojiId, gameId and roomId, where roomId carries the
                // view model's sessionId. A null adapter, a non-EmojiModel item or an out-of-range
                // position throws here, and the catch below discards the error, so nothing is
                // sent.
                obj["emojiId"] = (adapter?.getData()?.get(position) as EmojiModel).emojiNo
                obj["gameId"] = EmojiGiftViewModel.getInstance().gameId
                obj["roomId"] = EmojiGiftViewModel.getInstance().sessionId
                RenbeTorSender.sendEvent("game_emoji_sendNormal", JSON.toJSONString(obj))
            } catch (e: Throwable) {

            }
            AppMethodBeat.o(16309)
        }


    }


}
