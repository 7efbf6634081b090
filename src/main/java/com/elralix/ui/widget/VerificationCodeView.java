/*
 * Builds CODE_LENGTH single-digit EditText boxes as equal-width children and wires each with
 * click, key and text listeners that share the one OnPutCodeListener. The box index captured in
 * each listener is also its child index, which getCode and the focus moves rely on. Each listener
 * call is skipped while no listener is set.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input of an SMS verification code: one box per digit. A digit moves the focus to the next box,
 * delete on an empty box goes back one; when every box holds a digit the code is put.
 */
public class VerificationCodeView extends LinearLayout {
    private static final int CODE_LENGTH = 6;
    private OnPutCodeListener mOnPutCodeListener;

    public interface OnPutCodeListener {
        void onPutCode(String code);

        void onInputClick();

        void onCodeChanged();
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Width 0 with weight 1 splits the row equally among the boxes.
            addView(newBox(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private EditText newBox(final int index) {
        final EditText box = new EditText(getContext());
        box.setGravity(Gravity.CENTER);
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The one-character filter keeps each box to at most one digit, so the code's length
        // counts the filled boxes.
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.setOnClickListener(v -> {
            if (mOnPutCodeListener != null) {
                mOnPutCodeListener.onInputClick();
            }
        });
        box.setOnKeyListener((v, keyCode, event) -> {
            // Delete on an empty box other than the first clears the previous box and focuses it;
            // returning true consumes the key so the empty box handles nothing else.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && box.length() == 0 && index > 0) {
                EditText previous = (EditText) getChildAt(index - 1);
                previous.setText("");
                previous.requestFocus();
                return true;
            }
            return false;
        });
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnPutCodeListener != null) {
                    // Fired on every change, clearing included, before the empty check.
                    mOnPutCodeListener.onCodeChanged();
                }
                if (s.length() == 0) {
                    return;
                }
                if (index < CODE_LENGTH - 1) {
                    getChildAt(index + 1).requestFocus();
                }
                String code = getCode();
                // The code is put only once all boxes are filled, whichever box was typed last;
                // e.g. filling box 3 last still puts the full six-digit code.
                if (code.length() == CODE_LENGTH && mOnPutCodeListener != null) {
                    mOnPutCodeListener.onPutCode(code);
                }
            }
        });
        return box;
    }

    /** The digits entered so far, in order. */
    private String getCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        return code.toString();
    }

    /** Empties every box and puts the focus on the first. */
    public void clearCode() {
        // Clearing triggers each box's watcher, which fires onCodeChanged but returns early on
        // empty text, so no focus moves and no code is put.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ((EditText) getChildAt(i)).setText("");
        }
        getChildAt(0).requestFocus();
    }

    public void setmOnPutCodeListener(OnPutCodeListener listener) {
        mOnPutCodeListener = listener;
    }
}
