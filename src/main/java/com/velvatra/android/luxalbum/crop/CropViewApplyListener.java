/*
 * Refits the crop view's content when an animation ends, but only if the listener was created with
 * applyState true.
 */
package com.velvatra.android.luxalbum.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;

class CropViewApplyListener extends AnimatorListenerAdapter {

    final CropView cropView;
    final boolean applyState;

    CropViewApplyListener(CropView cropView, boolean applyState) {
        this.cropView = cropView;
        this.applyState = applyState;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppMethodBeat.i(5430);
        if (applyState) {
            // The three flags are fixed here, unlike the animator listener, which passes on the
            // values it captured.
            cropView.fitContent(false, false, true);
        }
        AppMethodBeat.o(5430);
    }
}
