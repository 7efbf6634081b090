/*
 * Keeps all chat state of this stub in one process-wide instance: a token per account, a message
 * box per account, an observer list and the signed-in account. Methods that change state do so
 * while holding the instance lock and collect the matching observers, then call them only after
 * leaving the lock, so an observer that calls back into the cloud never runs while this lock is
 * held. Calls return futures that are already finished, and their callbacks run later on the main
 * looper. No network is used, and nothing outlives the process.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.NimMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the NIM cloud and SDK, in memory: accounts (the first login of an account sets its
 * token), sending P2P messages (stored for both sides and delivered to the receiver's observers),
 * recent contacts with unread counts, history queries, read receipts and custom notifications.
 * Observers belong to the account signed in when they were registered; those registered while
 * nobody was signed in follow whichever account is signed in when an event comes.
 */
public final class NimCloud implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve {
    public static final int CODE_NOT_LOGGED_IN = 1000;
    public static final int CODE_WRONG_TOKEN = 302;
    private static final NimCloud INSTANCE = new NimCloud();

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Box> boxes = new HashMap<>();
    private final List<Reg> observers = new ArrayList<>();
    private String current;
    private StatusCode status = StatusCode.UNLOGIN;

    public static NimCloud get() {
        return INSTANCE;
    }

    /** Forgets every account, message and observer (a fresh cloud). */
    public synchronized void reset() {
        tokens.clear();
        boxes.clear();
        observers.clear();
        current = null;
        status = StatusCode.UNLOGIN;
    }

    public synchronized String currentAccount() {
        return current;
    }

    public synchronized StatusCode status() {
        return status;
    }

    // ---- storage ----
    private static final class Box {
        final List<NimMessage> history = new ArrayList<>();
        final Map<String, Contact> recents = new LinkedHashMap<>();
        String chatting;
    }

    private Box box(String account) {
        Box b = boxes.get(account);
        if (b == null) {
            b = new Box();
            boxes.put(account, b);
        }
        return b;
    }

    private static final class Reg {
        final String kind;
        final String account;
        final Observer<?> observer;

        Reg(String kind, String account, Observer<?> observer) {
            this.kind = kind;
            this.account = account;
            this.observer = observer;
        }
    }

    private synchronized void observe(String kind, Observer<?> o, boolean register) {
        if (o == null) {
            return;
        }
        if (register) {
            observers.add(new Reg(kind, current, o));
        } else {
            for (int i = observers.size() - 1; i >= 0; i--) {
                if (observers.get(i).kind.equals(kind) && observers.get(i).observer == o) {
                    observers.remove(i);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void notify(String kind, String account, T event) {
        List<Observer<T>> targets = new ArrayList<>();
        synchronized (this) {
            for (Reg r : observers) {
                if (r.kind.equals(kind) && (account.equals(r.account) || (r.account == null && account.equals(current)))) {
                    targets.add((Observer<T>) r.observer);
                }
            }
        }
        for (Observer<T> o : targets) {
            o.onEvent(event);
        }
    }

    /** A finished call: its callback gets the result, or the failure code when it is not 0. */
    public static <T> AbortableFuture<T> future(T result, int code) {
        return new Future<>(result, code);
    }

    private static <T> InvocationFuture<T> done(T result) {
        return new Future<>(result, 0);
    }

    private static <T> InvocationFuture<T> failed(int code) {
        return new Future<>(null, code);
    }

    private static final class Future<T> implements AbortableFuture<T> {
        private final T result;
        private final int code;

        Future(T result, int code) {
            this.result = result;
            this.code = code;
        }

        /** Like the SDK, the result comes later on the main thread, not inside this call. */
        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            });
        }

        @Override
        public boolean abort() {
            // A call here is finished before abort can run, so this stub never cancels anything
            // and always answers false. In the SDK, an abortable call such as an attachment
            // download can still be cancelled while it is in progress.
            return false;
        }
    }

    // ---- AuthService ----
    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        synchronized (this) {
            if (info == null || info.getAccount() == null || info.getToken() == null || info.getToken().isEmpty()) {
                return new Future<>(null, CODE_WRONG_TOKEN);
            }
            String known = tokens.get(info.getAccount());
            if (known != null && !known.equals(info.getToken())) {
                return new Future<>(null, CODE_WRONG_TOKEN);
            }
            tokens.put(info.getAccount(), info.getToken());
            current = info.getAccount();
            status = StatusCode.LOGINED;
        }
        notify("status", info.getAccount(), StatusCode.LOGINED);
        // Sync is reported as completed at once, with no data fetched. The SDK reports this only
        // after it has synced the account's data with its server following login.
        notify("sync", info.getAccount(), LoginSyncStatus.SYNC_COMPLETED);
        return new Future<>(info, 0);
    }

