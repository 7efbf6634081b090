/*
 * Animator end listener that clears the crop view's animating flag and then, unless skipEnd is
 * set, passes fromUser, restoreCrop and notifyChange, plus true, to CropView.access$10500.
 */
package com.tg.imagepicker.main.crop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bx.calmelor.trace.core.AppMethodBeat;

class CropView$3 extends AnimatorListenerAdapter {
  final CropView cropView;
  final boolean skipEnd;
  final boolean fromUser;
  final boolean restoreCrop;
  final boolean notifyChange;

  CropView$3(CropView cropView, boolean skipEnd, boolean fromUser, boolean restoreCrop, boolean notifyChange) {
    this.cropView = cropView;
    this.skipEnd = skipEnd;
    this.fromUser = fromUser;
    this.restoreCrop = restoreCrop;
    this.notifyChange = notifyChange;
  }

  public void onAnimationEnd(Animator animator) {
    AppMethodBeat.i(23785);
      // Cleared before the skipEnd check, so the flag is reset even when the follow-up call is
      // skipped.
      cropView.animating = false;
    if (skipEnd) {
      AppMethodBeat.o(23785);
      return;
    }
    CropView.access$10500(cropView, fromUser, restoreCrop, notifyChange, true);
    AppMethodBeat.o(23785);
  }
}
