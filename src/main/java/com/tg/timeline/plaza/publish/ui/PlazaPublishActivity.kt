/*
 * Drives a screen for writing a post from text, picked media and an optional topic, and hands the
 * text and topic id to the shared PlazaPublishHolder when publish is tapped. Setup is split across
 * base-class hooks: initToolbar wires the back and publish buttons, onPageStarted sets up the
 * input and then calls registerKeyboardListener and initListeners, and onPageShow loads the picked
 * albums into the holder's LiveData and observes it. Whether publishing is allowed is recomputed
 * by isPublishable after every text change and every album update, and that call also enables or
 * disables the button. The soft keyboard and the emoji panel share the space under the input,
 * coordinated through keyboardVisible, the keyboardSpace view and updateEmojiPanel. A topic
 * arrives through EventBus events, which are received only between registration in onCreate and
 * unregistration in onDestroy, and is kept in selectedTopic until publishing.
 */
package com.tg.timeline.plaza.publish.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import app.input.LengthInputFilter
import app.input.PlazaMediaPicker
import app.plaza.publish.PlazaPublishHolder
import app.tracking.TrackerApi

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.calmelor.trace.core.AppMethodBeat
import com.tg.core.base.TgBaseActivity
import com.tg.timeline.plaza.topic.model.TopicItem
import com.tg.timeline.plaza.view.RemoveSpanEditText
import com.velvatra.android.luxalbum.widget.IconfontTextView
import com.tg.ui.emoji.CommonEmojiView
import com.tg.ui.emoji.EmojiSelectListener
import com.tg.ui.emoji.EmojiTextHelper
import com.velvatra.lux.utils.DensityUtils2 as DensityUtils
import com.velvatra.lux.utils.StatusBarUtils
import com.velvatra.lux.utils.setVisibleOrGone
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.annotation.PageId

import id.ExtraBundleProvider

import app.lux.ResourceIds

import listener.KeyboardListener

import softinput.KeyboardUtils

import app.resource2.ThemeColors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tracker.AutoTrackerHelper

