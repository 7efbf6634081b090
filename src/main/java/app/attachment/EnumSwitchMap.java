/*
 * Builds, once when the class loads, nine int tables that turn an enum constant's ordinal into a
 * small case number, so code in this package can switch on that number instead of on the constant
 * itself. Each table is sized to its enum's values() length and starts as all zeros. The static
 * block then writes 1, 2, 3 and onward for the listed constants, each store in its own try block.
 * A constant that cannot be resolved at run time throws NoSuchFieldError, which is swallowed: its
 * slot stays 0 while the other entries are still filled. Readers must index with ordinal() of the
 * matching enum and treat 0 as "no case".
 */
package app.attachment;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.NotificationTypeEnum;
import com.velvatra.imservice.constant.QueryDirectionEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;

// Ordinal-to-case tables used by switch statements over these enums.
class EnumSwitchMap {
    /**
     * Indexed by the SDK RecordType ordinal: AAC reads 1, AMR reads 2, and every other slot stays
     * 0.
     */
    static final int[] nimRecordTypeMap;
    /**
     * Same layout as the table above, but keyed by the app's own RecordType enum. The two enums
     * share constant names and here also the same numbers, yet their ordinals are independent, so
     * a lookup must use the table that matches the enum the value came from.
     */
    static final int[] recordTypeMap;
    /**
     * Keyed by the app's NotificationTypeEnum. Its 32 numbers run in exact reverse of those in the
     * next table, so a given name gets k here and 33 minus k there.
     */
    static final int[] notificationTypeEnumMap;
    /**
     * Keyed by the SDK NotificationType. For example, LeaveTeam reads 2 here but 31 in the
     * app-side table, since 33 − 31 = 2. A switch written against one table's numbers takes the
     * wrong branches if it is fed the other table.
     */
    static final int[] nimNotificationTypeMap;
    /**
     * Five session kinds, numbered 1 to 5 from ChatRoom to None.
     */
    static final int[] sessionTypeEnumMap;
    /**
     * Two entries: QUERY_NEW is 1 and QUERY_OLD is 2.
     */
    static final int[] queryDirectionEnumMap;
    /**
     * Twelve message kinds numbered 1 to 12; a kind missing from the list reads 0.
     */
    static final int[] msgTypeEnumMap;
    /**
     * Three sync states: NO_BEGIN is 1, SYNC_COMPLETED is 2 and BEGIN_SYNC is 3.
     */
    static final int[] loginSyncStatusMap;
    /**
     * Twelve connection and login states numbered 1 to 12. It is read the same way as the other
     * tables, with 0 for any state not listed.
     */
    static final int[] statusCodeMap;

