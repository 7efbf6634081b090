/*
 * Converts values between the NIM SDK model types (com.netease.nimlib.sdk) and the app's own
 * im-service model types, in both directions, through stateless static methods. Enums are mapped
 * either by an explicit switch or by passing getValue() into the target enum's
 * typeOfValue/genderOfValue. Plain objects are rebuilt field by field, while messages and recent
 * contacts are passed into wrapper constructors, and messages also go through
 * BaseAttachmentParser. Composite converters call the leaf ones, so a notification conversion also
 * converts its config, anti-spam option and session type. Null handling differs per method, so
 * callers must check each method's own rule.
 */
package app.attachment;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NosTokenSceneConfig;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomIndependentCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.base.LoginSyncStatus;
import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;
import com.velvatra.imservice.chatroom.constant.MemberType;
import com.velvatra.imservice.chatroom.model.ChatRoomInfo;
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.chatroom.model.ChatRoomMember;
import com.velvatra.imservice.chatroom.model.ChatRoomMessageExtension;
import com.velvatra.imservice.chatroom.model.ChatRoomStatusChangeData;
import com.velvatra.imservice.chatroom.model.CustomChatRoomMessageConfig;
import com.velvatra.imservice.chatroom.model.EnterChatRoomResultData;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;
import com.velvatra.imservice.constant.GenderEnum;
import com.velvatra.imservice.constant.NotificationTypeEnum;
import com.velvatra.imservice.constant.OnlineClientType;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.constant.UserInfoFieldEnum;
import com.velvatra.imservice.model.AntiSpamOption;
import com.velvatra.imservice.model.AttachmentProgress;
import com.velvatra.imservice.model.IMUserInfo;
import com.velvatra.imservice.model.MemberPushOption;
import com.velvatra.imservice.model.RobotChangedNotify;
import com.velvatra.imservice.sdk.Entry;
import com.velvatra.imservice.team.constant.TeamFieldEnum;
import com.velvatra.nimlib.chatroom.ChatRoomMessageImpl;
import com.velvatra.nimlib.model.NIMMessageNotifierCustomization;
import com.velvatra.nimlib.model.NIMUserInfoProvider;
import com.velvatra.nimlib.model.wrapper.MessageImpl;
import com.velvatra.nimlib.model.wrapper.RecentContactWrapper;
import com.velvatra.nimlib.parser.BaseAttachmentParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no fields, so a converter's result depends only on its argument. The one exception is
 * toNimSdkOptions, which writes into SDKOptions.DEFAULT. In every method that calls AppMethodBeat,
 * each return path first calls AppMethodBeat.o with the same tag that AppMethodBeat.i received at
 * entry, and any new early return has to keep that pairing.
 */
public class NimModelConverter {
    /**
     * Builds a new SDK CustomMessageConfig by copying the eight enable* flags one to one. A null
     * input gives null, so the result can be passed on to an optional config setter without an
     * extra check.
     */
    public static CustomMessageConfig toNimCustomMessageConfig(com.velvatra.imservice.model.CustomMessageConfig config) {
        AppMethodBeat.i(22163);
        if (config == null) {
            AppMethodBeat.o(22163);
            return null;
        }

        // The flag list here must match the reverse conversion at toImCustomMessageConfig. If a
        // flag is added to one side only, that flag silently drops back to the target class's
        // default after a round trip.
        CustomMessageConfig imConfig = new CustomMessageConfig();
        imConfig.enableHistory = config.enableHistory;
        imConfig.enableRoaming = config.enableRoaming;
        imConfig.enableSelfSync = config.enableSelfSync;
        imConfig.enablePush = config.enablePush;
        imConfig.enablePushNick = config.enablePushNick;
        imConfig.enableUnreadCount = config.enableUnreadCount;
        imConfig.enableRoute = config.enableRoute;
        imConfig.enablePersist = config.enablePersist;

        AppMethodBeat.o(22163);
        return imConfig;
    }

    /**
     * Mirror of toNimCustomMessageConfig: it turns an SDK config into the im-service config with
     * the same eight flags, and null maps to null.
     */
    public static com.velvatra.imservice.model.CustomMessageConfig toImCustomMessageConfig(CustomMessageConfig config) {
        AppMethodBeat.i(22164);
        if (config == null) {
            AppMethodBeat.o(22164);
            return null;
        }

        com.velvatra.imservice.model.CustomMessageConfig imConfig = new com.velvatra.imservice.model.CustomMessageConfig();
        imConfig.enableHistory = config.enableHistory;
        imConfig.enableRoaming = config.enableRoaming;
        imConfig.enableSelfSync = config.enableSelfSync;
        imConfig.enablePush = config.enablePush;
        imConfig.enablePushNick = config.enablePushNick;
        imConfig.enableUnreadCount = config.enableUnreadCount;
        imConfig.enableRoute = config.enableRoute;
        imConfig.enablePersist = config.enablePersist;

        AppMethodBeat.o(22164);
        return imConfig;
    }

    /**
     * Copies the force-push account list, the force-push content and the force-push flag from the
     * SDK option into a fresh im-service MemberPushOption. A null input yields null instead of an
     * empty option.
     */
    public static MemberPushOption toImMemberPushOption(com.netease.nimlib.sdk.msg.model.MemberPushOption nimOption) {
        AppMethodBeat.i(22165);
        if (nimOption == null) {
            AppMethodBeat.o(22165);
            return null;
        }

        MemberPushOption option = new MemberPushOption();
        // The list is handed over through the setter as it is, so whether caller and result share
        // one list depends on that setter.
        option.setForcePushList(nimOption.getForcePushList());
        option.setForcePushContent(nimOption.getForcePushContent());
        option.setForcePush(nimOption.isForcePush());
        AppMethodBeat.o(22165);
        return option;
    }

    /**
     * Reverse of toImMemberPushOption with the same three values. Null in gives null out, so a
     * message with no push option stays without one.
     */
    public static com.netease.nimlib.sdk.msg.model.MemberPushOption toNimMemberPushOption(MemberPushOption option) {
        AppMethodBeat.i(22166);
        if (option == null) {
            AppMethodBeat.o(22166);
            return null;
        }

        com.netease.nimlib.sdk.msg.model.MemberPushOption nimPushOption = new com.netease.nimlib.sdk.msg.model.MemberPushOption();
        nimPushOption.setForcePushList(option.getForcePushList());
        nimPushOption.setForcePushContent(option.getForcePushContent());
        nimPushOption.setForcePush(option.isForcePush());
        AppMethodBeat.o(22166);
        return nimPushOption;
    }

    /**
     * Copies enable, content and antiSpamConfigId from the SDK anti-spam option into the
     * im-service AntiSpamOption. It is also used by toImCustomNotification, where a notification
     * without an option gets a null option.
     */
    public static AntiSpamOption toImAntiSpamOption(NIMAntiSpamOption nimOption) {
        AppMethodBeat.i(22167);
        if (nimOption == null) {
            AppMethodBeat.o(22167);
            return null;
        }

        AntiSpamOption imAntiSpamOption = new AntiSpamOption();
        imAntiSpamOption.enable = nimOption.enable;
        imAntiSpamOption.content = nimOption.content;
        imAntiSpamOption.antiSpamConfigId = nimOption.antiSpamConfigId;
        AppMethodBeat.o(22167);
        return imAntiSpamOption;
    }

    /**
     * Reverse of toImAntiSpamOption. toNimCustomNotification relies on the null-to-null rule here,
     * so a notification that carries no anti-spam option still converts without error.
     */
    public static NIMAntiSpamOption toNimAntiSpamOption(AntiSpamOption imAntiSpamOption) {
        AppMethodBeat.i(22168);
        if (imAntiSpamOption == null) {
            AppMethodBeat.o(22168);
            return null;
        }

        NIMAntiSpamOption option = new NIMAntiSpamOption();
        option.enable = imAntiSpamOption.enable;
        option.content = imAntiSpamOption.content;
        option.antiSpamConfigId = imAntiSpamOption.antiSpamConfigId;
        AppMethodBeat.o(22168);
        return option;
    }

    /**
     * Maps each listed SDK StatusCode to the im-service constant of the same name. The argument
     * must not be null, because a Java switch on a null enum throws NullPointerException.
     * toImEnterChatRoomResultData checks for null before calling this, but
     * toImChatRoomStatusChange does not.
     */
    public static StatusCodeEnum toStatusCodeEnum(StatusCode nimStatusCode) {
        AppMethodBeat.i(22169);
        switch (nimStatusCode) {
            case INVALID:
                StatusCodeEnum invalid = StatusCodeEnum.INVALID;
                AppMethodBeat.o(22169);
                return invalid;
            case UNLOGIN:
                StatusCodeEnum unLogin = StatusCodeEnum.UNLOGIN;
                AppMethodBeat.o(22169);
                return unLogin;
            case NET_BROKEN:
                StatusCodeEnum netBroken = StatusCodeEnum.NET_BROKEN;
                AppMethodBeat.o(22169);
                return netBroken;
            case CONNECTING:
                StatusCodeEnum connecting = StatusCodeEnum.CONNECTING;
                AppMethodBeat.o(22169);
                return connecting;
            case LOGINING:
                StatusCodeEnum logining = StatusCodeEnum.LOGINING;
                AppMethodBeat.o(22169);
                return logining;
            case SYNCING:
                StatusCodeEnum syncing = StatusCodeEnum.SYNCING;
                AppMethodBeat.o(22169);
                return syncing;
            case LOGINED:
                StatusCodeEnum logined = StatusCodeEnum.LOGINED;
                AppMethodBeat.o(22169);
                return logined;
            case KICKOUT:
                StatusCodeEnum kickOut = StatusCodeEnum.KICKOUT;
                AppMethodBeat.o(22169);
                return kickOut;
            case KICK_BY_OTHER_CLIENT:
                StatusCodeEnum kickByOtherClient = StatusCodeEnum.KICK_BY_OTHER_CLIENT;
                AppMethodBeat.o(22169);
                return kickByOtherClient;
            case FORBIDDEN:
                StatusCodeEnum forbidden = StatusCodeEnum.FORBIDDEN;
                AppMethodBeat.o(22169);
                return forbidden;
            case VER_ERROR:
                StatusCodeEnum verError = StatusCodeEnum.VER_ERROR;
                AppMethodBeat.o(22169);
                return verError;
            case PWD_ERROR:
                StatusCodeEnum pwdError = StatusCodeEnum.PWD_ERROR;
                AppMethodBeat.o(22169);
                return pwdError;
            // Any SDK status constant not listed above falls back to INVALID rather than failing,
            // so an unlisted code reads as an invalid state to callers.
            default:
                StatusCodeEnum def = StatusCodeEnum.INVALID;
                AppMethodBeat.o(22169);
                return def;
        }
    }

