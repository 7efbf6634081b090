/*
 * Finishes a crop view animation by clearing the view's animating flag. Unless told to skip, it
 * then refits the content with the rotate, flip and animate flags captured at construction.
 */
package com.velvatra.android.luxalbum.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;

class CropViewAnimatorListener extends AnimatorListenerAdapter {

    final CropView cropView;
    final boolean skipApply;
    final boolean rotated;
    final boolean flipped;
    final boolean animated;

    CropViewAnimatorListener(CropView cropView, boolean skipApply, boolean rotated, boolean flipped, boolean animated) {
        this.cropView = cropView;
        this.skipApply = skipApply;
        this.rotated = rotated;
        this.flipped = flipped;
        this.animated = animated;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppMethodBeat.i(5533);
        // Cleared even when skipApply is true, so each end of the animation leaves the view not
        // animating.
        cropView.animating = false;
        if (!skipApply) {
            cropView.fitContent(rotated, flipped, animated, true);
        }
        AppMethodBeat.o(5533);
    }
}
