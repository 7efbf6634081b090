package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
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

    private static final class RoomMessage extends NimMessage implements ChatRoomMessage {
        private CustomChatRoomMessageConfig config;

        RoomMessage(String roomId) {
            super(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom);
        }

        @Override
        public ChatRoomMessageExtension getChatRoomMessageExtension() {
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
