package com.elralix.verification.video;

/** Stand-in for the verification SDK's result of a verification video upload (SDK not served); carries nothing. */
public class UploadResult {
}
