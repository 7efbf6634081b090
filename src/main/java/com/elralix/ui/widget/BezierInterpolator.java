/*
 * Maps animation progress to eased output along a cubic Bézier curve pinned at (0,0) and (1,1),
 * shaped by two control points given to the constructor. getInterpolation steps the curve
 * parameter t in 4096 even steps until the curve's x reaches the input, then returns the y at that
 * same t. The search resumes from where the previous call stopped, and restarts from 0 once the
 * output rounds up to 1.
 */
package com.elralix.ui.widget;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class BezierInterpolator implements Interpolator {
    /**
     * t advances as i / 4096, so the curve is resolved in steps of about 0.00024.
     */
    private static final int SAMPLE_COUNT = 4096;
    private final PointF controlPoint1;
    private final PointF controlPoint2;
    /**
     * Carried between calls: an input lower than the previous one still gets a t no smaller than
     * last time, because the scan never moves backward.
     */
    private int lastIndex = 0;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        AppMethodBeat.i(14244);
        this.controlPoint1 = new PointF();
        this.controlPoint2 = new PointF();
        controlPoint1.x = x1;
        controlPoint1.y = y1;
        controlPoint2.x = x2;
        controlPoint2.y = y2;
        AppMethodBeat.o(14244);
    }

    @Override
    public float getInterpolation(float input) {
        AppMethodBeat.i(14245);
        double result = input;
        // If no sample reaches the input (for example input 1.0), the loop ends with t = 4095/4096
        // and lastIndex unchanged.
        for (int i = lastIndex; i < SAMPLE_COUNT; i++) {
            result = 1f * i / SAMPLE_COUNT;
            double x = cubicBezier(result, 0, controlPoint1.x, controlPoint2.x, 1);
            if (x >= input) {
                lastIndex = i;
                break;
            }
        }
        double y = cubicBezier(result, 0, controlPoint1.y, controlPoint2.y, 1);
        // Outputs above 0.999 snap to exactly 1 and reset the scan so the next run starts from t =
        // 0.
        if (y > 0.999) {
            y = 1.0;
            lastIndex = 0;
        }
        float output = (float) y;
        AppMethodBeat.o(14245);
        return output;
    }

    /**
     * B(t) = (1-t)^3*P0 + 3t(1-t)^2*P1 + 3t^2(1-t)*P2 + t^3*P3 , t∈[0,1]
     * P0是起点，P3是终点，P1,P2是中间2个控制点
     *
     * @param t     曲线参数
     * @param start P0
     * @param c1    P1
     * @param c2    P2
     * @param end   P3
     * @return B(t)
     */
    public static double cubicBezier(double t, double start, double c1, double c2, double end) {
        // Bernstein form with s = 1 - t; at t = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
        double s = 1 - t;
        double tSquared = t * t;
        double sSquared = s * s;
        double result = sSquared * s * start + sSquared * 3 * t * c1 + s * 3 * tSquared * c2 + tSquared * t * end;
        return result;
    }

}
