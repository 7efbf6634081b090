/*
 * Rooms, member sets, histories and queues live in maps on one shared instance, and results come
 * straight from that state, with no network round trip, retry or cancellation. Events go through
 * notify, which calls observers synchronously on the calling thread after the lock is released. An
 * observer registered while nobody was signed in hears events for whichever account is signed in
 * at delivery time. Rooms exist only after open, and the history, info and queue calls fail with
 * CODE_NO_ROOM on any other room.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimRobots;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.util.Entry;
import java.util.LinkedHashMap;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.NimMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the NIM chat rooms, in memory. The app server opens and closes rooms, posts custom
 * messages into them and kicks members; a client enters as the signed-in account (or as its own
 * account in independent mode) and its observers hear the room's messages, its status and its
 * removal. Observers belong to the account signed in when they were registered.
 */
public final class NimChatRooms implements ChatRoomService, ChatRoomServiceObserver {
    public static final int CODE_NOT_LOGGED_IN = 1000;
    public static final int CODE_NO_ROOM = 404;
    public static final int CODE_MUTED = 13004;
    public static final int CODE_NOT_IN_QUEUE = 404;
    private static final int KICK_BY_MANAGER = 2;
    private static final int KICK_BLACKLIST = 5;
    private static final NimChatRooms INSTANCE = new NimChatRooms();

    private final Map<String, Set<String>> rooms = new HashMap<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();
    private final List<Object[]> observers = new ArrayList<>();

    public static NimChatRooms get() {
        return INSTANCE;
    }

    // ---- the app server's side ----
    public synchronized void open(String roomId) {
        if (!rooms.containsKey(roomId)) rooms.put(roomId, new HashSet<>());
    }

    /** The room closes: its members are removed with reason CHAT_ROOM_INVALID. */
    public void close(String roomId) {
        Set<String> members;
        synchronized (this) {
            members = rooms.remove(roomId);
        }
        if (members != null) {
            for (String account : members) notify("kick", account, new ChatRoomKickOutEvent(roomId, 1, null));
        }
    }

    public void kick(String roomId, String account, int reason) {
        synchronized (this) {
            Set<String> members = rooms.get(roomId);
            if (members == null || !members.remove(account)) return;
        }
        notify("kick", account, new ChatRoomKickOutEvent(roomId, reason, null));
    }

    /** A custom message whose attachment is the given JSON goes to every member of the room. */
    public void post(String roomId, String fromAccount, String json) {
        Set<String> members;
        synchronized (this) {
            members = rooms.containsKey(roomId) ? new HashSet<>(rooms.get(roomId)) : Collections.emptySet();
        }
        for (String account : members) {
            RoomMessage message = new RoomMessage(roomId);
            message.setFromAccount(fromAccount);
            message.setAttachment((MsgAttachment) send -> json);
            notify("message", account, Collections.<ChatRoomMessage>singletonList(message));
        }
    }

