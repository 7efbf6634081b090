/*
 * Evaluates each coordinate of the value rows by interpolating between neighbouring knots. Every
 * query clamps the time first and then finds its segment by a linear scan. The curve needs at
 * least two strictly increasing knots, since segment indexing and the division by knot gaps rely
 * on them.
 */
package math.curve;

/** Straight lines between the knots; times before the first or after the last knot give the end values. */
class LinearCurve extends Curve {
    private final double[] knots;
    private final double[][] values;

    LinearCurve(double[] knots, double[][] values) {
        this.knots = knots;
        this.values = values;
    }

    /** The segment holding t (clamped), as the index of its first knot. */
    private int segment(double t) {
        int last = knots.length - 2;
        for (int i = 0; i < last; i++) {
            if (t <= knots[i + 1]) {
                return i;
            }
        }
        return last;
    }

    private double clamp(double t) {
        return Math.max(knots[0], Math.min(knots[knots.length - 1], t));
    }

    @Override
    public double getValue(double t, int i) {
        t = clamp(t);
        int s = segment(t);
        // This is the fraction of the way across the segment. Knots 0 and 4 with t 1 give p 0.25,
        // so values 10 and 30 yield 15.
        double p = (t - knots[s]) / (knots[s + 1] - knots[s]);
        return values[s][i] + p * (values[s + 1][i] - values[s][i]);
    }

    @Override
    public void getPos(double t, double[] out) {
        for (int i = 0; i < values[0].length; i++) {
            out[i] = getValue(t, i);
        }
    }

    @Override
    public void getPos(double t, float[] out) {
        for (int i = 0; i < values[0].length; i++) {
            out[i] = (float) getValue(t, i);
        }
    }

    @Override
    public double[] getKnots() {
        return knots;
    }

    @Override
    public double getDerivative(double t, int i) {
        // This is the slope of the clamped segment. Outside the knots it is the end segment's
        // slope, even though getValue is flat there; at an inner knot the slope of the segment on
        // its left applies.
        int s = segment(clamp(t));
        return (values[s + 1][i] - values[s][i]) / (knots[s + 1] - knots[s]);
    }

    @Override
    public void getDerivative(double t, double[] out) {
        for (int i = 0; i < values[0].length; i++) {
            out[i] = getDerivative(t, i);
        }
    }
}