    /**
     * Maps a numeric client type to OnlineClientType. Only the exact single-bit values 1, 2, 4, 8,
     * 16, 32 and 64 are recognised. A combined value such as 3 (1|2) or 0 matches no case and
     * returns UNKNOW. This method does not call AppMethodBeat.
     */
    public static OnlineClientType toOnlineClientType(int clientType) {
        switch (clientType) {
            case 1:
                return OnlineClientType.Android;
            case 2:
                return OnlineClientType.iOS;
            case 4:
                return OnlineClientType.Windows;
            case 8:
                return OnlineClientType.WP;
            case 16:
                return OnlineClientType.Web;
            case 32:
                return OnlineClientType.REST;
            case 64:
                return OnlineClientType.MAC;
            // UNKNOW is also returned for negative or unexpected values, so this method never
            // returns null.
            default:
                return OnlineClientType.UNKNOW;
        }
    }

    /**
     * Translates the SDK login sync phase into the im-service LoginSyncStatus of the same name. A
     * null argument throws NullPointerException from the switch, so callers pass the value
     * straight from the SDK observer.
     */
    public static LoginSyncStatus toLoginSyncStatus(com.netease.nimlib.sdk.auth.constant.LoginSyncStatus syncStatus) {
        AppMethodBeat.i(22170);
        switch (syncStatus) {
            case BEGIN_SYNC:
                LoginSyncStatus beginSync = LoginSyncStatus.BEGIN_SYNC;
                AppMethodBeat.o(22170);
                return beginSync;
            case NO_BEGIN:
                LoginSyncStatus noBegin = LoginSyncStatus.NO_BEGIN;
                AppMethodBeat.o(22170);
                return noBegin;
            case SYNC_COMPLETED:
                LoginSyncStatus complete = LoginSyncStatus.SYNC_COMPLETED;
                AppMethodBeat.o(22170);
                return complete;
            // Any other SDK phase is reported as NO_BEGIN, so callers waiting for SYNC_COMPLETED
            // keep waiting instead of receiving an error.
            default:
                LoginSyncStatus def = LoginSyncStatus.NO_BEGIN;
                AppMethodBeat.o(22170);
                return def;
        }
    }

    /**
     * Maps each im-service message type to the SDK MsgTypeEnum constant of the same name. A null
     * argument throws NullPointerException at the switch. This converter is also applied to each
     * element by toNimMsgTypes.
     */
    public static MsgTypeEnum toNimMsgType(com.velvatra.imservice.constant.MsgTypeEnum mte) {
        AppMethodBeat.i(22171);
        switch (mte) {
            case audio:
                MsgTypeEnum audio = MsgTypeEnum.audio;
                AppMethodBeat.o(22171);
                return audio;
            case avchat:
                MsgTypeEnum avchat = MsgTypeEnum.avchat;
                AppMethodBeat.o(22171);
                return avchat;
            case custom:
                MsgTypeEnum custom = MsgTypeEnum.custom;
                AppMethodBeat.o(22171);
                return custom;
            case file:
                MsgTypeEnum file = MsgTypeEnum.file;
                AppMethodBeat.o(22171);
                return file;
            case image:
                MsgTypeEnum image = MsgTypeEnum.image;
                AppMethodBeat.o(22171);
                return image;
            case location:
                MsgTypeEnum location = MsgTypeEnum.location;
                AppMethodBeat.o(22171);
                return location;
            case notification:
                MsgTypeEnum notification = MsgTypeEnum.notification;
                AppMethodBeat.o(22171);
                return notification;
            case robot:
                MsgTypeEnum robot = MsgTypeEnum.robot;
                AppMethodBeat.o(22171);
                return robot;
            case text:
                MsgTypeEnum text = MsgTypeEnum.text;
                AppMethodBeat.o(22171);
                return text;
            case tip:
                MsgTypeEnum tip = MsgTypeEnum.tip;
                AppMethodBeat.o(22171);
                return tip;
            case undef:
                MsgTypeEnum undef = MsgTypeEnum.undef;
                AppMethodBeat.o(22171);
                return undef;
            case video:
                MsgTypeEnum video = MsgTypeEnum.video;
                AppMethodBeat.o(22171);
                return video;
            // Any im-service constant without a case here is sent to the SDK as undef instead of
            // failing.
            default:
                MsgTypeEnum undef2 = MsgTypeEnum.undef;
                AppMethodBeat.o(22171);
                return undef2;
        }
    }

    /**
     * Builds a new array of the same length with the elements converted at the same index. For
     * example, [text, image] becomes [MsgTypeEnum.text, MsgTypeEnum.image]. A null array returns
     * null, but a null element inside the array throws from toNimMsgType.
     */
    public static MsgTypeEnum[] toNimMsgTypes(com.velvatra.imservice.constant.MsgTypeEnum[] mteArr) {
        AppMethodBeat.i(22172);
        if (mteArr == null) {
            AppMethodBeat.o(22172);
            return null;
        }

        MsgTypeEnum[] nimMsgTypes = new MsgTypeEnum[mteArr.length];
        // The index-by-index fill keeps the caller's order, which matters when the array is used
        // as a filter list.
        for (int i = 0; i < mteArr.length; i++) {
            nimMsgTypes[i] = toNimMsgType(mteArr[i]);
        }

        AppMethodBeat.o(22172);
        return nimMsgTypes;
    }

    /**
     * Switch-based direction mapping. A null direction throws NullPointerException, and any other
     * constant becomes QUERY_OLD. Compare toNimQueryDirectionFlag, which uses the opposite default
     * and accepts null.
     */
    public static QueryDirectionEnum toNimQueryDirection(com.velvatra.imservice.constant.QueryDirectionEnum direction) {
        AppMethodBeat.i(22173);
        switch (direction) {
            case QUERY_NEW:
                QueryDirectionEnum queryNew = QueryDirectionEnum.QUERY_NEW;
                AppMethodBeat.o(22173);
                return queryNew;
            case QUERY_OLD:
                QueryDirectionEnum queryOld = QueryDirectionEnum.QUERY_OLD;
                AppMethodBeat.o(22173);
                return queryOld;
            // The fallback picks older messages, so an unexpected direction still pages backwards.
            default:
                QueryDirectionEnum def = QueryDirectionEnum.QUERY_OLD;
                AppMethodBeat.o(22173);
                return def;
        }
    }

    /**
     * Wraps each SDK message with toImMessage and keeps list order. A null input gives an empty
     * ArrayList, not null, so callers can iterate the result without a check.
     */
    public static ArrayList<IMessage> toImMessageList(List<IMMessage> messages) {
        AppMethodBeat.i(22174);
        ArrayList<IMessage> list = new ArrayList<>();
        // Only the outer list is checked for null. Each element goes straight to toImMessage,
        // which builds a MessageImpl and runs the attachment parser on it.
        if (messages != null) {
            for (IMMessage message :
                    messages) {
                list.add(toImMessage(message));
            }
        }
        AppMethodBeat.o(22174);
        return list;
    }

    /**
     * Builds a MessageImpl from the SDK message and then runs the shared BaseAttachmentParser over
     * it. Callers therefore receive a message whose attachment has already gone through the
     * parser, not only the raw SDK wrapper.
     */
    public static IMessage toImMessage(IMMessage nimMessage) {
        AppMethodBeat.i(22175);
        MessageImpl message = new MessageImpl(nimMessage);
        // The parser runs after construction because it works on the wrapper, not on the SDK
        // message. A message that skips this step does not have its attachment parsed.
        BaseAttachmentParser.getInstance().parse(message);
        AppMethodBeat.o(22175);
        return message;
    }

    /**
     * Gets the SDK message back from an im-service message through MessageImpl.getMessage(). The
     * argument must be a MessageImpl, such as one produced by toImMessage, or the cast throws
     * ClassCastException. A null argument returns null from the cast and then throws on
     * getMessage().
     */
    public static IMMessage toNimMessage(IMessage message) {
        AppMethodBeat.i(22176);
        // Any other IMessage implementation fails here, so messages sent to the SDK must come from
        // this wrapper type.
        MessageImpl messageImpl = (MessageImpl) message;
        IMMessage nimMessage = messageImpl.getMessage();
        AppMethodBeat.o(22176);
        return nimMessage;
    }

    /**
     * Maps each im-service session type to the SDK constant of the same name. A null argument
     * throws NullPointerException at the switch, so callers such as toNimCustomNotification need a
     * non-null session type on the source object.
     */
    public static SessionTypeEnum toNimSessionType(com.velvatra.imservice.constant.SessionTypeEnum sessionType) {
        AppMethodBeat.i(22177);
        switch (sessionType) {
            case P2P:
                SessionTypeEnum p2p = SessionTypeEnum.P2P;
                AppMethodBeat.o(22177);
                return p2p;
            case Team:
                SessionTypeEnum team = SessionTypeEnum.Team;
                AppMethodBeat.o(22177);
                return team;
            case ChatRoom:
                SessionTypeEnum chatRoom = SessionTypeEnum.ChatRoom;
                AppMethodBeat.o(22177);
                return chatRoom;
            case System:
                SessionTypeEnum system = SessionTypeEnum.System;
                AppMethodBeat.o(22177);
                return system;
            case None:
                SessionTypeEnum none = SessionTypeEnum.None;
                AppMethodBeat.o(22177);
                return none;
            // Unlisted constants become SessionTypeEnum.None rather than an exception.
            default:
                SessionTypeEnum def = SessionTypeEnum.None;
                AppMethodBeat.o(22177);
                return def;
        }
    }

    /**
     * Unlike toNimSessionType, this direction does not switch on names. It passes the SDK's
     * numeric getValue() into the im-service typeOfValue, so the two enums must share numeric
     * values for a type to survive the trip. Null maps to null.
     */
    public static com.velvatra.imservice.constant.SessionTypeEnum toImSessionType(SessionTypeEnum sessionType) {
        AppMethodBeat.i(22178);
        if (sessionType == null) {
            AppMethodBeat.o(22178);
            return null;
        }

        // What an unmatched number produces is decided by typeOfValue in the im-service enum, not
        // here.
        com.velvatra.imservice.constant.SessionTypeEnum imSessionType = com.velvatra.imservice.constant.SessionTypeEnum
                .typeOfValue(sessionType.getValue());
        AppMethodBeat.o(22178);
        return imSessionType;
    }

