/*
 * A bottom chat input bar that tracks which panel (soft keyboard, emoji/expression, gift or none)
 * sits under it and reports each change to a layout animation listener as a pair of negative
 * heights. Taps on the text field, the emoji button and the gift/send button all go through
 * switchPanel, which works out the heights from KeyboardHelper and stores the new panel in
 * lastPanelType. Whether the right-hand button acts as gift or send depends on the shared
 * EmojiGiftViewModel flag emojiPanelOpen. Typed text is sent out as a JSON event and the field is
 * cleared. Emoji panel resize events from EventBus reach the same listener through
 * notifyLayoutAnimation.
 */
package com.velvatra.game.chat.ui.input

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import com.alibaba.fastjson.JSONObject
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.h5container.util.StringUtils2
import com.velvatra.game.R
import com.velvatra.game.chat.keyboard.KeyboardHelper
import com.velvatra.game.chat.keyboard.KeyboardPanelController
import com.velvatra.game.chat.keyboard.OnInputStateChangedListener
import com.velvatra.game.chat.keyboard.PanelType
import com.velvatra.game.chat.ui.emoji.EmojiIndexChangeEvent
import com.velvatra.game.reward.util.DensityUtils

import app.emoji.EmojiGiftViewModel
import app.renbetor.RenbeTorSender
import softinput.KeyboardUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CInputPanel : LinearLayout, KeyboardPanelController {
    /**
     * The panel last reported to layoutAnimatorListener, which is the "from" side of the next
     * transition. Both switchPanel and notifyLayoutAnimation overwrite it after they notify the
     * listener.
     */
    private var lastPanelType: PanelType = PanelType.NONE
    private var currentPanelType: PanelType = PanelType.NONE

    private var inputStateListener: OnInputStateChangedListener? = null
    private var layoutAnimatorListener: ((PanelType, PanelType, Float, Float) -> Unit)? = null

    /**
     * Set to true on every real panel change in switchPanel and cleared by resetPanel. resetPanel
     * does nothing while it is false.
     */
    private var panelActive = false
    /**
     * Toggled only through showPanel and hidePanel from the controller interface. While it is
     * true, a tap on the text field does not reopen the keyboard.
     */
    private var inputActive = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        lastPanelType = PanelType.NONE
        currentPanelType = PanelType.NONE
        // Inflating must happen before initViews and initListeners, because both look up child
        // views by id.
        LayoutInflater.from(context).inflate(R.layout.chat_view_cinput_panel, this, true)
        initViews()
        initListeners()
    }

    private fun initViews() {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.BOTTOM

        val inputEdit = findViewById<EditText>(R.id.ypp_game_chat_et_content)
        if (inputEdit != null) {
            inputEdit.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

            // Returning true on ACTION_UP consumes the event, so the EditText's own up handling is
            // skipped. Down and move events return false and are still handled normally.
            inputEdit?.setOnTouchListener(object : OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        if (!inputActive) {
                            showInputMethod()
                        }
                        return true
                    }
                    return false
                }
            })
        }
        // The subscription is made at construction and removed in onDetachedFromWindow.
        EventBus.getDefault().register(this)

        // In this mode the button starts hidden with the send icon at 44dp. The text watcher later
        // shows or hides it as text appears or is cleared.
        if (!EmojiGiftViewModel.instance.emojiPanelOpen) {
            val expressionBtn = findViewById<YppImageView>(R.id.ypp_game_chat_btn_gift_or_send)
            expressionBtn?.visibility = GONE
            expressionBtn?.setImageResource(R.drawable.chat_icon_input_nomal)

            val layoutParams = expressionBtn?.layoutParams
            layoutParams!!.width = DensityUtils.dipToPx(context, 44)
            expressionBtn!!.layoutParams = layoutParams
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread so that the listener may touch views. Example: last height 500
     * and current height 700 reach the listener as (EXPRESSION, previous panel, -500f, -700f).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmojiIndexChangeEvent(event: EmojiIndexChangeEvent) {
        notifyLayoutAnimation(PanelType.EXPRESSION, event.lastEmojiPanelHeight, event.currentEmojiPanelHeight)
    }


    fun showInputMethod() {
        // The keyboard is shown 100 ms later on the main thread, while switchPanel below runs at
        // once. The layout animation therefore starts before the IME appears.
        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            findViewById<EditText>(R.id.ypp_game_chat_et_content)?.let { KeyboardUtils.showSoftInput(it) }
        }
        switchPanel(PanelType.INPUT_METHOD)
        inputStateListener?.onInputMethodRequested()
    }

    private fun initListeners() {
        // Hides the keyboard but keeps the field visible, then moves to the expression panel.
        findViewById<YppImageView>(R.id.btn_emojiPanl)?.setOnClickListener {

            val edit = findViewById<EditText>(R.id.ypp_game_chat_et_content)
            edit?.visibility = View.VISIBLE
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.ypp_game_chat_et_content))
            switchPanel(PanelType.EXPRESSION)

            inputStateListener?.onExpressionRequested()
        }

        findViewById<YppImageView>(R.id.ypp_game_chat_btn_gift_or_send)?.setOnClickListener {
            // The same button either sends the text or, when the field is empty and emojiPanelOpen
            // is set, opens the gift panel.
            val updateStr = findViewById<EditText>(R.id.ypp_game_chat_et_content)?.text.toString()

            if (EmojiGiftViewModel.instance.emojiPanelOpen) {
                if (!TextUtils.isEmpty(updateStr)) {
                    val jsonObject = JSONObject()
                    jsonObject.put("text", updateStr)
                    RenbeTorSender.sendEvent("onEventKeyboardTextChange", jsonObject.toJSONString())
                    // Clearing the field fires onTextChanged with empty text. That switches the
                    // button to its close icon at 36dp, or hides it when emojiPanelOpen is off.
                    findViewById<EditText>(R.id.ypp_game_chat_et_content)?.setText("")
                } else {
                    val edit = findViewById<EditText>(R.id.ypp_game_chat_et_content)
                    edit?.visibility = View.VISIBLE
                    KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.ypp_game_chat_et_content))
                    switchPanel(PanelType.GIFT)            //发送礼物面板
                    inputStateListener?.onGiftRequested()
                }
            } else {
                // With emojiPanelOpen off the button is only visible while text is non-blank, so
                // an empty click does nothing here.
                if (!TextUtils.isEmpty(updateStr)) {
                    val jsonObject = JSONObject()
                    jsonObject.put("text", updateStr)
                    RenbeTorSender.sendEvent("onEventKeyboardTextChange", jsonObject.toJSONString())
                    findViewById<EditText>(R.id.ypp_game_chat_et_content)?.setText("")
                }
            }
        }

        findViewById<EditText>(R.id.ypp_game_chat_et_content)?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                EmojiGiftViewModel.instance.roomId = s.toString()
                // Mode off: the button's visibility follows whether the text is blank. Mode on:
                // the button stays visible and only its icon and width change.
                if (!EmojiGiftViewModel.instance.emojiPanelOpen) {
                    if (StringUtils2.isNotBlank(s.toString())) {
                        val expressionBtn = findViewById<YppImageView>(R.id.ypp_game_chat_btn_gift_or_send)
                        expressionBtn?.visibility = VISIBLE
                    } else {
                        val expressionBtn = findViewById<YppImageView>(R.id.ypp_game_chat_btn_gift_or_send)
                        expressionBtn?.visibility = GONE
                    }
                } else {
                    updateSendButton(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

    }


    /**
     * Non-blank text gives the send icon at 44dp, and blank text gives the close icon at 36dp. The
     * layoutParams are reassigned so that the new width triggers a relayout.
     */
    private fun updateSendButton(updateStr: String) {
        if (StringUtils2.isNotBlank(updateStr)) {
            val expressionBtn = findViewById<YppImageView>(R.id.ypp_game_chat_btn_gift_or_send)
            expressionBtn?.setImageResource(R.drawable.chat_icon_input_nomal)
            val layoutParams = expressionBtn?.layoutParams
            layoutParams!!.width = DensityUtils.dipToPx(context, 44)
            expressionBtn!!.layoutParams = layoutParams
        } else {
            val expressionBtn = findViewById<YppImageView>(R.id.ypp_game_chat_btn_gift_or_send)
            expressionBtn?.setImageResource(R.drawable.chat_icon_input_to_close)
            val btnParams = expressionBtn?.layoutParams
            btnParams!!.width = DensityUtils.dipToPx(context, 36)
            expressionBtn!!.layoutParams = btnParams
        }

    }

    /**
     * Negates the incoming heights so that they follow the same negative sign as switchPanel. It
     * records panelType as the last panel but leaves panelActive untouched.
     */
    private fun notifyLayoutAnimation(panelType: PanelType, deltaX: Float, deltaY: Float) {
        layoutAnimatorListener?.invoke(panelType,
                lastPanelType,
                -deltaX, -deltaY
        )
        lastPanelType = panelType
    }

    /**
     * Example: from INPUT_METHOD to EXPRESSION with inputMethodHeight 800 and emojiPanelHeight
     * 600, the listener receives (EXPRESSION, INPUT_METHOD, -800f, -600f). Going from GIFT to NONE
     * gives (NONE, GIFT, -giftPanelHeight, 0f).
     */
    private fun switchPanel(panelType: PanelType) {
        Log.d(TAG, "lastPanelType = $lastPanelType\tpanelType = $panelType")
        // Asking for the panel already shown changes no state and sends no callback. Enum
        // constants are singletons, so the identity check matches equality.
        if (lastPanelType === panelType) {
            return
        }
        panelActive = true
        Log.d(TAG, "isActive = $panelActive")
        var deltaX = 0f
        var deltaY = 0f
        currentPanelType = panelType
        // deltaX: height of the panel being left, deltaY: height of the panel being shown
        when (panelType) {
            PanelType.EXPRESSION -> {
                when (lastPanelType) {
                    PanelType.GIFT -> {
                        deltaX = -KeyboardHelper.giftPanelHeight.toFloat()
                        deltaY = -KeyboardHelper.emojiPanelHeight.toFloat()
                    }
                    PanelType.INPUT_METHOD -> {
                        deltaX = -KeyboardHelper.inputMethodHeight.toFloat()
                        deltaY = -KeyboardHelper.emojiPanelHeight.toFloat()
                    }
                    // Opening from nothing leaves deltaX at 0 because no panel is being closed.
                    PanelType.NONE -> deltaY = -KeyboardHelper.emojiPanelHeight.toFloat()
                    else -> { }
                }
            }
            PanelType.GIFT -> {
                when (lastPanelType) {
                    PanelType.EXPRESSION -> {
                        deltaX = -KeyboardHelper.emojiPanelHeight.toFloat()
                        deltaY = -KeyboardHelper.giftPanelHeight.toFloat()
                    }
                    PanelType.INPUT_METHOD -> {
                        deltaX = -KeyboardHelper.inputMethodHeight.toFloat()
                        deltaY = -KeyboardHelper.giftPanelHeight.toFloat()
                    }
                    PanelType.NONE -> deltaY = -KeyboardHelper.giftPanelHeight.toFloat()
                    else -> { }
                }
            }
            PanelType.INPUT_METHOD -> {
                when (lastPanelType) {
                    PanelType.EXPRESSION -> {
                        deltaX = -KeyboardHelper.emojiPanelHeight.toFloat()
                        deltaY = -KeyboardHelper.inputMethodHeight.toFloat()
                    }
                    PanelType.GIFT -> {
                        deltaX = -KeyboardHelper.giftPanelHeight.toFloat()
                        deltaY = -KeyboardHelper.inputMethodHeight.toFloat()
                    }
                    PanelType.NONE -> deltaY = -KeyboardHelper.inputMethodHeight.toFloat()
                    else -> { }
                }
            }
            // Closing everything leaves deltaY at 0 because no panel is being shown.
            PanelType.NONE -> {
                when (lastPanelType) {
                    PanelType.EXPRESSION -> deltaX = -KeyboardHelper.emojiPanelHeight.toFloat()
                    PanelType.GIFT -> deltaX = -KeyboardHelper.giftPanelHeight.toFloat()
                    PanelType.INPUT_METHOD -> deltaX = -KeyboardHelper.inputMethodHeight.toFloat()
                    else -> { }
                }
            }
        }

        // The listener receives the previous panel before lastPanelType is overwritten on the next
        // line, so this order must stay.
        layoutAnimatorListener?.invoke(panelType,
                lastPanelType, deltaX, deltaY)


        lastPanelType = panelType
    }

    override fun showPanel() {
        inputActive = true
    }

    override fun hidePanel() {
        inputActive = false
    }

    override fun setOnLayoutAnimatorHandleListener(listener: ((PanelType, PanelType, Float, Float) -> Unit)?) {
        layoutAnimatorListener = listener
    }

    override fun setOnInputStateChangedListener(listener: OnInputStateChangedListener?) {
        inputStateListener = listener
    }

    /**
     * The keyboard is hidden right away, and the switch to NONE follows 100 ms later on the main
     * thread. panelActive is cleared before that delayed switch runs.
     */
    override fun resetPanel() {
        if (!panelActive) {
            return
        }
        Log.d(TAG, "reset()")
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.ypp_game_chat_et_content))

        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            switchPanel(PanelType.NONE)
        }
        panelActive = false
    }

    /**
     * Returns the measured keyboard height from KeyboardUtils whatever panel is currently shown.
     */
    override fun getPanelHeight(): Int = KeyboardUtils.getKeyboardHeight(context)


    companion object {
        const val TAG = "CInputPanel"
    }
}
