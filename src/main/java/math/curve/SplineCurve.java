/*
 * Two-dimensional curve with one segment per pair of neighbouring knots, each either a straight
 * line or a quarter of an axis-aligned ellipse joining the two knot points. The constructor picks
 * each segment's kind from types. Every query then clamps t to the first segment's start and the
 * last segment's end, finds the first segment whose end is at or after t, and asks it for the
 * position or derivative. Arc segments keep the sin and cos of the current angle in fields, so
 * setAngle must run before getX, getY, getDx or getDy.
 */
package math.curve;

import java.util.Arrays;

/**
 * Curve built from elliptical arc segments between the knots.
 */
class SplineCurve extends Curve {

    /**
     * Public type codes accepted in the types array; the private *_TYPE codes are what ArcSegment
     * receives, and ALTERNATING_TYPE there means a straight segment.
     */
    public static final int CLOCKWISE = 1;
    public static final int COUNTERCLOCKWISE = 2;
    public static final int ALTERNATING = 3;
    public static final int LINEAR = 0;
    private static final int CLOCKWISE_TYPE = 1;
    private static final int COUNTERCLOCKWISE_TYPE = 2;
    private static final int ALTERNATING_TYPE = 3;
    /**
     * The caller's array, assigned in the constructor and returned as it is by getKnots.
     */
    private final double[] knots;

    /**
     * One segment per knot interval, in knot order, so segment i spans knots[i] to knots[i + 1].
     */
    ArcSegment[] segments;


    /**
     * Example with knots {0, 1, 2}: t = 1.5 is past segment 0's end and picks segment 1, while t =
     * 5 is clamped to 2 and also lands in segment 1. A NaN t passes every check and leaves out
     * unchanged.
     */
    @Override
    public void getPos(double t, double[] out) {
        if (t < segments[0].start) {
            t = segments[0].start;
        }
        if (t > segments[segments.length - 1].end) {
            t = segments[segments.length - 1].end;
        }
        for (int i = 0; i < segments.length; i++) {
            if (t <= segments[i].end) {
                if (segments[i].linear) {
                    out[0] = segments[i].getLinearX(t);
                    out[1] = segments[i].getLinearY(t);
                } else {
                    segments[i].setAngle(t);
                    out[0] = segments[i].getX();
                    out[1] = segments[i].getY();
                }
                return;
            }
        }

    }

    /**
     * Same lookup as the double version, with the results narrowed to float.
     */
    @Override
    public void getPos(double t, float[] out) {
        if (t < segments[0].start) {
            t = segments[0].start;
        } else if (t > segments[segments.length - 1].end) {
            t = segments[segments.length - 1].end;
        }
        for (int i = 0; i < segments.length; i++) {
            if (t <= segments[i].end) {
                if (segments[i].linear) {
                    out[0] = (float) segments[i].getLinearX(t);
                    out[1] = (float) segments[i].getLinearY(t);
                } else {
                    segments[i].setAngle(t);
                    out[0] = (float) segments[i].getX();
                    out[1] = (float) segments[i].getY();
                }
                return;
            }
        }

    }

    /**
     * Writes the velocity (dx, dy) at t: the constant slope per unit of time for a straight
     * segment, or the arc tangent scaled to the segment's average speed.
     */
    @Override
    public void getDerivative(double t, double[] out) {

        if (t < segments[0].start) {
            t = segments[0].start;
        } else if (t > segments[segments.length - 1].end) {
            t = segments[segments.length - 1].end;
        }

        for (int i = 0; i < segments.length; i++) {
            if (t <= segments[i].end) {
                if (segments[i].linear) {
                    out[0] = segments[i].getLinearDx(t);
                    out[1] = segments[i].getLinearDy(t);
                } else {
                    segments[i].setAngle(t);
                    out[0] = segments[i].getDx();
                    out[1] = segments[i].getDy();
                }
                return;
            }
        }
    }

    /**
     * j = 0 selects x and any other j selects y. NaN is returned only when t is NaN, because after
     * clamping some segment always ends at or after t.
     */
    @Override
    public double getValue(double t, int j) {
        if (t < segments[0].start) {
            t = segments[0].start;
        } else if (t > segments[segments.length - 1].end) {
            t = segments[segments.length - 1].end;
        }

        for (int i = 0; i < segments.length; i++) {
            if (t <= segments[i].end) {
                if (segments[i].linear) {
                    if (j == 0) {
                        return segments[i].getLinearX(t);
                    } else {
                        return segments[i].getLinearY(t);
                    }
                } else {
                    segments[i].setAngle(t);
                    if (j == 0) {
                        return segments[i].getX();
                    } else {
                        return segments[i].getY();
                    }
                }
            }
        }
        return Double.NaN;
    }

    /**
     * Same component rule as getValue, applied to the derivative.
     */
    @Override
    public double getDerivative(double t, int j) {
        if (t < segments[0].start) {
            t = segments[0].start;
        }
        if (t > segments[segments.length - 1].end) {
            t = segments[segments.length - 1].end;
        }
        for (int i = 0; i < segments.length; i++) {
            if (t <= segments[i].end) {
                if (segments[i].linear) {
                    if (j == 0) {
                        return segments[i].getLinearDx(t);
                    } else {
                        return segments[i].getLinearDy(t);
                    }
                } else {
                    segments[i].setAngle(t);
                    if (j == 0) {
                        return segments[i].getDx();
                    } else {
                        return segments[i].getDy();
                    }
                }

            }
        }
        return Double.NaN;
    }