    /**
     * Builds an SDK CustomNotification from the im-service one, copying content, APNs text,
     * sender, push payload, the online-only flag, session id and time, and converting the nested
     * objects. The notification must not be null. Its config and session type must also be
     * present, because both are converted by methods that dereference or switch on them.
     */
    public static CustomNotification toNimCustomNotification(com.velvatra.imservice.model.CustomNotification notification) {
        AppMethodBeat.i(22179);
        CustomNotification nimCustomNotification = new CustomNotification();
        nimCustomNotification.setContent(notification.getContent());
        nimCustomNotification.setApnsText(notification.getApnsText());
        // toNimCustomNotificationConfig reads fields directly from its argument, so a notification
        // without a config throws here instead of sending a null config.
        nimCustomNotification.setConfig(toNimCustomNotificationConfig(notification.getConfig()));
        nimCustomNotification.setFromAccount(notification.getFromAccount());
        // The anti-spam option may be absent: toNimAntiSpamOption turns null into null.
        nimCustomNotification.setNIMAntiSpamOption(toNimAntiSpamOption(notification.getNIMAntiSpamOption()));
        nimCustomNotification.setPushPayload(notification.getPushPayload());
        nimCustomNotification.setSendToOnlineUserOnly(notification.isSendToOnlineUserOnly());
        nimCustomNotification.setSessionId(notification.getSessionId());
        // The session type goes through the switch-based toNimSessionType, which unlike the
        // reverse direction has no null guard.
        nimCustomNotification.setSessionType(toNimSessionType(notification.getSessionType()));
        nimCustomNotification.setTime(notification.getTime());
        AppMethodBeat.o(22179);
        return nimCustomNotification;
    }

    /**
     * Copies enablePush, enablePushNick and enableUnreadCount into a new SDK config. There is no
     * null check, so a null config throws NullPointerException on the first field read.
     */
    public static CustomNotificationConfig toNimCustomNotificationConfig
            (com.velvatra.imservice.model.CustomNotificationConfig config) {
        AppMethodBeat.i(22180);
        CustomNotificationConfig nimNotificationConfig = new CustomNotificationConfig();
        nimNotificationConfig.enablePush = config.enablePush;
        nimNotificationConfig.enablePushNick = config.enablePushNick;
        nimNotificationConfig.enableUnreadCount = config.enableUnreadCount;
        AppMethodBeat.o(22180);
        return nimNotificationConfig;
    }

    /**
     * Converts each SDK read receipt, keeping order, into a new ArrayList. The list must not be
     * null, since the for-each loop dereferences it, and no element may be null, because
     * toImMessageReceipt reads from it.
     */
    public static ArrayList<com.velvatra.imservice.model.MessageReceipt> toImMessageReceipts(List<MessageReceipt> nimMessageReceipts) {
        AppMethodBeat.i(22181);
        ArrayList<com.velvatra.imservice.model.MessageReceipt> receipts = new ArrayList<>();
        for (MessageReceipt nimMessageReceipt :
                nimMessageReceipts) {
            receipts.add(toImMessageReceipt(nimMessageReceipt));
        }
        AppMethodBeat.o(22181);
        return receipts;
    }

    /**
     * Rebuilds the receipt from just its session id and time, which are the only two values the
     * im-service constructor receives here.
     */
    public static com.velvatra.imservice.model.MessageReceipt toImMessageReceipt(MessageReceipt nimMessageReceipt) {
        AppMethodBeat.i(22182);
        com.velvatra.imservice.model.MessageReceipt imMessageReceipt =
                new com.velvatra.imservice.model.MessageReceipt(nimMessageReceipt.getSessionId(),
                        nimMessageReceipt.getTime());
        AppMethodBeat.o(22182);
        return imMessageReceipt;
    }

    /**
     * Copies the upload or download progress triple of uuid, transferred and total into the
     * im-service type. For example, uuid "a", 512 transferred of 2048 total is passed through
     * unchanged. Any ratio is left for the caller to compute. The argument must be non-null.
     */
    public static AttachmentProgress toImAttachmentProgress(com.netease.nimlib.sdk.msg.model.AttachmentProgress
                                                                    nimAttachmentProgress) {
        AppMethodBeat.i(22183);
        AttachmentProgress imAttachmentProgress = new AttachmentProgress(nimAttachmentProgress.getUuid(),
                nimAttachmentProgress.getTransferred(), nimAttachmentProgress.getTotal());
        AppMethodBeat.o(22183);
        return imAttachmentProgress;
    }

    /**
     * Converts a list of SDK recent contacts into RecentContactWrapper objects in the same order.
     * Unlike toImMessageList, a null list gives null here, not an empty list, and null elements
     * come out as null entries.
     */
    public static List<com.velvatra.imservice.sdk.RecentContact> toImRecentContacts(List<RecentContact> recentContacts) {
        AppMethodBeat.i(22184);
        if (recentContacts == null) {
            AppMethodBeat.o(22184);
            return null;
        }

        ArrayList<com.velvatra.imservice.sdk.RecentContact> imRecentContacts = new ArrayList<>();
        for (RecentContact contact :
                recentContacts) {
            imRecentContacts.add(toImRecentContact(contact));
        }
        AppMethodBeat.o(22184);
        return imRecentContacts;
    }

    /**
     * Builds the im-service notification from an SDK one with the same fields as
     * toNimCustomNotification, but every nested conversion here tolerates null. A notification
     * with no config, no anti-spam option or no session type converts with those left null, and a
     * null notification gives null.
     */
    public static com.velvatra.imservice.model.CustomNotification toImCustomNotification(CustomNotification
                                                                                                  nimCustomNotification) {
        AppMethodBeat.i(22185);
        if (nimCustomNotification == null) {
            AppMethodBeat.o(22185);
            return null;
        }

        com.velvatra.imservice.model.CustomNotification customNotification =
                new com.velvatra.imservice.model.CustomNotification();
        customNotification.setContent(nimCustomNotification.getContent());
        customNotification.setApnsText(nimCustomNotification.getApnsText());
        // toImCustomNotificationConfig returns null for a null config, which is why this direction
        // cannot throw where toNimCustomNotification does.
        customNotification.setConfig(toImCustomNotificationConfig(nimCustomNotification.getConfig()));
        customNotification.setFromAccount(nimCustomNotification.getFromAccount());
        customNotification.setNIMAntiSpamOption(toImAntiSpamOption(nimCustomNotification.getNIMAntiSpamOption()));
        customNotification.setPushPayload(nimCustomNotification.getPushPayload());
        customNotification.setSendToOnlineUserOnly(nimCustomNotification.isSendToOnlineUserOnly());
        customNotification.setSessionId(nimCustomNotification.getSessionId());
        // toImSessionType maps by numeric value and returns null for null, unlike the name-based
        // switch on the outgoing side.
        customNotification.setSessionType(toImSessionType(nimCustomNotification.getSessionType()));
        customNotification.setTime(nimCustomNotification.getTime());

        AppMethodBeat.o(22185);
        return customNotification;
    }

    /**
     * Private helper for toImCustomNotification that copies the same three push and unread flags
     * as toNimCustomNotificationConfig, but in the other direction and with a null guard.
     */
    private static com.velvatra.imservice.model.CustomNotificationConfig toImCustomNotificationConfig
            (CustomNotificationConfig nimConfig) {
        AppMethodBeat.i(22186);
        if (nimConfig == null) {
            AppMethodBeat.o(22186);
            return null;
        }

        com.velvatra.imservice.model.CustomNotificationConfig customNotificationConfig =
                new com.velvatra.imservice.model.CustomNotificationConfig();
        customNotificationConfig.enablePush = nimConfig.enablePush;
        customNotificationConfig.enablePushNick = nimConfig.enablePushNick;
        customNotificationConfig.enableUnreadCount = nimConfig.enableUnreadCount;
        AppMethodBeat.o(22186);
        return customNotificationConfig;
    }

