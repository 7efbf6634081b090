package com.velvatra.imservice.media;

/** Audio format of a recorded voice message. */
public enum RecordType {
    AAC, AMR
}
