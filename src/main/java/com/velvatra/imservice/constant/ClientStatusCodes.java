/*
 * Holds three string status codes as implicitly public static final interface constants.
 */
package com.velvatra.imservice.constant;

public interface ClientStatusCodes {
    String CODE_00 = "00";
    String CODE_01 = "01";
    String CODE_03 = "03";
}