    /**
     * Name-for-name mapping from the SDK NotificationType to the im-service NotificationTypeEnum,
     * covering team events and chat-room events. A null argument throws NullPointerException at
     * the switch. toNotificationType holds the matching reverse cases, and the two lists have to
     * be edited together.
     */
    public static NotificationTypeEnum toNotificationTypeEnum(NotificationType nimNotificationType) {
        AppMethodBeat.i(22187);
        switch (nimNotificationType) {
            case undefined:
                NotificationTypeEnum undefined = NotificationTypeEnum.undefined;
                AppMethodBeat.o(22187);
                return undefined;
            case LeaveTeam:
                NotificationTypeEnum leaveTeam = NotificationTypeEnum.LeaveTeam;
                AppMethodBeat.o(22187);
                return leaveTeam;
            case KickMember:
                NotificationTypeEnum kickMember = NotificationTypeEnum.KickMember;
                AppMethodBeat.o(22187);
                return kickMember;
            case UpdateTeam:
                NotificationTypeEnum updateTeam = NotificationTypeEnum.UpdateTeam;
                AppMethodBeat.o(22187);
                return updateTeam;
            case DismissTeam:
                NotificationTypeEnum dismissTeam = NotificationTypeEnum.DismissTeam;
                AppMethodBeat.o(22187);
                return dismissTeam;
            case AcceptInvite:
                NotificationTypeEnum acceptInvite = NotificationTypeEnum.AcceptInvite;
                AppMethodBeat.o(22187);
                return acceptInvite;
            case InviteMember:
                NotificationTypeEnum inviteMember = NotificationTypeEnum.InviteMember;
                AppMethodBeat.o(22187);
                return inviteMember;
            case ChatRoomClose:
                NotificationTypeEnum chatRoomClose = NotificationTypeEnum.ChatRoomClose;
                AppMethodBeat.o(22187);
                return chatRoomClose;
            case PassTeamApply:
                NotificationTypeEnum passTeamApply = NotificationTypeEnum.PassTeamApply;
                AppMethodBeat.o(22187);
                return passTeamApply;
            case TransferOwner:
                NotificationTypeEnum transferOwner = NotificationTypeEnum.TransferOwner;
                AppMethodBeat.o(22187);
                return transferOwner;
            case AddTeamManager:
                NotificationTypeEnum addTeamManager = NotificationTypeEnum.AddTeamManager;
                AppMethodBeat.o(22187);
                return addTeamManager;
            case MuteTeamMember:
                NotificationTypeEnum muteTeamMember = NotificationTypeEnum.MuteTeamMember;
                AppMethodBeat.o(22187);
                return muteTeamMember;
            case ChatRoomMemberIn:
                NotificationTypeEnum chatRoomMemberIn = NotificationTypeEnum.ChatRoomMemberIn;
                AppMethodBeat.o(22187);
                return chatRoomMemberIn;
            case ChatRoomCommonAdd:
                NotificationTypeEnum chatRoomCommonAdd = NotificationTypeEnum.ChatRoomCommonAdd;
                AppMethodBeat.o(22187);
                return chatRoomCommonAdd;
            case ChatRoomRoomMuted:
                NotificationTypeEnum chatRoomRoomMuted = NotificationTypeEnum.ChatRoomRoomMuted;
                AppMethodBeat.o(22187);
                return chatRoomRoomMuted;
            case RemoveTeamManager:
                NotificationTypeEnum removeTeamManager = NotificationTypeEnum.RemoveTeamManager;
                AppMethodBeat.o(22187);
                return removeTeamManager;
            case ChatRoomManagerAdd:
                NotificationTypeEnum chatRoomManagerAdd = NotificationTypeEnum.ChatRoomManagerAdd;
                AppMethodBeat.o(22187);
                return chatRoomManagerAdd;
            case ChatRoomMemberExit:
                NotificationTypeEnum chatRoomMemberExit = NotificationTypeEnum.ChatRoomMemberExit;
                AppMethodBeat.o(22187);
                return chatRoomMemberExit;
            case ChatRoomInfoUpdated:
                NotificationTypeEnum chatRoomInfoUpdated = NotificationTypeEnum.ChatRoomInfoUpdated;
                AppMethodBeat.o(22187);
                return chatRoomInfoUpdated;
            case ChatRoomQueueChange:
                NotificationTypeEnum chatRoomQueueChange = NotificationTypeEnum.ChatRoomQueueChange;
                AppMethodBeat.o(22187);
                return chatRoomQueueChange;
            case ChatRoomRoomDeMuted:
                NotificationTypeEnum chatRoomRoomDeMuted = NotificationTypeEnum.ChatRoomRoomDeMuted;
                AppMethodBeat.o(22187);
                return chatRoomRoomDeMuted;
            case ChatRoomCommonRemove:
                NotificationTypeEnum chatRoomCommonRemove = NotificationTypeEnum.ChatRoomCommonRemove;
                AppMethodBeat.o(22187);
                return chatRoomCommonRemove;
            case ChatRoomMemberKicked:
                NotificationTypeEnum chatRoomMemberKicked = NotificationTypeEnum.ChatRoomMemberKicked;
                AppMethodBeat.o(22187);
                return chatRoomMemberKicked;
            case ChatRoomManagerRemove:
                NotificationTypeEnum chatRoomManagerRemove = NotificationTypeEnum.ChatRoomManagerRemove;
                AppMethodBeat.o(22187);
                return chatRoomManagerRemove;
            case ChatRoomMemberMuteAdd:
                NotificationTypeEnum chatRoomMemberMuteAdd = NotificationTypeEnum.ChatRoomMemberMuteAdd;
                AppMethodBeat.o(22187);
                return chatRoomMemberMuteAdd;
            case ChatRoomMemberBlackAdd:
                NotificationTypeEnum chatRoomMemberBlackAdd = NotificationTypeEnum.ChatRoomMemberBlackAdd;
                AppMethodBeat.o(22187);
                return chatRoomMemberBlackAdd;
            case ChatRoomMemberMuteRemove:
                NotificationTypeEnum chatRoomMemberMuteRemove = NotificationTypeEnum.ChatRoomMemberMuteRemove;
                AppMethodBeat.o(22187);
                return chatRoomMemberMuteRemove;
            case ChatRoomQueueBatchChange:
                NotificationTypeEnum chatRoomQueueBatchChange = NotificationTypeEnum.ChatRoomQueueBatchChange;
                AppMethodBeat.o(22187);
                return chatRoomQueueBatchChange;
            case ChatRoomMemberBlackRemove:
                NotificationTypeEnum chatRoomMemberBlackRemove = NotificationTypeEnum.ChatRoomMemberBlackRemove;
                AppMethodBeat.o(22187);
                return chatRoomMemberBlackRemove;
            case ChatRoomMemberTempMuteAdd:
                NotificationTypeEnum chatRoomMemberTempMuteAdd = NotificationTypeEnum.ChatRoomMemberTempMuteAdd;
                AppMethodBeat.o(22187);
                return chatRoomMemberTempMuteAdd;
            case ChatRoomMyRoomRoleUpdated:
                NotificationTypeEnum chatRoomMyRoomRoleUpdated = NotificationTypeEnum.ChatRoomMyRoomRoleUpdated;
                AppMethodBeat.o(22187);
                return chatRoomMyRoomRoleUpdated;
            case ChatRoomMemberTempMuteRemove:
                NotificationTypeEnum chatRoomMemberTempMuteRemove
                        = NotificationTypeEnum.ChatRoomMemberTempMuteRemove;
                AppMethodBeat.o(22187);
                return chatRoomMemberTempMuteRemove;
            // Any SDK notification type without a case here becomes undefined, so an unlisted
            // event reaches callers as undefined rather than raising an error.
            default:
                NotificationTypeEnum def = NotificationTypeEnum.undefined;
                AppMethodBeat.o(22187);
                return def;
        }
    }

    /**
     * Reverse of toNotificationTypeEnum, with the same constants listed in the opposite order.
     * Because both methods name the same cases, a constant converted one way and back comes out
     * unchanged. Anything unlisted collapses to undefined, and a null argument throws at the
     * switch.
     */
    public static NotificationType toNotificationType(NotificationTypeEnum imNotificationTypeEnum) {
        AppMethodBeat.i(22188);
        switch (imNotificationTypeEnum) {
            case ChatRoomMemberTempMuteRemove:
                NotificationType chatRoomMemberTempMuteRemove
                        = NotificationType.ChatRoomMemberTempMuteRemove;
                AppMethodBeat.o(22188);
                return chatRoomMemberTempMuteRemove;
            case ChatRoomMyRoomRoleUpdated:
                NotificationType chatRoomMyRoomRoleUpdated =
                        NotificationType.ChatRoomMyRoomRoleUpdated;
                AppMethodBeat.o(22188);
                return chatRoomMyRoomRoleUpdated;
            case ChatRoomMemberTempMuteAdd:
                NotificationType chatRoomMemberTempMuteAdd =
                        NotificationType.ChatRoomMemberTempMuteAdd;
                AppMethodBeat.o(22188);
                return chatRoomMemberTempMuteAdd;
            case ChatRoomMemberBlackRemove:
                NotificationType chatRoomMemberBlackRemove =
                        NotificationType.ChatRoomMemberBlackRemove;
                AppMethodBeat.o(22188);
                return chatRoomMemberBlackRemove;
            case ChatRoomQueueBatchChange:
                NotificationType chatRoomQueueBatchChange = NotificationType.ChatRoomQueueBatchChange;
                AppMethodBeat.o(22188);
                return chatRoomQueueBatchChange;
            case ChatRoomMemberMuteRemove:
                NotificationType chatRoomMemberMuteRemove =
                        NotificationType.ChatRoomMemberMuteRemove;
                AppMethodBeat.o(22188);
                return chatRoomMemberMuteRemove;
            case ChatRoomMemberBlackAdd:
                NotificationType chatRoomMemberBlackAdd = NotificationType.ChatRoomMemberBlackAdd;
                AppMethodBeat.o(22188);
                return chatRoomMemberBlackAdd;
            case ChatRoomMemberMuteAdd:
                NotificationType chatRoomMemberMuteAdd = NotificationType.ChatRoomMemberMuteAdd;
                AppMethodBeat.o(22188);
                return chatRoomMemberMuteAdd;
            case ChatRoomManagerRemove:
                NotificationType chatRoomManagerRemove = NotificationType.ChatRoomManagerRemove;
                AppMethodBeat.o(22188);
                return chatRoomManagerRemove;
            case ChatRoomMemberKicked:
                NotificationType chatRoomMemberKicked = NotificationType.ChatRoomMemberKicked;
                AppMethodBeat.o(22188);
                return chatRoomMemberKicked;
            case ChatRoomCommonRemove:
                NotificationType chatRoomCommonRemove = NotificationType.ChatRoomCommonRemove;
                AppMethodBeat.o(22188);
                return chatRoomCommonRemove;
            case ChatRoomRoomDeMuted:
                NotificationType chatRoomRoomDeMuted = NotificationType.ChatRoomRoomDeMuted;
                AppMethodBeat.o(22188);
                return chatRoomRoomDeMuted;
            case ChatRoomQueueChange:
                NotificationType chatRoomQueueChange = NotificationType.ChatRoomQueueChange;
                AppMethodBeat.o(22188);
                return chatRoomQueueChange;
            case ChatRoomInfoUpdated:
                NotificationType chatRoomInfoUpdated = NotificationType.ChatRoomInfoUpdated;
                AppMethodBeat.o(22188);
                return chatRoomInfoUpdated;
            case ChatRoomMemberExit:
                NotificationType chatRoomMemberExit = NotificationType.ChatRoomMemberExit;
                AppMethodBeat.o(22188);
                return chatRoomMemberExit;
            case ChatRoomManagerAdd:
                NotificationType chatRoomManagerAdd = NotificationType.ChatRoomManagerAdd;
                AppMethodBeat.o(22188);
                return chatRoomManagerAdd;
            case RemoveTeamManager:
                NotificationType removeTeamManager = NotificationType.RemoveTeamManager;
                AppMethodBeat.o(22188);
                return removeTeamManager;
            case ChatRoomRoomMuted:
                NotificationType chatRoomRoomMuted = NotificationType.ChatRoomRoomMuted;
                AppMethodBeat.o(22188);
                return chatRoomRoomMuted;
            case ChatRoomCommonAdd:
                NotificationType chatRoomCommonAdd = NotificationType.ChatRoomCommonAdd;
                AppMethodBeat.o(22188);
                return chatRoomCommonAdd;
            case ChatRoomMemberIn:
                NotificationType chatRoomMemberIn = NotificationType.ChatRoomMemberIn;
                AppMethodBeat.o(22188);
                return chatRoomMemberIn;
            case MuteTeamMember:
                NotificationType muteTeamMember = NotificationType.MuteTeamMember;
                AppMethodBeat.o(22188);
                return muteTeamMember;
            case AddTeamManager:
                NotificationType addTeamManager = NotificationType.AddTeamManager;
                AppMethodBeat.o(22188);
                return addTeamManager;
            case TransferOwner:
                NotificationType transferOwner = NotificationType.TransferOwner;
                AppMethodBeat.o(22188);
                return transferOwner;
            case PassTeamApply:
                NotificationType passTeamApply = NotificationType.PassTeamApply;
                AppMethodBeat.o(22188);
                return passTeamApply;
            case ChatRoomClose:
                NotificationType chatRoomClose = NotificationType.ChatRoomClose;
                AppMethodBeat.o(22188);
                return chatRoomClose;
            case InviteMember:
                NotificationType inviteMember = NotificationType.InviteMember;
                AppMethodBeat.o(22188);
                return inviteMember;
            case AcceptInvite:
                NotificationType acceptInvite = NotificationType.AcceptInvite;
                AppMethodBeat.o(22188);
                return acceptInvite;
            case DismissTeam:
                NotificationType dismissTeam = NotificationType.DismissTeam;
                AppMethodBeat.o(22188);
                return dismissTeam;
            case UpdateTeam:
                NotificationType updateTeam = NotificationType.UpdateTeam;
                AppMethodBeat.o(22188);
                return updateTeam;
            case KickMember:
                NotificationType kickMember = NotificationType.KickMember;
                AppMethodBeat.o(22188);
                return kickMember;
            case LeaveTeam:
                NotificationType leaveTeam = NotificationType.LeaveTeam;
                AppMethodBeat.o(22188);
                return leaveTeam;
            case undefined:
                NotificationType undefined = NotificationType.undefined;
                AppMethodBeat.o(22188);
                return undefined;
            // The default gives the same undefined result as the explicit undefined case above, so
            // an unknown type and undefined are indistinguishable after conversion.
            default:
                NotificationType def = NotificationType.undefined;
                AppMethodBeat.o(22188);
                return def;
        }
    }