@PageId(name = "PageId-F45B7997")
class PlazaPublishActivity :
    TgBaseActivity() {

    /**
     * Last visibility reported by the keyboard listener; onEmojiItemClick reads it to choose
     * between bringing back the keyboard and opening the emoji panel.
     */
    private var keyboardVisible = false
    /**
     * Topic chosen through onTopicSelectedEvent; while null, publish sends a null topic id.
     * Cleared by resetTopicSelection.
     */
    private var selectedTopic: TopicItem? = null
    /**
     * Delete key inside the emoji panel, assigned in onPageStarted before initListeners adds the
     * text watcher that recolours it.
     */
    private lateinit var deleteEmoji: IconfontTextView

    override fun getLayoutId() = ResourceIds.LayoutIds.activity_plaza_publish

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(842)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        // Pairs with the unregister in onDestroy; onTopicSelectedEvent only receives topic events
        // while this registration holds.
        EventBus.getDefault().register(this)
        AppMethodBeat.o(842)
    }

    override fun initToolbar() {
        AppMethodBeat.i(845)
        // Because the status bar is transparent, a spacer view is given the status bar height and
        // the toolbar is made that height plus 60dp, so the toolbar content sits below the status
        // bar.
        val statusHeight = StatusBarUtils.getStatusBarHeight(this)
        findViewById<View>(ResourceIds.ViewIds.statusbarView).run {
            val params = layoutParams
            params.height = statusHeight
            layoutParams = params
        }
        findViewById<LinearLayout>(ResourceIds.ViewIds.toolBar).run {
            val params = layoutParams
            params.height = statusHeight + DensityUtils.dpToPx(60)
            layoutParams = params
        }
        findViewById<TextView>(ResourceIds.ViewIds.tvBack).setOnClickListener { view ->
            AppMethodBeat.i(738)
            onBackPressed()
            AutoTrackerHelper.trackViewClick(view)
            AppMethodBeat.o(738)
        }
        findViewById<LuxButton>(ResourceIds.ViewIds.btn_publish).setOnClickListener { view ->
            AppMethodBeat.i(772)
            // isPublishable both checks and refreshes the button state; when there is neither text
            // nor media, the tap only records the click.
            if (isPublishable()) {
                KeyboardUtils.setSoftInputVisible(this, false)
                // Sends the raw input text and the selected topic id, which is null when no topic
                // is chosen.
                PlazaPublishHolder.instance.publish(
                    findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).text.toString(),
                    selectedTopic?.topicId
                )
                TrackerApi.trackEvent(
                    "ElementId-4F58EB3E",
                    "PageId-F45B7997"
                )
                // The screen closes right after the hand-off; the keyboard was hidden first so it
                // does not linger over the previous screen.
                finish()
            }
            AutoTrackerHelper.trackViewClick(view)
            AppMethodBeat.o(772)
        }
        AppMethodBeat.o(845)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(847)
        KeyboardUtils.setSoftInputVisible(this, false)
        super.onBackPressed()
        // Sets the closing transition for this screen: no animation for the screen being revealed
        // and exit_anim for this one.
        overridePendingTransition(0, ResourceIds.AnimIds.exit_anim)
        AppMethodBeat.o(847)
    }

    /**
     * True when the album LiveData holds at least one item or the input has any text; for example
     * an empty input with one picked image gives true, and an empty input with a null or empty
     * album list gives false. The result is also pushed to the publish button, so calling this is
     * how the button state is kept current.
     */
    private fun isPublishable(): Boolean {
        AppMethodBeat.i(849)
        val result =
            (PlazaPublishHolder.instance.albumsLiveData.value?.asList().isNullOrEmpty().not()
                    || findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).text.toString().isNotEmpty())
        setPublishEnabled(result)
        AppMethodBeat.o(849)
        return result
    }

    private fun setPublishEnabled(enabled: Boolean) {
        AppMethodBeat.i(852)
        findViewById<LuxButton>(ResourceIds.ViewIds.btn_publish).run {
            isEnabled = enabled
        }
        AppMethodBeat.o(852)
    }

    override fun onPageStarted() {
        AppMethodBeat.i(854)
        super.onPageStarted()
        findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).run {
            // Limits the input through LengthInputFilter(500); assigning the array replaces any
            // filters the view already had.
            filters = arrayOf(LengthInputFilter(500))
        }
        // Focus and the keyboard are requested 100 ms later instead of during page start.
        findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).postDelayed(Runnable {
            AppMethodBeat.i(780)
            findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).run {
                requestFocus()
                KeyboardUtils.setSoftInputVisible(this@PlazaPublishActivity, true)
            }
            AppMethodBeat.o(780)
        }, 100)
        findViewById<CommonEmojiView>(ResourceIds.ViewIds.emojiPanel).run {
            deleteEmoji = findViewById(ResourceIds.ViewIds.ll_delete_emoji)
            // Starts in the colour used for an empty input; the text watcher switches it as text
            // appears or is cleared.
            deleteEmoji.setTextColor(Color.parseColor("#cccccc"))
        }
        registerKeyboardListener()
        initListeners()
        AppMethodBeat.o(854)
    }

    override fun onPageShow() {
        AppMethodBeat.i(856)
        super.onPageShow()
        PlazaPublishHolder.instance.run {
            // Each time the page is shown, the album list is rebuilt from the intent's
            // extra_result_bundle and replaces what the holder held.
            albumsLiveData.value =
                ExtraBundleProvider(this@PlazaPublishActivity).apply {
                    initialize(intent.getBundleExtra("extra_result_bundle"))
                }
        }
        PlazaPublishHolder.currentActivity = this@PlazaPublishActivity
        PlazaPublishHolder.instance.run {
            // The observer is bound to this activity's lifecycle; each album change redraws the
            // media view and re-evaluates the publish button.
            albumsLiveData.observe(this@PlazaPublishActivity, object : Observer<ExtraBundleProvider>{
                override fun onChanged(albums: ExtraBundleProvider) {
                    AppMethodBeat.i(786)
                    updateAlbums(albums)
                    AppMethodBeat.o(786)
                }

                fun updateAlbums(albums: ExtraBundleProvider) {
                    AppMethodBeat.i(789)
                    findViewById<PlazaPublishAddMediaView>(ResourceIds.ViewIds.addMediaView)?.showSelectedItems(albums)
                    isPublishable()
                    AppMethodBeat.o(789)
                }
            })
        }
        AppMethodBeat.o(856)
    }

    private fun initListeners() {
        AppMethodBeat.i(859)
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel)
            .onBottomItemClickListener = object : PlazaPublishBottomView.OnBottomItemClickListener {
                override fun onMediaItemClick() {
                    AppMethodBeat.i(508)
                    PlazaMediaPicker.openPicker()
                    TrackerApi.trackEvent(
                        "ElementId-HCGC23CG",
                        "PageId-F45B7997"
                    )
                    AppMethodBeat.o(508)
                }

                override fun onEmojiItemClick() {
                    AppMethodBeat.i(511)
                    findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel).run {
                        val button = findViewById<IconfontTextView>(ResourceIds.ViewIds.emojiItem)
                        // updateEmojiPanel shows the keyboard icon only while the panel is open.
                        // So with the panel open and the keyboard hidden, the tap brings the
                        // keyboard back; in every other state the keyboard is hidden and the panel
                        // is opened 100 ms later, after the hide has been requested.
                        if (button.text != getString(ResourceIds.StringIds.icon_emoji) && !keyboardVisible) {
                            KeyboardUtils.setSoftInputVisible(this@PlazaPublishActivity, true)
                        } else {
                            KeyboardUtils.setSoftInputVisible(this@PlazaPublishActivity, false)
                            this@PlazaPublishActivity.findViewById<CommonEmojiView>(ResourceIds.ViewIds.emojiPanel).postDelayed(Runnable {
                                AppMethodBeat.i(501)
                                updateEmojiPanel(true)
                                AppMethodBeat.o(501)
                            }, 100)
                        }
                    }
                    TrackerApi.trackEvent(
                        "ElementId-HC3B7C7B",
                        "PageId-F45B7997"
                    )
                    AppMethodBeat.o(511)
                }
            }
        findViewById<CommonEmojiView>(ResourceIds.ViewIds.emojiPanel).setItemSelectListener(object :
            EmojiSelectListener {
            override fun onEmojiSelected(key: String) {
                AppMethodBeat.i(520)
                val edit = findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).text
                // The panel's delete key arrives as "/DEL" and is turned into a backspace key
                // press on the input, so it deletes the way a key press does instead of inserting
                // text.
                if (key == "/DEL") {
                    findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).dispatchKeyEvent(
                        KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                    )
                } else {
                    // selectionStart is -1 when the input has no cursor, so it is clamped to 0.
                    // With start 3 and end 3 the emoji key is inserted at offset 3; with start 2
                    // and end 5 it replaces those three characters.
                    val start = Math.max(
                        0,
                        findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).selectionStart
                    )
                    val end =
                        findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).selectionEnd
                    // A range with end before start is skipped without inserting or tracking; for
                    // example a missing cursor gives start 0 after clamping and end -1.
                    if (end < start) {
                        AppMethodBeat.o(520)
                        return
                    }
                    edit?.replace(start, end, key)
                }
                TrackerApi.trackEvent(
                    "ElementId-HF5E227D",
                    "PageId-F45B7997"
                )
                AppMethodBeat.o(520)
            }
        })

        //监听输入变化
        findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).addTextChangedListener(object :
            TextWatcher {
            // Start and length of the text inserted by the last change, saved in onTextChanged
            // because afterTextChanged receives no positions.
            private var changeStart = 0
            private var changeCount = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(541)
                changeStart = start
                changeCount = count
                // The delete key is dimmed while the input is empty and darkened once it has text.
                if (s.isNullOrEmpty()) {
                    deleteEmoji.setTextColor(Color.parseColor("#cccccc"))
                } else {
                    deleteEmoji.setTextColor(Color.parseColor("#979797"))
                }
                isPublishable()
                AppMethodBeat.o(541)
            }

            override fun afterTextChanged(s: Editable) {
                AppMethodBeat.i(540)
                // Turns only the freshly inserted range into emoji spans, using the range saved by
                // onTextChanged.
                EmojiTextHelper.applyEmojiSpans(this@PlazaPublishActivity, s, changeStart, changeCount)
                AppMethodBeat.o(540)
            }

        })

        //多行滑动
        findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).setOnTouchListener(object :
            View.OnTouchListener {
            // When the input's content can scroll either way, the parent is told not to intercept,
            // so drags scroll the text instead of the page; the hold is released on ACTION_UP.
            // Returning false leaves the input's own touch handling in place.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                AppMethodBeat.i(579)
                if (isTextScrollable(
                        findViewById<RemoveSpanEditText>(
                            ResourceIds.ViewIds.etInput
                        )
                    )
                ) {
                    findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).parent.requestDisallowInterceptTouchEvent(
                        true
                    )
                    if (event.action == MotionEvent.ACTION_UP) {
                        findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput).parent.requestDisallowInterceptTouchEvent(
                            false
                        )
                    }
                }
                AppMethodBeat.o(579)
                return false
            }
        })

        findViewById<PlazaPublishScrollView>(ResourceIds.ViewIds.scrollView)
            .needHideKeyboardListener = object :
                PlazaPublishScrollView.OnHideKeyboardListener {
                // Hides the keyboard and collapses the emoji panel together, so neither is left
                // taking space when the scroll view asks for the keyboard to go.
                override fun onHideKeyboard() {
                    AppMethodBeat.i(603)
                    KeyboardUtils.hideSoftInput(findViewById<RemoveSpanEditText>(ResourceIds.ViewIds.etInput))
                    updateEmojiPanel(false)
                    AppMethodBeat.o(603)
                }
            }

        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel).run {
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_topic).setOnClickListener { view ->
                AppMethodBeat.i(675)
                // Opens the topic screen with enter_anim; topic choices reach this screen through
                // onTopicSelectedEvent.
                ARouter.getInstance().build("/plaza/topic").withTransition(
                    ResourceIds.AnimIds.enter_anim,
                    0
                ).navigation(this@PlazaPublishActivity)
                TrackerApi.trackEvent(
                    "ElementId-DF3GD4DD",
                    "PageId-F45B7997"
                )
                AutoTrackerHelper.trackViewClick(view)
                AppMethodBeat.o(675)
            }
        }
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel).run {
            findViewById<IconfontTextView>(ResourceIds.ViewIds.deleteTopic).run {
                setOnClickListener { view ->
                    AppMethodBeat.i(695)
                    resetTopicSelection()
                    AutoTrackerHelper.trackViewClick(view)
                    AppMethodBeat.o(695)
                }
            }
        }
        AppMethodBeat.o(859)
    }

    /**
     * canScrollVertically(-1) checks for content above the visible area and (1) for content below;
     * either one means the text is taller than its box.
     */
    private fun isTextScrollable(editText: EditText): Boolean {
        AppMethodBeat.i(861)
        val scrollable =
            editText.canScrollVertically(-1)
                    || editText.canScrollVertically(1)
        AppMethodBeat.o(861)
        return scrollable
    }

    /**
     * Picker results delivered to this existing instance as a new intent go to the same handler as
     * request 104.
     */
    override fun onNewIntent(intent: Intent) {
        AppMethodBeat.i(863)
        super.onNewIntent(intent)
        PlazaMediaPicker.handlePickerResult(intent)
        AppMethodBeat.o(863)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        AppMethodBeat.i(868)
        super.onActivityResult(requestCode, resultCode, data)
        // Request 104 is handled only when data is present, 8193 always reaches
        // handleActivityResult even with null data, and other codes are ignored.
        when (requestCode) {
            104 -> data?.let {
                PlazaMediaPicker.handlePickerResult(it)
            }
            8193 -> PlazaMediaPicker.handleActivityResult(
                resultCode,
                data
            )
        }
        AppMethodBeat.o(868)
    }

    private fun registerKeyboardListener() {
        AppMethodBeat.i(869)
        KeyboardUtils.observeKeyboard(this, object : KeyboardListener {
            // Only visibility changes are used; height callbacks do nothing and getHeight reports
            // 0.
            override fun onKeyboardHeightChanged(height: Int) {
            }

            override fun getHeight(): Int {
                return 0
            }

            override fun onKeyboardVisibilityChanged(visible: Boolean) {
                AppMethodBeat.i(490)
                keyboardVisible = visible
                // keyboardSpace takes the keyboard height while the keyboard is up, so the content
                // above it is pushed clear of the keyboard, and shrinks to 0 when it hides.
                findViewById<View>(ResourceIds.ViewIds.keyboardSpace)?.run {
                    val params = layoutParams
                    params.height =
                        if (visible) KeyboardUtils.getKeyboardHeight(this@PlazaPublishActivity) else 0
                    layoutParams = params
                }
                // Showing the keyboard collapses the emoji panel so the two do not stack.
                if (visible) {
                    updateEmojiPanel(false)
                }
                AppMethodBeat.o(490)
            }

        })
        AppMethodBeat.o(869)
    }

    /**
     * Sets the panel to 284dp when opening and 0 when closing, and sets the bottom-bar icon to the
     * keyboard glyph while open and the emoji glyph while closed; onEmojiItemClick reads this icon
     * text to know the panel state.
     */
    private fun updateEmojiPanel(emojiVisible: Boolean) {
        AppMethodBeat.i(871)
        findViewById<CommonEmojiView>(ResourceIds.ViewIds.emojiPanel)?.run {
            val params = layoutParams
            params.height = if (emojiVisible) DensityUtils.dpToPx(284) else 0
            layoutParams = params
        }
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel)?.run {
            findViewById<IconfontTextView>(ResourceIds.ViewIds.emojiItem)?.run {
                text =
                    getString(if (emojiVisible) ResourceIds.StringIds.icon_keyboard else ResourceIds.StringIds.icon_emoji)
            }
        }
        AppMethodBeat.o(871)
    }

    override fun onDestroy() {
        AppMethodBeat.i(872)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(872)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the view updates in the topic
     * methods need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicSelectedEvent(item: TopicItem) {
        AppMethodBeat.i(874)
        // The event type decides: the clear type resets the selection, the topic type selects the
        // item, and any other type is ignored.
        if (item.type == TopicItem.getClearTopic()) {
            resetTopicSelection()
        } else if (item.type == TopicItem.getTopic()) {
            selectTopic(item)
        }
        AppMethodBeat.o(874)
    }

    /**
     * Clears selectedTopic, hides the delete button and restores the default title text and the
     * normal colours on icon and title; a publish after this sends a null topic id.
     */
    fun resetTopicSelection() {
        AppMethodBeat.i(876)
        selectedTopic = null
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel).run {
            findViewById<IconfontTextView>(ResourceIds.ViewIds.deleteTopic)?.setVisibleOrGone(false)
        }
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel)
            .findViewById<TextView>(ResourceIds.ViewIds.tvTitle)
            .text = "添加话题"
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel)
            .findViewById<IconfontTextView>(ResourceIds.ViewIds.topicIcon)
            .setTextColor(ThemeColors.getColor(ResourceIds.ColorIds.topic_normal))
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel)
            .findViewById<TextView>(ResourceIds.ViewIds.tvTitle)
            .setTextColor(ThemeColors.getColor(ResourceIds.ColorIds.topic_normal))
        AppMethodBeat.o(876)
    }

    /**
     * Stores the item for publishing, shows the delete button, shows the topic name as the title
     * and switches icon and title to the selected colour.
     */
    fun selectTopic(item: TopicItem) {
        AppMethodBeat.i(877)
        selectedTopic = item
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel).run {
            findViewById<IconfontTextView>(ResourceIds.ViewIds.deleteTopic)?.setVisibleOrGone(true)
        }
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel)
            .findViewById<TextView>(ResourceIds.ViewIds.tvTitle)
            .text = item.topicName
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel)
            .findViewById<IconfontTextView>(ResourceIds.ViewIds.topicIcon)
            .setTextColor(ThemeColors.getColor(ResourceIds.ColorIds.topic_selected))
        findViewById<PlazaPublishBottomView>(ResourceIds.ViewIds.bottomPanel)
            .findViewById<TextView>(ResourceIds.ViewIds.tvTitle)
            .setTextColor(ThemeColors.getColor(ResourceIds.ColorIds.topic_selected))
        AppMethodBeat.o(877)
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
