/*
 * A mutable holder for one String, null until assigned.
 */
package com.velvatra.android.h5container.core;

/**
 *
 * 值持有者
 */
public class ValueHolder {
    public String value;
}
