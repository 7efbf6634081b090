/*
 * Adapts an SDK ChatRoomTempMuteRemoveAttachment to IChatRoomTempMuteRemoveAttachment, adding a
 * mute-duration getter to the inherited notification getters.
 */
package com.velvatra.nimlib.attachment;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteRemoveAttachment;
import com.velvatra.imservice.chatroom.attachment.IChatRoomTempMuteRemoveAttachment;

public class ChatRoomTempMuteRemoveAttachmentImpl extends ChatRoomNotificationAttachmentImpl<ChatRoomTempMuteRemoveAttachment> implements IChatRoomTempMuteRemoveAttachment {

    public ChatRoomTempMuteRemoveAttachmentImpl(ChatRoomTempMuteRemoveAttachment chatRoomTempMuteRemoveAttachment) {
        super(chatRoomTempMuteRemoveAttachment);
    }

    @Override
    public long getMuteDuration() {
        // Returns 0 when no attachment was wrapped, so that case cannot be told apart from a zero
        // duration.
        return mAttachment == null ? 0 : mAttachment.getMuteDuration();
    }
}
