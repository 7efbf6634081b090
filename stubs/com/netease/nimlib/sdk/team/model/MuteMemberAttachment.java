package com.netease.nimlib.sdk.team.model;

/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public class MuteMemberAttachment extends MemberChangeAttachment {
    public boolean isMute() { return data.optInt("mute") == 1; }
}
