package com.dianping.logan;

/**
 * Stand-in for the Logan SDK's upload request of one day's log (called by its shrunk name):
 * a is the day (yyyy-MM-dd), b the trace id the upload is tagged with.
 */
public final class o_2 {
    public String a;
    public String b;
}
