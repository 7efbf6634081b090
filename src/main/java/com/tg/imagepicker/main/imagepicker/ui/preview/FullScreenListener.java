/*
 * Declares the callback a preview page uses to show or hide surrounding bars.
 */
package com.tg.imagepicker.main.imagepicker.ui.preview;

public interface FullScreenListener {
    void toggleFullScreen();
}
