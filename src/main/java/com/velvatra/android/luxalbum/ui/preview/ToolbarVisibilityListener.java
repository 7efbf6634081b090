package com.velvatra.android.luxalbum.ui.preview;

/**
 * Notified when the previewed photo is tapped.
 */
public interface ToolbarVisibilityListener {
    /**
     * Called once per tap; the tap coordinates are not passed on.
     */
    void onPhotoTap();
}
