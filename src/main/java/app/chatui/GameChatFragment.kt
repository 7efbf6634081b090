/*
 * Shows a bottom-anchored, full-window chat dialog that lists messages from the shared view model
 * and lets the user toggle mic and speaker, type, or open emoji and gift panels. newInstance
 * stores the opening panel, height ratio and audio states in fields that onInitView reads once.
 * onInitView wires the KeyboardHelper to the layout, sizes the chat area and sets the button
 * selections from those states. It then opens the requested panel and installs the click handlers,
 * the message list and its observer, in that order. Mic and speaker clicks and the dismissal are
 * reported to RenbeTorSender as JSON events, and a keyboard_view spacer is shown only while the
 * soft keyboard is open.
 */
package app.chatui

import android.app.Activity
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants2.ChatModes
import app.emoji.EmojiGiftViewModel as GameChatViewModel
import app.renbetor.RenbeTorSender
import listener.KeyboardListener
import softinput.KeyboardUtils
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import app.res.AppResources
import com.velvatra.game.chat.adapter.ChatMessageAdapter
import com.velvatra.game.chat.keyboard.KeyboardHelper
import com.velvatra.game.chat.keyboard.KeyboardPanelController
import com.velvatra.game.chat.keyboard.KeyboardPanelView
import com.velvatra.game.chat.model.ChatMessageModel
import com.velvatra.game.chat.model.ChatMessageMultiItem
import com.velvatra.game.chat.ui.emoji.CEmojiPanel
import com.velvatra.game.chat.ui.gift.CGiftPanel
import com.velvatra.game.chat.ui.input.CInputPanel
import com.velvatra.lux.base.BaseDialogFragment

class GameChatFragment : BaseDialogFragment() {
    /**
     * Initial mic mode passed to newInstance; onInitView selects the mic button when this is
     * MODE_OFF, so a selected button marks the off state.
     */
    private var micState = ChatModes.MODE_OFF
    private lateinit var adapter: ChatMessageAdapter
    /**
     * Same rule as micState, applied to the voice button.
     */
    private var speakerState = ChatModes.MODE_OFF
    /**
     * Together with heightDivisor this gives the share of screen height taken off the chat layout,
     * e.g. multiplier 1 over divisor 3 leaves two thirds.
     */
    private var heightMultiplier = 0
    private var heightDivisor = 0
    /**
     * Expected to be PANEL_KEYBOARD, PANEL_EMOJI or PANEL_GIFT; any other value opens no panel at
     * start.
     */
    private var initialPanel = 0
    /**
     * Assigned in onInitView and released in onDestroy, so onDestroy relies on onInitView having
     * run first.
     */
    private lateinit var keyboardHelper: KeyboardHelper

    // 布局资源
    override fun getLayoutResId(): Int = AppResources.ChatViewTypes.ypp_game_chat_fragment

