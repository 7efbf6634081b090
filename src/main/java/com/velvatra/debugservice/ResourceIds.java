/*
 * Holds integer resource identifiers as compile-time constants, grouped by kind into nested holder
 * classes: attributes, dimensions, drawables, strings, views, layouts, menus, plurals, styles and
 * styleables. Each holder has a private constructor, so the values are read only as static fields.
 * Code that reads the int fields gets the numbers copied in at compile time, so changing one means
 * rebuilding its readers. StyleableIds ties the groups together: its int arrays list attribute
 * identifiers, several equal to AttrIds fields, and the int constants after each array are
 * positions into it.
 */
package com.velvatra.debugservice;

public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Values rise with the field letter from a through u. The fields d through l are consecutive,
     * 2130969069 to 2130969077, the same run that StyleableIds arrays p and w draw from.
     */
    public static final class AttrIds {
        public static final int a = 2130968640;
        public static final int b = 2130968892;
        public static final int c = 2130969067;
        public static final int d = 2130969069;
        public static final int e = 2130969070;
        public static final int f = 2130969071;
        public static final int g = 2130969072;
        public static final int h = 2130969073;
        public static final int i = 2130969074;
        public static final int j = 2130969075;
        public static final int k = 2130969076;
        public static final int l = 2130969077;
        public static final int m = 2130969180;
        public static final int n = 2130969197;
        public static final int o = 2130969198;
        public static final int p = 2130969199;
        public static final int q = 2130969244;
        public static final int r = 2130969257;
        public static final int s = 2130969258;
        public static final int t = 2130969979;
        public static final int u = 2130970159;

        private AttrIds() {
        }
    }

    /**
     * Values rise with the letter; a to c are consecutive, and so are f and g.
     */
    public static final class DimenIds {
        public static final int a = 2131100350;
        public static final int b = 2131100351;
        public static final int c = 2131100352;
        public static final int d = 2131100372;
        public static final int e = 2131100479;
        public static final int f = 2131100486;
        public static final int g = 2131100487;

        private DimenIds() {
        }
    }

    /**
     * Three consecutive runs with gaps between them: a through g ends at 2131165290, h through v
     * ends at 2131165790, and w through z runs from 2131165906 to 2131165909.
     */
    public static final class DrawableIds {
        public static final int a = 2131165284;
        public static final int b = 2131165285;
        public static final int c = 2131165286;
        public static final int d = 2131165287;
        public static final int e = 2131165288;
        public static final int f = 2131165289;
        public static final int g = 2131165290;
        public static final int h = 2131165776;
        public static final int i = 2131165777;
        public static final int j = 2131165778;
        public static final int k = 2131165779;
        public static final int l = 2131165780;
        public static final int m = 2131165781;
        public static final int n = 2131165782;
        public static final int o = 2131165783;
        public static final int p = 2131165784;
        public static final int q = 2131165785;
        public static final int r = 2131165786;
        public static final int s = 2131165787;
        public static final int t = 2131165788;
        public static final int u = 2131165789;
        public static final int v = 2131165790;
        public static final int w = 2131165906;
        public static final int x = 2131165907;
        public static final int y = 2131165908;
        public static final int z = 2131165909;

        private DrawableIds() {
        }
    }

    /**
     * a through l are twelve consecutive values, 2131231063 to 2131231074.
     */
    public static final class StringIds {
        public static final int a = 2131231063;
        public static final int b = 2131231064;
        public static final int c = 2131231065;
        public static final int d = 2131231066;
        public static final int e = 2131231067;
        public static final int f = 2131231068;
        public static final int g = 2131231069;
        public static final int h = 2131231070;
        public static final int i = 2131231071;
        public static final int j = 2131231072;
        public static final int k = 2131231073;
        public static final int l = 2131231074;

        private StringIds() {
        }
    }

    /**
     * The uppercase fields are declared first but continue the rising order of the lowercase ones:
     * z is 2131362743 and A is 2131362744, then B through N keep rising.
     */
    public static final class ViewIds {
        public static final int A = 2131362744;
        public static final int B = 2131362876;
        public static final int C = 2131362881;
        public static final int D = 2131362882;
        public static final int E = 2131362998;
        public static final int F = 2131363008;
        public static final int G = 2131363040;
        public static final int H = 2131363041;
        public static final int I = 2131363042;
        public static final int J = 2131363048;
        public static final int K = 2131363049;
        public static final int L = 2131363082;
        public static final int M = 2131363089;
        public static final int N = 2131363107;
        public static final int a = 2131361875;
        public static final int b = 2131361890;
        public static final int c = 2131361892;
        public static final int d = 2131361893;
        public static final int e = 2131361899;
        public static final int f = 2131361900;
        public static final int g = 2131362038;
        public static final int h = 2131362078;
        public static final int i = 2131362080;
        public static final int j = 2131362124;
        public static final int k = 2131362160;
        public static final int l = 2131362329;
        public static final int m = 2131362330;
        public static final int n = 2131362380;
        public static final int o = 2131362478;
        public static final int p = 2131362483;
        public static final int q = 2131362495;
        public static final int r = 2131362503;
        public static final int s = 2131362596;
        public static final int t = 2131362607;
        public static final int u = 2131362608;
        public static final int v = 2131362678;
        public static final int w = 2131362740;
        public static final int x = 2131362741;
        public static final int y = 2131362742;
        public static final int z = 2131362743;

        private ViewIds() {
        }
    }

    public static final class LayoutIds {
        public static final int a = 2131427332;
        public static final int b = 2131427349;

        private LayoutIds() {
        }
    }

    /**
     * a through o are fifteen consecutive values, 2131558646 to 2131558660.
     */
    public static final class MenuIds {
        public static final int a = 2131558646;
        public static final int b = 2131558647;
        public static final int c = 2131558648;
        public static final int d = 2131558649;
        public static final int e = 2131558650;
        public static final int f = 2131558651;
        public static final int g = 2131558652;
        public static final int h = 2131558653;
        public static final int i = 2131558654;
        public static final int j = 2131558655;
        public static final int k = 2131558656;
        public static final int l = 2131558657;
        public static final int m = 2131558658;
        public static final int n = 2131558659;
        public static final int o = 2131558660;

        private MenuIds() {
        }
    }

    public static final class PluralsIds {
        public static final int a = 2131886111;
        public static final int b = 2131886740;

        private PluralsIds() {
        }
    }

    /**
     * a through j are consecutive, 2131952108 to 2131952117; k and l form a second consecutive
     * pair, and m stands apart.
     */
    public static final class StyleIds {
        public static final int a = 2131952108;
        public static final int b = 2131952109;
        public static final int c = 2131952110;
        public static final int d = 2131952111;
        public static final int e = 2131952112;
        public static final int f = 2131952113;
        public static final int g = 2131952114;
        public static final int h = 2131952115;
        public static final int i = 2131952116;
        public static final int j = 2131952117;
        public static final int k = 2131952356;
        public static final int l = 2131952357;
        public static final int m = 2131952465;

        private StyleIds() {
        }
    }

    /**
     * Each int array is followed by its index constants, numbered from zero in array order, so a
     * constant picks one entry. For example, for array h, m is 4 and h[4] is 2130969244, the value
     * of AttrIds.q. Every array lists its entries in ascending numeric order.
     */
    public static final class StyleableIds {
        /**
         * Positions b, c and d read entries 0, 1 and 2; entry 2 equals AttrIds.a.
         */
        public static final int[] a = new int[]{16843173, 16843551, 2130968640};
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        /**
         * f and g index the two entries, which equal AttrIds.m and AttrIds.t.
         */
        public static final int[] e = new int[]{2130969180, 2130969979};
        public static final int f = 0;
        public static final int g = 1;
        /**
         * i through o index all seven entries; entries 1 to 6 equal AttrIds.n, o, p, q, r and s in
         * that order.
         */
        public static final int[] h = new int[]{16842931, 2130969197, 2130969198, 2130969199, 2130969244, 2130969257, 2130969258};
        public static final int i = 0;
        public static final int j = 1;
        public static final int k = 2;
        public static final int l = 3;
        public static final int m = 4;
        public static final int n = 5;
        public static final int o = 6;
        /**
         * Six entries equal to AttrIds.d through AttrIds.i, indexed by q through v as 0 to 5.
         */
        public static final int[] p = new int[]{2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074};
        public static final int q = 0;
        public static final int r = 1;
        public static final int s = 2;
        public static final int t = 3;
        public static final int u = 4;
        public static final int v = 5;
        /**
         * Ten entries: x, y and z index 0 to 2, and A through G index 3 to 9. G reads the last
         * entry, which equals AttrIds.u, while positions 5 to 8 equal AttrIds.c, j, k and l.
         */
        public static final int[] w = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969067, 2130969075, 2130969076, 2130969077, 2130970159};
        public static final int A = 3;
        public static final int B = 4;
        public static final int C = 5;
        public static final int D = 6;
        public static final int E = 7;
        public static final int F = 8;
        public static final int G = 9;
        public static final int x = 0;
        public static final int y = 1;
        public static final int z = 2;
        public static final int[] H = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int I = 0;
        public static final int J = 1;
        public static final int K = 2;
        public static final int L = 3;
        public static final int M = 4;
        public static final int N = 5;
        public static final int O = 6;
        public static final int P = 7;
        public static final int Q = 8;
        public static final int R = 9;
        public static final int S = 10;
        public static final int T = 11;
        /**
         * V and W index the two entries; entry 0 is the same number as entry 0 of array a.
         */
        public static final int[] U = new int[]{16843173, 16844052};
        public static final int V = 0;
        public static final int W = 1;

        private StyleableIds() {
        }
    }
}
