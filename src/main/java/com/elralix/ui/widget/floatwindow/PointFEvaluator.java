/*
 * Linearly interpolates between two PointF values for a ValueAnimator. It can write into one
 * shared point instead of allocating one per frame.
 */
package com.elralix.ui.widget.floatwindow;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class PointFEvaluator implements TypeEvaluator {

    /**
     * When set, every result is this same object, so a caller must use it before the next call.
     */
    private PointF reusePoint;

    public PointFEvaluator() {

    }

    public PointFEvaluator(PointF reusePoint){
        this.reusePoint = reusePoint;
    }

    public PointF interpolate(float fraction, PointF startValue, PointF endValue) {
        AppMethodBeat.i(14892);
        // For example, fraction 0.5 from (0,100) to (1000,100) gives (500,100). Fractions above 1
        // from an overshooting interpolator go past the end.
        float x = startValue.x + (fraction * (endValue.x - startValue.x));
        float y = startValue.y + (fraction * (endValue.y - startValue.y));
        if (reusePoint != null) {
            reusePoint.set(x, y);
            PointF pointF = reusePoint;
            AppMethodBeat.o(14892);
            return pointF;
        }else {
            PointF pointF = new PointF(x, y);
            AppMethodBeat.o(14892);
            return pointF;
        }
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        AppMethodBeat.i(14893);
        PointF pointF = interpolate(fraction, (PointF) startValue, (PointF) endValue);
        AppMethodBeat.o(14893);
        return pointF;
    }
}
