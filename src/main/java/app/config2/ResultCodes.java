/*
 * Groups fixed int constants into nested static classes, each value equal to the number in its
 * constant's name, so callers compare plain ints.
 */
package app.config2;

public class ResultCodes {

    /**
     * Five values, 0 through 4.
     */
    public static class Category {
        public static final int CATEGORY_0 = 0;
        public static final int CATEGORY_1 = 1;
        public static final int CATEGORY_2 = 2;
        public static final int CATEGORY_3 = 3;
        public static final int CATEGORY_4 = 4;
    }

    /**
     * Three values, 0 through 2.
     */
    public static class Mode {
        public static final int MODE_0 = 0;
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
    }

    /**
     * Holds a single constant, 0.
     */
    public static class Flag {
        public static final int FLAG_0 = 0;

    }

    /**
     * Same 0 through 4 range as Category, under separate names.
     */
    public static class Priority2 {
        public static final int PRIORITY_0 = 0;
        public static final int PRIORITY_1 = 1;
        public static final int PRIORITY_2 = 2;
        public static final int PRIORITY_3 = 3;
        public static final int PRIORITY_4 = 4;
    }

    /**
     * Values run 0, 1, 2, then 4, with no constant for 3, so a 3 matches nothing in this class.
     */
    public static class Level {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_4 = 4;
    }

    /**
     * Covers every code from 6000 to 6031 exactly once, 32 in all; declaring 6026 to 6031 first
     * does not affect their values.
     */
    public static class ErrorCode {
        public static final int CODE_6026 = 6026;
        public static final int CODE_6027 = 6027;
        public static final int CODE_6028 = 6028;
        public static final int CODE_6029 = 6029;
        public static final int CODE_6030 = 6030;
        public static final int CODE_6031 = 6031;
        /**
         * The sequence restarts at 6000 and runs without gaps up to 6025.
         */
        public static final int CODE_6000 = 6000;
        public static final int CODE_6001 = 6001;
        public static final int CODE_6002 = 6002;
        public static final int CODE_6003 = 6003;
        public static final int CODE_6004 = 6004;
        public static final int CODE_6005 = 6005;
        public static final int CODE_6006 = 6006;
        public static final int CODE_6007 = 6007;
        public static final int CODE_6008 = 6008;
        public static final int CODE_6009 = 6009;
        public static final int CODE_6010 = 6010;
        public static final int CODE_6011 = 6011;
        public static final int CODE_6012 = 6012;
        public static final int CODE_6013 = 6013;
        public static final int CODE_6014 = 6014;
        public static final int CODE_6015 = 6015;
        public static final int CODE_6016 = 6016;
        public static final int CODE_6017 = 6017;
        public static final int CODE_6018 = 6018;
        public static final int CODE_6019 = 6019;
        public static final int CODE_6020 = 6020;
        public static final int CODE_6021 = 6021;
        public static final int CODE_6022 = 6022;
        public static final int CODE_6023 = 6023;
        public static final int CODE_6024 = 6024;
        public static final int CODE_6025 = 6025;
    }
}
