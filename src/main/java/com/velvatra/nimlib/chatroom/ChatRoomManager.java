/*
 * Adapts the NIM SDK's chat-room service to the app's ChatRoomService2 interface through one
 * lazily created shared instance. Each request method converts app-model arguments with
 * NimModelConverter where needed and calls a ChatRoomService method obtained from
 * NIMClient.getService. It then returns a callback object the caller subscribes to. Where the SDK
 * yields NIM model objects, an anonymous MappingCallback turns them into the app's models on their
 * way to that callback. The five observe methods wrap each app IMObserver in an SDK Observer, keep
 * the pair in a per-event ConcurrentHashMap, and register or unregister that wrapper with
 * ChatRoomServiceObserver, so unregistering needs the same IMObserver instance that was
 * registered.
 */
package com.velvatra.nimlib.chatroom;

import app.attachment.NimModelConverter;
import app.chatroom.ChatRoomService2;
import callback2.AbortableCallback;
import callback2.ForwardingCallback;
import callback2.MappingCallback;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.velvatra.imservice.chatroom.constant.MemberQueryType;
import com.velvatra.imservice.chatroom.model.ChatRoomInfo;
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.chatroom.model.ChatRoomMember;
import com.velvatra.imservice.chatroom.model.ChatRoomMemberUpdate;
import com.velvatra.imservice.chatroom.model.ChatRoomStatusChangeData;
import com.velvatra.imservice.chatroom.model.ChatRoomUpdateInfo;
import com.velvatra.imservice.chatroom.model.EnterChatRoomData;
import com.velvatra.imservice.chatroom.model.EnterChatRoomResultData;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;
import com.velvatra.imservice.chatroom.model.MemberOption;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.QueryDirectionEnum;
import com.velvatra.imservice.model.AttachmentProgress;
import com.velvatra.imservice.model.NimRobotInfo;
import com.velvatra.imservice.sdk.CancellableSubscribable;
import com.velvatra.imservice.sdk.Entry;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.Subscribable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds no chat-room state of its own beyond the observer maps; every request goes straight to the
 * SDK service fetched at call time, so no setup call is needed before use.
 */
public class ChatRoomManager implements ChatRoomService2 {

    /**
     * Maps each app status observer to the SDK Observer wrapper built for it, because the SDK can
     * only unregister the exact wrapper instance it was given, not the app observer.
     */
    private ConcurrentHashMap<IMObserver<ChatRoomStatusChangeData>, Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData>> statusObservers;
    /**
     * Same pairing as statusObservers, for kick-out events handled by observeKickOut.
     */
    private ConcurrentHashMap<IMObserver<ChatRoomKickOutEvent>, Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent>> kickOutObservers;
    /**
     * Same pairing for batches of received messages; the wrapper converts the whole list before
     * handing it to the app observer.
     */
    private ConcurrentHashMap<IMObserver<List<IChatRoomMessage>>, Observer<List<ChatRoomMessage>>> messageObservers;
    /**
     * Same pairing for single-message events registered through observeMsgStatus in
     * observeIncomingMessage.
     */
    private ConcurrentHashMap<IMObserver<IChatRoomMessage>, Observer<ChatRoomMessage>> messageStatusObservers;
    /**
     * Same pairing for attachment transfer progress events.
     */
    private ConcurrentHashMap<IMObserver<AttachmentProgress>, Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress>> attachmentProgressObservers;

