/*
 * Text view that draws with an icon font loaded once and shared by all instances through a static
 * field. Each constructor applies that font if it can be loaded; getIconTypeface loads it on
 * demand and tries again on later calls while it stays null. referenceCount rises for each
 * instance that applied the font and falls in finalize, and at zero the cached font is dropped so
 * the next request reloads it.
 */
package com.velvatra.game.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import app.res.AppResources;

import app.log.Logger;

/**
 * Iconfont textView
 */
public class IconfontTextView extends AppCompatTextView {
    private static final String TAG;
    private static Typeface iconTypeface;
    /**
     * Shared by all instances; read and written without synchronisation.
     */
    private static int referenceCount = 0;

    static {
        AppMethodBeat.i(15904);
        TAG = IconfontTextView.class.getSimpleName();
        AppMethodBeat.o(15904);
    }

    public IconfontTextView(Context context) {
        this(context, null);
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconfontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(15898);
        applyIconfont();
        AppMethodBeat.o(15898);
    }

    private void applyIconfont() {
        AppMethodBeat.i(15899);
        // If the font cannot be loaded the view keeps its default typeface and is not counted.
        if (getIconTypeface() == null) {
            AppMethodBeat.o(15899);
            return;
        }
        setTypeface(iconTypeface);
        // Font padding is turned off, presumably so glyphs sit tight in their bounds; this changes
        // the measured height.
        setIncludeFontPadding(false);
        referenceCount++;
        AppMethodBeat.o(15899);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        AppMethodBeat.i(15900);
        // Any exception from the base class is printed and ignored, so a failed setTypeface leaves
        // the previous font in place.
        try {
            super.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(15900);
    }

    @Override
    public Typeface getTypeface() {
        AppMethodBeat.i(15901);
        // Reports the icon font whenever it is loaded, even if setTypeface later set another
        // typeface.
        Typeface typeface = getIconTypeface() == null ? super.getTypeface() : getIconTypeface();
        AppMethodBeat.o(15901);
        return typeface;
    }

    public static Typeface getIconTypeface() {
        AppMethodBeat.i(15902);
        Typeface typeface;
        if (iconTypeface == null) {
            try {
                // Loaded through the context from EnvironmentService rather than a view, so the
                // cached font is not tied to one screen; failures are logged and null is returned.
                iconTypeface = ResourcesCompat.getFont(EnvironmentService.getInstance().getContext(), AppResources.Font.iconfont);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        typeface = iconTypeface;
        AppMethodBeat.o(15902);
        return typeface;
    }

    @Override
    protected void finalize() throws Throwable {
        AppMethodBeat.i(15903);
        super.finalize();
        --referenceCount;
        // When the count reaches zero the shared font is cleared, and the next getIconTypeface
        // call loads it again.
        if (referenceCount == 0) {
            iconTypeface = null;
        }
        AppMethodBeat.o(15903);
    }
}
