package com.velvatra.imservice.team.attachment;

/** Team members were muted or unmuted. */
public interface IMuteMemberAttachment extends IMemberChangeAttachment {
    boolean isMute();
}
