package com.elralix.verification;

import android.app.Activity;

import com.elralix.verification.ocr.OcrResult;
import com.elralix.verification.video.UploadResult;

/**
 * Stand-in for the verification SDK (face/identity verification, ID-card OCR, verification video
 * upload; not served). No verification service can be reached here, so every request reports
 * that it failed (code -1) to its callback: nobody is ever verified.
 */
public final class VerificationClient {
    public static final int CODE_UNAVAILABLE = -1;
    public static final String MESSAGE_UNAVAILABLE = "verification service unavailable";

    public interface Callback<T> {
        void onResult(T result);
    }

    private VerificationClient() {
    }

    public static void verify(Activity activity, String token, Callback<VerifyResult> callback) {
        callback.onResult(new VerifyResult(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE));
    }

    public static void ocr(Activity activity, String token, Callback<OcrResult> callback) {
        callback.onResult(new OcrResult(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE));
    }

    public static void recordAndUpload(Activity activity, String token, Callback<UploadResult> callback) {
        callback.onResult(new UploadResult(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE));
    }
}