    @Override
    public double[] getKnots() {
        return knots;
    }

    /**
     * types needs an entry for each segment, and values needs a two-coordinate row for each knot.
     * atype remembers the last arc direction so that ALTERNATING can flip it; it starts clockwise,
     * so types {3, 3, 0, 3} give counterclockwise, clockwise, straight, counterclockwise, because
     * a straight segment leaves atype as it was. A code that matches no case keeps the previous
     * segment's kind.
     */
    public SplineCurve(int[] types,
                       double[] knots, double[][] values) {

        this.knots = knots;
        segments = new ArcSegment[knots.length - 1];
        int segType = CLOCKWISE_TYPE;
        int atype = CLOCKWISE_TYPE;
        for (int i = 0; i < segments.length; i++) {
            switch (types[i]) {
                case CLOCKWISE:
                    atype = CLOCKWISE_TYPE;
                    segType = CLOCKWISE_TYPE;
                    break;
                case COUNTERCLOCKWISE:
                    atype = COUNTERCLOCKWISE_TYPE;
                    segType = COUNTERCLOCKWISE_TYPE;
                    break;
                case ALTERNATING:
                    atype = atype == 1 ? COUNTERCLOCKWISE_TYPE : CLOCKWISE_TYPE;
                    segType = atype;
                    break;
                case LINEAR:
                    segType = ALTERNATING_TYPE;
                    break;

            }
            // Each segment joins point i to point i + 1 over the time between their knots.
            segments[i] = new ArcSegment(segType, knots[i], knots[i + 1], values[i][0], values[i][1],
                    values[i + 1][0], values[i + 1][1]);
        }

    }

    /**
     * One knot interval, evaluated either by straight interpolation or on a quarter ellipse
     * centred at (baseX, baseY) with signed radii radiusX and radiusY.
     */
    private static class ArcSegment {
        private static final String LABEL = "Arc";
        private static final double EPSILON = 0.001;
        /**
         * Static scratch table shared by all segments, with one entry per whole degree from 0 to
         * 90; each buildTable call refills it, so its contents only describe the segment built
         * last.
         */
        private static double[] lengthTable = new double[91];
        double sinAngle;
        double cosAngle;
        boolean linear = false;
        boolean clockwise;
        double start;
        double end;
        double invRange;
        /**
         * 101 entries that map arc-length fraction, in steps of 0.01, to angle fraction; only arc
         * segments allocate it.
         */
        double[] progressTable;
        double radiusX;
        double radiusY;
        double baseX;
        double baseY;
        double lengthScale; // scale to change angle slope to arc length slope.
        double startX;
        double endX;
        double startY;
        double endY;
        double totalLength;

        /**
         * type 1 means a clockwise arc and type 3 a straight line; any other value gives a
         * counterclockwise arc.
         */
        ArcSegment(int type, double startTime, double endTime, double startX,
                   double startY, double endX, double endY) {

            clockwise = type == 1;
            this.start = startTime;
            this.end = endTime;
            // Turns a time inside the segment into a fraction from 0 to 1; for times 2 to 4,
            // invRange is 0.5, so t = 3 maps to 0.5.
            this.invRange = 1 / (endTime - startTime);
            if (ALTERNATING_TYPE == type) {
                linear = true;
            }
            double offsetX = endX - startX;
            double offsetY = endY - startY;
            // If either offset is under EPSILON the ellipse would flatten into a line, so such
            // segments are drawn straight even when an arc was asked for; for example (0, 0) to
            // (5, 0.0005) is straight.
            if (linear || Math.abs(offsetX) < EPSILON || Math.abs(offsetY) < EPSILON) {
                linear = true;
                this.startX = startX;
                this.endX = endX;
                this.startY = startY;
                this.endY = endY;
                // For straight segments baseX and baseY hold the constant velocity, the offset
                // divided by the duration, which getLinearDx and getLinearDy return.
                totalLength = Math.hypot(offsetY, offsetX);
                lengthScale = totalLength * invRange;
                baseX = (offsetX) / ((this.end) - (this.start));
                baseY = (offsetY) / ((this.end) - (this.start));

                return;
            }
            progressTable = new double[101];
            // The signed radii and the centre are chosen so the arc runs from (startX, startY) to
            // (endX, endY). For a clockwise arc, the start time gives angle pi/2, so x = endX -
            // offsetX = startX and y = startY; the end time gives angle 0, so x = endX and y =
            // startY + offsetY = endY.
            radiusX = offsetX * (clockwise ? -1 : 1);
            radiusY = offsetY * (clockwise ? 1 : -1);
            baseX = clockwise ? endX : startX;
            baseY = clockwise ? startY : endY;
            // buildTable fills progressTable and totalLength, and totalLength must be set before
            // lengthScale is computed.
            buildTable(startX, startY, endX, endY);
            lengthScale = totalLength * invRange;
        }

