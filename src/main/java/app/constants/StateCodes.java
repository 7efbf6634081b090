/*
 * Three int constants, valued one to three, exposed as public statics.
 */
package app.constants;

public class StateCodes {
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
}
