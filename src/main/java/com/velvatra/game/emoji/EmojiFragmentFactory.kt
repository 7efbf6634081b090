/*
 * Shows a dialog grid of emoji models and reports taps to listeners supplied by the caller.
 * newInstance fills the fragment's fields, and initViews then picks one of two adapters by group
 * name and lays it out as a grid. The four-column adapter passes every tap straight on. The
 * three-column adapter keeps a single selected model and reports only changes. A view model taken
 * from the parent fragment can push a null value to clear the selection flag.
 */
package com.velvatra.game.emoji

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.gift.select.BaseDialogFragment
import app.util4.ViewUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import app.res.AppResources
import com.velvatra.game.reward.EmojiSelectListener
import com.velvatra.game.reward.PanelItemListener
import com.velvatra.game.reward.util.RewardUtils

class EmojiFragmentFactory : BaseDialogFragment() {
    companion object EmojiPanelFactory {

        /**
         * Data reaches the fragment through fields, not the empty Bundle, so every value must be
         * passed here before the dialog is shown; the models are copied into the fragment's own
         * list.
         */
        fun newInstance(
            chatType: Int,
            groupName: String,
            emojiModels: List<EmojiModel>,
            emojiClickListener: PanelItemListener,
            normalEmojiItemClickListener: EmojiSelectListener
        ): EmojiFragmentFactory {
            AppMethodBeat.i(17000);
            val args = Bundle()
            val fragment = EmojiFragmentFactory()
            fragment.mChatType = chatType
            fragment.mGroupName = groupName
            fragment.emojiModels.addAll(emojiModels)
            fragment.arguments = args
            fragment.emojiClickListener = emojiClickListener
            fragment.normalItemClickListener = normalEmojiItemClickListener
            AppMethodBeat.o(17000);
            return fragment
        }
    }

    private var mChatType = 0
    private var mGroupName: String? = null
    private var emojiClickListener: PanelItemListener? = null
    /**
     * Filled once by newInstance and passed to whichever adapter gets built.
     */
    private val emojiModels: MutableList<EmojiModel> = mutableListOf()

    private var normalItemClickListener: EmojiSelectListener? = null

    override fun getLayoutId(): Int {
        return AppResources.ChatViewTypes.fragmentEmojiPanel
    }

    /**
     * The one model flagged as selected by the three-column adapter's click handler; the
     * view-model observer reads it to clear the flag.
     */
    private var selectedEmoji: EmojiModel? = null

    /**
     * Built on first access; initViews always touches it, because its click listener is set in
     * both branches.
     */
    private val normalAdapter: EmojiGridAdapter by lazy {
        AppMethodBeat.i(17007);
        val emojiFaceAdapter: EmojiGridAdapter = this.emojiGridAdapter()
        AppMethodBeat.o(17007);
        emojiFaceAdapter
    }

    private val faceAdapter: EmojiAdapter by lazy {
        AppMethodBeat.i(17005);
        val emojiAdapter: EmojiAdapter = this.emojiAdapter()
        AppMethodBeat.o(17005);
        emojiAdapter
    }

    /**
     * Looked up again on every read in the parent fragment's scope, so it is shared with others
     * using that scope; the !! throws if there is no parent fragment.
     */
    private val viewModel: EmojiViewModel
        get() {
            AppMethodBeat.i(17009);
            val viewModel = ViewModelProviders.of(this.parentFragment!!).get(
                EmojiViewModel::class.java
            )
            AppMethodBeat.o(17009);
            return viewModel
        }

    /**
     * 开始使用
     */
    override fun initViews() {
        AppMethodBeat.i(17012);
        // The fixed group name selects the four-column adapter; any other name gets the
        // three-column one.
        if (RewardUtils.isEqual(mGroupName, "\u666e\u901a")) {
            ViewUtils.setGridLayout(mRootView.findViewById(AppResources.Ids.rvEmoji), 4)
            mRootView.findViewById<RecyclerView>(AppResources.Ids.rvEmoji).adapter = normalAdapter
            normalAdapter.bindToRecyclerView(mRootView.findViewById(AppResources.Ids.rvEmoji))
        } else {
            ViewUtils.setGridLayout(mRootView.findViewById(AppResources.Ids.rvEmoji), 3)
            mRootView.findViewById<RecyclerView>(AppResources.Ids.rvEmoji).adapter = faceAdapter
            faceAdapter.bindToRecyclerView(mRootView.findViewById(AppResources.Ids.rvEmoji))
        }

        normalAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                AppMethodBeat.i(17001);
                // A bad cast or an out-of-range position throws inside runCatching and is
                // swallowed, so the tap has no effect.
                runCatching {
                    val model = adapter.data[position] as EmojiModel
                    normalItemClickListener?.onEmojiSelected(this@EmojiFragmentFactory, model)
                    adapter.notifyDataSetChanged()

                }
                AppMethodBeat.o(17001);
            }
        })
        faceAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                AppMethodBeat.i(17002);
                runCatching {
                    val emojiModel = adapter.data[position] as EmojiModel
                    // Tapping the model that is already selected returns early without calling the
                    // listener; the trace exit is recorded first because this return skips the one
                    // below.
                    if (selectedEmoji == emojiModel) {
                        AppMethodBeat.o(17002);
                        return
                    }
                    // Moves the flag: tap A, then B, and A is cleared, B is flagged and
                    // selectedEmoji becomes B, so at most one model stays flagged.
                    selectedEmoji?.isSelected = false
                    emojiModel.isSelected = true
                    selectedEmoji = emojiModel
                    emojiClickListener?.onItemSelected(this@EmojiFragmentFactory, emojiModel)
                    adapter.notifyDataSetChanged()

                }
                AppMethodBeat.o(17002);

            }
        })


        viewModel.emojiLiveData.observe(this, object : Observer<Any?> {
            override fun onChanged(emojiModel: Any?) {
                AppMethodBeat.i(17003);
                onEmojiChanged(emojiModel as EmojiModel?)
                AppMethodBeat.o(17003);
            }

            fun onEmojiChanged(emojiModel: EmojiModel?) {
                AppMethodBeat.i(17004);
                // Only a null value acts: it clears the flag on the remembered model and redraws
                // the four-column adapter, while selectedEmoji keeps its reference; non-null
                // values are ignored.
                if (null == emojiModel) {
                    selectedEmoji?.isSelected = false
                    normalAdapter.notifyDataSetChanged()
                }
                AppMethodBeat.o(17004);
            }
        })
        AppMethodBeat.o(17012);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(17019);
        super.onDestroyView()
        AppMethodBeat.o(17019);
    }

    private fun emojiAdapter(): EmojiAdapter {
        AppMethodBeat.i(17006);
        val emojiAdapter = EmojiAdapter(mChatType, emojiModels)
        AppMethodBeat.o(17006);
        return emojiAdapter
    }

    private fun emojiGridAdapter(): EmojiGridAdapter {
        AppMethodBeat.i(17008);
        val emojiGridAdapter = EmojiGridAdapter(mChatType, emojiModels)
        AppMethodBeat.o(17008);
        return emojiGridAdapter
    }


}
