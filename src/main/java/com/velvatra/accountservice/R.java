package com.velvatra.accountservice;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int a = 0x7f040040;
        public static final int b = 0x7f04013c;
        public static final int c = 0x7f0401eb;
        public static final int d = 0x7f0401ed;
        public static final int e = 0x7f0401ee;
        public static final int f = 0x7f0401ef;
        public static final int g = 0x7f0401f0;
        public static final int h = 0x7f0401f1;
        public static final int i = 0x7f0401f2;
        public static final int j = 0x7f0401f3;
        public static final int k = 0x7f0401f4;
        public static final int l = 0x7f0401f5;
        public static final int m = 0x7f04025c;
        public static final int n = 0x7f04026d;
        public static final int o = 0x7f04026e;
        public static final int p = 0x7f04026f;
        public static final int q = 0x7f04029c;
        public static final int r = 0x7f0402a9;
        public static final int s = 0x7f0402aa;
        public static final int t = 0x7f04057b;
        public static final int u = 0x7f04062f;

        private attr() {
        }
    }

    public static final class bool {
        public static final int a = 0x7f0602be;
        public static final int b = 0x7f0602bf;
        public static final int c = 0x7f0602c0;
        public static final int d = 0x7f0602d4;
        public static final int e = 0x7f06033f;
        public static final int f = 0x7f060346;
        public static final int g = 0x7f060347;

        private bool() {
        }
    }

    public static final class dimen {
        public static final int a = 0x7f070064;
        public static final int b = 0x7f070065;
        public static final int c = 0x7f070066;
        public static final int d = 0x7f070067;
        public static final int e = 0x7f070068;
        public static final int f = 0x7f070069;
        public static final int g = 0x7f07006a;
        public static final int h = 0x7f070250;
        public static final int i = 0x7f070251;
        public static final int j = 0x7f070252;
        public static final int k = 0x7f070253;
        public static final int l = 0x7f070254;
        public static final int m = 0x7f070255;
        public static final int n = 0x7f070256;
        public static final int o = 0x7f070257;
        public static final int p = 0x7f070258;
        public static final int q = 0x7f070259;
        public static final int r = 0x7f07025a;
        public static final int s = 0x7f07025b;
        public static final int t = 0x7f07025c;
        public static final int u = 0x7f07025d;
        public static final int v = 0x7f07025e;
        public static final int w = 0x7f0702d2;
        public static final int x = 0x7f0702d3;
        public static final int y = 0x7f0702d4;
        public static final int z = 0x7f0702d5;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int a = 0x7f080157;
        public static final int b = 0x7f080158;
        public static final int c = 0x7f080159;
        public static final int d = 0x7f08015a;
        public static final int e = 0x7f08015b;
        public static final int f = 0x7f08015c;
        public static final int g = 0x7f08015d;
        public static final int h = 0x7f08015e;
        public static final int i = 0x7f08015f;
        public static final int j = 0x7f080160;
        public static final int k = 0x7f080161;
        public static final int l = 0x7f080162;

        private drawable() {
        }
    }

    public static final class id {
        public static final int A = 0x7f0a03b8;
        public static final int B = 0x7f0a043c;
        public static final int C = 0x7f0a0441;
        public static final int D = 0x7f0a0442;
        public static final int E = 0x7f0a04b6;
        public static final int F = 0x7f0a04c0;
        public static final int G = 0x7f0a04e0;
        public static final int H = 0x7f0a04e1;
        public static final int I = 0x7f0a04e2;
        public static final int J = 0x7f0a04e8;
        public static final int K = 0x7f0a04e9;
        public static final int L = 0x7f0a050a;
        public static final int M = 0x7f0a0511;
        public static final int N = 0x7f0a0523;
        public static final int a = 0x7f0a0053;
        public static final int b = 0x7f0a0062;
        public static final int c = 0x7f0a0064;
        public static final int d = 0x7f0a0065;
        public static final int e = 0x7f0a006b;
        public static final int f = 0x7f0a006c;
        public static final int g = 0x7f0a00f6;
        public static final int h = 0x7f0a011e;
        public static final int i = 0x7f0a0120;
        public static final int j = 0x7f0a014c;
        public static final int k = 0x7f0a0170;
        public static final int l = 0x7f0a0219;
        public static final int m = 0x7f0a021a;
        public static final int n = 0x7f0a024c;
        public static final int o = 0x7f0a02ae;
        public static final int p = 0x7f0a02b3;
        public static final int q = 0x7f0a02bf;
        public static final int r = 0x7f0a02c7;
        public static final int s = 0x7f0a0324;
        public static final int t = 0x7f0a032f;
        public static final int u = 0x7f0a0330;
        public static final int v = 0x7f0a0376;
        public static final int w = 0x7f0a03b4;
        public static final int x = 0x7f0a03b5;
        public static final int y = 0x7f0a03b6;
        public static final int z = 0x7f0a03b7;

        private id() {
        }
    }

    public static final class layout {
        public static final int a = 0x7f0b0004;
        public static final int b = 0x7f0b0015;

        private layout() {
        }
    }

    public static final class color {
        public static final int a = 0x7f0d00f6;
        public static final int b = 0x7f0d00f7;
        public static final int c = 0x7f0d00f8;
        public static final int d = 0x7f0d00f9;
        public static final int e = 0x7f0d00fa;
        public static final int f = 0x7f0d00fb;
        public static final int g = 0x7f0d00fc;
        public static final int h = 0x7f0d00fd;
        public static final int i = 0x7f0d00fe;
        public static final int j = 0x7f0d00ff;
        public static final int k = 0x7f0d0100;
        public static final int l = 0x7f0d0101;
        public static final int m = 0x7f0d0102;
        public static final int n = 0x7f0d0103;
        public static final int o = 0x7f0d0104;

        private color() {
        }
    }

    public static final class string {
        public static final int a = 0x7f12001f;
        public static final int b = 0x7f120294;

        private string() {
        }
    }

    public static final class style {
        public static final int a = 0x7f1301ec;
        public static final int b = 0x7f1301ed;
        public static final int c = 0x7f1301ee;
        public static final int d = 0x7f1301ef;
        public static final int e = 0x7f1301f0;
        public static final int f = 0x7f1301f1;
        public static final int g = 0x7f1301f2;
        public static final int h = 0x7f1301f3;
        public static final int i = 0x7f1301f4;
        public static final int j = 0x7f1301f5;
        public static final int k = 0x7f1302e4;
        public static final int l = 0x7f1302e5;
        public static final int m = 0x7f130351;

        private style() {
        }
    }

    public static final class styleable {
        public static final int A = 3;
        public static final int B = 4;
        public static final int C = 5;
        public static final int D = 6;
        public static final int E = 7;
        public static final int F = 8;
        public static final int G = 9;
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
        public static final int V = 0;
        public static final int W = 1;
        public static final int[] a = { 0x010101a5, 0x0101031f, 0x7f040040 };
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int[] e = { 0x7f04025c, 0x7f04057b };
        public static final int f = 0;
        public static final int g = 1;
        public static final int[] h = { 0x010100b3, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f04029c, 0x7f0402a9, 0x7f0402aa };
        public static final int i = 0;
        public static final int j = 1;
        public static final int k = 2;
        public static final int l = 3;
        public static final int m = 4;
        public static final int n = 5;
        public static final int o = 6;
        public static final int[] p = { 0x7f0401ed, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2 };
        public static final int q = 0;
        public static final int r = 1;
        public static final int s = 2;
        public static final int t = 3;
        public static final int u = 4;
        public static final int v = 5;
        public static final int[] w = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0401eb, 0x7f0401f3, 0x7f0401f4, 0x7f0401f5, 0x7f04062f };
        public static final int x = 0;
        public static final int y = 1;
        public static final int z = 2;
        public static final int[] H = { 0x0101019d, 0x0101019e, 0x010101a0, 0x010101a1, 0x010101a2, 0x010101a3, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
        public static final int[] U = { 0x010101a5, 0x01010514 };

        private styleable() {
        }
    }
}