    /**
     * Maps the im-service recording format to the SDK RecordType. Null returns null before the
     * switch, so it cannot throw there. AAC and AMR map by name, and anything else falls back to
     * AAC.
     */
    public static RecordType toNimRecordType(com.velvatra.imservice.media.RecordType recodeType) {
        AppMethodBeat.i(22189);
        if (recodeType == null) {
            AppMethodBeat.o(22189);
            return null;
        }

        switch (recodeType) {
            case AAC:
                RecordType aac = RecordType.AAC;
                AppMethodBeat.o(22189);
                return aac;
            case AMR:
                RecordType amr = RecordType.AMR;
                AppMethodBeat.o(22189);
                return amr;
            // The AAC fallback means an unsupported format still records, just in AAC.
            default:
                RecordType def = RecordType.AAC;
                AppMethodBeat.o(22189);
                return def;
        }
    }

    /**
     * Mirror of toNimRecordType for values coming back from the SDK, with the same null-to-null
     * rule and the same AAC fallback.
     */
    public static com.velvatra.imservice.media.RecordType toImRecordType(RecordType nimRecordType) {
        AppMethodBeat.i(22190);
        if (nimRecordType == null) {
            AppMethodBeat.o(22190);
            return null;
        }

        switch (nimRecordType) {
            case AAC:
                com.velvatra.imservice.media.RecordType aac = com.velvatra.imservice.media.RecordType.AAC;
                AppMethodBeat.o(22190);
                return aac;
            case AMR:
                com.velvatra.imservice.media.RecordType amr = com.velvatra.imservice.media.RecordType.AMR;
                AppMethodBeat.o(22190);
                return amr;
            default:
                com.velvatra.imservice.media.RecordType def = com.velvatra.imservice.media.RecordType.AAC;
                AppMethodBeat.o(22190);
                return def;
        }
    }

    /**
     * Converts SDK user profiles in order. Both a null and an empty input return a new empty list,
     * never null. Elements that convert to null, meaning null entries, are left out, so the result
     * can be shorter than the input. For example, [u1, null, u2] gives two users.
     */
    public static List<IMUserInfo> toImUserInfos(List<NimUserInfo> nimUserInfos) {
        AppMethodBeat.i(22191);
        ArrayList<IMUserInfo> imUserInfos = new ArrayList<>();
        if (nimUserInfos == null || nimUserInfos.size() == 0) {
            AppMethodBeat.o(22191);
            return imUserInfos;
        }

        for (NimUserInfo nimUserInfo :
                nimUserInfos) {
            IMUserInfo imUserInfo = toImUserInfo(nimUserInfo);
            // The null filter here is what makes the output list free of null entries.
            if (imUserInfo != null) {
                imUserInfos.add(imUserInfo);
            }
        }
        AppMethodBeat.o(22191);
        return imUserInfos;
    }

    /**
     * Copies account, name, avatar, signature, email, birthday, mobile and the extension string
     * and map into a new IMUserInfo. The gender goes through toGenderEnum. A null profile gives
     * null, which toImUserInfos relies on to drop entries.
     */
    public static IMUserInfo toImUserInfo(NimUserInfo nimUserInfo) {
        AppMethodBeat.i(22192);
        if (nimUserInfo == null) {
            AppMethodBeat.o(22192);
            return null;
        }

        IMUserInfo imUserInfo = new IMUserInfo();
        imUserInfo.setAccount(nimUserInfo.getAccount());
        imUserInfo.setName(nimUserInfo.getName());
        imUserInfo.setAvatar(nimUserInfo.getAvatar());
        imUserInfo.setSignature(nimUserInfo.getSignature());
        // A profile with no gender gets a null gender, because toGenderEnum passes null through.
        imUserInfo.setGender(toGenderEnum(nimUserInfo.getGenderEnum()));
        imUserInfo.setEmail(nimUserInfo.getEmail());
        imUserInfo.setBirthday(nimUserInfo.getBirthday());
        imUserInfo.setMobile(nimUserInfo.getMobile());
        imUserInfo.setExtension(nimUserInfo.getExtension());
        imUserInfo.setExtensionMap(nimUserInfo.getExtensionMap());
        AppMethodBeat.o(22192);
        return imUserInfo;
    }

    /**
     * Maps gender through its numeric value into GenderEnum.genderOfValue, so both enums must use
     * the same numbers for each gender. Null stays null.
     */
    public static GenderEnum toGenderEnum(com.netease.nimlib.sdk.uinfo.constant.GenderEnum nimGenderEnum) {
        AppMethodBeat.i(22193);
        if (nimGenderEnum == null) {
            AppMethodBeat.o(22193);
            return null;
        }

        GenderEnum imGenderEnum = GenderEnum.genderOfValue(nimGenderEnum.getValue());
        AppMethodBeat.o(22193);
        return imGenderEnum;
    }

    /**
     * Rebuilds a field-to-value update map with SDK field keys, keeping each value object as it
     * is. A null map returns null. A key that converts to null is dropped. If two keys convert to
     * the same SDK key, the later one in the key set's iteration order overwrites the earlier one,
     * as HashMap.put does.
     */
    public static Map<com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum, Object> toNimUserInfoFieldMap
            (Map<UserInfoFieldEnum, Object> imUserInfoFieldEnumObjectMap) {
        AppMethodBeat.i(22194);
        if (imUserInfoFieldEnumObjectMap == null) {
            AppMethodBeat.o(22194);
            return null;
        }

        HashMap<com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum, Object> nimUserInfoFieldEnumObjectMap =
                new HashMap<>(imUserInfoFieldEnumObjectMap.size());
        Set<UserInfoFieldEnum> keySet = imUserInfoFieldEnumObjectMap.keySet();
        // Looping over keySet and calling get for each key reads every value once per key.
        for (UserInfoFieldEnum key : keySet) {
            com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum nimKey = toNimUserInfoField(key);
            Object value = imUserInfoFieldEnumObjectMap.get(key);
            // Skipping null keys keeps an unmatched or null field out of the map sent to the SDK,
            // instead of inserting a null key.
            if (nimKey != null) {
                nimUserInfoFieldEnumObjectMap.put(nimKey, value);
            }
        }
        AppMethodBeat.o(22194);
        return nimUserInfoFieldEnumObjectMap;
    }

    /**
     * Converts a single user-info field enum through its numeric getValue() into the SDK enum's
     * typeOfValue. toNimUserInfoFieldMap treats a null result from here as a key to drop.
     */
    public static com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum toNimUserInfoField
            (UserInfoFieldEnum imUserInfoFieldEnum) {
        AppMethodBeat.i(22195);
        if (imUserInfoFieldEnum == null) {
            AppMethodBeat.o(22195);
            return null;
        }

        com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum nimUserInfoFieldEnum = com.netease.nimlib.sdk
                .uinfo.constant.UserInfoFieldEnum.typeOfValue(imUserInfoFieldEnum.getValue());
        AppMethodBeat.o(22195);
        return nimUserInfoFieldEnum;
    }

    /**
     * Builds a RecentContactWrapper from the SDK contact so it can be used as the im-service
     * RecentContact type. toImRecentContacts calls this once per element. A null contact gives
     * null, not a wrapper around null.
     */
    public static com.velvatra.imservice.sdk.RecentContact toImRecentContact(RecentContact nimRecentContact) {
        AppMethodBeat.i(22196);
        if (nimRecentContact == null) {
            AppMethodBeat.o(22196);
            return null;
        }

        RecentContactWrapper imRecentContactWrapper = new RecentContactWrapper(nimRecentContact);
        AppMethodBeat.o(22196);
        return imRecentContactWrapper;
    }

    /**
     * Converts SDK robot descriptions in order, with the same rules as toImUserInfos. Null or
     * empty input returns an empty list, and null elements are left out. toImRobotChangedNotify
     * uses this for the added-or-updated robots.
     */
    public static List<com.velvatra.imservice.model.NimRobotInfo> toImRobotInfos(List<NimRobotInfo> nimRobotInfos) {
        AppMethodBeat.i(22197);
        List<com.velvatra.imservice.model.NimRobotInfo> imRobotInfos = new ArrayList<>();
        if (nimRobotInfos == null || nimRobotInfos.size() == 0) {
            AppMethodBeat.o(22197);
            return imRobotInfos;
        }

        for (NimRobotInfo nimRobotInfo :
                nimRobotInfos) {
            com.velvatra.imservice.model.NimRobotInfo imRobotInfo = toImRobotInfo(nimRobotInfo);
            if (imRobotInfo != null) {
                imRobotInfos.add(imRobotInfo);
            }
        }
        AppMethodBeat.o(22197);
        return imRobotInfos;
    }

    /**
     * Only the bot id and the introduction are carried over to the im-service NimRobotInfo. No
     * other robot data reaches the result through this method.
     */
    public static com.velvatra.imservice.model.NimRobotInfo toImRobotInfo(NimRobotInfo nimRobotInfo) {
        AppMethodBeat.i(22198);
        if (nimRobotInfo == null) {
            AppMethodBeat.o(22198);
            return null;
        }

        com.velvatra.imservice.model.NimRobotInfo imRobotInfo = new com.velvatra.imservice.model.NimRobotInfo();
        imRobotInfo.setBotId(nimRobotInfo.getBotId());
        imRobotInfo.setIntroduce(nimRobotInfo.getIntroduce());
        AppMethodBeat.o(22198);
        return imRobotInfo;
    }

    /**
     * Packs the robot change event for im-service callers. Added or updated robots are converted
     * through toImRobotInfos, so the result always holds a list, possibly empty. The deleted
     * robots are passed through as the SDK returns them. A null event gives null.
     */
    public static RobotChangedNotify toImRobotChangedNotify(com.netease.nimlib.sdk.robot.model.RobotChangedNotify
                                                                    nimRobotChangedNotify) {
        AppMethodBeat.i(22199);
        if (nimRobotChangedNotify == null) {
            AppMethodBeat.o(22199);
            return null;
        }

        // The two halves are treated differently: only added or updated entries are rebuilt as
        // im-service objects.
        RobotChangedNotify robotChangedNotify = new RobotChangedNotify(toImRobotInfos
                (nimRobotChangedNotify.getAddedOrUpdatedRobots()), nimRobotChangedNotify.getDeletedRobots());
        AppMethodBeat.o(22199);
        return robotChangedNotify;
    }

