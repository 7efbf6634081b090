/*
 * Adapts an SDK ChatRoomTempMuteAddAttachment to IChatRoomTempMuteAddAttachment, adding the mute
 * duration to the inherited notification getters.
 */
package com.velvatra.nimlib.attachment;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteAddAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomTempMuteAddAttachment;

public class ChatRoomTempMuteAddAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomTempMuteAddAttachment> implements IChatRoomTempMuteAddAttachment {
    public ChatRoomTempMuteAddAttachmentImpl(ChatRoomTempMuteAddAttachment chatRoomTempMuteAddAttachment) {
        super(chatRoomTempMuteAddAttachment);
    }

    @Override
    public long getMuteDuration() {
        // Returns 0 when no attachment was wrapped, the same value as a zero duration.
        return mAttachment == null ? 0 : mAttachment.getMuteDuration();
    }
}
