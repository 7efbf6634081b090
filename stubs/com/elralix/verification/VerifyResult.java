package com.elralix.verification;

/** Stand-in for the verification SDK's result of a face/identity verification (SDK not served); carries nothing. */
public class VerifyResult {
}