    /**
     * Creates an SDK LoginInfo from just the account and the token, and returns null for a null
     * input so a missing login is not sent as empty credentials.
     */
    public static LoginInfo toNimLoginInfo(com.velvatra.imservice.model.LoginInfo imLoginInfo) {
        AppMethodBeat.i(22200);
        if (imLoginInfo == null) {
            AppMethodBeat.o(22200);
            return null;
        }

        LoginInfo nimLoginInfo = new LoginInfo(imLoginInfo.getAccount(), imLoginInfo.getToken());
        AppMethodBeat.o(22200);
        return nimLoginInfo;
    }

    /**
     * Starts from SDKOptions.DEFAULT and assigns each supported option on it. When imSdkOptions is
     * null, that object is returned with no changes. Nested configs are converted by
     * toNimStatusBarConfig, toNimServerAddresses, toNimMixPushConfig and toNimNosTokenSceneConfig,
     * each of which turns null into null. The provider and notifier customization are wrapped in
     * NIM adapter objects.
     */
    public static SDKOptions toNimSdkOptions(com.velvatra.imservice.sdk.SDKOptions imSdkOptions) {
        AppMethodBeat.i(22201);
        // Fields are written onto SDKOptions.DEFAULT, the object the SDK class exposes as its
        // default, not onto a new SDKOptions. Calling this twice writes onto that same object
        // again.
        SDKOptions nimSdkOptions = SDKOptions.DEFAULT;
        // Every assignment below is inside this check, so a null argument leaves all fields of the
        // default options as they were.
        if (imSdkOptions != null) {
            nimSdkOptions.appKey = imSdkOptions.appKey;
            nimSdkOptions.useAssetServerAddressConfig = imSdkOptions.useAssetServerAddressConfig;
            nimSdkOptions.statusBarNotificationConfig =
                    toNimStatusBarConfig(imSdkOptions.statusBarNotificationConfig);
            // 用户信息提供者
            nimSdkOptions.userInfoProvider = new NIMUserInfoProvider(imSdkOptions.userInfoProvider);
            // 消息提醒配置
            nimSdkOptions.messageNotifierCustomization = new NIMMessageNotifierCustomization(
                    imSdkOptions.messageNotifierCustomization);
            // The storage path, the database key and the flags below are plain assignments of the
            // im-service values, with no defaulting or validation here.
            nimSdkOptions.sdkStorageRootPath = imSdkOptions.sdkStorageRootPath;
            nimSdkOptions.databaseEncryptKey = imSdkOptions.databaseEncryptKey;
            nimSdkOptions.preloadAttach = imSdkOptions.preloadAttach;
            nimSdkOptions.thumbnailSize = imSdkOptions.thumbnailSize;
            nimSdkOptions.sessionReadAck = imSdkOptions.sessionReadAck;
            nimSdkOptions.improveSDKProcessPriority = imSdkOptions.improveSDKProcessPriority;
            // A null serverConfig becomes a null SDK serverConfig, replacing any value already set
            // on the default options.
            nimSdkOptions.serverConfig = toNimServerAddresses(imSdkOptions.serverConfig);
            nimSdkOptions.preLoadServers = imSdkOptions.preLoadServers;
            nimSdkOptions.teamNotificationMessageMarkUnread
                    = imSdkOptions.teamNotificationMessageMarkUnread;
            nimSdkOptions.useXLog = imSdkOptions.useXLog;
            nimSdkOptions.animatedImageThumbnailEnabled = imSdkOptions.animatedImageThumbnailEnabled;
            nimSdkOptions.asyncInitSDK = imSdkOptions.asyncInitSDK;
            nimSdkOptions.reducedIM = imSdkOptions.reducedIM;
            nimSdkOptions.checkManifestConfig = imSdkOptions.checkManifestConfig;
            nimSdkOptions.mixPushConfig = toNimMixPushConfig(imSdkOptions.mixPushConfig);
            nimSdkOptions.enableBackOffReconnectStrategy = imSdkOptions.enableBackOffReconnectStrategy;
            nimSdkOptions.enableLBSOptimize = imSdkOptions.enableLBSOptimize;
            nimSdkOptions.enableTeamMsgAck = imSdkOptions.enableTeamMsgAck;
            nimSdkOptions.shouldConsiderRevokedMessageUnreadCount =
                    imSdkOptions.shouldConsiderRevokedMessageUnreadCount;
            // The token scene config is filtered on the way in. See toNimNosTokenSceneConfig for
            // which entries are kept.
            nimSdkOptions.mNosTokenSceneConfig = toNimNosTokenSceneConfig(imSdkOptions.mNosTokenSceneConfig);
            nimSdkOptions.loginCustomTag = imSdkOptions.loginCustomTag;
            nimSdkOptions.disableAwake = imSdkOptions.disableAwake;
        }
        AppMethodBeat.o(22201);
        return nimSdkOptions;
    }

    /**
     * Builds an SDK NosTokenSceneConfig from the im-service one and applies only values that are
     * zero or positive. The two default scene times are set only when they are not negative.
     * Custom scenes are copied from getSelfTokenScene after filtering. A null config gives null.
     */
    private static NosTokenSceneConfig toNimNosTokenSceneConfig(com.velvatra.imservice.sdk.NosTokenSceneConfig nosTokenSceneConfig) {
        AppMethodBeat.i(22202);
        if (nosTokenSceneConfig == null) {
            AppMethodBeat.o(22202);
            return null;
        }
        NosTokenSceneConfig nimNosTokenSceneConfig = new NosTokenSceneConfig();
        // A negative nimDefaultIm is treated as "not set" and leaves the SDK's default expire time
        // in place. The same rule applies to the profile icon time below.
        if (nosTokenSceneConfig.nimDefaultIm >= 0) {
            nimNosTokenSceneConfig.updateDefaultIMSceneExpireTime(nosTokenSceneConfig.nimDefaultIm);
        }

        if (nosTokenSceneConfig.nimDefaultProfileIcon >= 0) {
            nimNosTokenSceneConfig
                    .updateDefaultProfileSceneExpireTime(nosTokenSceneConfig.nimDefaultProfileIcon);
        }

        final HashMap<String, Integer> tokenScene = nosTokenSceneConfig
                .getSelfTokenScene();
        // A null or empty custom-scene map adds no custom scenes, and the result then carries only
        // the two defaults.
        if (tokenScene != null && tokenScene.size() > 0) {
            Set<String> keys = tokenScene.keySet();
            for (String key : keys) {
                // Empty keys and the key "nim_system_nos_scene" are skipped. For example, with the
                // map {"": 5, "avatar": 3600, "nim_system_nos_scene": 10}, only "avatar" reaches
                // appendCustomScene.
                if (!TextUtils.isEmpty(key) && !TextUtils.equals(key, "nim_system_nos_scene")) {
                    Integer expireTime = tokenScene.get(key);
                    // Null or negative times are dropped per key. For example, {"a": -1, "b": 0}
                    // appends only "b" with 0.
                    if (expireTime != null && expireTime >= 0) {
                        nimNosTokenSceneConfig.appendCustomScene(key, expireTime);
                    }
                }
            }
        }
        AppMethodBeat.o(22202);
        return nimNosTokenSceneConfig;
    }

    /**
     * Copies the push credentials for each vendor field one to one into a new SDK MixPushConfig. A
     * null config gives null, which toNimSdkOptions then stores as the SDK's mixPushConfig.
     */
    public static MixPushConfig toNimMixPushConfig(com.velvatra.imservice.sdk.mixpush.MixPushConfig mixPushConfig) {
        AppMethodBeat.i(22203);
        if (mixPushConfig == null) {
            AppMethodBeat.o(22203);
            return null;
        }

        MixPushConfig mixPushConfig1 = new MixPushConfig();
        mixPushConfig1.xmAppId = mixPushConfig.xmAppId;
        mixPushConfig1.xmAppKey = mixPushConfig.xmAppKey;
        mixPushConfig1.xmCertificateName = mixPushConfig.xmCertificateName;
        mixPushConfig1.hwCertificateName = mixPushConfig.hwCertificateName;
        mixPushConfig1.mzAppId = mixPushConfig.mzAppId;
        mixPushConfig1.mzAppKey = mixPushConfig.mzAppKey;
        mixPushConfig1.mzCertificateName = mixPushConfig.mzCertificateName;
        mixPushConfig1.fcmCertificateName = mixPushConfig.fcmCertificateName;
        mixPushConfig1.vivoCertificateName = mixPushConfig.vivoCertificateName;
        AppMethodBeat.o(22203);
        return mixPushConfig1;
    }

    /**
     * Copies each server address and upload or download setting from the im-service
     * ServerAddresses into a new SDK instance, with no validation or defaults applied here. A null
     * input returns null, so toNimSdkOptions clears the SDK serverConfig.
     */
    public static ServerAddresses toNimServerAddresses(com.velvatra.imservice.sdk.ServerAddresses addresses) {
        AppMethodBeat.i(22204);
        if (addresses == null) {
            AppMethodBeat.o(22204);
            return null;
        }

        ServerAddresses serverAddresses = new ServerAddresses();
        serverAddresses.publicKeyVersion = addresses.publicKeyVersion;
        serverAddresses.lbs = addresses.lbs;
        serverAddresses.defaultLink = addresses.defaultLink;
        serverAddresses.nosUploadLbs = addresses.nosUploadLbs;
        serverAddresses.nosUploadDefaultLink = addresses.nosUploadDefaultLink;
        serverAddresses.nosUpload = addresses.nosUpload;
        serverAddresses.nosSupportHttps = addresses.nosSupportHttps;
        serverAddresses.nosDownloadUrlFormat = addresses.nosDownloadUrlFormat;
        serverAddresses.nosDownload = addresses.nosDownload;
        serverAddresses.nosAccess = addresses.nosAccess;
        serverAddresses.ntServerAddress = addresses.ntServerAddress;
        serverAddresses.bdServerAddress = addresses.bdServerAddress;
        serverAddresses.test = addresses.test;
        AppMethodBeat.o(22204);
        return serverAddresses;
    }