    // ---- ChatRoomService ----
    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        // retryCount is ignored and the outcome is decided once, here, whereas the real SDK
        // retries entering up to that many times.
        String roomId = data.getRoomId();
        String account = data.isIndependentMode() ? data.getAccount() : NimCloud.get().currentAccount();
        int code;
        synchronized (this) {
            Set<String> members = rooms.get(roomId);
            code = account == null ? CODE_NOT_LOGGED_IN : members == null ? CODE_NO_ROOM : 0;
            enterErrors.put(roomId, code);
            if (code == 0) members.add(account);
        }
        if (code == 0) notify("status", account, new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId));
        EnterChatRoomResultData result = code == 0 ? new EnterChatRoomResultData(roomId, 200, StatusCode.LOGINED, null, null, account) : null;
        return new AbortableFuture<EnterChatRoomResultData>() {
            @Override
            public void setCallback(RequestCallback<EnterChatRoomResultData> callback) {
                if (callback == null) return;
                if (code == 0) callback.onSuccess(result);
                else callback.onFailed(code);
            }

            @Override
            public boolean abort() {
                // abort never cancels anything, because the entry has already been made by the
                // time the future exists. The callback is also run at once on setCallback, on the
                // caller's thread, rather than when a server answers.
                return false;
            }
        };
    }

    @Override
    public void exitChatRoom(String roomId) {
        String account = NimCloud.get().currentAccount();
        synchronized (this) {
            Set<String> members = rooms.get(roomId);
            if (members != null) members.remove(account);
        }
    }

    @Override
    public synchronized int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    // ---- ChatRoomServiceObserver ----
    private synchronized void observe(String kind, Observer<?> observer, boolean register) {
        if (observer == null) return;
        if (register) {
            observers.add(new Object[]{kind, NimCloud.get().currentAccount(), observer});
        } else {
            observers.removeIf(o -> o[0].equals(kind) && o[2] == observer);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void notify(String kind, String account, T event) {
        List<Observer<T>> targets = new ArrayList<>();
        synchronized (this) {
            String current = NimCloud.get().currentAccount();
            for (Object[] o : observers) {
                if (o[0].equals(kind) && (account.equals(o[1]) || (o[1] == null && account.equals(current)))) {
                    targets.add((Observer<T>) o[2]);
                }
            }
        }
        for (Observer<T> o : targets) o.onEvent(event);
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        observe("status", observer, register);
    }

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        observe("message", observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        observe("kick", observer, register);
    }

    // ---- room state: info, members, history, queue ----
    private final Map<String, ChatRoomInfo> infos = new HashMap<>();
    private final Map<String, Map<String, ChatRoomMember>> memberStates = new HashMap<>();
    private final Map<String, List<ChatRoomMessage>> histories = new HashMap<>();
    private final Map<String, LinkedHashMap<String, String>> queues = new HashMap<>();

    private synchronized ChatRoomMember member(String roomId, String account) {
        Map<String, ChatRoomMember> states = memberStates.computeIfAbsent(roomId, r -> new HashMap<>());
        return states.computeIfAbsent(account, a -> new ChatRoomMember(roomId, a, MemberType.NORMAL));
    }

    private synchronized List<ChatRoomMember> present(String roomId) {
        List<ChatRoomMember> out = new ArrayList<>();
        for (String account : rooms.get(roomId)) out.add(member(roomId, account));
        return out;
    }

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return enterChatRoomEx(data, 0);
    }

    /** Kept in the room's history and heard by the other members; its sender hears the status. */
    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        String me = NimCloud.get().currentAccount();
        Set<String> others;
        synchronized (this) {
            Set<String> members = rooms.get(message.getSessionId());
            if (me == null || members == null || !members.contains(me)) {
                message.setStatus(MsgStatusEnum.fail);
                return NimCloud.future(null, me == null ? CODE_NOT_LOGGED_IN : CODE_NO_ROOM);
            }
            if (member(message.getSessionId(), me).isMuted() || member(message.getSessionId(), me).isTempMuted()) {
                message.setStatus(MsgStatusEnum.fail);
                return NimCloud.future(null, CODE_MUTED);
            }
            message.setFromAccount(me);
            message.setStatus(MsgStatusEnum.success);
            histories.computeIfAbsent(message.getSessionId(), r -> new ArrayList<>()).add(message);
            others = new HashSet<>(members);
            others.remove(me);
        }
        notify("msgStatus", me, message);
        for (String account : others) notify("message", account, Collections.singletonList(message));
        return NimCloud.future(null, 0);
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(ChatRoomMessage message, boolean thumb) {
        // No file is fetched; the status is simply marked transferred, whereas the real SDK
        // downloads the attachment or its thumbnail and reports progress.
        message.setAttachStatus(AttachStatusEnum.transferred);
        return NimCloud.future(null, 0);
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        return pullMessageHistoryExType(roomId, startTime, limit, QueryDirectionEnum.QUERY_OLD, null);
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long startTime, int limit, QueryDirectionEnum direction) {
        return pullMessageHistoryExType(roomId, startTime, limit, direction, null);
    }

    /** Older messages than the time newest first, or newer ones oldest first; of the given types only. */
    @Override
    public synchronized InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long startTime, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types) {
        if (!rooms.containsKey(roomId)) return NimCloud.future(null, CODE_NO_ROOM);
        List<ChatRoomMessage> all = new ArrayList<>(histories.getOrDefault(roomId, Collections.emptyList()));
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        if (old) Collections.reverse(all);
        List<ChatRoomMessage> page = new ArrayList<>();
        for (ChatRoomMessage m : all) {
            if (page.size() >= limit) break;
            boolean inTime = old ? m.getTime() < startTime : m.getTime() > startTime;
            if (inTime && (types == null || java.util.Arrays.asList(types).contains(m.getMsgType()))) page.add(m);
        }
        return NimCloud.future(page, 0);
    }

    @Override
    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        if (!rooms.containsKey(roomId)) return NimCloud.future(null, CODE_NO_ROOM);
        ChatRoomInfo info = infos.computeIfAbsent(roomId, r -> new ChatRoomInfo(r, null));
        info.setOnlineUserCount(rooms.get(roomId).size());
        return NimCloud.future(info, 0);
    }

    /** Members in the room who entered before the time (0: now), of the kind asked, latest first. */
    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        if (!rooms.containsKey(roomId)) return NimCloud.future(null, CODE_NO_ROOM);
        long before = time == 0 ? Long.MAX_VALUE : time;
        List<ChatRoomMember> out = new ArrayList<>();
        // Only GUEST is told apart: every other query type returns the non-guest members now in
        // the room, while the real SDK treats types such as ONLINE_NORMAL and NORMAL differently.
        for (ChatRoomMember m : present(roomId)) {
            boolean guest = m.getMemberType() == MemberType.GUEST;
            if (m.getEnterTime() <= before && (type == MemberQueryType.GUEST) == guest) out.add(m);
        }
        out.sort((a, b) -> Long.compare(b.getEnterTime(), a.getEnterTime()));
        return NimCloud.future(out.size() > limit ? new ArrayList<>(out.subList(0, limit)) : out, 0);
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        if (!rooms.containsKey(roomId)) return NimCloud.future(null, CODE_NO_ROOM);
        List<ChatRoomMember> out = new ArrayList<>();
        for (String account : accounts) {
            if (rooms.get(roomId).contains(account)) out.add(member(roomId, account));
        }
        return NimCloud.future(out, 0);
    }

    private interface Change {
        void apply(ChatRoomMember member);
    }

    private synchronized InvocationFuture<ChatRoomMember> change(MemberOption option, Change change) {
        if (!rooms.containsKey(option.getRoomId())) return NimCloud.future(null, CODE_NO_ROOM);
        ChatRoomMember m = member(option.getRoomId(), option.getAccount());
        change.apply(m);
        return NimCloud.future(m, 0);
    }

    /** Blacklisted members are put out of the room. */
    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean mark, MemberOption option) {
        InvocationFuture<ChatRoomMember> result = change(option, m -> m.setInBlackList(mark));
        if (mark) kick(option.getRoomId(), option.getAccount(), KICK_BLACKLIST);
        return result;
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean mark, MemberOption option) {
        return change(option, m -> m.setMuted(mark));
    }

    @Override
    public InvocationFuture<Void> markChatRoomTempMute(boolean notify, long duration, MemberOption option) {
        // The notify flag is ignored. The mute flag follows duration > 0, so a duration of 0 lifts
        // the temporary mute.
        InvocationFuture<ChatRoomMember> changed = change(option, m -> m.setTempMute(duration > 0, duration));
        final int[] code = {0};
        changed.setCallback(new RequestCallback<ChatRoomMember>() {
            @Override public void onSuccess(ChatRoomMember result) { }
            @Override public void onFailed(int failure) { code[0] = failure; }
            @Override public void onException(Throwable exception) { }
        });
        return NimCloud.future(null, code[0]);
    }

    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean mark, MemberOption option) {
        return change(option, m -> m.setMemberType(mark ? MemberType.ADMIN : MemberType.NORMAL));
    }

    @Override
    public InvocationFuture<ChatRoomMember> markNormalMember(boolean mark, MemberOption option) {
        return change(option, m -> m.setMemberType(mark ? MemberType.NORMAL : MemberType.GUEST));
    }

    @Override
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        // notifyExtension is not used: unlike the real SDK, no kick notification goes to the room,
        // and only the kicked account's kick observers hear of it.
        synchronized (this) {
            if (rooms.get(roomId) == null || !rooms.get(roomId).contains(account)) return NimCloud.future(null, CODE_NO_ROOM);
        }
        kick(roomId, account, KICK_BY_MANAGER);
        return NimCloud.future(null, 0);
    }

    @Override
    public synchronized InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo info, boolean needNotify, Map<String, Object> notifyExtension) {
        if (!rooms.containsKey(roomId)) return NimCloud.future(null, CODE_NO_ROOM);
        infos.computeIfAbsent(roomId, r -> new ChatRoomInfo(r, null)).update(info);
        return NimCloud.future(null, 0);
    }

    @Override
    public synchronized InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify, Map<String, Object> notifyExtension) {
        String me = NimCloud.get().currentAccount();
        if (me == null || rooms.get(roomId) == null || !rooms.get(roomId).contains(me)) return NimCloud.future(null, CODE_NO_ROOM);
        member(roomId, me).update(update);
        return NimCloud.future(null, 0);
    }

    private synchronized LinkedHashMap<String, String> queue(String roomId) {
        return rooms.containsKey(roomId) ? queues.computeIfAbsent(roomId, r -> new LinkedHashMap<>()) : null;
    }

    @Override
    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return updateQueueEx(roomId, key, value, false);
    }

    @Override
    public synchronized InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean transient_) {
        LinkedHashMap<String, String> queue = queue(roomId);
        if (queue == null) return NimCloud.future(null, CODE_NO_ROOM);
        queue.put(key, value);
        return NimCloud.future(null, 0);
    }

    /** Updates the keys the queue holds; answers the keys it does not hold. */
    @Override
    public synchronized InvocationFuture<List<String>> batchUpdateQueue(String roomId, List<Entry<String, String>> entries, boolean needNotify, Map<String, Object> notifyExtension) {
        LinkedHashMap<String, String> queue = queue(roomId);
        if (queue == null) return NimCloud.future(null, CODE_NO_ROOM);
        List<String> missing = new ArrayList<>();
        for (Entry<String, String> e : entries) {
            if (queue.containsKey(e.key)) queue.put(e.key, e.value);
            else missing.add(e.key);
        }
        return NimCloud.future(missing, 0);
    }

    /** Takes the key out of the queue, or its head when no key is given. */
    @Override
    public synchronized InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        LinkedHashMap<String, String> queue = queue(roomId);
        if (queue == null) return NimCloud.future(null, CODE_NO_ROOM);
        String k = key == null || key.isEmpty() ? (queue.isEmpty() ? null : queue.keySet().iterator().next()) : key;
        if (k == null || !queue.containsKey(k)) return NimCloud.future(null, CODE_NOT_IN_QUEUE);
        return NimCloud.future(new Entry<>(k, queue.remove(k)), 0);
    }

    @Override
    public synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        LinkedHashMap<String, String> queue = queue(roomId);
        if (queue == null) return NimCloud.future(null, CODE_NO_ROOM);
        List<Entry<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, String> e : queue.entrySet()) out.add(new Entry<>(e.getKey(), e.getValue()));
        return NimCloud.future(out, 0);
    }

    @Override
    public synchronized InvocationFuture<Void> dropQueue(String roomId) {
        LinkedHashMap<String, String> queue = queue(roomId);
        if (queue == null) return NimCloud.future(null, CODE_NO_ROOM);
        queue.clear();
        return NimCloud.future(null, 0);
    }

    @Override
    public InvocationFuture<List<NimRobotInfo>> pullAllRobots(String roomId) {
        // roomId is ignored: the robots come from the shared NimRobots map, so every room gets the
        // same list.
        return NimRobots.get().pullAllRobots();
    }

    @Override
    public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
        observe("msgStatus", observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        // Progress observers are stored, but nothing in this class sends them an event, since no
        // transfer takes place.
        observe("progress", observer, register);
    }

    static final class RoomMessage extends NimMessage implements ChatRoomMessage {
        private CustomChatRoomMessageConfig config;

        RoomMessage(String roomId) {
            this(roomId, MsgTypeEnum.custom);
        }

        RoomMessage(String roomId, MsgTypeEnum type) {
            super(roomId, SessionTypeEnum.ChatRoom, type);
            setFromAccount(NimCloud.get().currentAccount());
        }

        @Override
        public ChatRoomMessageExtension getChatRoomMessageExtension() {
            // Always null here, whereas the real SDK fills the extension on received messages with
            // the sender's room nickname and avatar.
            return null;
        }

        @Override
        public CustomChatRoomMessageConfig getChatRoomConfig() {
            return config;
        }

        @Override
        public void setChatRoomConfig(CustomChatRoomMessageConfig config) {
            this.config = config;
        }

        @Override
        public boolean isHighPriorityMessage() {
            return false;
        }
    }
}
