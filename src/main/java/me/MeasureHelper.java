package me;

import android.view.View;
import android.view.ViewGroup;

import md.KeyboardListener;

/**
 * Watches the root layout's height before each measure: with the window resized for the soft
 * keyboard, the root shrinks by the keyboard's height while it shows. The change is handed to the
 * first KeyboardListener (the panel) under the root.
 */
public class MeasureHelper {

    /** A shrink smaller than this (dp) is a bar or an inset, not the keyboard. */
    private static final int MIN_KEYBOARD_DP = 80;

    private final View root;
    private int lastWidth = -1;
    private int fullHeight;
    private boolean keyboardShowing;

    public MeasureHelper(View root) {
        this.root = root;
    }

    public void handleBeforeMeasure(int width, int height) {
        if (width != lastWidth) {
            lastWidth = width;
            fullHeight = height;
        }
        if (height > fullHeight) {
            fullHeight = height;
        }
        int shrink = fullHeight - height;
        boolean showing = shrink > MIN_KEYBOARD_DP * root.getResources().getDisplayMetrics().density;
        KeyboardListener listener = findListener(root);
        if (listener == null) {
            keyboardShowing = showing;
            return;
        }
        if (showing) {
            listener.onKeyboardHeightChanged(shrink);
        }
        if (showing != keyboardShowing) {
            keyboardShowing = showing;
            listener.onKeyboardVisibilityChanged(showing);
        }
    }

    private static KeyboardListener findListener(View view) {
        if (view instanceof KeyboardListener) {
            return (KeyboardListener) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                KeyboardListener found = findListener(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
