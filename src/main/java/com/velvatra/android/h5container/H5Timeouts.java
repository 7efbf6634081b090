/*
 * Holds two shared timeout constants, a shorter and a longer one.
 */
package com.velvatra.android.h5container;

/**
 * H5超时时间
 */
public class H5Timeouts {

    public final static int SHORT_TIMEOUT = 2500;

    public final static int LONG_TIMEOUT = 5000;
}
