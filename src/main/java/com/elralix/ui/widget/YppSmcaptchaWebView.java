/*
 * A SmCaptchaWebView whose five constructors each pass the given context through
 * createCompatContext before it reaches the parent constructor. On API 21 and 22 the view gets a
 * context created for an empty Configuration. On every other version it gets the original context.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.ishumei.sdk.captcha.SmCaptchaWebView;

/**
 * 设置兼容的Context
 */
public class YppSmcaptchaWebView extends SmCaptchaWebView {

    public YppSmcaptchaWebView(Context context) {
        // The conversion happens inside the super argument because Java allows no statement before
        // the super call.
        super(createCompatContext(context));
        AppMethodBeat.i(14385);
        AppMethodBeat.o(14385);
    }

    public YppSmcaptchaWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
        AppMethodBeat.i(14386);
        AppMethodBeat.o(14386);
    }

    public YppSmcaptchaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
        AppMethodBeat.i(14387);
        AppMethodBeat.o(14387);
    }

    public YppSmcaptchaWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createCompatContext(context), attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(14388);
        AppMethodBeat.o(14388);
    }

    public YppSmcaptchaWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(createCompatContext(context), attrs, defStyleAttr, privateBrowsing);
        AppMethodBeat.i(14389);
        AppMethodBeat.o(14389);
    }

    /**
     * Static so it can run inside the super argument of each constructor, before the instance
     * exists.
     */
    public static Context createCompatContext(Context context) {
        AppMethodBeat.i(14390);
        // Covers only API 21 and 22; level 23 and above, and anything below 21, return the context
        // unchanged.
        if(Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            // createConfigurationContext returns a new Context whose resources match the given
            // Configuration, separate from the passed context.
            Context compatContext = context.createConfigurationContext(new Configuration());
            AppMethodBeat.o(14390);
            return compatContext;
        }else {
            AppMethodBeat.o(14390);
            return context;
        }
    }
}
