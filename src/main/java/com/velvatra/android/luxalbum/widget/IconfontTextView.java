/*
 * Shows text in an icon font loaded from the asset iconfont/yuericonfont.ttf. A single Typeface is
 * shared by all instances through a static field, and its use is counted. Each successful attach
 * increments refCount; each detach clears this view's typeface and decrements the count, and the
 * shared typeface is dropped when the count reaches zero. getTypeface reloads the font on demand.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 使用iconfont字体的TextView
 */
public class IconfontTextView extends AppCompatTextView {

    private final static String TAG = IconfontTextView.class.getSimpleName();
    private static int refCount = 0;
    private static Typeface iconTypeface;

    public IconfontTextView(Context context) {
        this(context,null);
    }

    public IconfontTextView(Context context,AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    public IconfontTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(14853);
        super.onAttachedToWindow();
        // The font is loaded lazily by the first view to attach, or again after the last view has
        // detached. If loading fails, the view keeps its current typeface and is not counted.
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/yuericonfont.ttf");
            } catch (Exception e) {
                AppMethodBeat.o(14853);
                return;
            }
        }
        setTypeface(iconTypeface);
        setIncludeFontPadding(false);
        refCount++;
        AppMethodBeat.o(14853);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(14855);
        setTypeface(null);
        // Once the count reaches zero, the next attach or getTypeface call loads the font again.
        if (--refCount == 0) {
            iconTypeface = null;
        }
        super.onDetachedFromWindow();
        AppMethodBeat.o(14855);
    }

    @Override
    public Typeface getTypeface() {
        AppMethodBeat.i(14857);
        if(iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "iconfont/yuericonfont.ttf");
            } catch (Exception ignore) {}
        }
        AppMethodBeat.o(14857);
        return iconTypeface;
    }
}