        /**
         * Turns time into an angle through the arc-length table, so equal time steps cover equal
         * arc length. Clockwise arcs measure time back from the end, so their angle falls from
         * pi/2 to 0 as time runs forward.
         */
        void setAngle(double time) {
            double angle;

            if (clockwise) {
                angle = lookupProgress((end - time) * invRange) * (Math.PI * 0.5f);
            } else {
                angle = lookupProgress((time - start) * invRange) * (Math.PI * 0.5f);
            }
            sinAngle = Math.sin(angle);
            cosAngle = Math.cos(angle);

        }

        double getX() {
            return baseX + radiusX * sinAngle;
        }

        double getY() {
            return baseY + radiusY * cosAngle;
        }

        /**
         * The tangent of (radiusX sin, radiusY cos) with respect to the angle, rescaled to length
         * lengthScale so speed along the arc stays constant. The sign flips for clockwise arcs
         * because their angle decreases over time.
         */
        double getDx() {
            double dx = radiusX * cosAngle;
            double dy = -radiusY * sinAngle;
            double scale = lengthScale / Math.hypot(dx, dy);
            dx *= scale;
            dy *= scale;
            return clockwise ? -dx : dx;
        }

        /**
         * Same scaled tangent as getDx, returning its y part.
         */
        double getDy() {
            double dx = radiusX * cosAngle;
            double dy = -radiusY * sinAngle;
            double scale = lengthScale / Math.hypot(dx, dy);
            dx *= scale;
            dy *= scale;
            return clockwise ? -dy : dy;
        }

        /**
         * Straight interpolation by time fraction; the queries pass a t that is already clamped
         * and matched to this segment.
         */
        public double getLinearX(double t) {
            double p = (t - start) * invRange;
            return startX + p * (endX - startX);
        }

        public double getLinearY(double t) {
            double p = (t - start) * invRange;
            return startY + p * (endY - startY);
        }

        public double getLinearDx(double t) {
            return baseX;
        }

        public double getLinearDy(double t) {
            return baseY;
        }


        /**
         * Clamps x to the range 0 to 1 and interpolates linearly between neighbouring table
         * entries; x = 0.255 gives p = 25.5, halfway between entries 25 and 26. The x >= 1 branch
         * keeps idx + 1 inside the table.
         */
        double lookupProgress(double x) {
            if (x <= 0) {
                return 0;
            }
            if (x >= 1) {
                return 1;
            }
            double p = x * (progressTable.length - 1);
            int idx = (int) p;
            return progressTable[idx] + (p - idx) * (progressTable[idx + 1] - progressTable[idx]);
        }

        /**
         * Fills the table that maps normalized arc length on the quarter ellipse
         * to the normalized angle.
         */
        private void buildTable(double x1, double y1, double x2, double y2) {
            int i;
            double lastX;
            double lastY;
            double x;
            double y;
            double sum = 0;

            // Offsets of the quarter ellipse relative to its centre, so the sampled points run
            // from (0, dy) at 0 degrees to (dx, 0) at 90 degrees.
            double dx = x2 - x1;
            double dy = y1 - y2;
            lastX = 0;
            lastY = 0;
            // Samples the arc at each whole degree and stores the running sum of chord lengths;
            // entry 0 is left at 0.
            for (i = 0; i < lengthTable.length; i++) {
                double angle = Math.toRadians(i * 90.0 / (lengthTable.length - 1));
                double aS = Math.sin(angle);
                double aC = Math.cos(angle);
                x = aS * dx;
                y = aC * dy;

                if (i > 0) {
                    sum += Math.hypot(x - lastX, y - lastY);
                    lengthTable[i] = sum;
                }
                lastX = x;
                lastY = y;

            }
            // The chord sum stands in for the arc length; dividing by it makes the table run from
            // 0 to 1 so that it can be binary searched.
            totalLength = sum;
            for (i = 0; i < lengthTable.length; i++) {
                lengthTable[i] = lengthTable[i] / sum;
            }
            // Inverts the table: for each arc-length fraction 0, 0.01, ..., 1 it finds the angle
            // fraction at which the cumulative length reaches that fraction.
            for (i = 0; i < progressTable.length; i++) {

                double linearPosition = i / (progressTable.length - 1.0);

                int index = Arrays.binarySearch(lengthTable, linearPosition);
                if (index >= 0) {
                    progressTable[i] = index / (lengthTable.length - 1);
                } else if (index == -1) {
                    progressTable[i] = 0;

                } else {
                    // A miss returns -(insertion point) - 1, so p = -index - 2 is the entry just
                    // below linearPosition. For example, 0.5 falling between entry 44 (0.49) and
                    // entry 45 (0.51) gives a fraction of 0.5 and a progress of 44.5 / 90.
                    int p = -index;
                    p -= 2;
                    double lengthFraction = (linearPosition - lengthTable[p])
                            / (lengthTable[p + 1] - lengthTable[p]);
                    progressTable[i] = ((p + lengthFraction) / (lengthTable.length - 1));

                }


            }

        }
    }
}