    /**
     * Copies the status-bar notification settings into a new SDK StatusBarNotificationConfig.
     * These cover icon, ring and sound, vibrate, LED colour and on/off milliseconds, content
     * hiding, the do-not-disturb toggle with its begin and end values, the entrance, title and
     * folding options, colour, badge and the empty-team-name title. Null maps to null.
     */
    public static StatusBarNotificationConfig toNimStatusBarConfig
            (com.velvatra.imservice.sdk.StatusBarNotificationConfig imStatusBarNotificationConfig) {
        AppMethodBeat.i(22205);
        if (imStatusBarNotificationConfig == null) {
            AppMethodBeat.o(22205);
            return null;
        }
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationSmallIconId = imStatusBarNotificationConfig.notificationSmallIconId;
        config.ring = imStatusBarNotificationConfig.ring;
        config.notificationSound = imStatusBarNotificationConfig.notificationSound;
        config.vibrate = imStatusBarNotificationConfig.vibrate;
        config.ledARGB = imStatusBarNotificationConfig.ledARGB;
        config.ledOnMs = imStatusBarNotificationConfig.ledOnMs;
        config.ledOffMs = imStatusBarNotificationConfig.ledOffMs;
        config.hideContent = imStatusBarNotificationConfig.hideContent;
        config.downTimeToggle = imStatusBarNotificationConfig.downTimeToggle;
        // downTimeBegin and downTimeEnd are copied in whatever form the im-service config holds
        // them, with no parsing or range check here.
        config.downTimeBegin = imStatusBarNotificationConfig.downTimeBegin;
        config.downTimeEnd = imStatusBarNotificationConfig.downTimeEnd;
        config.notificationEntrance = imStatusBarNotificationConfig.notificationEntrance;
        config.titleOnlyShowAppName = imStatusBarNotificationConfig.titleOnlyShowAppName;
        config.notificationFolded = imStatusBarNotificationConfig.notificationFolded;
        config.notificationColor = imStatusBarNotificationConfig.notificationColor;
        config.showBadge = imStatusBarNotificationConfig.showBadge;
        config.customTitleWhenTeamNameEmpty = imStatusBarNotificationConfig.customTitleWhenTeamNameEmpty;
        AppMethodBeat.o(22205);
        return config;
    }

    /**
     * Copies the chat-room sender details into a new im-service ChatRoomMessageExtension:
     * role-info time tag, avatar, extension and nick. A message without an extension converts to
     * null rather than an empty extension.
     */
    public static ChatRoomMessageExtension toImChatRoomMessageExtension(com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension extension) {
        AppMethodBeat.i(22206);
        if (extension == null) {
            AppMethodBeat.o(22206);
            return null;
        }

        ChatRoomMessageExtension imExtension = new ChatRoomMessageExtension();
        imExtension.setRoleInfoTimeTag(extension.getRoleInfoTimeTag());
        imExtension.setSenderAvatar(extension.getSenderAvatar());
        imExtension.setSenderExtension(extension.getSenderExtension());
        imExtension.setSenderNick(extension.getSenderNick());
        AppMethodBeat.o(22206);
        return imExtension;
    }

    /**
     * Converts the SDK chat-room custom message config by copying its single skipHistory flag.
     * Null maps to null.
     */
    public static CustomChatRoomMessageConfig toImCustomChatRoomMessageConfig(com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig config) {
        AppMethodBeat.i(22207);
        if (config == null) {
            AppMethodBeat.o(22207);
            return null;
        }

        CustomChatRoomMessageConfig imConfig = new CustomChatRoomMessageConfig();
        imConfig.skipHistory = config.skipHistory;
        AppMethodBeat.o(22207);
        return imConfig;
    }

    /**
     * Reverse of toImCustomChatRoomMessageConfig, with the same single skipHistory field and the
     * same null rule.
     */
    public static com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig toNimCustomChatRoomMessageConfig(CustomChatRoomMessageConfig config) {
        AppMethodBeat.i(22208);
        if (config == null) {
            AppMethodBeat.o(22208);
            return null;
        }

        com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig nimConfig =
                new com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig();
        nimConfig.skipHistory = config.skipHistory;
        AppMethodBeat.o(22208);
        return nimConfig;
    }

    /**
     * Builds the SDK EnterChatRoomData from the im-service request: room id, plus avatar,
     * extension, nick and notify extension. Independent mode is turned on only when the request
     * says so, using an adapter callback together with the request's account and token. A null
     * request gives null.
     */
    public static EnterChatRoomData toNimEnterChatRoomData(final com.velvatra.imservice.chatroom.model.EnterChatRoomData enterData) {
        AppMethodBeat.i(22209);
        if (enterData == null) {
            AppMethodBeat.o(22209);
            return null;
        }

        EnterChatRoomData enterChatRoomData = new EnterChatRoomData(enterData.getRoomId());
        // Outside independent mode no callback is set, and the account and token are not copied at
        // all.
        if (enterData.isIndependentMode()) {
            enterChatRoomData.setIndependentMode(new ChatRoomIndependentCallback() {
                @Override
                public List<String> getChatRoomLinkAddresses(String account, String roomId) {
                    AppMethodBeat.i(22161);
                    // The im-service callback is read from enterData each time the SDK asks for
                    // addresses, not once when this method runs. A callback set on enterData after
                    // conversion is therefore still used.
                    com.velvatra.imservice.chatroom.model.ChatRoomIndependentCallback callback =
                            enterData.getIndependentModeCallback();
                    if (callback != null) {
                        List<String> addresses = callback.getChatRoomLinkAddresses(account, roomId);
                        AppMethodBeat.o(22161);
                        return addresses;
                    }
                    // When no im-service callback is present, the adapter answers null. What the
                    // SDK then does with that is up to the SDK.
                    AppMethodBeat.o(22161);
                    return null;
                }
            }, enterData.getAccount(), enterData.getToken());
        }
        enterChatRoomData.setAvatar(enterData.getAvatar());
        enterChatRoomData.setExtension(enterData.getExtension());
        enterChatRoomData.setNick(enterData.getNick());
        enterChatRoomData.setNotifyExtension(enterData.getNotifyExtension());
        AppMethodBeat.o(22209);
        return enterChatRoomData;
    }

    /**
     * Builds the im-service enter result from the SDK one: room id, result code, status, converted
     * room info, converted member and account. Room info and member go through their null-tolerant
     * converters, so a result without them still converts.
     */
    public static EnterChatRoomResultData toImEnterChatRoomResultData(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData data) {
        AppMethodBeat.i(22210);
        if (data == null) {
            AppMethodBeat.o(22210);
            return null;
        }

        StatusCode statusCode = data.getStatus();
        // INVALID is the preset status, so a null SDK status never reaches toStatusCodeEnum, which
        // would throw on null.
        StatusCodeEnum statusCodeEnum = StatusCodeEnum.INVALID;
        if (statusCode != null) {
            statusCodeEnum = toStatusCodeEnum(statusCode);
        }
        EnterChatRoomResultData imData = new EnterChatRoomResultData(data.getRoomId(), data.getResCode(),
                statusCodeEnum, toImChatRoomInfo(data.getRoomInfo()),
                toImChatRoomMember(data.getMember()), data.getAccount());
        AppMethodBeat.o(22210);
        return imData;
    }

    /**
     * Copies a chat-room member field by field into a new im-service ChatRoomMember. This covers
     * identity and profile fields, enter and update times, level, type, blacklist and mute flags,
     * the temporary-mute duration, online state and validity. A null member gives null.
     */
    public static ChatRoomMember toImChatRoomMember(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember nimMember) {
        AppMethodBeat.i(22211);
        if (nimMember == null) {
            AppMethodBeat.o(22211);
            return null;
        }

        ChatRoomMember imMember = new ChatRoomMember();
        imMember.setAccount(nimMember.getAccount());
        imMember.setAvatar(nimMember.getAvatar());
        imMember.setEnterTime(nimMember.getEnterTime());
        imMember.setExtension(nimMember.getExtension());
        imMember.setInBlackList(nimMember.isInBlackList());
        imMember.setMemberLevel(nimMember.getMemberLevel());
        // The member type is mapped by numeric value through toImMemberType, and a member without
        // a type gets null.
        imMember.setMemberType(toImMemberType(nimMember.getMemberType()));
        imMember.setMuted(nimMember.isMuted());
        imMember.setNick(nimMember.getNick());
        imMember.setOnline(nimMember.isOnline());
        imMember.setRoomId(nimMember.getRoomId());
        imMember.setTempMuted(nimMember.isTempMuted());
        imMember.setTempMuteDuration(nimMember.getTempMuteDuration());
        imMember.setUpdateTime(nimMember.getUpdateTime());
        imMember.setValid(nimMember.isValid());
        AppMethodBeat.o(22211);
        return imMember;
    }

    /**
     * Converts chat-room members in order into a list presized to the input size. A null list
     * gives null. Unlike toImUserInfos, null elements are kept as null entries, because
     * toImChatRoomMember returns null for them and the result is added without filtering.
     */
    public static List<ChatRoomMember> toImChatRoomMembers(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> nimMembers) {
        AppMethodBeat.i(22212);
        if (nimMembers == null) {
            AppMethodBeat.o(22212);
            return null;
        }
        ArrayList<ChatRoomMember> imMembers = new ArrayList<>(nimMembers.size());
        for (com.netease.nimlib.sdk.chatroom.model.ChatRoomMember nimMember :
                nimMembers) {
            imMembers.add(toImChatRoomMember(nimMember));
        }
        AppMethodBeat.o(22212);
        return imMembers;
    }

    /**
     * Maps the SDK member type by its getValue() through MemberType.typeOfValue, so both enums
     * need matching numbers. Null stays null.
     */
    public static MemberType toImMemberType(com.netease.nimlib.sdk.chatroom.constant.MemberType memberType) {
        AppMethodBeat.i(22213);
        if (memberType == null) {
            AppMethodBeat.o(22213);
            return null;
        }
        MemberType imMemberType = MemberType.typeOfValue(memberType.getValue());
        AppMethodBeat.o(22213);
        return imMemberType;
    }

    /**
     * Copies chat-room info into a new im-service ChatRoomInfo: id, name, announcement, broadcast
     * URL, creator, online user count, extension and queue level. The two boolean states are
     * turned into integer flags. A null info gives null.
     */
    public static ChatRoomInfo toImChatRoomInfo(com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo roomInfo) {
        AppMethodBeat.i(22214);
        if (roomInfo == null) {
            AppMethodBeat.o(22214);
            return null;
        }

        ChatRoomInfo imRoomInfo = new ChatRoomInfo();
        imRoomInfo.setRoomId(roomInfo.getRoomId());
        imRoomInfo.setName(roomInfo.getName());
        imRoomInfo.setAnnouncement(roomInfo.getAnnouncement());
        imRoomInfo.setBroadcastUrl(roomInfo.getBroadcastUrl());
        imRoomInfo.setCreator(roomInfo.getCreator());
        // isValid() becomes 1 for true and 0 for false, and isMute() below uses the same rule,
        // because the im-service setters take ints.
        imRoomInfo.setValidFlag(roomInfo.isValid() ? 1 : 0);
        imRoomInfo.setOnlineUserCount(roomInfo.getOnlineUserCount());
        imRoomInfo.setMute(roomInfo.isMute() ? 1 : 0);
        imRoomInfo.setExtension(roomInfo.getExtension());
        imRoomInfo.setQueueLevel(roomInfo.getQueueLevel());
        AppMethodBeat.o(22214);
        return imRoomInfo;
    }

