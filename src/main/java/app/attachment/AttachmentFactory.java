/*
 * Maps each IM SDK attachment to the app's wrapper of the same kind through a chain of instanceof
 * checks. Each wrapper is constructed around the original object. Kinds that are not listed, and
 * null, give null.
 */
package app.attachment;

import com.netease.nimlib.sdk.chatroom.model.*;
import com.netease.nimlib.sdk.msg.attachment.*;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.MuteMemberAttachment;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.velvatra.nimlib.attachment.*;

/** Wraps an attachment of the IM SDK in the app's attachment type of the same kind (null: none fits). */
public final class AttachmentFactory {
    private AttachmentFactory() {
    }

    /**
     * The first matching check wins. A type that also matches a check further down must be tested
     * before that check, or it gets the more general wrapper.
     */
    public static com.velvatra.imservice.attchment.MsgAttachment createImpl(MsgAttachment a) {
        if (a instanceof ImageAttachment) return new ImageAttachmentImpl((ImageAttachment) a);
        if (a instanceof AudioAttachment) return new AudioAttachmentImpl((AudioAttachment) a);
        if (a instanceof VideoAttachment) return new VideoAttachmentImpl((VideoAttachment) a);
        if (a instanceof FileAttachment) return new FileAttachmentImpl<>((FileAttachment) a);
        if (a instanceof LocationAttachment) return new LocationAttachmentImpl((LocationAttachment) a);
        if (a instanceof RobotAttachment) return new RobotAttachmentImpl((RobotAttachment) a);
        if (a instanceof MuteMemberAttachment) return new MuteMemberAttachmentImpl((MuteMemberAttachment) a);
        if (a instanceof MemberChangeAttachment) return new MemberChangeAttachmentImpl<>((MemberChangeAttachment) a);
        if (a instanceof UpdateTeamAttachment) return new UpdateTeamAttachmentImpl((UpdateTeamAttachment) a);
        if (a instanceof ChatRoomTempMuteAddAttachment) return new ChatRoomTempMuteAddAttachmentImpl((ChatRoomTempMuteAddAttachment) a);
        if (a instanceof ChatRoomTempMuteRemoveAttachment) return new ChatRoomTempMuteRemoveAttachmentImpl((ChatRoomTempMuteRemoveAttachment) a);
        if (a instanceof ChatRoomRoomMemberInAttachment) return new ChatRoomRoomMemberInAttachmentImpl((ChatRoomRoomMemberInAttachment) a);
        if (a instanceof ChatRoomPartClearAttachment) return new ChatRoomPartClearAttachmentImpl((ChatRoomPartClearAttachment) a);
        if (a instanceof ChatRoomQueueChangeAttachment) return new ChatRoomQueueChangeAttachmentImpl((ChatRoomQueueChangeAttachment) a);
        // The chat-room notification case comes before the general notification case, so an object
        // that matches both gets the chat-room wrapper.
        if (a instanceof ChatRoomNotificationAttachment) return new ChatRoomNotificationAttachmentImpl<>((ChatRoomNotificationAttachment) a);
        if (a instanceof NotificationAttachment) return new NotificationAttachmentImpl<>((NotificationAttachment) a);
        // Reached by null too, since instanceof is false for null.
        return null;
    }
}
