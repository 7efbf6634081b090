/*
 * A wrapping flexbox that shows a list of strings as tag views. setTagList removes all children
 * and inflates one R.layout.item_tag TextView per entry, so every call rebuilds the full set. Each
 * child's view tag holds its position in the list.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import res.R;

public class TagGroupView extends FlexboxLayout {


    public TagGroupView(Context context) {
        super(context);
        AppMethodBeat.i(14355);
        initView(context);
        AppMethodBeat.o(14355);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(14357);
        initView(context);
        AppMethodBeat.o(14357);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(14359);
        initView(context);
        AppMethodBeat.o(14359);
    }

    protected void initView(Context context) {
        AppMethodBeat.i(14360);
        // Wrapping lets tags flow onto new lines instead of staying on one line.
        setFlexWrap(FlexWrap.WRAP);
        AppMethodBeat.o(14360);
    }

    public void setTagList(List<String> tagList) {
        AppMethodBeat.i(14362);
        // Removes every child, including any added outside setTagList.
        this.removeAllViews();
        for (int i = 0, size = tagList.size(); i < size; i++) {
            String tagName = tagList.get(i);
            // Passing this as the parent with attachToRoot false gives the flexbox's layout
            // params; addView then attaches the view. The layout's root must be a TextView, or the
            // cast fails.
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tag, this, false);
            tv.setText(tagName);
            // The integer index is stored as the tag, so the third entry gets 2.
            tv.setTag(i);
            this.addView(tv);
        }
        AppMethodBeat.o(14362);
    }

}
