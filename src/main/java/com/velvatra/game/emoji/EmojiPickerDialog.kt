/*
 * Bottom dialog where the user picks an emoji from grouped panels and sends it to chosen users.
 * The factory fills the fields, and initViews then wires the views, observes the view model and
 * requests the panel data. When the emoji groups arrive, their observer fills the paged emoji
 * list, builds one tab per group and pushes rewardUsers into both the guest adapter and the view
 * model. Which users are selected lives only in the view model's selectedUidsLiveData, which is
 * mirrored into the guest adapter and the all-select checkbox. Emoji picks come back through the
 * two listener callbacks: onItemSelected stores the pick for sendEmoji, and onEmojiSelected
 * forwards it straight to callback.
 */
package com.velvatra.game.emoji

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.gift.select.BaseDialogFragment
import basedialog.BaseGiftDialog
import app.toast.ToastUtils
import app.util4.ScreenUtils
import com.bx.calmelor.trace.core.AppMethodBeat
import com.velvatra.game.R
import com.velvatra.game.render.GAMEMODE
import com.velvatra.game.reward.EmojiSelectListener
import com.velvatra.game.reward.PanelItemListener
import com.velvatra.game.reward.VerticalScrollLayoutManager
import com.velvatra.game.reward.api.EmojiUseReq
import com.velvatra.game.reward.model.RewardUserModel
import com.velvatra.game.reward.util.chooseValue
import com.velvatra.game.reward.util.isEmptyString
import com.velvatra.game.reward.util.safeSize
import tracker.AutoTrackerHelper

/**
 * 选择表情并发送给指定用户的底部对话框
 */
class EmojiPickerDialog : BaseGiftDialog(), EmojiSelectListener, PanelItemListener {

    /**
     * The getter runs on every access, but ViewModelProviders scopes the instance to this
     * fragment, so every access shares the same view model and its state.
     */
    private val viewModel: EmojiViewModel
        get() = ViewModelProviders.of(this).get(EmojiViewModel::class.java)

    /**
     * Built on first use in initViews, with this passed as both listener arguments, so emoji picks
     * come back to onItemSelected and onEmojiSelected.
     */
    private val emojiAdapter by lazy {
        AppMethodBeat.i(16849)
        EmojiGroupAdapter(mutableListOf(), childFragmentManager, this, this).also {
            AppMethodBeat.o(16849)
        }
    }

