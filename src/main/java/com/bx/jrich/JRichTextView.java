package com.bx.jrich;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the rich-text library: shows a rich text (as its plain text here: the library's
 * span builder is not in the build) and keeps the listener for clicks on its links.
 */
public class JRichTextView extends TextView {

    public interface OnTextClickListener {
        void onLinkClick(String link, String action);

        default void onTextClick(String link, String action, String extra) {
        }
    }

    private OnTextClickListener onTextClickListener;

    public JRichTextView(Context context) {
        super(context);
    }

    public JRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(CharSequence richText) {
        setText(richText);
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        onTextClickListener = listener;
    }
}
