/*
 * Turns a raw drag position into a resisted one. Within the free overscroll on each side, the
 * offset from the drag start passes unchanged; beyond it, the extra travel is squashed along a
 * DecelerateInterpolator(2) curve. reset must run first with the start point and two rectangles,
 * because it builds the per-axis borders that tensionX and tensionY read.
 */
package app.photo.zoom;

import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class OverscrollTension {
  private static final float RANGE_FACTOR = 10.0f;
  private Interpolator interpolator;
  private TensionBorder horizontalBorder;
  private TensionBorder verticalBorder;
  private float startX;
  private float startY;
  private float tensionDistance;
  private float tensionRange;

  public OverscrollTension() {
    AppMethodBeat.i(23546);
    interpolator = new DecelerateInterpolator(2.0f);
    AppMethodBeat.o(23546);
  }

  public void reset(float f, float f2, RectF rectF, RectF rectF2) {
    AppMethodBeat.i(23547);
    startX = f;
    startY = f2;
    // Example: a 500 by 800 first rect gives a tensionDistance of 100 and a tensionRange of 1000.
    tensionDistance = 0.2f * Math.min(rectF.width(), rectF.height());
    tensionRange = tensionDistance * 10.0f;
    // TensionBorder clamps negative gaps to zero. The first value bounds movement in the negative
    // direction and the second bounds it in the positive direction.
    horizontalBorder = new TensionBorder(rectF.right - rectF2.right, rectF2.left - rectF.left);
    verticalBorder = new TensionBorder(rectF.bottom - rectF2.bottom, rectF2.top - rectF.top);
    AppMethodBeat.o(23547);
  }

  public float tensionX(float f) {
    AppMethodBeat.i(23548);
    f = startX + applyTension(f - startX, horizontalBorder);
    AppMethodBeat.o(23548);
    return f;
  }

  public float tensionY(float f) {
    AppMethodBeat.i(23549);
    f = startY + applyTension(f - startY, verticalBorder);
    AppMethodBeat.o(23549);
    return f;
  }

  // Past the border the offset follows a decelerating curve, capped at tensionDistance beyond it.
  private float applyTension(float f, TensionBorder tensionBorder) {
    AppMethodBeat.i(23550);
    float abs = Math.abs(f);
    // An offset of exactly zero counts as positive.
    float f2 = f >= 0.0f ? 1.0f : -1.0f;
    float positiveTensionStart = f2 == 1.0f ? tensionBorder.getPositiveTensionStart() : tensionBorder.getNegativeTensionStart();
    if (abs < positiveTensionStart) {
      AppMethodBeat.o(23550);
      return f;
    }
    float f3 = abs - positiveTensionStart;
    float maxOffset = tensionDistance + positiveTensionStart;
    // Example: with border 50, distance 100 and range 1000, an offset of 550 overshoots by 500,
    // giving fraction 0.5 and curve 1 - 0.5^4 = 0.9375, so the result is 143.75. Offsets of 1050
    // or more return 150.
    float f4 = f3 / tensionRange;
    if (abs >= tensionRange + positiveTensionStart) {
      AppMethodBeat.o(23550);
      return maxOffset * f2;
    }
    f = (positiveTensionStart + interpolator.getInterpolation(f4) * tensionDistance) * f2;
    AppMethodBeat.o(23550);
    return f;
  }

  private static class TensionBorder {
    private float negativeTensionStart;
    private float positiveTensionStart;

    private TensionBorder(float tensionPositive, float tensionNegative) {
      AppMethodBeat.i(23544);
      negativeTensionStart = Math.max(tensionPositive, 0.0f);
      positiveTensionStart = Math.max(tensionNegative, 0.0f);
      AppMethodBeat.o(23544);
    }

    public float getNegativeTensionStart() {
      return negativeTensionStart;
    }

    public float getPositiveTensionStart() {
      return positiveTensionStart;
    }

    public String toString() {
      AppMethodBeat.i(23545);
      String str = "TensionBorder{negativeTensionStart=" + negativeTensionStart + ", positiveTensionStart=" + positiveTensionStart + '}';
      AppMethodBeat.o(23545);
      return str;
    }
  }
}