    @Override
    public void logout() {
        String was;
        synchronized (this) {
            was = current;
            status = StatusCode.UNLOGIN;
        }
        if (was != null) {
            notify("status", was, StatusCode.UNLOGIN);
        }
        synchronized (this) {
            current = null;
        }
    }

    // ---- AuthServiceObserver ----
    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe("status", observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        // No event of the "clients" kind is ever fired in this stub, so these observers never hear
        // about other devices. The SDK reports the account's other online clients here.
        observe("clients", observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        observe("sync", observer, register);
    }

    // ---- MsgServiceObserve ----
    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe("receive", observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe("msgStatus", observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe("receipt", observer, register);
    }

    @Override
    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        observe("progress", observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe("recent", observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe("recentDeleted", observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe("custom", observer, register);
    }

    // ---- MsgService ----
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String from;
        NimMessage m = (NimMessage) message;
        Contact mine;
        Contact theirs = null;
        NimMessage copy = null;
        synchronized (this) {
            from = current;
            if (from == null) {
                m.setStatus(MsgStatusEnum.fail);
                return failed(CODE_NOT_LOGGED_IN);
            }
            m.setFromAccount(from);
            m.setStatus(MsgStatusEnum.success);
            Box own = box(from);
            if (!own.history.contains(m)) {
                own.history.add(m);
            }
            mine = touch(own, m, false);
            if (m.getSessionType() == SessionTypeEnum.P2P && !from.equals(m.getSessionId())) {
                copy = m.copyForReceiver();
                Box peer = box(m.getSessionId());
                peer.history.add(copy);
                theirs = touch(peer, copy, !from.equals(peer.chatting));
            }
        }
        notify("msgStatus", from, m);
        notify("recent", from, Collections.<RecentContact>singletonList(mine));
        if (copy != null) {
            notify("receive", m.getSessionId(), Collections.<IMMessage>singletonList(copy));
            notify("recent", m.getSessionId(), Collections.<RecentContact>singletonList(theirs));
        }
        return done(null);
    }

    /** Puts the message at the head of its session in the box; counts it unread if asked. */
    private static Contact touch(Box b, NimMessage m, boolean unread) {
        Contact c = b.recents.get(m.getSessionId());
        if (c == null) {
            c = new Contact(m.getSessionId(), m.getSessionType());
            b.recents.put(m.getSessionId(), c);
        }
        c.last = m;
        if (unread && (m.getConfig() == null || m.getConfig().enableUnreadCount)) {
            c.unread++;
        }
        return c;
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String account, IMMessage message) {
        String me;
        synchronized (this) {
            me = current;
            if (me == null) {
                return failed(CODE_NOT_LOGGED_IN);
            }
            for (NimMessage m : box(account).history) {
                if (me.equals(m.getSessionId()) && m.getTime() <= message.getTime()) {
                    m.setRemoteRead(true);
                }
            }
        }
        notify("receipt", account, Collections.singletonList(new MessageReceipt(me, message.getTime())));
        return done(null);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        synchronized (this) {
            if (current == null) {
                return failed(CODE_NOT_LOGGED_IN);
            }
            notification.setFromAccount(current);
            if (notification.getTime() == 0) {
                notification.setTime(System.currentTimeMillis());
            }
        }
        notify("custom", notification.getSessionId(), notification);
        return done(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return saveMessageToLocalEx(message, notify, message.getTime());
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        String me;
        Contact c;
        synchronized (this) {
            me = current;
            if (me == null) {
                return failed(CODE_NOT_LOGGED_IN);
            }
            NimMessage m = (NimMessage) message;
            m.setTime(time);
            box(me).history.add(m);
            c = touch(box(me), m, false);
        }
        if (notify) {
            notify("msgStatus", me, message);
            notify("recent", me, Collections.<RecentContact>singletonList(c));
        }
        return done(null);
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        // No file is fetched. The attachment is marked transferred at once, and the future
        // succeeds. The SDK downloads the file and reports its progress, which is why "progress"
        // observers never fire in this stub.
        message.setAttachStatus(AttachStatusEnum.transferred);
        return new Future<>(null, 0);
    }

    private synchronized List<NimMessage> session(String sessionId) {
        List<NimMessage> out = new ArrayList<>();
        if (current != null) {
            for (NimMessage m : box(current).history) {
                if (m.getSessionId().equals(sessionId)) {
                    out.add(m);
                }
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        return out;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<NimMessage> all = session(anchor.getSessionId());
        List<IMMessage> page = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = all.size() - 1; i >= 0 && page.size() < limit; i--) {
                NimMessage m = all.get(i);
                if (m.getTime() < anchor.getTime() || m.getTime() == anchor.getTime() && m != anchor && anchor.getMsgType() == MsgTypeEnum.undef) {
                    page.add(m);
                }
            }
            if (asc) {
                Collections.reverse(page);
            }
        } else {
            for (NimMessage m : all) {
                if (page.size() < limit && m.getTime() > anchor.getTime()) {
                    page.add(m);
                }
            }
            if (!asc) {
                Collections.reverse(page);
            }
        }
        return done(page);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        List<NimMessage> all = session(anchor.getSessionId());
        List<IMMessage> page = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && page.size() < limit; i--) {
            if (all.get(i).getMsgType() == type && all.get(i).getTime() <= anchor.getTime()) {
                page.add(all.get(i));
            }
        }
        return done(page);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return done(queryMessageListByUuidBlock(uuids));
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> out = new ArrayList<>();
        if (current != null) {
            for (NimMessage m : box(current).history) {
                if (uuids.contains(m.getUuid())) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        if (current == null) {
            return failed(CODE_NOT_LOGGED_IN);
        }
        List<RecentContact> out = new ArrayList<>(box(current).recents.values());
        Collections.sort(out, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return done(out);
    }

    @Override
    public synchronized RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return current == null ? null : box(current).recents.get(contactId);
    }

    @Override
    public void updateRecent(RecentContact contact) {
        String me = currentAccount();
        if (me != null && contact != null) {
            notify("recent", me, Collections.singletonList(contact));
        }
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        // Messages are held by reference: the caller's changes are already stored.
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        // Messages are held by reference: the caller's changes are already stored.
    }

    @Override
    public synchronized void deleteChattingHistory(IMMessage message) {
        if (current != null) {
            box(current).history.remove(message);
        }
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        Contact removed = null;
        String me;
        synchronized (this) {
            me = current;
            if (me == null) {
                return;
            }
            Box b = box(me);
            for (int i = b.history.size() - 1; i >= 0; i--) {
                if (b.history.get(i).getSessionId().equals(account)) {
                    b.history.remove(i);
                }
            }
            removed = b.recents.remove(account);
        }
        if (removed != null) {
            notify("recentDeleted", me, removed);
        }
    }

    @Override
    public void clearServerHistory(String account, SessionTypeEnum sessionType) {
        clearChattingHistory(account, sessionType);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Contact c;
        String me;
        synchronized (this) {
            me = current;
            c = me == null ? null : box(me).recents.get(account);
            if (c == null || c.unread == 0) {
                return;
            }
            c.unread = 0;
        }
        notify("recent", me, Collections.<RecentContact>singletonList(c));
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            if (current == null) {
                return;
            }
            box(current).chatting = account;
        }
        if (account != null) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        // Attachments stay objects in memory here; nothing is parsed.
    }

    /** One conversation of an account. */
    static final class Contact implements RecentContact {
        final String contactId;
        final SessionTypeEnum type;
        NimMessage last;
        int unread;
        long tag;
        Map<String, Object> extension;

        Contact(String contactId, SessionTypeEnum type) {
            this.contactId = contactId;
            this.type = type;
        }

        @Override public String getContactId() { return contactId; }
        @Override public String getFromAccount() { return last.getFromAccount(); }
        @Override public String getFromNick() { return last.getFromNick(); }
        @Override public SessionTypeEnum getSessionType() { return type; }
        @Override public String getRecentMessageId() { return last.getUuid(); }
        @Override public MsgTypeEnum getMsgType() { return last.getMsgType(); }
        @Override public MsgStatusEnum getMsgStatus() { return last.getStatus(); }
        @Override public void setMsgStatus(MsgStatusEnum status) { last.setStatus(status); }
        @Override public int getUnreadCount() { return unread; }
        @Override public String getContent() { return last.getContent(); }
        @Override public long getTime() { return last.getTime(); }
        @Override public MsgAttachment getAttachment() { return last.getAttachment(); }
        @Override public long getTag() { return tag; }
        @Override public void setTag(long tag) { this.tag = tag; }
        @Override public Map<String, Object> getExtension() { return extension; }
        @Override public void setExtension(Map<String, Object> extension) { this.extension = extension; }
    }
}
