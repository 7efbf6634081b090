/*
 * Combines an inflated ExpandTextView and a toggle TextView into one clickable block. The setters
 * pass limit, width and text to the content view, so call setMaxLines and setContentWidth before
 * setCloseText. A click on either child flips the content between trimmed and full form. It shows
 * the toggle only while expanded and tells the listener the new state.
 */
package com.elralix.ui.widget.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;

import uikit.R;
import tracker.AutoTrackerHelper;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private ExpandTextView contentView;
    private TextView toggleView;
    private ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
        AppMethodBeat.i(14870);
        initView(context);
        AppMethodBeat.o(14870);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(14871);
        initView(context);
        AppMethodBeat.o(14871);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14872);
        initView(context);
        AppMethodBeat.o(14872);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(14873);
        initView(context);
        AppMethodBeat.o(14873);
    }

    private void initView(Context context) {
        AppMethodBeat.i(14874);
        // Inflates into this layout. Both ids below must be present, and expand_content must be an
        // ExpandTextView.
        LayoutInflater.from(context).inflate(R.layout.expandable_text_view, this, true);
        contentView = findViewById(R.id.expand_content);
        toggleView = findViewById(R.id.expand_toggle);

        contentView.setOnClickListener(this);
        toggleView.setOnClickListener(this);
        AppMethodBeat.o(14874);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(14875);
        // Text that fit without trimming has nothing to expand, so such clicks change nothing but
        // are still tracked.
        if (contentView.isEllipsized()) {
            contentView.toggleExpanded();
            // The state is read after toggling, so it is the new state: expanded shows the toggle,
            // collapsed hides it.
            if (contentView.isExpanded()) {
                toggleView.setVisibility(VISIBLE);
            } else {
                toggleView.setVisibility(GONE);
            }
            if (expandListener != null) {
                expandListener.onExpandChanged(contentView.isExpanded());
            }
        }
        AutoTrackerHelper.trackViewOnClick(v);
        AppMethodBeat.o(14875);
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }


    public void setMaxLines(int maxLines) {
        AppMethodBeat.i(14876);
        contentView.setContentMaxLines(maxLines);
        AppMethodBeat.o(14876);
    }

    public void setContentWidth(int width) {
        AppMethodBeat.i(14877);
        contentView.setViewWidth(width);
        AppMethodBeat.o(14877);
    }

    public void setCloseText(CharSequence text) {
        AppMethodBeat.i(14878);
        contentView.setCloseText(text);
        AppMethodBeat.o(14878);
    }

    /**
     * Receives the state after each toggle, true when the full text is showing.
     */
    public interface ExpandListener {
        void onExpandChanged(boolean expanded);
    }
}
