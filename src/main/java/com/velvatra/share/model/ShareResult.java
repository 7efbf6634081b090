package com.velvatra.share.model;

/** How a share ended. */
public enum ShareResult {
    Success, Failed, Cancel
}
