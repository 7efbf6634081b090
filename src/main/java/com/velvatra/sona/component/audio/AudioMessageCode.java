/*
 * Groups eight integer audio error constants with consecutive values from 60001 through 60008.
 * Nothing here ties any value to a specific failure.
 */
package com.velvatra.sona.component.audio;

/**
 * 6xxxx 为音频组件消息码
 */
public class AudioMessageCode {

    public static final int audioError1 = 60001;

    public static final int audioError2 = 60002;

    public static final int audioError3 = 60003;

    public static final int audioError4 = 60004;

    public static final int audioError5 = 60005;

    public static final int audioError6 = 60006;

    public static final int audioError7 = 60007;

    public static final int audioError8 = 60008;
}
