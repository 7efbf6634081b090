/*
 * Integer error codes used when reporting. Several codes exist in both a positive and a negative
 * form, such as 21002 and -21002, so the sign matters when codes are compared. Codes are grouped
 * by their leading digits.
 */
package com.velvatra.sona.report;

/**
 * 上报使用的错误码
 */
public interface ReportErrorCode {
    int ERROR_21002 = 21002;
    int ERROR_NEG_21002 = -21002;
    int ERROR_NEG_21003 = -21003;
    int ERROR_NEG_21004 = -21004;
    int ERROR_21004 = 21004;
    int ERROR_21005 = 21005;
    int ERROR_22001 = 22001;
    int ERROR_22002 = 22002;
    int ERROR_NEG_22002 = -22002;
    int ERROR_NEG_22004 = -22004;
    int ERROR_22004 = 22004;
    int ERROR_22005 = 22005;
    int ERROR_22006 = 22006;
    int ERROR_22007 = 22007;
    int ERROR_NEG_22007 = -22007;
    int ERROR_NEG_40001 = -40001;
    int ERROR_31001 = 31001;
    int ERROR_NEG_31001 = -31001;
    int ERROR_NEG_32001 = -32001;
    int ERROR_NEG_32002 = -32002;
    int ERROR_32003 = 32003;
    int ERROR_32004 = 32004;
    int ERROR_32005 = 32005;
    int ERROR_32006 = 32006;

    int ERROR_NEG_31003 = -31003;
}
