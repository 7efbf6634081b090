/*
 * Adapts an SDK ChatRoomRoomMemberInAttachment to IChatRoomRoomMemberInAttachment. It adds the
 * entering member's mute flags and temporary mute time to the inherited notification getters.
 */
package com.velvatra.nimlib.attachment;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomRoomMemberInAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomRoomMemberInAttachment;

public class ChatRoomRoomMemberInAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomRoomMemberInAttachment> implements IChatRoomRoomMemberInAttachment {
    public ChatRoomRoomMemberInAttachmentImpl(ChatRoomRoomMemberInAttachment chatRoomRoomMemberInAttachment) {
        super(chatRoomRoomMemberInAttachment);
    }

    /**
     * With nothing wrapped, both flags read false and getTempMutedTime reads 0, so callers cannot
     * tell a missing attachment from an unmuted member.
     */
    @Override
    public boolean isMuted() {
        return mAttachment != null && mAttachment.isMuted();
    }

    @Override
    public boolean isTempMuted() {
        return mAttachment != null && mAttachment.isTempMuted();
    }

    @Override
    public long getTempMutedTime() {
        return mAttachment == null ? 0 : mAttachment.getTempMutedTime();
    }
}
