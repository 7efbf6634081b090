/*
 * Groups numeric result codes as short constants whose names repeat their values. The largest,
 * 13006, and the smallest, -1, both fit the short range of -32768 to 32767.
 */
package com.velvatra.imservice.sdk;

public final class ResponseCodes {
    /**
     * Where an int is expected, as when SimpleResultCallback passes CODE_200 and CODE_1000, a
     * short widens with its value unchanged.
     */
    public static final short CODE_999 = 999, CODE_998 = 998, CODE_7101 = 7101;

    public static final short CODE_13001 = 13001, CODE_13002 = 13002,
            CODE_13003 = 13003, CODE_13004 = 13004, CODE_13006 = 13006;

    public static final short CODE_10201 = 10201, CODE_10202 = 10202,
            CODE_10404 = 10404, CODE_10405 = 10405, CODE_10406 = 10406,
            CODE_10407 = 10407, CODE_10408 = 10408, CODE_10409 = 10409,
            CODE_10410 = 10410, CODE_10417 = 10417, CODE_10419 = 10419,
            CODE_10420 = 10420;

    /**
     * CODE_MINUS_1 is the only negative code here.
     */
    public static final short CODE_MINUS_1 = -1, CODE_200 = 200, CODE_1000 = 1000,
            CODE_1001 = 1001, CODE_1002 = 1002, CODE_1003 = 1003, CODE_1004 = 1004, CODE_1 = 1,
            CODE_2 = 2, CODE_3 = 3, CODE_4 = 4, CODE_5 = 5, CODE_6 = 6, CODE_302 = 302,
            CODE_310 = 310, CODE_315 = 315, CODE_317 = 317, CODE_403 = 403, CODE_404 = 404,
            CODE_408 = 408, CODE_414 = 414, CODE_415 = 415, CODE_416 = 416, CODE_417 = 417,
            CODE_422 = 422, CODE_431 = 431, CODE_500 = 500, CODE_502 = 502, CODE_503 = 503,
            CODE_508 = 508, CODE_509 = 509, CODE_515 = 515;

    public static final short CODE_801 = 801, CODE_802 = 802, CODE_803 = 803, CODE_804 = 804,
            CODE_805 = 805, CODE_806 = 806, CODE_807 = 807, CODE_808 = 808, CODE_809 = 809,
            CODE_810 = 810, CODE_813 = 813;
}
