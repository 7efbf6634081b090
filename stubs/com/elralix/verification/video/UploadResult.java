package com.elralix.verification.video;

/** Stand-in for the verification SDK's result of a verification video upload (SDK not served): a code (0 uploaded) and a message. */
public class UploadResult {
    public final int code;
    public final String message;

    public UploadResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
