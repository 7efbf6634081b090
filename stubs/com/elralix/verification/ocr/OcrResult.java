package com.elralix.verification.ocr;

/** Stand-in for the verification SDK's result of an ID-card OCR (SDK not served): a code (0 read) and a message. */
public class OcrResult {
    public final int code;
    public final String message;

    public OcrResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
