/*
 * An EditText that notifies an OnSoftHideListener when the Back key is released while it has
 * focus, before the input method handles the key. The Back release still passes through the base
 * handling and is reported as not consumed. All other keys go straight to the base class.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class SoftEditText extends AppCompatEditText {

    private OnSoftHideListener listener;

    public SoftEditText(Context context) {
        super(context);
    }

    public SoftEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        AppMethodBeat.i(14349);
        // Only ACTION_UP triggers the callback, so one press gives one call; the down event takes
        // the path below.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            super.onKeyPreIme(keyCode, event);
            if (listener != null) {
                listener.onSoftHide();
            }
            AppMethodBeat.o(14349);
            // The result of super is ignored; returning false leaves the event unconsumed so it
            // continues on.
            return false;
        }
        boolean onKeyPreIme = super.onKeyPreIme(keyCode, event);
        AppMethodBeat.o(14349);
        return onKeyPreIme;
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnSoftHideListenner(OnSoftHideListener listenner) {
        this.listener = listenner;
    }

    public interface OnSoftHideListener {
        void onSoftHide();
    }
}
