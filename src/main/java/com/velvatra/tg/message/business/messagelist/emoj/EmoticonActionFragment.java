/*
 * Hosts an emoji panel for one chat session and writes picked emojis into an EditText supplied
 * from outside. newInstance stores the session id and type as arguments, and onCreateView binds
 * emojiView through ButterKnife. Each time the fragment becomes visible it posts a task that
 * expands the panel and registers itself as the select listener. Each time it is hidden it posts a
 * task that collapses the panel to zero height. Selections do nothing until setEditText has been
 * called; after that, onEmojiSelected either sends a delete key or replaces the current selection
 * with the emoji text.
 */
package com.velvatra.tg.message.business.messagelist.emoj;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bx.calmelor.trace.core.AppMethodBeat;
import app.tracking.TrackerApi;
import com.tg.ui.emoji.CommonEmojiView;
import com.tg.ui.emoji.EmojiSelectListener;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.tg.message.MessageResources;
import com.velvatra.tg.message.view.SessionFragment;

import java.util.Map;

public class EmoticonActionFragment extends SessionFragment implements EmojiSelectListener {
    /**
     * Set by the ButterKnife binding in onCreateView and reset to null on unbind, which is why
     * every use checks it for null first.
     */
    @BindView(4842)
    CommonEmojiView emojiView;
    /**
     * Binding returned by ButterKnife in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    /**
     * Field that receives emojis; while it is null, every selection is ignored.
     */
    private EditText editText;

    /**
     * Stores the session id under "sessionId" and the numeric value of type under "sessionType";
     * type must be non-null because its value is read directly.
     */
    public static EmoticonActionFragment newInstance(String sessionId, SessionTypeEnum type) {
        AppMethodBeat.i(22540);
        EmoticonActionFragment fragment = new EmoticonActionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putInt("sessionType", type.getValue());
        fragment.setArguments(bundle);
        AppMethodBeat.o(22540);
        return fragment;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    protected void dispatchVisible() {
        AppMethodBeat.i(22541);
        super.dispatchVisible();
        if (this.emojiView != null) {
            // A zero delay queues the work on the view's message queue, so the resize and listener
            // registration run after this dispatch returns, not inside it.
            this.emojiView.postDelayed(new Runnable() {
                public void run() {
                    AppMethodBeat.i(22538);
                    EmoticonActionFragment.this.updateEventBus(true);
                    EmoticonActionFragment.this.emojiView.setItemSelectListener(EmoticonActionFragment.this);
                    AppMethodBeat.o(22538);
                }
            }, 0);
        }
        AppMethodBeat.o(22541);
    }

    @Override
    protected void dispatchInvisible() {
        AppMethodBeat.i(22542);
        super.dispatchInvisible();
        if (this.emojiView != null) {
            // Hiding only collapses the panel; the select listener set on show stays registered.
            this.emojiView.postDelayed(new Runnable() {
                public void run() {
                    AppMethodBeat.i(22539);
                    EmoticonActionFragment.this.updateEventBus(false);
                    AppMethodBeat.o(22539);
                }
            }, 0);
        }
        AppMethodBeat.o(22542);
    }

    @Override
    protected int getLayoutId() {
        return MessageResources.LayoutResIds.emoticonActionFragment;
    }

    /** Shows the emoji panel at 250dp height or collapses it to zero. */
    private void updateEventBus(boolean isShow) {
        AppMethodBeat.i(22543);
        if (this.emojiView != null) {
            // Height is written on the existing params object, and setLayoutParams then passes it
            // back so the view lays out again; for example false gives 0 px, true gives 250dp
            // converted to pixels by DensityUtils2.
            ViewGroup.LayoutParams mLayoutParams = this.emojiView.getLayoutParams();
            this.emojiView.getLayoutParams().height = !isShow ? 0 : DensityUtils2.dpToPx(250.0f);
            this.emojiView.setLayoutParams(mLayoutParams);
        }
        AppMethodBeat.o(22543);
    }

    @Override
    public void onEmojiSelected(String key) {
        AppMethodBeat.i(22544);
        if (this.editText != null) {
            Editable editable = this.editText.getText();
            // "/DEL" is treated as a command, not text: a key-down event with Android's delete key
            // code (67) is dispatched to the field instead of inserting anything.
            if (key.equals("/DEL")) {
                this.editText.dispatchKeyEvent(new KeyEvent(0, 67));
            } else {
                // Without a cursor, getSelectionStart returns -1 and start is clamped to 0. With
                // the cursor at 3 and nothing selected, start and end are both 3, so the emoji is
                // inserted there. With characters 2..5 selected, those characters are replaced by
                // the emoji.
                int start = this.editText.getSelectionStart();
                int end = this.editText.getSelectionEnd();
                if (start < 0) {
                    start = 0;
                }
                editable.replace(start, start >= 0 ? end : 0, key);
                // The tracking event is reported only for inserted emojis, not for deletes.
                TrackerApi.trackEvent("ElementId-9BDA3A75", "PageId-545A8852", (Map) null);
            }
        }
        AppMethodBeat.o(22544);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(22545);
        // Binds emojiView from the inflated layout; the returned binding must be released in
        // onDestroyView.
        this.unbinder = ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        AppMethodBeat.o(22545);
        return onCreateView;
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(22546);
        super.onDestroyView();
        // Needs unbinder to have been set by onCreateView. Unbinding nulls emojiView, and
        // unbinding the same binding twice throws IllegalStateException.
        this.unbinder.unbind();
        AppMethodBeat.o(22546);
    }
}