    override fun onInitView(contentView: View) {
        // 初始化键盘助手


        requireView().findViewById<CEmojiPanel>(AppResources.ChatViewIds.emoji_panel).setFragment(this)
        requireView().findViewById<CGiftPanel>(AppResources.ChatViewIds.gift_panel).setFragment(this)
        // The chained setters hand KeyboardHelper the root layout, message list, input controller
        // and both panels; the emoji and gift panels were already given this fragment just above.
        KeyboardHelper().also { keyboardHelper = it }.attach(requireContext())
            .setRootLayout((requireView().findViewById<LinearLayout>(AppResources.ChatViewIds.ypp_game_chat_layout) as ViewGroup))
            .setRecyclerView(requireView().findViewById(AppResources.ChatViewIds.ypp_game_chat_recyclerView))
            .setInputPanel((requireView().findViewById<CInputPanel>(AppResources.ChatViewIds.input_panel) as KeyboardPanelController))
            .setEmojiPanel((requireView().findViewById<CEmojiPanel>(AppResources.ChatViewIds.emoji_panel) as KeyboardPanelView))
            .setGiftPanel(requireView().findViewById(AppResources.ChatViewIds.gift_panel))
            .setListener(object : KeyboardHelper.Listener {
                override fun onPanelShown() {

                }

                // Hiding a panel also collapses the keyboard_view spacer, as the keyboard observer
                // does when the soft keyboard closes.
                override fun onPanelHidden() {
                    view?.findViewById<View>(AppResources.ChatViewIds.keyboard_view)?.visibility = View.GONE
                }

                override fun onPanelHeightChanged(newHeight: Int) {
                }
            })
        // A non-null roomId from the shared view model becomes the starting text of the input
        // field.
        GameChatViewModel.instance.roomId?.let {
            requireView().findViewById<EditText>(AppResources.ChatViewIds.ypp_game_chat_edit_text).setText(
                it
            )
        }
        // 按比例计算聊天区域高度
        val rootLayoutParams: ViewGroup.LayoutParams? =  requireView().findViewById<LinearLayout>(AppResources.ChatViewIds.ypp_game_chat_layout)?.layoutParams
        // Subtracts the screen-height fraction from the full height, using float division and then
        // truncating; a 2000 px screen with divisor 3 and multiplier 1 gives 2000 - 666.67 =
        // 1333.33, stored as 1333.
        val bottomLayoutHeight: Int =
            (com.velvatra.game.reward.util.DensityUtils.getScreenHeight(requireContext()) - com.velvatra.game.reward.util.DensityUtils.getScreenHeight(
                requireContext()
            )
                .toFloat() /
                    heightDivisor * heightMultiplier).toInt()
        rootLayoutParams?.height = bottomLayoutHeight
        requireView().findViewById<LinearLayout>(AppResources.ChatViewIds.ypp_game_chat_layout)?.layoutParams =rootLayoutParams
        com.velvatra.game.chat.keyboard.KeyboardHelper.saveKeyboardHeight(bottomLayoutHeight)
        requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_mic).isSelected =
            micState == ChatModes.MODE_OFF
        requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_voice).isSelected =
            speakerState == ChatModes.MODE_OFF
        // Emoji and gift open by simulating a click on their buttons, so those buttons' own
        // handlers do the opening; the keyboard case calls the input panel directly.
        when (initialPanel) {
            PANEL_KEYBOARD -> {
                requireView().findViewById<CInputPanel>(AppResources.ChatViewIds.input_panel).showInputMethod()
            }
            PANEL_EMOJI -> requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_emoji).callOnClick()
            PANEL_GIFT -> requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_gift).callOnClick()
        }
        // context is cast to Activity, so the fragment must be hosted by an Activity. On open the
        // spacer takes KeyboardUtils.getKeyboardHeight before it is shown; on close it is only
        // hidden and keeps its last height.
        KeyboardUtils.observeKeyboard(
            context as Activity,
        object :KeyboardListener{
            override fun onKeyboardVisibilityChanged(isOpen: Boolean) {
                AppMethodBeat.i(16216)
                // view can be null if the callback arrives after the view is gone, hence the
                // null-safe lookup.
                val keyboardView = view?.findViewById<View>(AppResources.ChatViewIds.keyboard_view)
                if (keyboardView != null) {
                    if (isOpen) {
                        val panelParams = keyboardView.layoutParams
                        panelParams?.height=KeyboardUtils.getKeyboardHeight(context)
                        keyboardView.layoutParams=panelParams
                        requireView().findViewById<View>(AppResources.ChatViewIds.keyboard_view)?.visibility=View.VISIBLE
                    } else {
                        keyboardView.visibility = View.GONE
                    }
                }
                AppMethodBeat.o(16216)            }

            override fun onKeyboardHeightChanged(height: Int) {

            }

            override fun getHeight(): Int {
                return 0
            }
        })

        // 初始化信息数据
        setupControls()
        // Must run before observeMessages, because the observer writes into adapter, which is
        // first assigned here.
        setupMessageList()
        observeMessages()
    }

    /**
     * Called from onDismiss; it reads both buttons through requireView, so it depends on the view
     * still existing at dismissal.
     */
    private fun sendHideEvent() {
        AppMethodBeat.i(16227)
        val message = JSONObject()
        val obj = message.get("value")
        val `object` = JSONObject()
        // A selected button is encoded as 1 and an unselected one as 0.
        `object`.put("micStatus",if(requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_mic).isSelected) 1 else 0)
        `object`.put("speakerStatus", if (requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_voice).isSelected) 1 else 0)
        RenbeTorSender.sendEvent("onEventChatScreenHide", message.toJSONString())
        AppMethodBeat.o(16227)
        }

    /**
     * Every dismissal path, including the close button and outside tap, ends here, so the keyboard
     * is hidden and the hide event sent for each dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(16223)
        super.onDismiss(dialog)
        view?.findViewById<EditText>(AppResources.ChatViewIds.ypp_game_chat_edit_text)
            ?.let { KeyboardUtils.hideSoftInput(it) }
        sendHideEvent()
        AppMethodBeat.o(16223)
    }


    private fun setupControls() {
        // Each click flips the mic selection and sends type 0 with the selection from before the
        // flip, e.g. a selected (off) mic sends value true and becomes unselected.
        requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_mic).setOnClickListener {
            val currentSelected = requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_mic).isSelected
            requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_mic).isSelected = !currentSelected
            val message = JSONObject()
            //[0: micStatus, 1: speakerStatus]
            message["type"] = 0
            message["value"] = currentSelected
            RenbeTorSender.sendEvent("onEventAudioControl",message.toJSONString())
        }
        // Same toggle for the speaker, reported as type 1.
        requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_voice).setOnClickListener {
            val currentSelected = requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_voice).isSelected
            requireView().findViewById<YppImageView>(AppResources.ChatViewIds.ypp_game_chat_btn_voice).isSelected = !currentSelected
            val message = JSONObject()
            //[0: micStatus, 1: speakerStatus]
            message["type"] = 1
            message["value"] = currentSelected
            RenbeTorSender.sendEvent("onEventAudioControl",message.toJSONString())
        }

        // The close button and the outside area both hide the keyboard before dismiss(), which
        // then reaches onDismiss.
        requireView().findViewById<LinearLayout>(AppResources.ChatViewIds.ypp_game_chat_close).setOnClickListener {
            requireView().findViewById<EditText>(AppResources.ChatViewIds.ypp_game_chat_edit_text).let { KeyboardUtils.hideSoftInput(it) }
            dismiss()
        }

        requireView().findViewById<View>(AppResources.ChatViewIds.outside_area).setOnClickListener {
            requireView().findViewById<EditText>(AppResources.ChatViewIds.ypp_game_chat_edit_text).let { KeyboardUtils.hideSoftInput(it) }
            dismiss() }
    }
    private fun setupMessageList() {
        // The !! requires the view model's message LiveData to already hold a list when the view
        // is built; the adapter starts from that list.
        adapter =  ChatMessageAdapter(GameChatViewModel.instance.messages.value!!).apply {
            bindToRecyclerView(requireView().findViewById<RecyclerView>(
                AppResources.ChatViewIds.ypp_game_chat_recyclerView))
        }
        val linearLayoutManager = LinearLayoutManager(context)
        // reverseLayout draws position 0 at the bottom, so scrollToPosition(0) in updateMessages
        // brings the bottom of the list into view.
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true

        requireView().findViewById<RecyclerView>(AppResources.ChatViewIds.ypp_game_chat_recyclerView)?.layoutManager= linearLayoutManager
    }

    private fun observeMessages() {
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed;
        // each value is cast to the message list, and a value of another type fails that cast.
        GameChatViewModel.instance.messages.observe(this, object :Observer<Any?>{
            override fun onChanged(t: Any?) {
                AppMethodBeat.i(16204)
                updateMessages(t as List<ChatMessageMultiItem<ChatMessageModel>>)
                AppMethodBeat.o(16204)
            }

            fun updateMessages(newMessages: List<ChatMessageMultiItem<ChatMessageModel>>) {
                AppMethodBeat.i(16206)
                // 更新 RecyclerView 的数据
                if (adapter != null) {
                    adapter.setNewData(newMessages)
                }
                // 保持列表定位在底部
                view?.findViewById<RecyclerView>(AppResources.ChatViewIds.ypp_game_chat_recyclerView)?.scrollToPosition(0)
                AppMethodBeat.o(16206)            }
        })
    }

    override fun onDestroy() {
        AppMethodBeat.i(16234)
        super.onDestroy()
        keyboardHelper.release() // 清理资源
        AppMethodBeat.o(16234)
    }
    // 配置对话框窗口
    override fun setupWindow(window: Window?) {
        super.setupWindow(window)
        // Full width and height with bottom gravity and zero dim let the dialog cover the screen
        // without darkening what lies behind it; reassigning window.attributes makes the window
        // apply the edits.
        window?.attributes?.apply {
            dimAmount = 0f // 移除全局变暗
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = this
        }
    }

    // 主题
    override fun getAnimationStyle(): Int  = THEME_RES_ID

    override fun onDestroyView() {
        AppMethodBeat.i(16246)
        super.onDestroyView()
        AppMethodBeat.o(16246)
    }



    /**
     * PANEL_KEYBOARD, PANEL_EMOJI and PANEL_GIFT are the values for newInstance's panel argument
     * that onInitView's when branch recognises.
     */
    companion object {
        const  val PANEL_KEYBOARD = 0
        const  val PANEL_EMOJI = 1
        const  val PANEL_GIFT = 2


        // 创建实例
        fun newInstance(panel: Int,heightDivisor: Int,heightMultiplier: Int,
                        micState: Int,
                        speakerState: Int) = GameChatFragment().apply {
             // The arguments go straight into fields rather than a Bundle and are read once in
             // onInitView.
             this.heightDivisor = heightDivisor
             this.heightMultiplier = heightMultiplier
            this.micState = micState
            this.speakerState = speakerState
            initialPanel = panel
        }
    }
}
