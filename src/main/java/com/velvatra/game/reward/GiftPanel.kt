/*
 * The dialog's arguments are set through create before it is shown. initViews then binds the gift
 * group pages and the player row, applies the count and any balance set earlier, and requests the
 * groups for gameId. Chosen receivers live in state.selectedUids, which create and setUserList
 * keep in step with the player list. The chosen gift arrives from the group pages through
 * onItemSelected. changeNumber and setBalance always store their value but update the text only
 * once panelView exists, so they work before or after the view is built.
 */
package com.velvatra.game.reward

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gift.select.BaseDialogFragment
import app.gift.viewmodel.GiftViewModel
import app.reward.seat.GiftGroupAdapter
import app.toast.ToastUtils
import basedialog.BaseGiftDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.game.R
import com.velvatra.game.emoji.PanelItemModel
import com.velvatra.game.emoji.RewardUserAdapter
import com.velvatra.game.render.GAMEMODE
import com.velvatra.game.reward.model.GiftModel
import com.velvatra.game.reward.model.GiftNumberModel
import com.velvatra.game.reward.model.RewardUserModel

/**
 * Bottom panel for giving a gift in a game: the game's gift groups in pages, the players to give
 * to, the count (from the number popup) and the balance. Sending hands gift id, gift type, count
 * and receiver uids to the callback; the game sends the gift.
 */
class GiftPanel : BaseGiftDialog(), PanelItemListener {

    lateinit var panelView: View
        private set

    /**
     * Created lazily from GiftPanelDefaultState; it holds the chosen uids and the count options.
     */
    private val state by lazy(GiftPanelDefaultState)
    private val users = ArrayList<RewardUserModel>()
    /**
     * Compared with GAMEMODE.MULTI's id (2) to decide whether several receivers may be chosen.
     */
    private var gameMode = 0
    private var gameId: String? = null
    private var roomId: String? = null
    private var sourceConfig: String? = null
    /**
     * Receives the gift id, gift type, count and receiver uids, in that order.
     */
    private var callback: ((String, Int, Int, MutableList<String>) -> Unit)? = null
    private var selectedGift: GiftModel? = null
    private var amount = 1
    private var balance: String? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null

    /**
     * Looked up on each access; ViewModelProviders returns the same instance for this fragment
     * every time.
     */
    private val viewModel: GiftViewModel
        get() = ViewModelProviders.of(this).get(GiftViewModel::class.java)

    private val groupAdapter by lazy { GiftGroupAdapter(mutableListOf(), childFragmentManager, this) }
    /**
     * gameMode is read when the adapter is first built, so create must set it before initViews.
     */
    private val userAdapter by lazy { RewardUserAdapter(users, emptySet(), gameMode) }

    override fun getLayoutId(): Int = R.layout.game_dialog_gift

    override fun getDialogStyle(): Int = 1

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initViews() {
        panelView = mRootView
        val groups = mRootView.findViewById<RecyclerView>(R.id.rvGift)
        groups.layoutManager = LinearLayoutManager(context)
        groups.adapter = groupAdapter
        val guests = mRootView.findViewById<RecyclerView>(R.id.rvUserList)
        guests.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        guests.adapter = userAdapter
        // A tap outside the list gives a null uid, which toggleUser ignores.
        userAdapter.setOnItemClickListener { _, _, position -> toggleUser(users.getOrNull(position)?.uid) }
        // With one player there is nobody else to choose.
        if (users.size == 1 && state.selectedUids.isEmpty()) toggleUser(users[0].uid)
        refreshUsers()
        // Applies a count or balance that was stored before the view existed.
        changeNumber(amount)
        balance?.let { setBalance(it) }

        mRootView.findViewById<View>(R.id.giftCountText).setOnClickListener { showNumbers(it) }
        mRootView.findViewById<View>(R.id.ll_send).setOnClickListener { send() }
        mRootView.findViewById<View>(R.id.ivGoldcoin).setOnClickListener {
            ARouter.getInstance().build("/basewallet/emptyEntry").navigation()
        }
        // The observers use this dialog's lifecycle and stop when it is destroyed.
        viewModel.groupsLiveData.observe(this, Observer { groupAdapter.setNewData(it?.toMutableList()) })
        viewModel.balanceLiveData.observe(this, Observer { it?.let { b -> setBalance(b) } })
        viewModel.requestGiftGroups(gameId)
    }

    private fun showNumbers(anchor: View) {
        mRootView.findViewById<TextView>(R.id.giftNumberArrow).animate().rotation(180f).start()
        GiftNumberPopup.create(anchor.context).show(anchor, state.giftNumbers,
            GiftPanelDismissListener(state.giftNumbers, this), GiftPanelNumberListener(state.giftNumbers, this))
    }

