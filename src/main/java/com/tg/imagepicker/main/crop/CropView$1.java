/*
 * One-shot pre-draw hook: on the first pass it has the crop view update its layout, then
 * unregisters itself.
 */
package com.tg.imagepicker.main.crop;

import android.view.ViewTreeObserver;

import com.bx.calmelor.trace.core.AppMethodBeat;

class CropView$1 implements ViewTreeObserver.OnPreDrawListener {
  final CropView cropView;

  CropView$1(CropView cropView) {
    this.cropView = cropView;
  }

  public boolean onPreDraw() {
    AppMethodBeat.i(23783);
    cropView.updateLayout();
    cropView.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
    AppMethodBeat.o(23783);
    // Returning false cancels this drawing pass, so the next pass uses the updated layout.
    return false;
  }
}
