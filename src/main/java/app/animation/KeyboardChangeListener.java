/*
 * Infers whether the on-screen keyboard is showing for an Activity or Dialog by comparing the full
 * display height with the bottom of the window's visible frame. One of the two factories builds an
 * instance. Its constructor finds the content view and window, then registers the instance on the
 * view tree observer. After that, every layout pass runs onGlobalLayout, which measures the gap,
 * compares it with KEYBOARD_THRESHOLD and reports only changes of state to the callback.
 * keyboardShowing carries that state between passes, and unregisterLayoutListener detaches the
 * instance from the observer.
 */
package app.animation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Gap in pixels between the display height and the visible frame's bottom that must be
     * exceeded before the keyboard counts as shown; a gap of 300 or less reads as hidden.
     */
    public static final int KEYBOARD_THRESHOLD = 300;
    private static final String LOG_TAG = "KeyboardChangeListener";

    private View contentView;
    private OnKeyboardChangeListener listener;

    private Window window;

    /**
     * Last reported state. It is only updated while a listener is set, so a change that happens
     * with no listener is reported on the first layout pass after one is attached.
     */
    private boolean keyboardShowing = false;

    /**
     * A null context, or one that is neither an Activity nor a Dialog, leaves both fields null, so
     * nothing is registered and onGlobalLayout returns at once.
     */
    private KeyboardChangeListener(Object context) {
        AppMethodBeat.i(7459);
        if (context == null) {
            Log.d(LOG_TAG, "contextObj is null");
            AppMethodBeat.o(7459);
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            contentView = findContentView(activity);
            window = activity.getWindow();
        } else if (context instanceof Dialog) {
            Dialog dlg = (Dialog) context;
            contentView = findContentView(dlg);
            window = dlg.getWindow();
        }
        // If either lookup came back null the instance stays inert; nothing retries the
        // registration later.
        if (contentView != null && window != null) {
            registerLayoutListener();
        }
        AppMethodBeat.o(7459);
    }

    public void setKeyboardListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public static KeyboardChangeListener forActivity(Activity activity) {
        AppMethodBeat.i(7456);
        KeyboardChangeListener instance = new KeyboardChangeListener(activity);
        AppMethodBeat.o(7456);
        return instance;
    }

    public static KeyboardChangeListener forDialog(Dialog dialog) {
        AppMethodBeat.i(7457);
        KeyboardChangeListener instance = new KeyboardChangeListener(dialog);
        AppMethodBeat.o(7457);
        return instance;
    }

    private View findContentView(Activity activity) {
        AppMethodBeat.i(7460);
        View view = activity.findViewById(android.R.id.content);
        AppMethodBeat.o(7460);
        return view;
    }

    private View findContentView(Dialog dialog) {
        AppMethodBeat.i(7461);
        View view = dialog.findViewById(android.R.id.content);
        AppMethodBeat.o(7461);
        return view;
    }

    private void registerLayoutListener() {
        AppMethodBeat.i(7463);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        AppMethodBeat.o(7463);
    }

    @Override
    public void onGlobalLayout() {
        AppMethodBeat.i(7465);
        if (contentView == null || window == null) {
            AppMethodBeat.o(7465);
            return;
        }
        int currHeight = contentView.getHeight();
        // A zero height means the view has not been laid out yet, so the pass is skipped instead
        // of being taken as a measurement.
        if (currHeight == 0) {
            Log.d(LOG_TAG, "currHeight is 0");
            AppMethodBeat.o(7465);
            return;
        }
        // Example: a 2340 px display with the visible frame ending at 1400 gives a gap of 940,
        // which is above 300, so the listener gets (true, 940). When the frame grows back to 2214,
        // the gap of 126 reports (false, 126); the height passed on hide is the leftover gap, not
        // zero.
        int screenHeight = getScreenHeight();
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int visBottom = rect.bottom;
        int keypadHeight = screenHeight - visBottom;
        Log.d(LOG_TAG, "onGlobalLayout() called  screenHeight " + screenHeight + " VisibleDisplayHeight " + visBottom);
        if (listener != null) {
            boolean showing = keypadHeight > KEYBOARD_THRESHOLD;
            if (keyboardShowing != showing) {
                keyboardShowing = showing;
                listener.onKeyboardStateChanged(keyboardShowing, keypadHeight);
            }
        }
        AppMethodBeat.o(7465);
    }

    private int getScreenHeight() {
        AppMethodBeat.i(7467);
        Display disp = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // API 17 and later use the real size, which includes system decoration, so the gap also
        // covers any bottom bar area; older levels fall back to getSize.
        if (Build.VERSION.SDK_INT >= 17) {
            disp.getRealSize(size);
        } else {
            disp.getSize(size);
        }
        int h = size.y;
        AppMethodBeat.o(7467);
        return h;
    }

    public void unregisterLayoutListener() {
        AppMethodBeat.i(7468);
        if (contentView != null) {
            // On API levels below 16 this does nothing and the listener stays attached.
            if (Build.VERSION.SDK_INT >= 16) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
        AppMethodBeat.o(7468);
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardStateChanged(boolean visible, int height);
    }
}
