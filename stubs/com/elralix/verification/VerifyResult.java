package com.elralix.verification;

/** Stand-in for the verification SDK's result of a face/identity verification (SDK not served): a code (0 verified) and a message. */
public class VerifyResult {
    public final int code;
    public final String message;

    public VerifyResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
