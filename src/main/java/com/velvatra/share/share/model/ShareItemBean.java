/*
 * Serializable descriptor of one share option, pairing an icon resource and a display name with a
 * channel identifier from ShareChannels.
 */
package com.velvatra.share.share.model;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ShareItemBean implements Serializable {

    public String badgeId;
    public String bubbleBadgeTitle;

    public int resId;
    public String name;
    public String channel;

    public ShareItemBean(int resId, String name, String channel) {
        this.resId = resId;
        this.name = name;
        this.channel = channel;
    }

    public boolean isYppFriends() {
        AppMethodBeat.i(21689);
        // TextUtils.equals is null-safe, so a null channel yields false; the literal matches
        // ShareChannels.YPP_FRIENDS.
        final boolean equals = TextUtils.equals(channel, "yppFriends");
        AppMethodBeat.o(21689);
        return equals;
    }

    public boolean isBxTimeline() {
        AppMethodBeat.i(21690);
        // Same check, made against the value of ShareChannels.TIMELINE.
        final boolean equals = TextUtils.equals(channel, "timeline");
        AppMethodBeat.o(21690);
        return equals;
    }
}