    private fun toggleUser(uid: String?) {
        // A null or empty uid is ignored.
        if (uid.isNullOrEmpty()) return
        // If remove returns true, the player was already chosen, so a tap deselects them.
        // Otherwise the player is added. For example, with u1 chosen in DOUBLE mode, tapping u2
        // leaves only u2; in MULTI mode both stay chosen.
        if (!state.selectedUids.remove(uid)) {
            // Outside multi-player games one player at a time receives.
            if (gameMode != GAMEMODE.MULTI.modeId) state.selectedUids.clear()
            state.selectedUids.add(uid)
        }
        refreshUsers()
    }

    private fun refreshUsers() {
        // Before initViews there is no adapter to update; initViews calls this itself.
        if (!::panelView.isInitialized) return
        userAdapter.setSelectedUids(HashSet(state.selectedUids.map { it.toString() }))
    }

    /**
     * The count comes from the number popup; send reads it as amount.
     */
    fun changeNumber(number: Int) {
        amount = number
        if (::panelView.isInitialized) panelView.findViewById<TextView>(R.id.giftCountText).text = number.toString()
    }

    fun setBalance(balance: String) {
        this.balance = balance
        if (::panelView.isInitialized) panelView.findViewById<TextView>(R.id.tvBalance).text = balance
    }

    /** Players that left are no longer chosen. */
    fun setUserList(list: ArrayList<RewardUserModel>) {
        // Copied first, so clearing users does not also empty the list passed in when it is the
        // same object.
        val current = ArrayList(list)
        users.clear()
        users.addAll(current)
        // Drops chosen uids whose player has left. Players with a null uid are skipped.
        state.selectedUids.retainAll(current.mapNotNull { it.uid }.toSet())
        // Before initViews, the adapter picks up users when it is first built.
        if (::panelView.isInitialized) userAdapter.setNewData(users)
        refreshUsers()
    }

    private fun send() {
        // The checks run in order: receivers first, then the gift, so only one toast shows.
        val gift = selectedGift
        if (state.selectedUids.isEmpty()) {
            ToastUtils.showIconToast("选择你要发送的人")
            return
        }
        if (gift?.giftId == null) {
            ToastUtils.showIconToast("请选择礼物")
            return
        }
        // The gift type comes from the first loaded group that contains this gift. It is 0 when
        // the groups are not loaded or the gift is not found.
        val giftType = viewModel.groupsLiveData.value?.firstOrNull { it.gifts.contains(gift) }?.giftType ?: 0
        // giftId is known to be non-null from the check above.
        callback?.invoke(gift.giftId!!, giftType, amount, state.selectedUids.map { it.toString() }.toMutableList())
    }

    override fun onItemSelected(dialog: BaseDialogFragment, item: PanelItemModel) {
        // Every page item offered by this panel is expected to be a GiftModel; any other type
        // fails the cast.
        val gift = item as GiftModel
        // A gift chosen on another page leaves the one chosen before.
        if (selectedGift !== gift) selectedGift?.isSelected = false
        selectedGift = gift
        // Also stored in the view model's selected-gift value.
        viewModel.getSelectedGift().value = gift
    }

    override fun onStart() {
        super.onStart()
        // Applied here because the dialog exists only from this point, so setOnCancelListener may
        // be called before the panel is shown.
        dialog?.setOnCancelListener(cancelListener)
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        cancelListener = listener
    }

    companion object {
        /** The counts the number popup offers, with their customary meanings. */
        internal val NUMBERS = listOf(1 to "一心一意", 10 to "十全十美", 66 to "一切顺利", 188 to "要抱抱", 520 to "我爱你", 1314 to "一生一世")

        /**
         * Fills the fields that initViews reads, so it has to run before the dialog is shown.
         */
        fun create(
            selectedUids: List<String>?,
            gameMode: Int,
            gameId: String?,
            roomId: String?,
            gameSourceConfig: String?,
            users: ArrayList<RewardUserModel>,
            callback: (String, Int, Int, MutableList<String>) -> Unit
        ): GiftPanel = GiftPanel().also { panel ->
            panel.gameMode = gameMode
            panel.gameId = gameId
            panel.roomId = roomId
            panel.sourceConfig = gameSourceConfig
            panel.callback = callback
            panel.users.addAll(users)
            // Each panel gets its own count models built from NUMBERS.
            panel.state.giftNumbers = NUMBERS.map { GiftNumberModel(it.first, it.second, "") }
            // Only preselected uids that belong to a listed player are kept, e.g. [u1, u9] with
            // players u1 and u2 keeps only u1.
            selectedUids?.filter { uid -> users.any { it.uid == uid } }?.let { panel.state.selectedUids.addAll(it) }
        }
    }
}