    /**
     * Private so the only instance is the one SingletonHolder creates; all five maps are filled
     * here, so they are never null once getInstance returns.
     */
    private ChatRoomManager() {
        AppMethodBeat.i(21287);
        statusObservers = new ConcurrentHashMap<>();
        kickOutObservers = new ConcurrentHashMap<>();
        messageObservers = new ConcurrentHashMap<>();
        messageStatusObservers = new ConcurrentHashMap<>();
        attachmentProgressObservers = new ConcurrentHashMap<>();
        AppMethodBeat.o(21287);
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the instance, only on the
     * first getInstance call, and class initialisation is serialized by the JVM, so concurrent
     * first calls still see one instance.
     */
    private static class SingletonHolder {
        private static final ChatRoomManager INSTANCE;

        static {
            AppMethodBeat.i(21283);
            INSTANCE = new ChatRoomManager();
            AppMethodBeat.o(21283);
        }
    }

    /**
     * Touching SingletonHolder.INSTANCE is what triggers the lazy construction; later calls just
     * read the already-initialised static field.
     */
    public static ChatRoomManager getInstance() {
        AppMethodBeat.i(21285);
        ChatRoomManager instance = SingletonHolder.INSTANCE;
        AppMethodBeat.o(21285);
        return instance;
    }

    /**
     * Starts entering the room and returns an AbortableCallback that the caller subscribes to for
     * the converted result, or cancels. The EnterChatRoomData is converted to the NIM form before
     * the SDK sees it.
     */
    @Override
    public CancellableSubscribable<EnterChatRoomResultData> enterChatRoom2(EnterChatRoomData data) {
        AppMethodBeat.i(21289);
        AbortableFuture future = NIMClient.getService(ChatRoomService.class).enterChatRoom(NimModelConverter.toNimEnterChatRoomData(data));
        // This object is both what the caller gets back and the target that the MappingCallback
        // below feeds, so the caller and the SDK future are joined only through it.
        AbortableCallback abortable = new AbortableCallback<>();
        // Links the returned object to the SDK call: its abort listener is the future's abort
        // method, so aborting from the app side aborts the SDK enter request.
        abortable.setAbortListener(future::abort);
        // The callback is attached after the abort listener is set, so the returned object is
        // fully wired before the SDK can report a result through it.
        future.setCallback(new MappingCallback<com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData, EnterChatRoomResultData>(abortable) {
            @Override
            public EnterChatRoomResultData convert(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData value) {
                AppMethodBeat.i(21222);
                EnterChatRoomResultData result = mapValue(value);
                AppMethodBeat.o(21222);
                return result;
            }

            // Does the actual conversion through NimModelConverter; kept separate from convert so
            // each step sits inside its own AppMethodBeat.i/o pair.
            private EnterChatRoomResultData mapValue(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData value) {
                AppMethodBeat.i(21221);
                EnterChatRoomResultData imEnterChatRoomResultData = NimModelConverter.toImEnterChatRoomResultData(value);
                AppMethodBeat.o(21221);
                return imEnterChatRoomResultData;
            }
        });
        // The matching AppMethodBeat.o call comes just before the return, so every i call on this
        // path is paired with an o carrying the same id.
        AppMethodBeat.o(21289);
        return abortable;
    }

    /**
     * Same flow as enterChatRoom2, but calls enterChatRoomEx and passes timeout to the SDK
     * unchanged; this method does not check or rescale it.
     */
    @Override
    public CancellableSubscribable<EnterChatRoomResultData> enterChatRoomWithTimeout(EnterChatRoomData data, int timeout) {
        AppMethodBeat.i(21290);
        // The returned future is kept so its abort method can be installed as the abort listener
        // on the next lines, exactly as in enterChatRoom2.
        AbortableFuture future = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(NimModelConverter.toNimEnterChatRoomData(data), timeout);
        AbortableCallback abortable = new AbortableCallback<>();
        abortable.setAbortListener(future::abort);
        future.setCallback(new MappingCallback<com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData, EnterChatRoomResultData>(abortable) {
            @Override
            public EnterChatRoomResultData convert(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData value) {
                AppMethodBeat.i(21246);
                EnterChatRoomResultData result = mapValue(value);
                AppMethodBeat.o(21246);
                return result;
            }

            private EnterChatRoomResultData mapValue(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData value) {
                AppMethodBeat.i(21244);
                EnterChatRoomResultData imEnterChatRoomResultData = NimModelConverter.toImEnterChatRoomResultData(value);
                AppMethodBeat.o(21244);
                return imEnterChatRoomResultData;
            }
        });
        AppMethodBeat.o(21290);
        return abortable;
    }

    /**
     * Returns whatever int ChatRoomService.getEnterErrorCode gives for roomId, synchronously; no
     * callback is involved.
     */
    @Override
    public int getOnlineCount(String roomId) {
        AppMethodBeat.i(21291);
        int onlineCount = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(roomId);
        AppMethodBeat.o(21291);
        return onlineCount;
    }

    /**
     * Fire-and-forget: nothing is returned, so the caller gets no completion or failure signal
     * from here.
     */
    @Override
    public void exitChatRoom2(String roomId) {
        AppMethodBeat.i(21293);
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        AppMethodBeat.o(21293);
    }

    /**
     * Sends a message and returns a ForwardingCallback that receives the SDK's outcome with no
     * value conversion, since the result type is Void.
     */
    @Override
    public Subscribable<Void> sendMessage2(IChatRoomMessage message, boolean resent) {
        AppMethodBeat.i(21294);
        ForwardingCallback<Void> callback = new ForwardingCallback<>();
        // The cast means message must be a ChatRoomMessageImpl; any other IChatRoomMessage makes
        // this throw ClassCastException before the SDK is called. The wrapped NIM message from
        // getChatRoomMessage is what goes to the SDK, together with the resent flag.
        NIMClient.getService(ChatRoomService.class).sendMessage(((ChatRoomMessageImpl) message).getChatRoomMessage(), resent).setCallback(callback);
        AppMethodBeat.o(21294);
        return callback;
    }

    /**
     * Returns a cancellable handle built like enterChatRoom2, but the SDK result is forwarded
     * without a MappingCallback.
     */
    @Override
    public CancellableSubscribable<Void> sendMessageAsync(IChatRoomMessage message, boolean resent) {
        AppMethodBeat.i(21295);
        AbortableCallback callback = new AbortableCallback<>();
        // Unwraps the message the same way as sendMessage2, so the same ChatRoomMessageImpl
        // precondition applies, and passes it with the resent flag to
        // ChatRoomService.downloadAttachment.
        AbortableFuture future = NIMClient.getService(ChatRoomService.class).downloadAttachment(((ChatRoomMessageImpl) message).getChatRoomMessage(), resent);
        // Installing the abort listener before setCallback mirrors the enter methods, so
        // cancelling the returned handle calls abort on this SDK future.
        callback.setAbortListener(future::abort);
        future.setCallback(callback);
        AppMethodBeat.o(21295);
        return callback;
    }

    /**
     * Pulls up to limit messages of roomId from startTime; the caller's subscribable receives them
     * already converted to IChatRoomMessage.
     */
    @Override
    public Subscribable<List<IChatRoomMessage>> getHistoryMessages(String roomId, long startTime, int limit) {
        AppMethodBeat.i(21296);
        ForwardingCallback callback = new ForwardingCallback<>();
        // The SDK call's arguments go through unchanged; only the resulting list is converted, by
        // the MappingCallback that then feeds the ForwardingCallback returned below.
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, startTime, limit).setCallback(new MappingCallback<List<ChatRoomMessage>, List<IChatRoomMessage>>(callback) {
            @Override
            public List<IChatRoomMessage> convert(List<ChatRoomMessage> value) {
                AppMethodBeat.i(21270);
                List<IChatRoomMessage> result = mapValue(value);
                AppMethodBeat.o(21270);
                return result;
            }

            // Converts the whole list in one NimModelConverter call rather than message by
            // message.
            private List<IChatRoomMessage> mapValue(List<ChatRoomMessage> value) {
                AppMethodBeat.i(21269);
                List<IChatRoomMessage> imChatRoomMessages = NimModelConverter.toImChatRoomMessages(value);
                AppMethodBeat.o(21269);
                return imChatRoomMessages;
            }
        });
        AppMethodBeat.o(21296);
        return callback;
    }

