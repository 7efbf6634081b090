/*
 * Holds three shared string key constants: data, pattern and type.
 */
package com.velvatra.nimlib;

public class MessageKeys {
    public static final String DATA_KEY = "data";
    public static final String PATTERN_KEY = "pattern";
    public static final String TYPE_KEY = "type";
}
