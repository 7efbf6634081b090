/*
 * Shows a text-entry dialog with an emoji picker and reports what happens in it as JSON events
 * sent through RenbeTorSender under InputPlugin event names. newInstance stores the hint, starting
 * text, length limit and button label on the instance; bindViews applies them to the layout and
 * then calls setupListeners, which wires the outside area, send button, emoji toggle, text
 * watcher, emoji picker, keyboard observer and layout listener. keyboardShown is written by the
 * keyboard observer and read by the emoji toggle, and maxLength limits both typing and emoji
 * insertion. Views are looked up by id each time they are used rather than cached.
 */
package app.inputbar

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.network2.ActionDebouncer
import com.alibaba.fastjson.JSONObject
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.h5.plugin.InputPlugin
import com.velvatra.game.widget.IconfontTextView
import com.tg.ui.emoji.CommonEmojiView
import com.tg.ui.emoji.EmojiSelectListener
import com.tg.ui.emoji.EmojiTextHelper
import com.velvatra.lux.base.BaseDialog as AppHelper
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import com.velvatra.lux.widget.button.LuxButton
import renbetor.RenbeTorSender
import keyboard.KeyboardUtils
import listener.KeyboardListener
import app.res.AppResources as ResourceIds
import tracker.AutoTrackerHelper

/**
 * 输入dialog
 *
 */
class InputDialog : AppHelper() {
    private var hintText: String? = null
    private var initialText: String? = null
    private var maxLength: Int? = null
    private var buttonText: String? = null
    private var keyboardShown: Boolean = true
    /**
     * Returned by getLayoutId, so every view id looked up below must exist in this layout.
     */
    private val layoutRes: Int = ResourceIds.layout.dialog_input

    companion object {
        init {
            AppMethodBeat.i(23244);
            AppMethodBeat.o(23244);
        }

        /**
         * Any argument may be null; a null leaves that setting as the layout defines it, because
         * bindViews applies each one only when it is non-null.
         */
        fun newInstance(hint: String?, text: String?, maxLength: Int?, buttonText: String?): InputDialog {
            AppMethodBeat.i(23191);
            val dlg = InputDialog()
            dlg.hintText = hint
            dlg.initialText = text
            dlg.maxLength = maxLength
            dlg.buttonText = buttonText
            AppMethodBeat.o(23191);
            return dlg;
        }
    }

    /**
     * Each AppMethodBeat.i id here is paired with an o call of the same id before the method
     * returns, including on the early-return paths further down.
     */
    override fun bindViews(view: View) {
        AppMethodBeat.i(23237);
        getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.also {
            // Focus and keyboard are requested after a delay: 500 ms when Build.BRAND in lower
            // case is "samsung", otherwise 100 ms. The view is looked up again inside the
            // runnable, so nothing happens if it is gone by then.
            it.postDelayed({
                AppMethodBeat.i(23217);
                getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.also { it.requestFocus() }
                getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.also { KeyboardUtils.showKeyboard(it) }
                AppMethodBeat.o(23217);
            }, if (Build.BRAND.toLowerCase() == "samsung") 500 else 100)
        }
        getView()?.findViewById<LinearLayout>(ResourceIds.id.ll_input)?.also {
            val color = Color.parseColor("#F6F7F9")
            val radius = DensityUtils.dp2px(20)
            val drawable = GradientDrawable()
            drawable.setColor(color)
            drawable.cornerRadius = radius.toFloat()
            it.background = drawable
        }
        getView()?.findViewById<LuxButton>(ResourceIds.id.btn_send)?.also {
            // The send button starts disabled when there is no starting text; after that,
            // onTextChanged enables it whenever the text is non-empty.
            it.isEnabled = !initialText.isNullOrEmpty()
        }
        hintText?.let { hint ->
            getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.hint = hint
        }

        initialText?.let { text ->
            getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.setText(text)
            // j holds the index of the latest "[" seen. split("") breaks the text into single
            // characters, and the filter drops the empty strings at either end. On each "]" after
            // a "[", the span from j to i inclusive is styled; for "a[x]", j is 1, i is 3 and
            // count is 3.
            var j = -1
            text.split("").filter { it != "" }.forEachIndexed { i, s ->
                if (s == "[") {
                    j = i
                }
                if (j >= 0 && s == "]") {
                    val count = i - j + 1
                    context?.also { context ->
                        EmojiTextHelper.applyEmojiSpans(context, requireView().findViewById<EditText>(ResourceIds.id.et_input).text, j, count)
                    }
                }
            }
            // Puts the cursor after the starting text.
            getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.setSelection(text.length)
        }

        maxLength?.also {
            // setFilters replaces any filters from the layout with this single LengthFilter.
            getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.setFilters(arrayOf(InputFilter.LengthFilter(it)))
        }

        buttonText?.also {
            getView()?.findViewById<LuxButton>(ResourceIds.id.btn_send)?.setText(it)
        }

        setupListeners()
        AppMethodBeat.o(23237);
    }

