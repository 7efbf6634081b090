package com.netease.nimlib.sdk.auth.constant;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public enum LoginSyncStatus { NO_BEGIN, BEGIN_SYNC, SYNC_COMPLETED }
