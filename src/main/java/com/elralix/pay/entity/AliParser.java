/*
 * Splits the pay result on semicolons into key=value parts and keeps resultStatus and memo with
 * their braces removed; other keys are ignored.
 */
package com.elralix.pay.entity;

/**
 * Reads the result string of Alipay's PayTask.pay, which has the form
 * resultStatus={9000};memo={...};result={...}.
 */
public class AliParser {
    private String resultStatus;
    private String memo;

    public AliParser(String raw) {
        // A null string leaves both fields null.
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // Braces are stripped only when both are present; e.g. resultStatus={9000} gives 9000.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
