package com.netease.nimlib.sdk.msg.model;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public enum QueryDirectionEnum { QUERY_OLD, QUERY_NEW }
