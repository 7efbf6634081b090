package com.velvatra.imservice.base;

/** Progress of the data sync that follows an IM login. */
public enum LoginSyncStatus {
    NO_BEGIN, BEGIN_SYNC, SYNC_COMPLETED
}
