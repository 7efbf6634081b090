/*
 * Builds dimension key strings when each class loads, by joining a shared prefix, a group prefix
 * and a number-dash-subnumber suffix. PrimaryKeys and SecondaryKeys each derive their group prefix
 * from the outer dimPrefix in their own static initializer, so a group's keys are computed when
 * its nested class is first used. All fields are package-private, non-final static strings, so
 * code in this package can read and reassign them.
 */
package com.igexin.push.db;

import com.bx.calmelor.trace.core.AppMethodBeat;

/**
 * 维度预制key，格式为：dim-2-组号-序号-子序号
 */
public final class DimKeys {
    /**
     * Both nested initializers read this when they first run, so a change made before that point
     * would alter every key derived from it.
     */
    static String dimPrefix = "dim-2-";

    /**
     * 主键组，前缀为 dim-2-1-
     */
    public static final class PrimaryKeys {
        /**
         * Set to dim-2-1- and used as the head of every primary key below.
         */
        static String primaryPrefix;
        static String dimKey1_1;
        static String dimKey1_2;
        static String dimKey1_3;
        static String dimKey1_4;
        static String dimKey2_1;
        static String dimKey2_2;
        static String dimKey2_3;
        static String dimKey2_4;
        static String dimKey3_1;
        static String dimKey4_1;
        static String dimKey5_1;
        static String dimKey6_1;
        static String dimKey6_2;
        static String dimKey6_3;
        static String dimKey6_4;
        static String dimKey7_1;
        static String dimKey8_1;
        static String dimKey9_1;
        static String dimKey10_1;
        static String dimKey11_1;
        static String dimKey12_1;
        static String dimKey13_1;
        static String dimKey14_1;
        static String dimKey15_1;
        static String dimKey16_1;
        static String dimKey16_2;
        static String dimKey17_1;
        static String dimKey17_2;
        static String dimKey18_1;
        static String dimKey18_2;
        static String dimKey19_1;
        static String dimKey20_1;
        static String dimKey21_1;
        static String dimKey21_2;
        static String dimKey22_1;

        static {
            AppMethodBeat.i(27158);
            // Must be assigned before the key lines, which read it; for example dimKey16_2 becomes
            // dim-2-1-16-2.
            primaryPrefix = dimPrefix + "1-";
            dimKey1_1 = primaryPrefix + "1-1";
            dimKey1_2 = primaryPrefix + "1-2";
            dimKey1_3 = primaryPrefix + "1-3";
            dimKey1_4 = primaryPrefix + "1-4";
            dimKey2_1 = primaryPrefix + "2-1";
            dimKey2_2 = primaryPrefix + "2-2";
            dimKey2_3 = primaryPrefix + "2-3";
            dimKey2_4 = primaryPrefix + "2-4";
            dimKey3_1 = primaryPrefix + "3-1";
            dimKey4_1 = primaryPrefix + "4-1";
            dimKey5_1 = primaryPrefix + "5-1";
            dimKey6_1 = primaryPrefix + "6-1";
            dimKey6_2 = primaryPrefix + "6-2";
            dimKey6_3 = primaryPrefix + "6-3";
            dimKey6_4 = primaryPrefix + "6-4";
            dimKey7_1 = primaryPrefix + "7-1";
            dimKey8_1 = primaryPrefix + "8-1";
            dimKey9_1 = primaryPrefix + "9-1";
            // Group numbers above nine are written in full, so dimKey10_1 is dim-2-1-10-1 with no
            // zero padding.
            dimKey10_1 = primaryPrefix + "10-1";
            dimKey11_1 = primaryPrefix + "11-1";
            dimKey12_1 = primaryPrefix + "12-1";
            dimKey13_1 = primaryPrefix + "13-1";
            dimKey14_1 = primaryPrefix + "14-1";
            dimKey15_1 = primaryPrefix + "15-1";
            dimKey16_1 = primaryPrefix + "16-1";
            dimKey16_2 = primaryPrefix + "16-2";
            dimKey17_1 = primaryPrefix + "17-1";
            dimKey17_2 = primaryPrefix + "17-2";
            dimKey18_1 = primaryPrefix + "18-1";
            dimKey18_2 = primaryPrefix + "18-2";
            dimKey19_1 = primaryPrefix + "19-1";
            dimKey20_1 = primaryPrefix + "20-1";
            dimKey21_1 = primaryPrefix + "21-1";
            dimKey21_2 = primaryPrefix + "21-2";
            dimKey22_1 = primaryPrefix + "22-1";
            // Pairs with the trace entry mark at the start of this block under the same id.
            AppMethodBeat.o(27158);
        }
    }

    /**
     * 次键组，前缀为 dim-2-2-
     */
    public static final class SecondaryKeys {
        /**
         * Holds dim-2-2-, so a secondary key differs from the primary key with the same numbers,
         * for example dimKey1_1 here is dim-2-2-1-1 against dim-2-1-1-1.
         */
        static String secondaryPrefix;
        static String dimKey1_1;
        static String dimKey2_1;
        static String dimKey3_1;

        static {
            AppMethodBeat.i(27073);
            // Computed first because the three key assignments below depend on it.
            secondaryPrefix = dimPrefix + "2-";
            dimKey1_1 = secondaryPrefix + "1-1";
            dimKey2_1 = secondaryPrefix + "2-1";
            dimKey3_1 = secondaryPrefix + "3-1";
            AppMethodBeat.o(27073);
        }
    }
}
