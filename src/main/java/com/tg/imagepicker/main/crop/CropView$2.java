/*
 * Animator listener that, when the animation ends and the animate flag was set, calls
 * CropView.access$10400 with false, false, true; otherwise the end does nothing.
 */
package com.tg.imagepicker.main.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;

class CropView$2 extends AnimatorListenerAdapter {
  final CropView cropView;
  final boolean animate;

  CropView$2(CropView cropView, boolean animate) {
    this.cropView = cropView;
    this.animate = animate;
  }

  public void onAnimationEnd(Animator animator) {
    AppMethodBeat.i(23784);
    if (animate) {
      CropView.access$10400(cropView, false, false, true);
    }
    AppMethodBeat.o(23784);
  }
}
