/*
 * Shows text trimmed to a line limit with "..." and a colored expand label, and can switch to the
 * full text. setCloseText lays the text out with StaticLayout at the width from setViewWidth,
 * shortens it until text, ellipsis and label fit, and records whether it shortened anything.
 * toggleExpanded swaps between that trimmed form and the full text. The limit and width are read
 * only inside setCloseText, so set them first.
 */
package com.elralix.ui.widget.expandable;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class ExpandTextView extends AppCompatTextView {

    private int viewWidth = 0;
    /**
     * The line limit is kept here as well as in TextView. getMaxLines can only be read from API
     * 16, and toggleExpanded needs the collapsed value back after raising the limit.
     */
    private int maxLines = 3;
    private String closeText;
    private SpannableString expandSpan = null;
    private String expandText = "全部";
    /**
     * True when the last setCloseText had to trim; ExpandableTextView toggles only when this is
     * true.
     */
    private boolean ellipsized = false;
    private boolean expanded = false;

    public ExpandTextView(Context context) {
        super(context);
        AppMethodBeat.i(14862);
        initExpandSpan();
        AppMethodBeat.o(14862);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(14863);
        initExpandSpan();
        AppMethodBeat.o(14863);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14864);
        initExpandSpan();
        AppMethodBeat.o(14864);
    }

    public void setContentMaxLines(int maxLines) {
        AppMethodBeat.i(14865);
        this.maxLines = maxLines;
        setMaxLines(maxLines);
        AppMethodBeat.o(14865);
    }

    public void setViewWidth(int width) {
        viewWidth = width;
    }

    /**
     * Builds the label span from expandText with a fixed color. Its text is also joined into the
     * measurement strings, so its length counts toward the fit.
     */
    private void initExpandSpan() {
        AppMethodBeat.i(14866);
        String expandText = this.expandText;
        expandSpan = new SpannableString(expandText);
        int color = 0xff9b9b9b;
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
        expandSpan.setSpan(foregroundSpan, 0, expandText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AppMethodBeat.o(14866);
    }

    public void setCloseText(CharSequence text) {
        AppMethodBeat.i(14867);
        boolean ellipsized = false;
        String closeText;

        // the span may not have been built yet, build it before use
        if (expandSpan == null) {
            initExpandSpan();
        }

        closeText = text.toString();
        this.closeText = closeText;
        // Below API 16 getMaxLines is unavailable, so the field copy is used instead.
        int maxLines = Build.VERSION.SDK_INT >= 16 ? getMaxLines() : this.maxLines;

        // -1 means no line limit
        if (maxLines == -1) {
            closeText = new StringBuilder(closeText).toString();
        } else {
            Layout layout = buildLayout(closeText);
            int lineCount = layout.getLineCount();

            if (lineCount > maxLines) {
                int lastLineEndIndex = layout.getLineEnd(maxLines - 1);
                String showText = this.closeText.substring(0, lastLineEndIndex).trim();


                ellipsized = true;
                //加上省略号和“全部”后可能超出最大行数，逐字截短showText直到能放下
                String testStr = this.closeText.substring(0, layout.getLineEnd(maxLines - 1)).trim() + "..." + expandSpan;
                layout = buildLayout(testStr);
                // Drops one character per pass and lays the text out again until text, ellipsis
                // and label fit. If showText becomes empty, index is -1 and the loop stops even if
                // the text still overflows.
                while (layout.getLineCount() > maxLines) {
                    int index = showText.length() - 1;
                    if (index == -1) {
                        break;
                    }
                    showText = showText.substring(0, index);
                    testStr = showText + "..." + expandSpan;
                    layout = buildLayout(testStr);
                }
                closeText = showText + "...";
            } else {
                closeText = new StringBuilder(closeText).toString();
            }
        }

        setText(closeText);

        if (ellipsized) {
            // The label is appended after setText so it keeps its color span.
            append(expandSpan);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        this.ellipsized = ellipsized;
        AppMethodBeat.o(14867);
    }

    /**
     * Width is viewWidth minus horizontal padding, not the measured width, so line breaks follow
     * setViewWidth. Below API 16 default spacing is used because the spacing getters are missing.
     */
    private Layout buildLayout(String testStr) {
        AppMethodBeat.i(14868);
        if (Build.VERSION.SDK_INT >= 16) {
            Layout layout = new StaticLayout(testStr, getPaint(), (viewWidth - getPaddingLeft() - getPaddingRight()), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            AppMethodBeat.o(14868);
            return layout;
        } else {
            Layout layout = new StaticLayout(testStr, getPaint(), (viewWidth - getPaddingLeft() - getPaddingRight()), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
            AppMethodBeat.o(14868);
            return layout;
        }
    }

    public void toggleExpanded() {
        AppMethodBeat.i(14869);
        if (expanded) {
            // The limit must be restored before setCloseText, which reads getMaxLines and would
            // otherwise see Integer.MAX_VALUE and skip trimming.
            setMaxLines(maxLines);
            setCloseText(closeText);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setText(closeText);
        }

        expanded = !expanded;
        AppMethodBeat.o(14869);
    }

    public boolean isEllipsized() {
        return ellipsized;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
