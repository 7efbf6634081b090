package com.elralix.verification.ocr;

/** Stand-in for the verification SDK's result of an ID-card OCR (SDK not served); carries nothing. */
public class OcrResult {
}
