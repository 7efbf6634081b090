/*
 * Emoji panel for the chat keyboard area, with two tabbed emoji pages, a recipient row,
 * select-all, send and retry controls, and a balance display. The host must call setFragment
 * before use. That call builds the pager from the fragment's child fragment manager, binds the
 * recipient list and click handlers, and subscribes to LiveData on the shared EmojiGiftViewModel
 * singleton, with the fragment as lifecycle owner. Selection state lives in that view model, and
 * the panel only renders it and sends requests through it. Switching pages sets the panel height
 * to 274 dp or 324 dp, reports it to KeyboardHelper and EventBus, and animates the senders strip.
 */
package com.velvatra.game.chat.ui.emoji

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velvatra.game.R
import com.velvatra.game.chat.adapter.ChatEmojGiftUserListAdapter
import com.velvatra.game.chat.adapter.EmojiPagerAdapter
import com.velvatra.game.chat.keyboard.KeyboardHelper
import com.velvatra.game.chat.keyboard.KeyboardPanelView
import com.velvatra.game.chat.model.ChatUserModel
import com.velvatra.game.emoji.EmojiModel
import com.velvatra.game.reward.api.EmojiUseReq
import com.velvatra.game.reward.util.DensityUtils as ScreenUtils
import com.velvatra.lux.component.tab.LuxTabLayout
import com.velvatra.lux.component.tab.TabAdapter
import com.velvatra.lux.component.tab.TabTitleAdapter
import app.emoji.EmojiGiftViewModel
import org.greenrobot.eventbus.EventBus
import app.resource2.ThemeColors
import app.toast.ToastUtils
import tracker.AutoTrackerHelper

/**
 * Implements KeyboardPanelView, so keyboard code can read getPanelHeight and call resetPanel.
 */
class CEmojiPanel : FrameLayout, KeyboardPanelView {

    /** Panel display mode */
    private var panelMode: Int = 0

    /** Tab titles */
    private val tabTitles = ArrayList<String>()

    /** Panel height in pixels */
    private var panelHeight: Int = 0

    /** Reference to host fragment */
    private var fragment: DialogFragment? = null

