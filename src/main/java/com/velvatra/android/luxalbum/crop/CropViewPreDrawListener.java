/*
 * Runs once just before the crop view's content is first drawn, resetting rotation and fitting the
 * content when an aspect ratio is set.
 */
package com.velvatra.android.luxalbum.crop;

import android.view.ViewTreeObserver;

import com.bx.calmelor.trace.core.AppMethodBeat;

class CropViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CropView cropView;

    CropViewPreDrawListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public boolean onPreDraw() {
        AppMethodBeat.i(5379);
        cropView.resetRotation();
        if (cropView.aspectRatio != 0.0F)
            cropView.fitContent(true, false, false);

        // only needed once
        cropView.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
        AppMethodBeat.o(5379);
        // Returning false cancels this frame's draw, so the first frame drawn already shows the
        // reset and fitted state.
        return false;
    }
}