    /**
     * Starts with no users and an empty selected set; users arrive through refreshRewardUsers and
     * the selection through setSelectedUids.
     */
    private val guestAdapter by lazy {
        AppMethodBeat.i(16851)
        RewardUserAdapter(emptyList(), HashSet()).also {
            AppMethodBeat.o(16851)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.game_dialog_emoji
    }

    /**
     * Each AppMethodBeat.i number here and in the other methods is paired with an o call carrying
     * the same number on every return path.
     */
    override fun initViews() {
        AppMethodBeat.i(16874)
        observeViewModel()

        PagerSnapHelper().attachToRecyclerView(mRootView.findViewById<RecyclerView>(R.id.vpEmoji))
        val layoutManager = VerticalScrollLayoutManager(context, RecyclerView.VERTICAL, false)
        layoutManager.setCanScroll(true)
        mRootView.findViewById<RecyclerView>(R.id.vpEmoji).layoutManager = layoutManager
        mRootView.findViewById<RecyclerView>(R.id.vpEmoji).adapter = emojiAdapter

        mRootView.findViewById<RecyclerView>(R.id.rvGuest).visibility = View.VISIBLE
        guestAdapter.setGameMode(gameMode)
        mRootView.findViewById<RecyclerView>(R.id.rvGuest).adapter = guestAdapter
        viewModel.requestEmojiPanel(ownerId)
        // Checks tab 0 at first, but the tab buttons are only added later by setupTabs, whose
        // button ids start at 0 and follow the list order.
        mRootView.findViewById<RadioGroup>(R.id.tabEmojiType).check(selectedTab)
        // The select-all group is hidden when there are no users, or when there is exactly one
        // user in DOUBLE mode. For example, two users in DOUBLE mode, or one user in any other
        // mode, leave it visible.
        if (rewardUsers.size == 0) {
            mRootView.findViewById<View>(R.id.groupRewardAll).visibility = View.GONE
        } else if (rewardUsers.size == 1 && gameMode == GAMEMODE.DOUBLE.modeId) {
            mRootView.findViewById<View>(R.id.groupRewardAll).visibility = View.GONE
        } else {
            mRootView.findViewById<View>(R.id.groupRewardAll).visibility = View.VISIBLE
        }
        setupClickListeners()
        AppMethodBeat.o(16874)
    }

    private fun setupClickListeners() {
        AppMethodBeat.i(16875)
        // In MULTI mode each tap toggles that guest's uid. In any other mode with exactly one
        // user, that user is toggled once right here, with no tap needed.
        if (gameMode == GAMEMODE.MULTI.modeId) {
            guestAdapter.setOnItemClickListener { adapter, view, index ->
                AppMethodBeat.i(16855)
                guestAdapter.let {
                    // The bounds check makes a tap at an index outside the adapter's current data
                    // do nothing.
                    if (index >= 0 && index < it.data.safeSize) {
                        applyKeyword(it.data[index].uid)
                    }
                }
                AppMethodBeat.o(16855)
            }
        } else if (rewardUsers.size == 1) {
            applyKeyword(rewardUsers[0].uid)
        }

        // The all-select group and the checkbox below behave the same way, and both call selectAll
        // only while the guest list has entries.
        mRootView.findViewById<View>(R.id.groupRewardAll).setOnClickListener { v ->
            AppMethodBeat.i(16856)
            if (guestAdapter.data.isNotEmpty()) {
                viewModel.selectAll()
            }
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(16856)
        }

        mRootView.findViewById<View>(R.id.checkbox).setOnClickListener { v ->
            AppMethodBeat.i(16857)
            if (guestAdapter.data.isNotEmpty()) {
                viewModel.selectAll()
            }
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(16857)
        }

        mRootView.findViewById<View>(R.id.btnReward).setOnClickListener { v ->
            AppMethodBeat.i(16858)
            sendEmoji()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(16858)
        }

        // Retrying reloads the panel and spins the refresh icon. The icon turns from 360 to 0
        // degrees, one full turn every 3000 ms, at a constant rate, restarting forever.
        mRootView.findViewById<View>(R.id.state_error_layout).setOnClickListener { v ->
            AppMethodBeat.i(16859)
            viewModel.requestEmojiPanel(ownerId)
            startRotateAnimation()
            AutoTrackerHelper.trackViewOnClick(v)
            AppMethodBeat.o(16859)
        }

        AppMethodBeat.o(16875)
    }

    private fun startRotateAnimation() {
        AppMethodBeat.i(16876)
        val animator = ObjectAnimator.ofFloat(mRootView.findViewById<View>(R.id.ivRefresh), "rotation", 360f, 0f)
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.duration = 3000
        animator.start()
        AppMethodBeat.o(16876)
    }

    /**
     * Recipients are checked before the emoji. With a null or empty selection only the "choose
     * recipient" toast shows, and with users chosen but no emojiNo only the "choose emoji" toast
     * shows. The uid set is copied into a new ArrayList for the request, and a missing emojiType
     * is sent as 0.
     */
    private fun sendEmoji() {
        AppMethodBeat.i(16877)
        val selectedUids = viewModel.selectedUidsLiveData.value
        if (selectedUids != null && selectedUids.size != 0) {
            if (selectedEmoji?.emojiNo == null) {
                ToastUtils.showIconToast("请选择表情")
                AppMethodBeat.o(16877)
                return
            }
            val req = EmojiUseReq(
                ownerId,
                selectedEmoji?.emojiNo,
                ArrayList(selectedUids),
                roomId,
                selectedEmoji?.emojiType ?: 0,
                channel
            )
            viewModel.useEmoji(req)
            AppMethodBeat.o(16877)
            return
        }
        ToastUtils.showIconToast("选择你要发送的人")
        AppMethodBeat.o(16877)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(16878)
        // Only a true value switches to the error layout; false or null shows the emoji container
        // and hides the error layout.
        viewModel.emptyState.observe(this, Observer {
            AppMethodBeat.i(16860)
            if (it == true) {
                mRootView.findViewById<View>(R.id.containerEmoji).visibility = View.GONE
                mRootView.findViewById<View>(R.id.state_error_layout).visibility = View.VISIBLE
                ToastUtils.showIconToast("表情不见了")
            } else {
                mRootView.findViewById<View>(R.id.containerEmoji).visibility = View.VISIBLE
                mRootView.findViewById<View>(R.id.state_error_layout).visibility = View.GONE
            }
            AppMethodBeat.o(16860)
        })

        // The adapter gets the new value even when it is null, but tabs and users are only rebuilt
        // for a non-null list.
        viewModel.groupsLiveData.observe(this, Observer {
            AppMethodBeat.i(16862)
            emojiAdapter.setNewData(it)
            it?.let {
                setupTabs(it)
                refreshRewardUsers()
            }
            AppMethodBeat.o(16862)
        })

        viewModel.balanceLiveData.observe(this, Observer {
            AppMethodBeat.i(16864)
            it?.let {
                mRootView.findViewById<TextView>(R.id.tv_number).text = it
            }
            AppMethodBeat.o(16864)
        })

        // Each selection change is pushed into the guest adapter, and the checkbox state is
        // recomputed from the view model.
        viewModel.selectedUidsLiveData.observe(this, Observer {
            AppMethodBeat.i(16866)
            it?.let {
                guestAdapter.setSelectedUids(it)
                updateCheckbox()
            }
            AppMethodBeat.o(16866)
        })

        // Only the checkbox is refreshed here; the guest adapter's rows are set by
        // refreshRewardUsers, not by this observer.
        viewModel.usersLiveData.observe(this, Observer {
            AppMethodBeat.i(16868)
            it?.let {
                updateCheckbox()
            }
            AppMethodBeat.o(16868)
        })
        AppMethodBeat.o(16878)
    }

    private fun updateCheckbox() {
        AppMethodBeat.i(16879)
        // isSelected drives the checkbox look, and isAllSelected decides it from the view model's
        // own user and selection state.
        mRootView.findViewById<View>(R.id.checkbox).isSelected = viewModel.isAllSelected()
        AppMethodBeat.o(16879)
    }

    /**
     * Keeps the guest adapter and the view model's user list on the same contents as rewardUsers.
     */
    private fun refreshRewardUsers() {
        AppMethodBeat.i(16880)
        guestAdapter.setNewData(rewardUsers)
        viewModel.setAllUsers(rewardUsers)
        AppMethodBeat.o(16880)
    }

    private fun removeRewardUsers(users: List<RewardUserModel>) {
        AppMethodBeat.i(16881)
        for (i in 0 until users.size) {
            // A user with a null uid is passed on as an empty string.
            viewModel.removeUser(users[i].uid ?: "")
        }
        AppMethodBeat.o(16881)
    }

    /**
     * Index of the checked tab; it also serves as the emoji list position to scroll to, since tab
     * ids equal group positions.
     */
    private var selectedTab = 0
    /**
     * Compared with GAMEMODE.MULTI and GAMEMODE.DOUBLE modeIds to choose how recipients are
     * picked.
     */
    private var gameMode = 0
    /**
     * Called by onEmojiSelected with emojiNo, ownerId and roomId, in that order.
     */
    private var callback: ((String, String, String) -> Unit)? = null
    private var ownerId: String? = null
    private var roomId: String? = null
    private var channel: String? = null
    /**
     * Set by onItemSelected and read by sendEmoji; it stays null until an item is picked.
     */
    private var selectedEmoji: EmojiModel? = null

    fun setRewardUsers(userModels: List<RewardUserModel>) {
        AppMethodBeat.i(16882)
        // List minus list keeps the old users not found in the new list, and those are removed
        // from the view model before replacement. For example, old [A, B, C] and new [B, D] remove
        // A and C, leaving [B, D].
        removeRewardUsers(rewardUsers - userModels)
        rewardUsers.clear()
        rewardUsers.addAll(userModels)
        refreshRewardUsers()
        AppMethodBeat.o(16882)
    }

    private fun applyKeyword(keyword: String?) {
        AppMethodBeat.i(16883)
        (keyword?.takeUnless { isEmptyString(it) })?.let {
            viewModel.toggleUser(it)
        }
        AppMethodBeat.o(16883)
    }

    /**
     * Both listeners are only stored by their setters and are attached to the dialog in onStart.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    /**
     * Filled by create before the dialog is shown, and replaced as a whole by setRewardUsers.
     */
    private val rewardUsers: MutableList<RewardUserModel> = ArrayList()

    private fun setupTabs(groups: List<EmojiGroupModel>) {
        AppMethodBeat.i(16884)
        if (context == null) {
            AppMethodBeat.o(16884)
            return
        }
        // With a single group the tab column is hidden, and no buttons or change listener are set
        // up.
        if (groups.size == 1) {
            mRootView.findViewById<RadioGroup>(R.id.tabEmojiType).visibility = View.GONE
            AppMethodBeat.o(16884)
            return
        }
        mRootView.findViewById<RadioGroup>(R.id.tabEmojiType).visibility = View.VISIBLE
        // Splits dpToPx(214) across the buttons with integer division; the divisor is chosen by
        // chooseValue from whether the list is empty. For example, 4 groups give each button a
        // quarter of that height, rounded down.
        val heightRadioButton = ScreenUtils.dpToPx(214F) / groups.isEmpty().chooseValue(1, groups.size)
        var index = 0
        for (item in groups) {
            val btn = RadioButton(context)
            btn.text = item.groupName
            // The id equals the group's position, so checkedRadioButtonId can be used directly as
            // the emoji list position.
            btn.id = index
            // An empty BitmapDrawable replaces the radio circle, so only the group name shows.
            btn.buttonDrawable = BitmapDrawable()
            btn.setTextColor(Color.parseColor("#FF111111"))
            btn.gravity = Gravity.CENTER_VERTICAL
            btn.setPadding(ScreenUtils.dpToPx(12F), 0, 0, 0)
            mRootView.findViewById<RadioGroup>(R.id.tabEmojiType).addView(btn, ViewGroup.LayoutParams.MATCH_PARENT, heightRadioButton)
            index++
        }
        // Applies the first tab's layout before any tap, matching the tab 0 checked in initViews.
        updateTabState(0)
        mRootView.findViewById<RadioGroup>(R.id.tabEmojiType).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                AppMethodBeat.i(16854)
                // Clears the current emoji value when the tab changes; postValue delivers it later
                // on the main thread, not right away.
                viewModel.emojiLiveData.postValue(null)
                selectedTab = group.checkedRadioButtonId
                mRootView.findViewById<RecyclerView>(R.id.vpEmoji)?.scrollToPosition(selectedTab)
                // Rebinds every page after the scroll so the newly shown group is redrawn.
                mRootView.findViewById<RecyclerView>(R.id.vpEmoji).adapter?.notifyDataSetChanged()
                updateTabState(selectedTab)
                AutoTrackerHelper.trackRadioGroup(group, checkedId)
                AppMethodBeat.o(16854)
            }
        })
        AppMethodBeat.o(16884)
    }

    private fun updateTabState(checkedIndex: Int) {
        AppMethodBeat.i(16885)
        if (mRootView.findViewById<RadioGroup>(R.id.tabEmojiType) == null) {
            AppMethodBeat.o(16885)
            return
        }
        // Tab 0 shrinks the seat area to 28dp and hides it, and hides rootLl and the send button.
        // Every other tab restores it to 56.5dp and shows all three, so recipients and sending are
        // only offered outside the first group.
        if (checkedIndex == 0) {
            mRootView.findViewById<View>(R.id.containerSeat).visibility = View.INVISIBLE
            mRootView.findViewById<View>(R.id.containerSeat).layoutParams.height = ScreenUtils.dpToPx(28F)
            mRootView.findViewById<View>(R.id.rootLl).visibility = View.GONE
            mRootView.findViewById<View>(R.id.btnReward).visibility = View.GONE
        } else {
            mRootView.findViewById<View>(R.id.containerSeat).layoutParams.height = ScreenUtils.dpToPx(56.5F)
            mRootView.findViewById<View>(R.id.containerSeat).visibility = View.VISIBLE
            mRootView.findViewById<View>(R.id.rootLl).visibility = View.VISIBLE
            mRootView.findViewById<View>(R.id.btnReward).visibility = View.VISIBLE
        }
        mRootView.findViewById<RadioGroup>(R.id.tabEmojiType).let {
            // Only the checked index gets the first text color and is checked. The neighbour
            // branches and else all set the same other color and uncheck.
            for (i in 0 until it.childCount) {
                val downloadProgressView = mRootView.findViewById<RadioGroup>(R.id.tabEmojiType).getChildAt(i) as RadioButton?
                downloadProgressView?.let { view ->
                    when (i) {
                        // 选中状态
                        checkedIndex -> {
                            view.setTextColor(Color.parseColor("#FF111111"))
                            view.isChecked = true
                        }
                        checkedIndex + 1 -> {
                            view.setTextColor(Color.parseColor("#960F0F0F"))
                            view.isChecked = false
                        }
                        checkedIndex - 1 -> {
                            view.setTextColor(Color.parseColor("#960F0F0F"))
                            view.isChecked = false
                        }
                        else -> {
                            view.setTextColor(Color.parseColor("#960F0F0F"))
                            view.isChecked = false
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(16885)
    }

    override fun onItemSelected(emojiFragment: BaseDialogFragment, emojiModel: PanelItemModel) {
        AppMethodBeat.i(16886)
        // The cast throws ClassCastException if the picked item is not an EmojiModel.
        selectedEmoji = emojiModel as EmojiModel
        AppMethodBeat.o(16886)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(16887)
        super.onDestroyView()
        AppMethodBeat.o(16887)
    }

    override fun onStart() {
        AppMethodBeat.i(16888)
        super.onStart()
        // The stored listeners are attached on every start, so a listener set after creation still
        // reaches the dialog the next time it starts.
        dialog?.setOnDismissListener(dismissListener)
        dialog?.setOnCancelListener(cancelListener)
        AppMethodBeat.o(16888)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        this.cancelListener = listener
    }

    override fun onEmojiSelected(fragment: BaseDialogFragment, emojiModel: EmojiModel) {
        AppMethodBeat.i(16892)
        // A null emojiNo, ownerId or roomId is passed to callback as an empty string.
        callback?.invoke(emojiModel.emojiNo ?: "", ownerId ?: "", roomId ?: "")
        AppMethodBeat.o(16892)
    }

    override fun getDialogStyle(): Int {
        return 1
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun canceledOnTouchOutside(): Boolean {
        return true
    }

    companion object Factory {
        /**
         * Values are written straight into the new instance's fields, so they must all be given
         * here before the dialog is shown; gameMode defaults to 0.
         */
        fun create(
            gameMode: Int = 0,
            ownerId: String?,
            roomId: String?,
            channel: String?,
            userModels: List<RewardUserModel>,
            callback: (uid: String, number: String, emojiType: String) -> Unit
        ): EmojiPickerDialog {
            AppMethodBeat.i(16847)
            return EmojiPickerDialog().also {
                it.gameMode = gameMode
                it.callback = callback
                it.rewardUsers.addAll(userModels)
                it.channel = channel
                it.ownerId = ownerId
                it.roomId = roomId
            }.also {
                AppMethodBeat.o(16847)
            }
        }
    }
}
