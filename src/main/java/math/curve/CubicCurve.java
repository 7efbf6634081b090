/*
 * Interpolates each coordinate of the value rows separately with Hermite cubics. The constructor
 * fixes one tangent per knot and coordinate; every query then clamps the time, finds its segment
 * and evaluates the same basis. The curve needs at least two strictly increasing knots, and every
 * value row must have as many coordinates as the first.
 */
package math.curve;

/**
 * Cubic Hermite pieces through the knots, with tangents that keep each coordinate monotonic
 * between knots (no overshoot); times outside the knots give the end values.
 */
class CubicCurve extends Curve {
    private final double[] knots;
    private final double[][] values;
    /** tangents[k][i]: slope of coordinate i at knot k. */
    private final double[][] tangents;

    CubicCurve(double[] knots, double[][] values) {
        this.knots = knots;
        this.values = values;
        int n = knots.length;
        int dim = values[0].length;
        tangents = new double[n][dim];
        for (int i = 0; i < dim; i++) {
            double[] slope = new double[n - 1];
            for (int k = 0; k < n - 1; k++) {
                // This is the secant slope of piece k. For knots 0, 1, 3 and values 0, 2, 4 it
                // gives slopes 2 and 1, so knot 1 gets the tangent 1.5.
                slope[k] = (values[k + 1][i] - values[k][i]) / (knots[k + 1] - knots[k]);
            }
            // Each end knot takes the slope of its only neighbouring piece.
            tangents[0][i] = slope[0];
            tangents[n - 1][i] = slope[n - 2];
            for (int k = 1; k < n - 1; k++) {
                // a knot between a rise and a fall (or a flat piece) is an extreme: flat there
                tangents[k][i] = slope[k - 1] * slope[k] <= 0 ? 0 : (slope[k - 1] + slope[k]) / 2;
            }
            // This is the Fritsch–Carlson limit. When a tangent pair, measured in units of the
            // secant, lies outside the circle of radius 3, both tangents are scaled back onto it.
            // For tangents 1.5 and 1 on slope 1, h is 3.25, so nothing changes.
            for (int k = 0; k < n - 1; k++) {
                // A flat piece forces both end tangents to 0, so the cubic stays flat instead of
                // bulging; this also avoids dividing by a zero slope below.
                if (slope[k] == 0) {
                    tangents[k][i] = 0;
                    tangents[k + 1][i] = 0;
                    continue;
                }
                double a = tangents[k][i] / slope[k];
                double b = tangents[k + 1][i] / slope[k];
                double h = a * a + b * b;
                if (h > 9) {
                    double scale = 3 / Math.sqrt(h);
                    tangents[k][i] = scale * a * slope[k];
                    tangents[k + 1][i] = scale * b * slope[k];
                }
            }
        }
    }

    /**
     * Returns the first piece whose right knot is at or after t. A time on an inner knot belongs
     * to the piece on its left.
     */
    private int segment(double t) {
        int last = knots.length - 2;
        for (int k = 0; k < last; k++) {
            if (t <= knots[k + 1]) {
                return k;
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
        int k = segment(t);
        double h = knots[k + 1] - knots[k];
        double s = (t - knots[k]) / h;
        double s2 = s * s;
        double s3 = s2 * s;
        // The Hermite basis runs in s from 0 to 1. Tangents are multiplied by h because they are
        // per unit of time, not per unit of s. At s=0 this yields values[k], and at s=1
        // values[k+1].
        return (2 * s3 - 3 * s2 + 1) * values[k][i] + (s3 - 2 * s2 + s) * h * tangents[k][i]
                + (-2 * s3 + 3 * s2) * values[k + 1][i] + (s3 - s2) * h * tangents[k + 1][i];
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
        t = clamp(t);
        int k = segment(t);
        double h = knots[k + 1] - knots[k];
        double s = (t - knots[k]) / h;
        double s2 = s * s;
        // This is the basis derivative in s, divided by h to give a rate per unit of time, so at a
        // knot it equals the stored tangent. Times outside the knots are clamped, so they get the
        // end tangent rather than 0.
        return ((6 * s2 - 6 * s) * values[k][i] + (6 * s - 6 * s2) * values[k + 1][i]) / h
                + (3 * s2 - 4 * s + 1) * tangents[k][i] + (3 * s2 - 2 * s) * tangents[k + 1][i];
    }

    @Override
    public void getDerivative(double t, double[] out) {
        for (int i = 0; i < values[0].length; i++) {
            out[i] = getDerivative(t, i);
        }
    }
}