    private fun setupListeners() {
        AppMethodBeat.i(23239);
        getView()?.findViewById<View>(ResourceIds.id.v_outside)?.also {
            // Any touch on the outside view, whatever its action, hides the keyboard, dismisses
            // the dialog and reports height 0. Returning true consumes the event.
            it.setOnTouchListener { _, _ ->
                AppMethodBeat.i(23192);
                getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.also(KeyboardUtils::hideKeyboard)
                dismiss()
                RenbeTorSender.sendEvent(InputPlugin.onEventInputHeightChange, JSONObject().apply { put("height", 0) }.toJSONString())
                AppMethodBeat.o(23192);
                true
            }
        }

        getView()?.findViewById<LuxButton>(ResourceIds.id.btn_send)?.also {
            it.setOnClickListener { view ->
                AppMethodBeat.i(23195);
                // Only the dismissal and its events are throttled; the click tracking below runs
                // on every click. The confirm event is sent before the height-0 event.
                ActionDebouncer.throttle {
                    AppMethodBeat.i(23194);
                    getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.also(KeyboardUtils::hideKeyboard)
                    dismiss()
                    RenbeTorSender.sendEvent(InputPlugin.onEventInputClickSure, "")
                    RenbeTorSender.sendEvent(InputPlugin.onEventInputHeightChange, JSONObject().apply { put("height", 0) }.toJSONString())
                    AppMethodBeat.o(23194);
                }
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(23195);
            }
        }

        getView()?.findViewById<IconfontTextView>(ResourceIds.id.tv_emoji_switch)?.also {
            it.setOnClickListener { view ->
                AppMethodBeat.i(23198);
                // keyboardShown starts as true and is updated by the keyboard observer, so the
                // first tap hides the keyboard.
                if (keyboardShown) {
                    getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.also(KeyboardUtils::hideKeyboard)
                } else {
                    getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.also(KeyboardUtils::showKeyboard)
                }
                AutoTrackerHelper.trackViewOnClick(view)
                AppMethodBeat.o(23198);
            }
        }

        getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.also {
            it.addTextChangedListener(object : TextWatcher {
                // range of the latest change, used to format emoji after the text changed
                private var changeStart = 0
                // Written in onTextChanged, which runs before afterTextChanged. afterTextChanged
                // only receives the Editable, so it needs these to know which range to style.
                private var changeCount = 0

                override fun afterTextChanged(s: Editable) {
                    AppMethodBeat.i(23203);
                    context?.also { context ->
                        EmojiTextHelper.applyEmojiSpans(context, s, changeStart, changeCount)
                    }
                    AppMethodBeat.o(23203);
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    AppMethodBeat.i(23206);
                    getView()?.findViewById<LuxButton>(ResourceIds.id.btn_send)?.also {
                        it.isEnabled = s.isNotEmpty()
                    }
                    changeStart = start
                    changeCount = count

                    // The remaining-count view is only visible in grey once the text reaches 140
                    // characters; below that it is transparent. Its text is still updated below.
                    if (s.length >= 140) {
                        getView()?.findViewById<TextView>(ResourceIds.id.tv_count)?.also {
                            it.setTextColor(Color.parseColor("#999999"))
                        }
                    } else {
                        getView()?.findViewById<TextView>(ResourceIds.id.tv_count)?.also {
                            it.setTextColor(Color.TRANSPARENT)
                        }
                    }

                    // With maxLength 140 and 130 characters entered, the count shows 10. Without a
                    // maxLength, the count text is never set.
                    maxLength?.also { max ->
                        getView()?.findViewById<TextView>(ResourceIds.id.tv_count)?.also {
                            it.text = (max - s.length).toString()
                        }
                    }
                    // Every change sends the whole current text under the "text" key.
                    RenbeTorSender.sendEvent(InputPlugin.onEventInputTextChange, JSONObject().apply { put("text", s) }.toJSONString())
                    AppMethodBeat.o(23206);
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
        }

        getView()?.findViewById<CommonEmojiView>(ResourceIds.id.emoji_view)?.apply {
            setItemSelectListener(object : EmojiSelectListener {
                override fun onEmojiSelected(emojiStr: String) {
                    AppMethodBeat.i(23209);
                    val editable = requireView().findViewById<EditText>(ResourceIds.id.et_input).text
                    val emojiSymbol = emojiStr
                    // The picker reports the string "/DEL" for its delete key, which is turned
                    // into a key press so the EditText deletes as it would from the keyboard.
                    if (emojiSymbol == "/DEL") {
                        getView()?.findViewById<EditText>(ResourceIds.id.et_input)?.also {
                            it.dispatchKeyEvent(
                                    KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        }
                    } else {
                        maxLength?.also {
                            // An emoji that does not fit is dropped. For example, with a limit of
                            // 140 and 138 characters entered, a 4-character emoji string is
                            // rejected because 4 > 2.
                            if (emojiSymbol.length > it - (requireView().findViewById<EditText>(ResourceIds.id.et_input).text.length)) {
                                AppMethodBeat.o(23209);
                                return
                            }
                        }
                        val start = requireView().findViewById<EditText>(ResourceIds.id.et_input).selectionStart
                        val end = requireView().findViewById<EditText>(ResourceIds.id.et_input).selectionEnd
                        // selectionStart is -1 when there is no selection. In that case start is
                        // clamped to 0, end stays -1, and the insert is skipped. Otherwise the
                        // selection is replaced, or the emoji is inserted at the cursor.
                        val fixStart = Math.max(0, start)
                        if (end < fixStart) {
                            AppMethodBeat.o(23209);
                            return
                        }
                        editable?.also {
                            it.replace(fixStart, end, emojiSymbol)
                        }
                    }
                    AppMethodBeat.o(23209);
                }
            })
        }

        softinput.KeyboardUtils.observeKeyboard(requireActivity(), object : KeyboardListener {
            override fun onKeyboardVisibilityChanged(isShow: Boolean) {
                AppMethodBeat.i(23213);
                // The icon shows the emoji glyph while the keyboard is up and the keyboard glyph
                // while it is down, so it names the input a tap switches to.
                keyboardShown = isShow
                getView()?.findViewById<IconfontTextView>(ResourceIds.id.tv_emoji_switch)?.also {
                    it.text = getString(if (isShow) ResourceIds.string.icon_emoji else ResourceIds.string.icon_keyboard)
                }
                AppMethodBeat.o(23213);
            }

            override fun onKeyboardHeightChanged(height: Int) {
            }

            override fun getHeight(): Int {
                // Always 0.
                return 0
            }
        })

        getView()?.findViewById<LinearLayout>(ResourceIds.id.ll_bottom)?.viewTreeObserver?.also {
            it.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    AppMethodBeat.i(23216);
                    ActionDebouncer.debounce {
                        AppMethodBeat.i(23215);
                        // Uses the emoji view's height whenever that view exists, falls back to
                        // ll_bottom's height only if the emoji view is missing, and uses 0 if both
                        // are missing. Layout passes are debounced, so a burst of them sends one
                        // height event.
                        val height = getView()?.findViewById<CommonEmojiView>(ResourceIds.id.emoji_view)?.height
                                ?: getView()?.findViewById<LinearLayout>(ResourceIds.id.ll_bottom)?.height
                                ?: 0
                        postHeight(height)
                        AppMethodBeat.o(23215);
                    }
                    AppMethodBeat.o(23216);
                }
            })
        }
        AppMethodBeat.o(23239);
    }

    private fun postHeight(height: Int) {
        AppMethodBeat.i(23241);
        RenbeTorSender.sendEvent(InputPlugin.onEventInputHeightChange, JSONObject().apply {
            put("height", height)
        }.toJSONString())
        AppMethodBeat.o(23241);
    }

    override fun applyWindowParams(window: Window?) {
        AppMethodBeat.i(23242);
        super.applyWindowParams(window)
        window?.attributes?.also {
            // A dim amount of 0 leaves the content behind the dialog undimmed. The attributes are
            // assigned back so the window applies the change.
            it.dimAmount = 0f
            window.attributes = it
        }
        AppMethodBeat.o(23242);
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun getDialogStyle(): Int {
        // Uses the style constant declared on the aliased base class.
        return AppHelper.DIALOG_STYLE
    }

    override fun onDestroyView() {
        AppMethodBeat.i(23253);
        // Only delegates to the base class.
        super.onDestroyView()
        AppMethodBeat.o(23253);
    }
}