    /**
     * Created in setupUserList, and the emoji-users observer uses it, so setupUserList must run
     * before observeLiveData.
     */
    lateinit var userListAdapter: ChatEmojGiftUserListAdapter

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so every inflation path sets the titles, starting
     * height and layout the same way. Nothing is wired until setFragment.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Two tab titles; applyPanelMode treats position 0 as the short mode and any other
        // position as the tall mode.
        tabTitles.add("普通")
        tabTitles.add("互动")
        panelHeight = ScreenUtils.dp2px(context, 274)
        // Passing attachToRoot true makes this FrameLayout the parent of the inflated views, which
        // is why later findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(R.layout.chat_emoji_panel, this, true)
    }

    /**
     * On every visibility change the panel forces full width and the current panelHeight onto its
     * layout params, so the height for the current mode is applied again when it is shown.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val updatedLayoutParams = layoutParams
        updatedLayoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        updatedLayoutParams?.height = getPanelHeight()
        setLayoutParams(updatedLayoutParams)
    }

    /**
     * Returns the value for the current mode, for example dp2px(324) after switching to the second
     * tab.
     */
    override fun getPanelHeight(): Int {
        return panelHeight
    }

    /**
     * Entry point that must come before any other use, because every listener and observer is
     * attached from here.
     */
    fun setFragment(targetFragment: DialogFragment) {
        fragment = targetFragment
        initPanel()
    }

    /**
     * Order matters: the pager needs the fragment, and setupUserList creates the adapter that the
     * users observer touches.
     */
    private fun initPanel() {
        setupViewPager()
        setupUserList()
        setupClickListeners()
        observeLiveData()

        // When the gift panel is not open, the coin icon is removed and the balance text is hidden
        // but keeps its space (INVISIBLE).
        if (!EmojiGiftViewModel.getInstance().giftPanelOpen) {
            val icGoldcoin = findViewById<ImageView>(R.id.ivGoldcoin)
            icGoldcoin.visibility = View.GONE
            val tvBalance = findViewById<TextView>(R.id.tvBalance)
            tvBalance.visibility = View.INVISIBLE
        }
    }

    private fun setupViewPager() {
        // Pages are fragments owned by the host's child fragment manager, so the fragment must
        // already be set or the !! throws.
        val fragmentManager = fragment?.childFragmentManager
        val adapter = EmojiPagerAdapter(fragmentManager!!)
        val viewPager = findViewById<ViewPager>(R.id.emojViewPager)
        viewPager.adapter = adapter

        val tabAdapter = TabTitleAdapter(tabTitles)
        // A tab click only moves the pager; the page listener below then updates the tab strip and
        // the panel mode.
        tabAdapter.setOnTabClickListener(object : TabAdapter.OnTabClickListener {
            override fun onTabClick(i: Int) {
                val vp = findViewById<ViewPager>(R.id.emojViewPager)
                vp.currentItem = i
            }
        })
        val tabLayout = findViewById<LuxTabLayout>(R.id.emojTabLayout)
        tabLayout.adapter = tabAdapter

        // Keeps the custom tab strip's indicator and selection in step with swipes as well as tab
        // clicks.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val tl = findViewById<LuxTabLayout>(R.id.emojTabLayout)
                tl.setScrollPosition(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                val tl = findViewById<LuxTabLayout>(R.id.emojTabLayout)
                tl.setScrollState(state)
            }

            override fun onPageSelected(position: Int) {
                val tl = findViewById<LuxTabLayout>(R.id.emojTabLayout)
                tl.selectTab(position)
                applyPanelMode(position)
            }
        })
    }

    /**
     * Worked example: position 1 sets panelHeight to dp2px(324) and swapHeight to dp2px(274),
     * passes the new height to KeyboardHelper, posts both values, grows the senders strip and
     * shows the send bar. Position 0 does the reverse.
     */
    private fun applyPanelMode(mode: Int) {
        panelMode = mode
        panelHeight = ScreenUtils.dp2px(context, if (panelMode == 0) 274 else 324)
        // Height of the other mode, which is the height before this switch when toggling between
        // the two tabs.
        val swapHeight = ScreenUtils.dp2px(context, if (panelMode == 0) 324 else 274)
        KeyboardHelper.setPanelHeight(panelHeight)
        // Tell other listeners about the new and previous panel heights
        EventBus.getDefault().post(EmojiIndexChangeEvent(panelHeight.toFloat(), swapHeight.toFloat()))
        animatePanelHeight(mode)

        val LayoutTips = findViewById<LinearLayout>(R.id.bottomSendContainer)
        // The bottom send bar is visible only in the second mode.
        LayoutTips.visibility = if (panelMode == 0) View.GONE else View.VISIBLE
    }

    /**
     * Animates the senders strip between 0 and 50 dp over 250 ms. The panel's own height is kept
     * at 274 dp plus that value, so it ends at 324 dp in the second mode and 274 dp in the first,
     * matching panelHeight.
     */
    private fun animatePanelHeight(mode: Int) {
        var heightAnimator: ValueAnimator? = null
        if (mode == 0) {
            heightAnimator = ValueAnimator.ofInt(ScreenUtils.dp2px(context, 50), 0)
        } else {
            heightAnimator = ValueAnimator.ofInt(0, ScreenUtils.dp2px(context, 50))
        }

        heightAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val targetView = findViewById<View>(R.id.sendersContainer)
            // Each frame sets the strip's height directly and then requests layout so the change
            // takes effect.
            targetView.layoutParams.height = value
            findViewById<View>(R.id.sendersContainer).requestLayout()
            // Adds to the fixed 274 dp base, not to panelHeight, which already holds the end
            // height at this point.
            layoutParams.height = ScreenUtils.dp2px(context, 274) + value
            requestLayout()
        }
        heightAnimator?.interpolator = DecelerateInterpolator()
        heightAnimator?.duration = 250
        heightAnimator?.start()
    }

    private fun setupUserList() {
        // Adapter in Emoji mode; item clicks go to UserItemClickListener, which toggles the
        // selection in the view model.
        userListAdapter = ChatEmojGiftUserListAdapter(ChatEmojGiftUserListAdapter.EmojiGiftType.Emoji)
        userListAdapter.setOnItemClickListener(UserItemClickListener)
        val userListView = findViewById<RecyclerView>(R.id.rvUserList)
        userListAdapter.bindToRecyclerView(userListView)
    }

    private fun setupClickListeners() {
        val layoutClear = findViewById<LinearLayout>(R.id.ll_selectAll)
        layoutClear.setOnClickListener(ClearSelectClickListener)

        val layoutSend = findViewById<LinearLayout>(R.id.ll_send)
        layoutSend.setOnClickListener {
            // Sends whatever emoji the view model currently holds as selected; dispatchSendEmoji
            // checks it first.
            dispatchSendEmoji(EmojiGiftViewModel.getInstance().selectedEmoji.value)
            AutoTrackerHelper.trackViewOnClick(it)
        }
        val layoutRefresh = findViewById<LinearLayoutCompat>(R.id.emoji_state_error_layout)
        layoutRefresh.setOnClickListener {
            // Retry reloads the emoji data and starts spinning the error icon.
            EmojiGiftViewModel.getInstance().loadEmojiPanel()
            playRotateAnimation()
            AutoTrackerHelper.trackViewOnClick(it)
        }
    }

    /**
     * Spins the error icon from 360 to 0 degrees, one turn every 3 s, with no end to the repeat
     * count.
     */
    private fun playRotateAnimation() {
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.emoji_state_error_icon), "rotation", 360f, 0f)
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.duration = 3000
        animator.start()
    }

    /**
     * Recipients are checked before the emoji, so with neither chosen only the recipient toast
     * appears. When both checks pass, a request is built from the view model's game, session and
     * room fields and handed to useEmoji.
     */
    private fun dispatchSendEmoji(emojiModel: EmojiModel?) {
        val userIds = EmojiGiftViewModel.getInstance().getSelectedEmojiUserIds()
        if (userIds == null || userIds.size == 0) {
            ToastUtils.showIconToast("选择你要发送的人")
            return
        }

        // A null model and a model without emojiNo both stop here.
        if (emojiModel?.emojiNo == null) {
            ToastUtils.showIconToast("请选择表情")
            return
        }

        val emojiUseReq = EmojiUseReq(
            EmojiGiftViewModel.getInstance().gameId,
            emojiModel?.id,
            userIds,
            EmojiGiftViewModel.getInstance().sessionId,
            emojiModel?.emojiType,
            EmojiGiftViewModel.getInstance().roomCode
        )
        EmojiGiftViewModel.getInstance().useEmoji(emojiUseReq)
    }

    private fun observeLiveData() {
        val emojiEmptyData: LiveData<Boolean> = EmojiGiftViewModel.getInstance().emojiEmpty
        // True shows the retry layout and a toast; false or null hides it.
        emojiEmptyData.observe(fragment!!, object : Observer<Boolean?> {
            override fun onChanged(isEmojiEmpty: Boolean?) {
                val layoutRefresh = findViewById<LinearLayoutCompat>(R.id.emoji_state_error_layout)
                if (isEmojiEmpty == true) {
                    layoutRefresh.visibility = View.VISIBLE
                    ToastUtils.showIconToast("表情不见了")
                } else {
                    layoutRefresh.visibility = View.GONE
                }
            }
        })

        val emojiUsersData = EmojiGiftViewModel.getInstance().emojiUsers
        emojiUsersData.observe(fragment!!, object : Observer<List<ChatUserModel>?> {
            override fun onChanged(users: List<ChatUserModel>?) {
                // Null or empty lists are ignored, so the adapter keeps its previous rows.
                if (users == null || users.isEmpty()) {
                    return
                }
                userListAdapter.setNewData(users)
                val layoutClear = findViewById<LinearLayout>(R.id.ll_selectAll)
                // Select-all is offered only when there are two or more recipients.
                layoutClear.visibility = if (users.size <= 1) View.GONE else View.VISIBLE
            }
        })

        val emojiAllSelectedData = EmojiGiftViewModel.getInstance().emojiAllSelected
        emojiAllSelectedData.observe(fragment!!, object : Observer<Boolean?> {
            override fun onChanged(allSelected: Boolean?) {
                val tvClearConfirm = findViewById<TextView>(R.id.tv_selectAll)
                // The label and the background both follow the all-selected flag, and null counts
                // as not selected.
                tvClearConfirm.setText(if (allSelected == true) "取消" else "全选")
                val layoutClear = findViewById<LinearLayout>(R.id.ll_selectAllBg)
                layoutClear.setBackground(ThemeColors.getDrawable(if (allSelected == true) R.drawable.bg_select_all_checked else R.drawable.bg_select_all_normal))
            }
        })

        val balanceData = EmojiGiftViewModel.getInstance().balance
        balanceData.observe(fragment!!, object : Observer<String?> {
            override fun onChanged(balance: String?) {
                // A null balance leaves the previous text in place.
                if (balance != null) {
                    val tvBalance = findViewById<TextView>(R.id.tvBalance)
                    tvBalance.text = balance
                }
            }
        })
    }

    /**
     * A single Runnable posted with zero delay, so the panel is hidden on a later turn of the
     * message loop rather than inside the caller.
     */
    private val hideRunnable = Runnable { visibility = View.GONE }
    override fun resetPanel() {
        postDelayed(hideRunnable, 0)
    }
}