    /**
     * Converts SDK chat-room messages in order by wrapping each with toImChatRoomMessage. A null
     * list gives null, unlike toImMessageList, which returns an empty list.
     */
    public static List<IChatRoomMessage> toImChatRoomMessages(List<ChatRoomMessage> nimMessages) {
        AppMethodBeat.i(22215);
        if (nimMessages == null) {
            AppMethodBeat.o(22215);
            return null;
        }
        ArrayList<IChatRoomMessage> messages = new ArrayList<>();
        for (ChatRoomMessage nimMessage :
                nimMessages) {
            messages.add(toImChatRoomMessage(nimMessage));
        }
        AppMethodBeat.o(22215);
        return messages;
    }

    /**
     * Chat-room counterpart of toImMessage: it wraps the SDK message in ChatRoomMessageImpl and
     * then runs the shared BaseAttachmentParser, so the attachment has been parsed before callers
     * see it.
     */
    public static IChatRoomMessage toImChatRoomMessage(ChatRoomMessage nimMessage) {
        AppMethodBeat.i(22216);
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(nimMessage);
        BaseAttachmentParser.getInstance().parse(message);
        AppMethodBeat.o(22216);
        return message;
    }

    /**
     * Null-tolerant alternative to toNimQueryDirection. Only QUERY_OLD maps to QUERY_OLD, and
     * everything else, including null, maps to QUERY_NEW. The two methods therefore disagree on
     * null and on unlisted values, so the one to call depends on the wanted default. No
     * AppMethodBeat calls here.
     */
    public static QueryDirectionEnum toNimQueryDirectionFlag(com.velvatra.imservice.constant.QueryDirectionEnum direction) {
        if (direction == com.velvatra.imservice.constant.QueryDirectionEnum.QUERY_OLD) {
            return QueryDirectionEnum.QUERY_OLD;
        } else {
            return QueryDirectionEnum.QUERY_NEW;
        }
    }

    /**
     * Maps the chat-room member query type through its numeric value into
     * MemberQueryType.typeOfValue. Unlike most converters here, a null input does not give null:
     * it gives MemberQueryType.UNKNOWN.
     */
    public static MemberQueryType toNimMemberQueryType(com.velvatra.imservice.chatroom.constant
                                                               .MemberQueryType queryType) {
        AppMethodBeat.i(22217);
        if (queryType == null) {
            // Returning UNKNOWN keeps the query call from receiving a null type.
            MemberQueryType unknown = MemberQueryType.UNKNOWN;
            AppMethodBeat.o(22217);
            return unknown;
        }

        MemberQueryType nimQueryType = MemberQueryType.typeOfValue(queryType.getValue());
        AppMethodBeat.o(22217);
        return nimQueryType;
    }

    /**
     * Builds an SDK MemberOption from the room id and the account, which are the constructor
     * arguments, and then sets the notify extension. Null maps to null.
     */
    public static MemberOption toNimMemberOption
            (com.velvatra.imservice.chatroom.model.MemberOption memberOption) {
        AppMethodBeat.i(22218);
        if (memberOption == null) {
            AppMethodBeat.o(22218);
            return null;
        }

        MemberOption nimMemberOption = new MemberOption(memberOption.getRoomId(), memberOption.getAccount());
        nimMemberOption.setNotifyExtension(memberOption.getNotifyExtension());
        AppMethodBeat.o(22218);
        return nimMemberOption;
    }

    /**
     * Copies the editable room fields into a new SDK ChatRoomUpdateInfo: name, announcement,
     * broadcast URL, queue level and extension. Null maps to null. Fields left unset on the source
     * are passed through as whatever their getters return.
     */
    public static ChatRoomUpdateInfo toNimChatRoomUpdateInfo
            (com.velvatra.imservice.chatroom.model.ChatRoomUpdateInfo updateInfo) {
        AppMethodBeat.i(22219);
        if (updateInfo == null) {
            AppMethodBeat.o(22219);
            return null;
        }

        ChatRoomUpdateInfo nimUpdateInfo = new ChatRoomUpdateInfo();
        nimUpdateInfo.setName(updateInfo.getName());
        nimUpdateInfo.setAnnouncement(updateInfo.getAnnouncement());
        nimUpdateInfo.setBroadcastUrl(updateInfo.getBroadcastUrl());
        nimUpdateInfo.setQueueLevel(updateInfo.getQueueLevel());
        nimUpdateInfo.setExtension(updateInfo.getExtension());
        AppMethodBeat.o(22219);
        return nimUpdateInfo;
    }

    /**
     * Copies the chat-room member self-update fields into a new SDK ChatRoomMemberUpdate: avatar,
     * nick, extension and the needSave flag. Null maps to null.
     */
    public static ChatRoomMemberUpdate toNimChatRoomMemberUpdate
            (com.velvatra.imservice.chatroom.model.ChatRoomMemberUpdate update) {
        AppMethodBeat.i(22220);
        if (update == null) {
            AppMethodBeat.o(22220);
            return null;
        }

        ChatRoomMemberUpdate nimUpdate = new ChatRoomMemberUpdate();
        nimUpdate.setAvatar(update.getAvatar());
        nimUpdate.setNick(update.getNick());
        nimUpdate.setExtension(update.getExtension());
        nimUpdate.setNeedSave(update.isNeedSave());
        AppMethodBeat.o(22220);
        return nimUpdate;
    }

    /**
     * Copies string key/value pairs into SDK Entry objects, keeping order and presizing to the
     * input size. A null list gives null, and null entries are skipped. For example, [e1, null,
     * e2] gives two SDK entries.
     */
    public static List<com.netease.nimlib.sdk.util.Entry<String, String>> toNimStringEntries(List<Entry<String, String>> entries) {
        AppMethodBeat.i(22221);
        if (entries == null) {
            AppMethodBeat.o(22221);
            return null;
        }
        List<com.netease.nimlib.sdk.util.Entry<String, String>> nimEntries = new ArrayList<>(entries.size());
        for (Entry<String, String> entry :
                entries) {
            // Skipping here means the output can be shorter than the input. Callers matching
            // results back by index have to allow for that.
            if (entry != null) {
                nimEntries.add(new com.netease.nimlib.sdk.util.Entry<>(entry.key, entry.value));
            }
        }
        AppMethodBeat.o(22221);
        return nimEntries;
    }

    /**
     * Builds a single im-service Entry from an SDK entry's key and value. A null entry gives null.
     */
    public static Entry<String, String> toImStringEntry(com.netease.nimlib.sdk.util.Entry<String, String> entry) {
        AppMethodBeat.i(22222);
        if (entry == null) {
            AppMethodBeat.o(22222);
            return null;
        }

        Entry<String, String> imEntry = new Entry<>(entry.key, entry.value);
        AppMethodBeat.o(22222);
        return imEntry;
    }

    /**
     * Mirror of toNimStringEntries for SDK entries coming back: same order, presized list, null
     * list gives null, null entries dropped. The loop variable holds SDK entries despite its name.
     */
    public static List<Entry<String, String>> toImStringEntries(List<com.netease.nimlib.sdk.util.Entry<String, String>> nimEntries) {
        AppMethodBeat.i(22223);
        if (nimEntries == null) {
            AppMethodBeat.o(22223);
            return null;
        }
        List<Entry<String, String>> imEntries = new ArrayList<>(nimEntries.size());
        for (com.netease.nimlib.sdk.util.Entry<String, String> imEntry :
                nimEntries) {
            if (imEntry != null) {
                imEntries.add(new Entry<>(imEntry.key, imEntry.value));
            }
        }
        AppMethodBeat.o(22223);
        return imEntries;
    }

    /**
     * Pairs the room id with the converted status. changeData.status is passed directly to
     * toStatusCodeEnum, which throws on null, so this method expects the SDK to always set a
     * status. A null changeData gives null.
     */
    public static ChatRoomStatusChangeData toImChatRoomStatusChange(com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData changeData) {
        AppMethodBeat.i(22224);
        if (changeData == null) {
            AppMethodBeat.o(22224);
            return null;
        }

        ChatRoomStatusChangeData imChangeData = new ChatRoomStatusChangeData(toStatusCodeEnum
                (changeData.status), changeData.roomId);
        AppMethodBeat.o(22224);
        return imChangeData;
    }

    /**
     * Builds the im-service kick-out event from the room id, the numeric value of the SDK kick
     * reason and the extension. The reason must be present, because getValue() is called on it
     * with no null check. A null event gives null.
     */
    public static ChatRoomKickOutEvent toImChatRoomKickOutEvent(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent event) {
        AppMethodBeat.i(22225);
        if (event == null) {
            AppMethodBeat.o(22225);
            return null;
        }

        ChatRoomKickOutEvent imEvent = new ChatRoomKickOutEvent(event.getRoomId(),
                event.getReason().getValue(), event.getExtension());
        AppMethodBeat.o(22225);
        return imEvent;
    }

    /**
     * Maps a team field through its numeric value into the im-service TeamFieldEnum.typeOfValue.
     * Null stays null, and unmatched values follow typeOfValue's own rule.
     */
    public static TeamFieldEnum toImTeamField(com.netease.nimlib.sdk.team.constant.TeamFieldEnum teamField) {
        AppMethodBeat.i(22226);
        if (teamField == null) {
            AppMethodBeat.o(22226);
            return null;
        }

        TeamFieldEnum imTeamField = TeamFieldEnum.typeOfValue(teamField.getValue());
        AppMethodBeat.o(22226);
        return imTeamField;
    }

    /**
     * Maps the SDK chat-room queue change type by numeric value into the im-service
     * ChatRoomQueueChangeType, so both enums must use the same numbers. Null maps to null.
     */
    public static ChatRoomQueueChangeType toImChatRoomQueueChangeType(com.netease.nimlib.sdk.msg.constant
                                                                              .ChatRoomQueueChangeType changeType) {
        AppMethodBeat.i(22227);
        if (changeType == null) {
            AppMethodBeat.o(22227);
            return null;
        }

        ChatRoomQueueChangeType imChangeType = ChatRoomQueueChangeType.typeOfValue(changeType.getValue());
        AppMethodBeat.o(22227);
        return imChangeType;
    }
}