    static {
        // Opens a pair with the call at the end of the block, and both calls take the same
        // integer, so keep them matched if the block is split or moved. Any throwable other than
        // NoSuchFieldError raised between the two skips the closing call and makes class
        // initialization fail.
        AppMethodBeat.i(22162);
        // Sizing from values().length makes every ordinal of this same enum a valid index. Entries
        // not written below keep Java's default of 0.
        nimRecordTypeMap = new int[RecordType.values().length];
        try {
            // Each store sits in its own try so that a constant absent from the enum at run time
            // costs only its own entry. Reading RecordType.AAC would then throw NoSuchFieldError
            // before the store happens, the slot keeps 0, and the AMR store below still runs.
            nimRecordTypeMap[RecordType.AAC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // If AAC failed to resolve but AMR did, this table holds 0 and 2, so a switch on it
            // still reaches the AMR branch while AAC values fall to the default.
            nimRecordTypeMap[RecordType.AMR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // The app RecordType is written with its full name because the simple name RecordType
        // already refers to the SDK enum imported above.
        recordTypeMap = new int[com.velvatra.imservice.media.RecordType.values().length];
        try {
            recordTypeMap[com.velvatra.imservice.media.RecordType.AAC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            recordTypeMap[com.velvatra.imservice.media.RecordType.AMR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Sized by NotificationTypeEnum, then filled with 32 entries, from
        // ChatRoomMemberTempMuteRemove at 1 up to undefined at 32.
        notificationTypeEnumMap = new int[NotificationTypeEnum.values().length];
        try {
            // Numbers follow the order of the stores here, not the ordinals; a constant's position
            // in its enum has no effect on the number it receives.
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMemberTempMuteRemove.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMyRoomRoleUpdated.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMemberTempMuteAdd.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMemberBlackRemove.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomQueueBatchChange.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMemberMuteRemove.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMemberBlackAdd.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMemberMuteAdd.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomManagerRemove.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMemberKicked.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomCommonRemove.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomRoomDeMuted.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomQueueChange.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomInfoUpdated.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMemberExit.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomManagerAdd.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.RemoveTeamManager.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomRoomMuted.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomCommonAdd.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomMemberIn.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.MuteTeamMember.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.AddTeamManager.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.TransferOwner.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.PassTeamApply.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.ChatRoomClose.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.InviteMember.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.AcceptInvite.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.DismissTeam.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.UpdateTeam.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.KickMember.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            notificationTypeEnumMap[NotificationTypeEnum.LeaveTeam.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        // undefined takes the last number here, while the SDK table below gives it 1. Code that
        // handles unknown notifications must check the number assigned by the table it actually
        // reads.
        try {
            notificationTypeEnumMap[NotificationTypeEnum.undefined.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        // Sized by the SDK NotificationType, whose ordinals are unrelated to those of the app
        // enum. Indexing this table with an app constant's ordinal, or the reverse, gives wrong or
        // out-of-range reads.
        nimNotificationTypeMap = new int[NotificationType.values().length];
        try {
            // Shows the reverse order: undefined reads 1 here and 32 above, while
            // ChatRoomMemberTempMuteRemove reads 32 here and 1 above.
            nimNotificationTypeMap[NotificationType.undefined.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.LeaveTeam.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.KickMember.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.UpdateTeam.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.DismissTeam.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.AcceptInvite.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.InviteMember.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomClose.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.PassTeamApply.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.TransferOwner.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.AddTeamManager.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.MuteTeamMember.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMemberIn.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomCommonAdd.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomRoomMuted.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            // RemoveTeamManager reads 16 here against 17 in the app table, consistent with the 33
            // − k rule.
            nimNotificationTypeMap[NotificationType.RemoveTeamManager.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomManagerAdd.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMemberExit.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomInfoUpdated.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomQueueChange.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomRoomDeMuted.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomCommonRemove.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMemberKicked.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomManagerRemove.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMemberMuteAdd.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMemberBlackAdd.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMemberMuteRemove.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomQueueBatchChange.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMemberBlackRemove.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMemberTempMuteAdd.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMyRoomRoleUpdated.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            nimNotificationTypeMap[NotificationType.ChatRoomMemberTempMuteRemove.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        // Five numbers for session types. A switch on this table sends any constant not named
        // here, which reads 0, to its default branch.
        sessionTypeEnumMap = new int[SessionTypeEnum.values().length];
        try {
            sessionTypeEnumMap[SessionTypeEnum.ChatRoom.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sessionTypeEnumMap[SessionTypeEnum.System.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            sessionTypeEnumMap[SessionTypeEnum.Team.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            sessionTypeEnumMap[SessionTypeEnum.P2P.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // None is written explicitly and gets 5, so it has its own case instead of sharing 0
            // with unlisted or unresolvable constants.
            sessionTypeEnumMap[SessionTypeEnum.None.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // Only two entries; any other constant the enum may hold reads 0.
        queryDirectionEnumMap = new int[QueryDirectionEnum.values().length];
        try {
            queryDirectionEnumMap[QueryDirectionEnum.QUERY_NEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            queryDirectionEnumMap[QueryDirectionEnum.QUERY_OLD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        // Twelve entries, from undef at 1 to notification at 12.
        msgTypeEnumMap = new int[MsgTypeEnum.values().length];
        try {
            // undef is listed and reads 1, so it stays distinct from the 0 left in slots for
            // unlisted or unresolvable constants.
            msgTypeEnumMap[MsgTypeEnum.undef.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.tip.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.file.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.text.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.audio.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.image.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.robot.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.video.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.avchat.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.custom.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.location.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgTypeEnumMap[MsgTypeEnum.notification.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        // Three entries in the order NO_BEGIN, SYNC_COMPLETED, BEGIN_SYNC, numbered 1 to 3.
        loginSyncStatusMap = new int[LoginSyncStatus.values().length];
        try {
            loginSyncStatusMap[LoginSyncStatus.NO_BEGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            loginSyncStatusMap[LoginSyncStatus.SYNC_COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            loginSyncStatusMap[LoginSyncStatus.BEGIN_SYNC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Twelve status codes, from INVALID at 1 to PWD_ERROR at 12.
        statusCodeMap = new int[StatusCode.values().length];
        try {
            statusCodeMap[StatusCode.INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.UNLOGIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.NET_BROKEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.CONNECTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.LOGINING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.SYNCING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.LOGINED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.KICKOUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.KICK_BY_OTHER_CLIENT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.FORBIDDEN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.VER_ERROR.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusCodeMap[StatusCode.PWD_ERROR.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        // Closes the pair opened at the start of the block and is reached only when every store
        // either succeeded or failed with NoSuchFieldError. The fields are final but the arrays
        // they hold are not, so a later write into any table would change the case every reader
        // sees.
        AppMethodBeat.o(22162);
    }
}
