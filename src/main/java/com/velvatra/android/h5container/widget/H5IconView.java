/*
 * Text view that draws its text in an icon font loaded from the app's assets, with one Typeface
 * shared by all instances. The font is loaded lazily, either on attach or on the first getTypeface
 * call. A static counter tracks how many attached views set it, so the last detach drops the
 * shared reference.
 */
package com.velvatra.android.h5container.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class H5IconView extends AppCompatTextView {


    private static Typeface iconTypeface;
    /**
     * Incremented only after a successful attach; the static font reference is cleared when it
     * falls back to zero.
     */
    private static int refCount = 0;
    private static final String tag;

    static {
        AppMethodBeat.i(5472);
        tag = H5IconView.class.getSimpleName();
        AppMethodBeat.o(5472);
    }

    public H5IconView(Context context) {
        this(context, null, 0);
    }

    public H5IconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5IconView(Context context, AttributeSet attrs, int s) {
        super(context, attrs, s);
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(5469);
        super.onAttachedToWindow();
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/h5_iconfont.ttf");
            } catch (Exception e) {
                // If the asset can't be loaded, the view keeps its current typeface and is not
                // counted.
                AppMethodBeat.o(5469);
                return;
            }
        }
        setTypeface(iconTypeface);
        setIncludeFontPadding(false);
        refCount++;
        AppMethodBeat.o(5469);
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(5470);
        // release the shared typeface once no attached view uses it
        setTypeface(null);
        refCount--;
        if (refCount == 0) {
            iconTypeface = null;
        }
        super.onDetachedFromWindow();
        AppMethodBeat.o(5470);
    }

    @Override
    public Typeface getTypeface() {
        AppMethodBeat.i(5471);
        if (iconTypeface == null) {// delay load font
            try {
                iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/h5_iconfont.ttf");
            } catch (Exception e) {
            }
        }
        // Returns the shared font rather than the typeface held by the paint, and null if loading
        // fails, because the exception is swallowed.
        Typeface typeface = iconTypeface;
        AppMethodBeat.o(5471);
        return typeface;
    }
}