    /**
     * Same as getHistoryMessages, plus a query direction that NimModelConverter turns into the
     * SDK's direction flag before pullMessageHistoryEx is called.
     */
    @Override
    public Subscribable<List<IChatRoomMessage>> getHistoryMessagesByDirection(String roomId, long startTime, int limit, QueryDirectionEnum direction) {
        AppMethodBeat.i(21297);
        ForwardingCallback callback = new ForwardingCallback<>();
        // Only direction is converted on the way in; roomId, startTime and limit are passed as
        // given, and the returned list is converted on the way out.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryEx(roomId, startTime, limit, NimModelConverter.toNimQueryDirectionFlag(direction)).setCallback(new MappingCallback<List<ChatRoomMessage>, List<IChatRoomMessage>>(callback) {
            @Override
            public List<IChatRoomMessage> convert(List<ChatRoomMessage> value) {
                AppMethodBeat.i(21272);
                List<IChatRoomMessage> result = mapValue(value);
                AppMethodBeat.o(21272);
                return result;
            }

            private List<IChatRoomMessage> mapValue(List<ChatRoomMessage> value) {
                AppMethodBeat.i(21271);
                List<IChatRoomMessage> imChatRoomMessages = NimModelConverter.toImChatRoomMessages(value);
                AppMethodBeat.o(21271);
                return imChatRoomMessages;
            }
        });
        AppMethodBeat.o(21297);
        return callback;
    }

    /**
     * Extends the direction query with a filter of message types; both direction and the includes
     * array are converted before pullMessageHistoryExType.
     */
    @Override
    public Subscribable<List<IChatRoomMessage>> getHistoryMessagesByType(String roomId, long startTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] includes) {
        AppMethodBeat.i(21298);
        ForwardingCallback callback = new ForwardingCallback<>();
        // includes is turned into the SDK's message types by toNimMsgTypes; this method does not
        // check the array for null or emptiness before converting it.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(roomId, startTime, limit, NimModelConverter.toNimQueryDirectionFlag(direction), NimModelConverter.toNimMsgTypes(includes)).setCallback(new MappingCallback<List<ChatRoomMessage>, List<IChatRoomMessage>>(callback) {
            @Override
            public List<IChatRoomMessage> convert(List<ChatRoomMessage> value) {
                AppMethodBeat.i(21274);
                List<IChatRoomMessage> result = mapValue(value);
                AppMethodBeat.o(21274);
                return result;
            }

            private List<IChatRoomMessage> mapValue(List<ChatRoomMessage> value) {
                AppMethodBeat.i(21273);
                List<IChatRoomMessage> imChatRoomMessages = NimModelConverter.toImChatRoomMessages(value);
                AppMethodBeat.o(21273);
                return imChatRoomMessages;
            }
        });
        AppMethodBeat.o(21298);
        return callback;
    }

    /**
     * Fetches room details and delivers them to the caller as the app's ChatRoomInfo.
     */
    @Override
    public Subscribable<ChatRoomInfo> getChatRoomInfo(String roomId) {
        AppMethodBeat.i(21299);
        ForwardingCallback callback = new ForwardingCallback<>();
        // The anonymous MappingCallback wraps the returned ForwardingCallback, so the caller only
        // ever sees the converted ChatRoomInfo.
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new MappingCallback<com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo, ChatRoomInfo>(callback) {
            @Override
            public ChatRoomInfo convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo value) {
                AppMethodBeat.i(21276);
                ChatRoomInfo result = mapValue(value);
                AppMethodBeat.o(21276);
                return result;
            }

            private ChatRoomInfo mapValue(com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo value) {
                AppMethodBeat.i(21275);
                ChatRoomInfo imChatRoomInfo = NimModelConverter.toImChatRoomInfo(value);
                AppMethodBeat.o(21275);
                return imChatRoomInfo;
            }
        });
        AppMethodBeat.o(21299);
        return callback;
    }

    /**
     * Fetches a page of members: type is converted to the SDK's member query type, while startTime
     * and limit are passed unchanged.
     */
    @Override
    public Subscribable<List<ChatRoomMember>> getChatRoomMembers(String roomId, MemberQueryType type, long startTime, int limit) {
        AppMethodBeat.i(21300);
        ForwardingCallback callback = new ForwardingCallback<>();
        // The member list from fetchRoomMembers is converted in one call by toImChatRoomMembers
        // before reaching the caller.
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, NimModelConverter.toNimMemberQueryType(type), startTime, limit).setCallback(new MappingCallback<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>, List<ChatRoomMember>>(callback) {
            @Override
            public List<ChatRoomMember> convert(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> value) {
                AppMethodBeat.i(21278);
                List<ChatRoomMember> result = mapValue(value);
                AppMethodBeat.o(21278);
                return result;
            }

            private List<ChatRoomMember> mapValue(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> value) {
                AppMethodBeat.i(21277);
                List<ChatRoomMember> imChatRoomMembers = NimModelConverter.toImChatRoomMembers(value);
                AppMethodBeat.o(21277);
                return imChatRoomMembers;
            }
        });
        AppMethodBeat.o(21300);
        return callback;
    }

    /**
     * Looks members up by account id; the accounts list is handed to fetchRoomMembersByIds as
     * given, and the result list is converted like getChatRoomMembers.
     */
    @Override
    public Subscribable<List<ChatRoomMember>> getMembersByAccount(String roomId, List<String> accounts) {
        AppMethodBeat.i(21301);
        ForwardingCallback callback = new ForwardingCallback<>();
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts).setCallback(new MappingCallback<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>, List<ChatRoomMember>>(callback) {
            @Override
            public List<ChatRoomMember> convert(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> value) {
                AppMethodBeat.i(21280);
                List<ChatRoomMember> result = mapValue(value);
                AppMethodBeat.o(21280);
                return result;
            }

            private List<ChatRoomMember> mapValue(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> value) {
                AppMethodBeat.i(21279);
                List<ChatRoomMember> imChatRoomMembers = NimModelConverter.toImChatRoomMembers(value);
                AppMethodBeat.o(21279);
                return imChatRoomMembers;
            }
        });
        AppMethodBeat.o(21301);
        return callback;
    }

    /**
     * Passes marked and the converted MemberOption to ChatRoomService.markChatRoomBlackList and
     * delivers the single member it returns, converted to the app model.
     */
    @Override
    public Subscribable<ChatRoomMember> updateSelfMember(boolean marked, MemberOption option) {
        AppMethodBeat.i(21302);
        ForwardingCallback callback = new ForwardingCallback<>();
        // Only option is converted on the way in; the member result goes through
        // toImChatRoomMember in the MappingCallback below.
        NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(marked, NimModelConverter.toNimMemberOption(option)).setCallback(new MappingCallback<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember, ChatRoomMember>(callback) {
            @Override
            public ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember value) {
                AppMethodBeat.i(21282);
                ChatRoomMember result = mapValue(value);
                AppMethodBeat.o(21282);
                return result;
            }

            private ChatRoomMember mapValue(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember value) {
                AppMethodBeat.i(21281);
                ChatRoomMember imChatRoomMember = NimModelConverter.toImChatRoomMember(value);
                AppMethodBeat.o(21281);
                return imChatRoomMember;
            }
        });
        AppMethodBeat.o(21302);
        return callback;
    }

    /**
     * Passes marked and the converted option to ChatRoomService.markChatRoomMutedList and delivers
     * the returned member in app form.
     */
    @Override
    public Subscribable<ChatRoomMember> addMember(boolean marked, MemberOption option) {
        AppMethodBeat.i(21303);
        ForwardingCallback callback = new ForwardingCallback<>();
        // Same single-member conversion pattern as updateSelfMember, applied to the
        // markChatRoomMutedList result.
        NIMClient.getService(ChatRoomService.class).markChatRoomMutedList(marked, NimModelConverter.toNimMemberOption(option)).setCallback(new MappingCallback<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember, ChatRoomMember>(callback) {
            @Override
            public ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember value) {
                AppMethodBeat.i(21224);
                ChatRoomMember result = mapValue(value);
                AppMethodBeat.o(21224);
                return result;
            }

            private ChatRoomMember mapValue(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember value) {
                AppMethodBeat.i(21223);
                ChatRoomMember imChatRoomMember = NimModelConverter.toImChatRoomMember(value);
                AppMethodBeat.o(21223);
                return imChatRoomMember;
            }
        });
        AppMethodBeat.o(21303);
        return callback;
    }

    /**
     * Passes marked, duration and the converted option to ChatRoomService.markChatRoomTempMute;
     * duration goes through as given, and the Void result is forwarded without conversion.
     */
    @Override
    public Subscribable<Void> updateMemberOption(boolean marked, long duration, MemberOption option) {
        AppMethodBeat.i(21304);
        ForwardingCallback<Void> callback = new ForwardingCallback<>();
        NIMClient.getService(ChatRoomService.class).markChatRoomTempMute(marked, duration, NimModelConverter.toNimMemberOption(option)).setCallback(callback);
        AppMethodBeat.o(21304);
        return callback;
    }

    /**
     * Passes marked and the converted option to ChatRoomService.markChatRoomManager and delivers
     * the returned member in app form.
     */
    @Override
    public Subscribable<ChatRoomMember> removeMember(boolean marked, MemberOption option) {
        AppMethodBeat.i(21306);
        ForwardingCallback callback = new ForwardingCallback<>();
        // Same single-member conversion pattern as the other member-marking methods.
        NIMClient.getService(ChatRoomService.class).markChatRoomManager(marked, NimModelConverter.toNimMemberOption(option)).setCallback(new MappingCallback<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember, ChatRoomMember>(callback) {
            @Override
            public ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember value) {
                AppMethodBeat.i(21226);
                ChatRoomMember result = mapValue(value);
                AppMethodBeat.o(21226);
                return result;
            }

            private ChatRoomMember mapValue(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember value) {
                AppMethodBeat.i(21225);
                ChatRoomMember imChatRoomMember = NimModelConverter.toImChatRoomMember(value);
                AppMethodBeat.o(21225);
                return imChatRoomMember;
            }
        });
        AppMethodBeat.o(21306);
        return callback;
    }

    /**
     * Passes marked and the converted option to ChatRoomService.markNormalMember and delivers the
     * returned member in app form.
     */
    @Override
    public Subscribable<ChatRoomMember> setMemberOption(boolean marked, MemberOption option) {
        AppMethodBeat.i(21307);
        ForwardingCallback callback = new ForwardingCallback<>();
        // Same single-member conversion pattern, applied to the markNormalMember result.
        NIMClient.getService(ChatRoomService.class).markNormalMember(marked, NimModelConverter.toNimMemberOption(option)).setCallback(new MappingCallback<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember, ChatRoomMember>(callback) {
            @Override
            public ChatRoomMember convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember value) {
                AppMethodBeat.i(21228);
                ChatRoomMember result = mapValue(value);
                AppMethodBeat.o(21228);
                return result;
            }

            private ChatRoomMember mapValue(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember value) {
                AppMethodBeat.i(21227);
                ChatRoomMember imChatRoomMember = NimModelConverter.toImChatRoomMember(value);
                AppMethodBeat.o(21227);
                return imChatRoomMember;
            }
        });
        AppMethodBeat.o(21307);
        return callback;
    }

    /**
     * Calls ChatRoomService.kickMember with roomId, key and notifyExtension exactly as given and
     * forwards the Void outcome.
     */
    @Override
    public Subscribable<Void> updateProperty(String roomId, String key, Map<String, Object> notifyExtension) {
        AppMethodBeat.i(21309);
        ForwardingCallback<Void> callback = new ForwardingCallback<>();
        NIMClient.getService(ChatRoomService.class).kickMember(roomId, key, notifyExtension).setCallback(callback);
        AppMethodBeat.o(21309);
        return callback;
    }

    /**
     * Converts the update info to the NIM form; needSave and extension are passed through
     * unchanged, and the result carries no value.
     */
    @Override
    public Subscribable<Void> updateChatRoomInfo(String roomId, ChatRoomUpdateInfo info, boolean needSave, Map<String, Object> extension) {
        AppMethodBeat.i(21312);
        ForwardingCallback<Void> callback = new ForwardingCallback<>();
        NIMClient.getService(ChatRoomService.class).updateRoomInfo(roomId, NimModelConverter.toNimChatRoomUpdateInfo(info), needSave, extension).setCallback(callback);
        AppMethodBeat.o(21312);
        return callback;
    }

    /**
     * Converts the member update to the NIM form and sends it with updateMyRoomRole; needSave and
     * extension pass through unchanged.
     */
    @Override
    public Subscribable<Void> updateChatRoomMember(String roomId, ChatRoomMemberUpdate member, boolean needSave, Map<String, Object> extension) {
        AppMethodBeat.i(21313);
        ForwardingCallback<Void> callback = new ForwardingCallback<>();
        NIMClient.getService(ChatRoomService.class).updateMyRoomRole(roomId, NimModelConverter.toNimChatRoomMemberUpdate(member), needSave, extension).setCallback(callback);
        AppMethodBeat.o(21313);
        return callback;
    }

    /**
     * Calls ChatRoomService.updateQueue with roomId, key and property unchanged; no conversion is
     * needed because every argument is a String.
     */
    @Override
    public Subscribable<Void> setProperty(String roomId, String key, String property) {
        AppMethodBeat.i(21315);
        ForwardingCallback<Void> callback = new ForwardingCallback<>();
        NIMClient.getService(ChatRoomService.class).updateQueue(roomId, key, property).setCallback(callback);
        AppMethodBeat.o(21315);
        return callback;
    }

    /**
     * Same as setProperty but calls updateQueueEx and also passes needNotify.
     */
    @Override
    public Subscribable<Void> setPropertyNotify(String roomId, String key, String property, boolean needNotify) {
        AppMethodBeat.i(21317);
        ForwardingCallback<Void> callback = new ForwardingCallback<>();
        NIMClient.getService(ChatRoomService.class).updateQueueEx(roomId, key, property, needNotify).setCallback(callback);
        AppMethodBeat.o(21317);
        return callback;
    }

    /**
     * The app's Entry list is converted to SDK entries for batchUpdateQueue; the List of Strings
     * the SDK returns is forwarded as is, because it needs no conversion.
     */
    @Override
    public Subscribable<List<String>> batchUpdateProperties(String roomId, List<Entry<String, String>> entries, boolean needNotify, Map<String, Object> notifyExtension) {
        AppMethodBeat.i(21319);
        ForwardingCallback<List<String>> callback = new ForwardingCallback<>();
        NIMClient.getService(ChatRoomService.class).batchUpdateQueue(roomId, NimModelConverter.toNimStringEntries(entries), needNotify, notifyExtension).setCallback(callback);
        AppMethodBeat.o(21319);
        return callback;
    }

    /**
     * Calls ChatRoomService.pollQueue for roomId and key and delivers the resulting single entry
     * converted from the SDK's Entry type to the app's Entry.
     */
    @Override
    public Subscribable<Entry<String, String>> getChatRoomProperty(String roomId, String key) {
        AppMethodBeat.i(21321);
        ForwardingCallback callback = new ForwardingCallback<>();
        // The SDK and app Entry types differ only by package here, so toImStringEntry is needed
        // even though both hold String pairs.
        NIMClient.getService(ChatRoomService.class).pollQueue(roomId, key).setCallback(new MappingCallback<com.netease.nimlib.sdk.util.Entry<String, String>, Entry<String, String>>(callback) {
            @Override
            public Entry<String, String> convert(com.netease.nimlib.sdk.util.Entry<String, String> value) {
                AppMethodBeat.i(21230);
                Entry<String, String> result = mapValue(value);
                AppMethodBeat.o(21230);
                return result;
            }

            private Entry<String, String> mapValue(com.netease.nimlib.sdk.util.Entry<String, String> value) {
                AppMethodBeat.i(21229);
                Entry<String, String> imStringEntry = NimModelConverter.toImStringEntry(value);
                AppMethodBeat.o(21229);
                return imStringEntry;
            }
        });
        AppMethodBeat.o(21321);
        return callback;
    }

    /**
     * Calls fetchQueue for the room and delivers all its entries converted to app Entry objects in
     * one list.
     */
    @Override
    public Subscribable<List<Entry<String, String>>> getChatRoomProperties(String roomId) {
        AppMethodBeat.i(21323);
        ForwardingCallback callback = new ForwardingCallback<>();
        // Whole-list conversion through toImStringEntries, mirroring the single-entry conversion
        // in getChatRoomProperty.
        NIMClient.getService(ChatRoomService.class).fetchQueue(roomId).setCallback(new MappingCallback<List<com.netease.nimlib.sdk.util.Entry<String, String>>, List<Entry<String, String>>>(callback) {
            @Override
            public List<Entry<String, String>> convert(List<com.netease.nimlib.sdk.util.Entry<String, String>> value) {
                AppMethodBeat.i(21232);
                List<Entry<String, String>> result = mapValue(value);
                AppMethodBeat.o(21232);
                return result;
            }

            private List<Entry<String, String>> mapValue(List<com.netease.nimlib.sdk.util.Entry<String, String>> value) {
                AppMethodBeat.i(21231);
                List<Entry<String, String>> imStringEntries = NimModelConverter.toImStringEntries(value);
                AppMethodBeat.o(21231);
                return imStringEntries;
            }
        });
        AppMethodBeat.o(21323);
        return callback;
    }

    /**
     * Calls ChatRoomService.dropQueue for roomId and forwards the Void outcome.
     */
    @Override
    public Subscribable<Void> clearProperty(String roomId) {
        AppMethodBeat.i(21325);
        ForwardingCallback<Void> callback = new ForwardingCallback<>();
        NIMClient.getService(ChatRoomService.class).dropQueue(roomId).setCallback(callback);
        AppMethodBeat.o(21325);
        return callback;
    }

    /**
     * Pulls the robots for roomId and delivers them converted from the SDK robot model to the
     * app's NimRobotInfo.
     */
    @Override
    public Subscribable<List<NimRobotInfo>> getRobots(String roomId) {
        AppMethodBeat.i(21327);
        ForwardingCallback callback = new ForwardingCallback<>();
        // Both sides are named NimRobotInfo, so the SDK type is written fully qualified and the
        // unqualified name means the app model imported above.
        NIMClient.getService(ChatRoomService.class).pullAllRobots(roomId).setCallback(new MappingCallback<List<com.netease.nimlib.sdk.robot.model.NimRobotInfo>, List<NimRobotInfo>>(callback) {
            @Override
            public List<NimRobotInfo> convert(List<com.netease.nimlib.sdk.robot.model.NimRobotInfo> value) {
                AppMethodBeat.i(21234);
                List<NimRobotInfo> result = mapValue(value);
                AppMethodBeat.o(21234);
                return result;
            }

            private List<NimRobotInfo> mapValue(List<com.netease.nimlib.sdk.robot.model.NimRobotInfo> value) {
                AppMethodBeat.i(21233);
                List<NimRobotInfo> imRobotInfos = NimModelConverter.toImRobotInfos(value);
                AppMethodBeat.o(21233);
                return imRobotInfos;
            }
        });
        AppMethodBeat.o(21327);
        return callback;
    }

    /**
     * Registers or unregisters observer for room online-status changes, depending on register; the
     * same observer instance must be passed to both calls, since it is the map key.
     */
    @Override
    public void observeStatusChange(IMObserver<ChatRoomStatusChangeData> observer, boolean register) {
        AppMethodBeat.i(21329);
        // Returning early on null matters because ConcurrentHashMap rejects null keys, so put or
        // remove below would throw; o is called before returning to keep the i/o pair matched.
        if (observer == null) {
            AppMethodBeat.o(21329);
            return;
        }
        if (register) {
            // Each registration builds a fresh wrapper that converts the SDK event and forwards
            // it, so the SDK only ever holds wrappers and never the app observer itself.
            Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData> listener = new Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData>() {
                @Override
                public void onEvent(com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData data) {
                    AppMethodBeat.i(21236);
                    dispatch(data);
                    AppMethodBeat.o(21236);
                }

                private void dispatch(com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData value) {
                    AppMethodBeat.i(21235);
                    // observer is captured from the enclosing method; every SDK status event is
                    // converted with toImChatRoomStatusChange and delivered to it.
                    observer.onEvent(NimModelConverter.toImChatRoomStatusChange(value));
                    AppMethodBeat.o(21235);
                }
            };
            // Registering the same observer twice replaces its map entry with the newer wrapper,
            // so a later unregister looks up and detaches only that newer wrapper.
            statusObservers.put(observer, listener);
            // The map entry is stored before registering with the SDK, so an unregister that
            // follows finds the wrapper.
            NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(listener, true);
        } else {
            // remove both looks up and drops the wrapper in one step, so the map no longer refers
            // to it; if this observer was never registered, remove yields null and that null is
            // what goes to the SDK.
            Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData> listener = statusObservers.remove(observer);
            NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(listener, false);
        }
        AppMethodBeat.o(21329);
    }

    /**
     * Same register and unregister flow as observeStatusChange, for kick-out events, kept in
     * kickOutObservers.
     */
    @Override
    public void observeKickOut(IMObserver<ChatRoomKickOutEvent> observer, boolean register) {
        AppMethodBeat.i(21331);
        if (observer == null) {
            AppMethodBeat.o(21331);
            return;
        }
        if (register) {
            Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent> listener = new Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent>() {
                @Override
                public void onEvent(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent data) {
                    AppMethodBeat.i(21238);
                    dispatch(data);
                    AppMethodBeat.o(21238);
                }

                private void dispatch(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent value) {
                    AppMethodBeat.i(21237);
                    // Converts each SDK kick-out event with toImChatRoomKickOutEvent before it
                    // reaches the app observer.
                    observer.onEvent(NimModelConverter.toImChatRoomKickOutEvent(value));
                    AppMethodBeat.o(21237);
                }
            };
            // As with status observers, a repeat registration of the same observer overwrites the
            // stored wrapper.
            kickOutObservers.put(observer, listener);
            NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(listener, true);
        } else {
            // Unregistering uses the wrapper found in kickOutObservers, because the SDK can only
            // remove the instance it was given.
            Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent> listener = kickOutObservers.remove(observer);
            NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(listener, false);
        }
        AppMethodBeat.o(21331);
    }

    /**
     * Same flow for received messages: the SDK delivers a list, which is converted as a whole and
     * passed to the app observer.
     */
    @Override
    public void observeMessages(IMObserver<List<IChatRoomMessage>> observer, boolean register) {
        AppMethodBeat.i(21333);
        if (observer == null) {
            AppMethodBeat.o(21333);
            return;
        }
        if (register) {
            Observer<List<ChatRoomMessage>> listener = new Observer<List<ChatRoomMessage>>() {
                @Override
                public void onEvent(List<ChatRoomMessage> messages) {
                    AppMethodBeat.i(21240);
                    dispatch(messages);
                    AppMethodBeat.o(21240);
                }

                private void dispatch(List<ChatRoomMessage> messages) {
                    AppMethodBeat.i(21239);
                    // The entire incoming batch becomes one app list, so the observer gets one
                    // call per SDK batch, not one per message.
                    observer.onEvent(NimModelConverter.toImChatRoomMessages(messages));
                    AppMethodBeat.o(21239);
                }
            };
            // Stored under the app observer so the matching unregister call can find this wrapper.
            messageObservers.put(observer, listener);
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(listener, true);
        } else {
            Observer<List<ChatRoomMessage>> listener = messageObservers.remove(observer);
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(listener, false);
        }
        AppMethodBeat.o(21333);
    }

    /**
     * Registers the wrapper with observeMsgStatus, so it receives single ChatRoomMessage events
     * from that SDK stream rather than the received-message batches of observeMessages.
     */
    @Override
    public void observeIncomingMessage(IMObserver<IChatRoomMessage> observer, boolean register) {
        AppMethodBeat.i(21335);
        if (observer == null) {
            AppMethodBeat.o(21335);
            return;
        }
        if (register) {
            Observer<ChatRoomMessage> listener = new Observer<ChatRoomMessage>() {
                @Override
                public void onEvent(ChatRoomMessage message) {
                    AppMethodBeat.i(21242);
                    dispatch(message);
                    AppMethodBeat.o(21242);
                }

                private void dispatch(ChatRoomMessage value) {
                    AppMethodBeat.i(21241);
                    // Each SDK message is converted with toImChatRoomMessage, singular, since this
                    // stream delivers one message per event.
                    observer.onEvent(NimModelConverter.toImChatRoomMessage(value));
                    AppMethodBeat.o(21241);
                }
            };
            // Kept in messageStatusObservers, the map whose name matches the SDK stream this
            // wrapper is registered on.
            messageStatusObservers.put(observer, listener);
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(listener, true);
        } else {
            Observer<ChatRoomMessage> listener = messageStatusObservers.remove(observer);
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(listener, false);
        }
        AppMethodBeat.o(21335);
    }

    /**
     * Same flow for attachment transfer progress: SDK progress events are converted to the app's
     * AttachmentProgress before the observer sees them.
     */
    @Override
    public void observeAttachmentProgress2(IMObserver<AttachmentProgress> observer, boolean register) {
        AppMethodBeat.i(21337);
        if (observer == null) {
            AppMethodBeat.o(21337);
            return;
        }
        if (register) {
            Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress> listener = new Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress>() {
                @Override
                public void onEvent(com.netease.nimlib.sdk.msg.model.AttachmentProgress progress) {
                    AppMethodBeat.i(21268);
                    dispatch(progress);
                    AppMethodBeat.o(21268);
                }

                private void dispatch(com.netease.nimlib.sdk.msg.model.AttachmentProgress value) {
                    AppMethodBeat.i(21267);
                    // The SDK progress type comes from the msg.model package, not chatroom, yet it
                    // is still registered here through ChatRoomServiceObserver.
                    observer.onEvent(NimModelConverter.toImAttachmentProgress(value));
                    AppMethodBeat.o(21267);
                }
            };
            // Stored under the app observer so the unregister branch below can find the wrapper
            // again.
            attachmentProgressObservers.put(observer, listener);
            NIMClient.getService(ChatRoomServiceObserver.class).observeAttachmentProgress(listener, true);
        } else {
            // Removes and unregisters the stored wrapper, with the same never-registered behaviour
            // as the other observe methods.
            Observer<com.netease.nimlib.sdk.msg.model.AttachmentProgress> listener = attachmentProgressObservers.remove(observer);
            NIMClient.getService(ChatRoomServiceObserver.class).observeAttachmentProgress(listener, false);
        }
        AppMethodBeat.o(21337);
    }
}
