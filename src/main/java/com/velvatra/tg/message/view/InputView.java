/*
 * The views are built in code. Its first row holds the text field, the emoji button and the send
 * button, and attachPanel fills the second row with one equal-width button per action. Every
 * click, the emoji button included, goes through clickItem, which asks the item listener whether a
 * panel opened and records the current item; focusing the text field clears it. Keyboard changes
 * are not detected here: the host calls onKeyboardChanged, which tells the attached panel first
 * and then the keyboard listener. All listeners are optional.
 */
package com.velvatra.tg.message.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.android.keyboard.view.PanelFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar of a chat: the text field with its emoji and send buttons, and a row of input
 * actions. An action that opens a panel stays current until reset; the send button hands the text
 * to the input listener and clears it when the listener says so.
 */
public class InputView extends LinearLayout {

    /**
     * onItemClick returns whether a panel was shown, and that decides selection; onItemLongClick
     * returns whether the long click was consumed.
     */
    public interface ItemActionListener {
        boolean onItemClick(int position, View v, InputItem item);

        boolean onItemLongClick(int position, View v, InputItem item);
    }

    public interface InputEventListener {
        /**
         * Returning true clears the text field; returning false keeps the text.
         */
        boolean shouldClearInput(String msg);

        void onInputFocused();
    }

    public interface TextChangeListener {
        /**
         * Receives the field's whole Editable plus the start and count from TextWatcher, and drops
         * the before value.
         */
        void onTextChanged(Context context, Editable editable, int start, int count);
    }

    public interface KeyboardActionListener {
        void onKeyboardAction(int keyboardHeight, boolean visible);
    }

    /**
     * The emoji button is not part of the action row, so its clicks pass position -1.
     */
    private static final InputItem EMOJI_ITEM = new InputItem("emotion_action", IconStyle.EMOJI);

    private final EditText inputView;
    private final LinearLayout actionRow;
    private final List<InputItem> items = new ArrayList<>();
    private PanelFrameLayout panel;
    /**
     * Null whenever no panel-opening, selectable item is current.
     */
    private InputItem currentItem;
    private ItemActionListener itemListener;
    private InputEventListener inputListener;
    private TextChangeListener textChangeListener;
    private KeyboardActionListener keyboardActionListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        inputView = new EditText(context);
        inputView.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Width 0 with weight 1 lets the field take whatever space the two buttons leave.
        inputRow.addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView emojiButton = new TextView(context);
        emojiButton.setText("☺");
        emojiButton.setOnClickListener(v -> clickItem(-1, v, EMOJI_ITEM));
        inputRow.addView(emojiButton);
        TextView sendButton = new TextView(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> send());
        inputRow.addView(sendButton);
        addView(inputRow);
        actionRow = new LinearLayout(context);
        addView(actionRow);

        // Going back to the text field deselects the panel item; losing focus leaves it unchanged.
        inputView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                currentItem = null;
                if (inputListener != null) {
                    inputListener.onInputFocused();
                }
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(getContext(), inputView.getText(), start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Shows one button per input action; the panel is where their fragments show. */
    public void attachPanel(PanelFrameLayout panel, List<InputItem> actions) {
        this.panel = panel;
        // Old items and buttons are removed first, so a second call replaces the row. Null actions
        // leave the row empty but still keep the panel.
        items.clear();
        actionRow.removeAllViews();
        if (actions == null) {
            return;
        }
        items.addAll(actions);
        for (int i = 0; i < actions.size(); i++) {
            final int position = i;
            final InputItem item = actions.get(i);
            TextView button = new TextView(getContext());
            // The label is the icon's enum name, for example "IMAGE".
            button.setText(item.iconStyle.name());
            button.setOnClickListener(v -> clickItem(position, v, item));
            // With no listener the long click returns false and is not consumed.
            button.setOnLongClickListener(v -> itemListener != null && itemListener.onItemLongClick(position, v, item));
            actionRow.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void clickItem(int position, View v, InputItem item) {
        boolean panelShown = itemListener != null && itemListener.onItemClick(position, v, item);
        // Example: the listener returns true for a selectable item, so that item becomes current.
        // True for an item that is not selectable gives null, and false gives null too. Any click
        // replaces the earlier current item.
        currentItem = panelShown && item.selectable ? item : null;
    }

    private void send() {
        String text = inputView.getText().toString();
        // The text is handed over even when it is empty; with no input listener set, the field is
        // never cleared.
        if (inputListener != null && inputListener.shouldClearInput(text)) {
            inputView.setText("");
        }
    }

    public void setOnInputItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

    public void setOnInputListener(InputEventListener listener) {
        this.inputListener = listener;
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        this.keyboardActionListener = listener;
    }

    /** Called when the soft keyboard shows or hides, with its height. */
    public void onKeyboardChanged(int keyboardHeight, boolean visible) {
        // The panel is updated before the listener runs, so the listener sees the panel's new
        // state.
        if (panel != null) {
            panel.onKeyboardHeightChanged(keyboardHeight);
            panel.onKeyboardVisibilityChanged(visible);
        }
        if (keyboardActionListener != null) {
            keyboardActionListener.onKeyboardAction(keyboardHeight, visible);
        }
    }

    public InputItem getCurrentItemVo() {
        return currentItem;
    }

    public void resetCurrentItem() {
        currentItem = null;
    }

    public EditText getInputView() {
        return inputView;
    }
}
