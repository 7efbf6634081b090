/*
 * Abstract interpolation curve over knot times, where values[k] holds the component vector at knot
 * k. create picks a linear, cubic or constant implementation and createSpline builds the arc-based
 * SplineCurve. Callers then read positions or derivatives at a time t, either one component at a
 * time or into an output array sized for all components.
 */
package math.curve;

public abstract class Curve {
    public static final int LINEAR = 0;

    public static final int CUBIC = 1;
    public static final int CONSTANT = 2;

    /**
     * create a curve based on points
     */
    public static Curve create(
            int splineType,
            double[] set,
            double[][] values) {

        // A single knot forces the constant curve whatever type was asked for, using set[0] and
        // the vector values[0].
        if (set.length == 1) {
            splineType = CONSTANT;
        }
        switch (splineType) {

            case LINEAR:
                return new LinearCurve(set, values);
            case CONSTANT:
                return new ConstantCurve(set[0], values[0]);
            // Any type other than LINEAR or CONSTANT, including out-of-range values, builds a
            // CubicCurve.
            case CUBIC:
            default:
                return new CubicCurve(set, values);


        }
    }


    /**
     * create an arc spline curve
     *
     * @param types  0 linear 1 clockwise 2 counterclockwise 3 alternating
     * @param set    the set of knot points in time
     * @param values the two coordinates at each knot
     */
    public static Curve createSpline(
            int[] types,
            double[] set,
            double[][] values) {

        return new SplineCurve(types, set, values);

    }


    public abstract double getValue(double t, int i);

    public abstract void getPos(double t, double[] out);

    public abstract void getPos(double t, float[] out);

    public abstract double[] getKnots();

    public abstract double getDerivative(double t, int i);

    public abstract void getDerivative(double t, double[] out);


    /**
     * Returns the same value vector for every t, with zero derivatives; the single knot time is
     * kept in value and is only reported by getKnots.
     */
    static class ConstantCurve extends Curve {

        double value;
        double[] values;

        ConstantCurve(double time, double[] values) {

            this.value = time;
            this.values = values;
        }

        @Override
        public void getPos(double t, double[] out) {

            // Copies values.length entries, so out must be at least that long.
            System.arraycopy(values, 0, out, 0, values.length);
        }

        @Override
        public void getPos(double t, float[] out) {
            for (int i = 0; i < values.length; i++) {
                out[i] = (float) values[i];
            }

        }

        @Override
        public double getValue(double t, int index) {

            return values[index];
        }

        @Override
        public void getDerivative(double t, double[] out) {

            for (int i = 0; i < values.length; i++) {
                out[i] = 0;
            }
        }

        @Override
        public double[] getKnots() {
            // Builds a new one-element array on each call, so callers can change it without
            // touching the curve.
            return new double[]{value};
        }

        @Override
        public double getDerivative(double t, int i) {

            return 0;
        }
    }

}
