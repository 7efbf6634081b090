/*
 * Holds integer error codes as public static constants, each named after its own value. They fall
 * in two runs: 27 codes from 50000 to 50026 and 2 codes from 51001 to 51002.
 */
package app.errorcode;

/**
 * 错误码
 */

public class ErrorCodes {

    /**
     * Each value equals the number in its name, so a logged code maps straight to its constant by
     * text.
     */
    public static final int ERROR_50000 = 50000;
    public static final int ERROR_50001 = 50001;
    public static final int ERROR_50002 = 50002;
    public static final int ERROR_50003 = 50003;
    public static final int ERROR_50004 = 50004;
    public static final int ERROR_50005 = 50005;
    public static final int ERROR_50006 = 50006;
    public static final int ERROR_50007 = 50007;
    public static final int ERROR_50008 = 50008;
    public static final int ERROR_50009 = 50009;
    public static final int ERROR_50010 = 50010;
    public static final int ERROR_50011 = 50011;
    public static final int ERROR_50012 = 50012;
    public static final int ERROR_50013 = 50013;
    public static final int ERROR_50014 = 50014;
    public static final int ERROR_50015 = 50015;
    public static final int ERROR_50016 = 50016;
    public static final int ERROR_50017 = 50017;
    public static final int ERROR_50018 = 50018;
    public static final int ERROR_50019 = 50019;
    public static final int ERROR_50020 = 50020;
    public static final int ERROR_50021 = 50021;
    public static final int ERROR_50022 = 50022;
    public static final int ERROR_50023 = 50023;
    public static final int ERROR_50024 = 50024;
    public static final int ERROR_50025 = 50025;
    public static final int ERROR_50026 = 50026;
    /**
     * The numbering jumps from 50026 to 51001, and no constant covers the values in between.
     */
    public static final int ERROR_51001 = 51001;
    public static final int ERROR_51002 = 51002;

}
