/*
 * Carries out RecentContactService by handing each call to the ChatManager store and turning its
 * session results into RecentContact objects. forward passes store results straight through, while
 * toContacts builds a ContactResult page with an anchor and an end flag. Store errors arrive
 * through onProgress and go on as onFailure. Several service calls reach one store call with a
 * fixed flag: pin and stick go to setSessionTop, archive and restore to setSessionMuted. Setting
 * tags is the one call that uses the database directly, on its executor, and it answers on the
 * main thread.
 */
package com.velvatra.nimlib;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.velvatra.imservice.base.RecentContactService;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ClearUnreadConfig;
import com.velvatra.imservice.model.ContactResult;
import com.velvatra.imservice.model.UnreadConfig;
import com.velvatra.imservice.model.VirtualSessionConfig;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.nimlib.model.wrapper.P2PDBContactWrapper;
import com.velvatra.nimlib.model.wrapper.P2PMessageEntityImp;

import java.util.List;

import app.chat.wrapper.Callback;
import app.chat.wrapper.ChatManager;
import app.chat.wrapper.ListResult;

/**
 * The recent contacts of the IM service, read from and kept in the stored sessions (ChatManager):
 * pages of contacts with their last message, unread counts, top, mute, read and deletion.
 */
public class P2PRecentContactManager implements RecentContactService {
    /**
     * One shared instance, so the limit set on it applies to every caller.
     */
    private static final P2PRecentContactManager INSTANCE = new P2PRecentContactManager();
    /**
     * Top flag values that setContactStick, pinContact and unstickContact hand to setSessionTop.
     */
    private static final int TOP = 1;
    private static final int NOT_TOP = 0;

    /**
     * Page size for queryAllRecentContacts only; the paged queries take their own limit.
     */
    private int limit = 20;

    public static P2PRecentContactManager getInstance() {
        return INSTANCE;
    }

    /**
     * The last message is wrapped only when present; a session without one gives a contact with a
     * null last message.
     */
    private static RecentContact contact(SessionEntityAndLastMsg item) {
        return new P2PDBContactWrapper(item.sessionEntity, item.lastMsg == null ? null : new P2PMessageEntityImp(item.lastMsg));
    }

    /**
     * A null callback is allowed, and results and errors are then dropped.
     */
    private static <T> Callback<T> forward(final ResultCallback<T> callback) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onProgress(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }
        };
    }

    private static Callback<ListResult<SessionEntityAndLastMsg>> toContacts(final int limit, final ResultCallback<ContactResult> callback) {
        return new Callback<ListResult<SessionEntityAndLastMsg>>() {
            @Override
            public void onSuccess(ListResult<SessionEntityAndLastMsg> result) {
                ContactResult contacts = new ContactResult();
                int count = 0;
                if (result != null && result.items != null) {
                    // Every entry counts toward the page size, even one skipped for a missing
                    // session, and anchor ends as the session id of the last entry kept.
                    for (SessionEntityAndLastMsg item : result.items) {
                        if (item != null && item.sessionEntity != null) {
                            contacts.list.add(contact(item));
                            // groupTypes runs parallel to list, with one session type per contact.
                            contacts.groupTypes.add(item.sessionEntity.sessionType);
                            contacts.anchor = item.sessionEntity.sessionId;
                        }
                        count++;
                    }
                }
                // A page shorter than the limit is the last: with limit 20, 13 items give end true
                // and 20 give false. A null or empty result gives an empty page with end true.
                contacts.end = count < limit;
                if (callback != null) {
                    callback.onSuccess(contacts);
                }
            }

            @Override
            public void onProgress(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }
        };
    }

    /** Hears the fetches of sessions changed on the server. */
    @Override
    public void addCallback(final RecentContactCallback callback) {
        // Reports only finish and failure to the callback, which is called without a null check;
        // start is ignored.
        app.session.SessionLogic.getInstance().setStateListener(new StateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    @Override
    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void queryRecentContacts(int offset, int limit, ResultCallback<ContactResult> callback) {
        // The same limit that bounds the page also decides the end flag.
        ChatManager.getInstance().loadSessionsPage(offset, limit, toContacts(limit, callback));
    }

    /** Every stored contact, one by one, up to the set limit. */
    @Override
    public void queryAllRecentContacts(final ResultCallback<RecentContact> callback) {
        // Loads only the first page and hands each contact in it to the callback on its own; an
        // empty page brings no call, and the callback here has no null check.
        ChatManager.getInstance().loadSessionsPage(0, limit, toContacts(limit, new ResultCallback<ContactResult>() {
            @Override
            public void onSuccess(ContactResult result) {
                for (RecentContact contact : result.list) {
                    callback.onSuccess(contact);
                }
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure(code);
            }

            @Override
            public void onError(Throwable cause) {
                callback.onError(cause);
            }
        }));
    }

    /** The session observer of the local store: each changed session, as a contact. */
    @Override
    public void observeRecentContact(final ResultCallback<RecentContact> callback) {
        // Each changed session is wrapped as a contact, with no null check on the item or the
        // callback.
        ChatManager.getInstance().addSessionObserver(new ResultCallback<SessionEntityAndLastMsg>() {
            @Override
            public void onSuccess(SessionEntityAndLastMsg item) {
                callback.onSuccess(contact(item));
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure(code);
            }

            @Override
            public void onError(Throwable cause) {
                callback.onError(cause);
            }
        });
    }

    @Override
    public void queryRecentContactsOfType(String accType, int offset, int limit, ResultCallback<ContactResult> callback) {
        // In this store call the limit comes before the offset.
        ChatManager.getInstance().loadSessions(accType, limit, offset, toContacts(limit, callback));
    }

    @Override
    public void queryRecentContact2(String contactId, SessionTypeEnum sessionType, final ResultCallback<RecentContact> callback) {
        // A missing session gives onSuccess(null) rather than a failure.
        ChatManager.getInstance().loadSessionsByType(contactId, sessionType, new Callback<SessionEntityAndLastMsg>() {
            @Override
            public void onSuccess(SessionEntityAndLastMsg result) {
                if (callback != null) {
                    callback.onSuccess(result == null ? null : contact(result));
                }
            }

            @Override
            public void onProgress(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
            }
        });
    }

    @Override
    public void removeRecentContact(String contactId, ResultCallback<Boolean> callback) {
        ChatManager.getInstance().deleteSession(contactId, forward(callback));
    }

    @Override
    public void deleteRecentContact2(String contactId) {
        // No callback is given, so the outcome is not reported.
        ChatManager.getInstance().deleteSession(contactId, null);
    }

    @Override
    public void queryTotalUnreadCount(ResultCallback<Integer> callback) {
        // The callback goes to the store as it is, with no adapter, so the store decides when it
        // is called.
        ChatManager.getInstance().setUnreadObserver(callback);
    }

    @Override
    public void queryUnreadCount(UnreadConfig unreadConfig, ResultCallback<Integer> callback) {
        ChatManager.getInstance().setUnreadConfig(unreadConfig, callback);
    }

    @Override
    public void clearUnreadCount2(ClearUnreadConfig config, ResultCallback<Boolean> callback) {
        // Only the session id is taken from the config.
        ChatManager.getInstance().clearSessionUnread(config.sessionId, forward(callback));
    }

    @Override
    public void resetUnread(String contactId) {
        // Passes no callback, so the outcome is not reported.
        ChatManager.getInstance().markMessageRead(contactId, null);
    }

    @Override
    public void setContactTop(String contactId, int type, ResultCallback<Boolean> callback) {
        // type goes in as the top flag unchanged; TOP and NOT_TOP are the values this class uses.
        ChatManager.getInstance().setSessionTop(contactId, type, forward(callback));
    }

    @Override
    public void setRecentType(String contactId, int typeId, ResultCallback<Boolean> callback) {
        // typeId goes in as the muted value unchanged; archiveContact and restoreContact pass 1
        // and 0.
        ChatManager.getInstance().setSessionMuted(contactId, typeId, forward(callback));
    }

    @Override
    public void setContactStick(String contactId, ResultCallback<Boolean> callback) {
        ChatManager.getInstance().setSessionTop(contactId, TOP, forward(callback));
    }

    @Override
    public void setStickFlag(String contactId, int flag, ResultCallback<Boolean> callback) {
        ChatManager.getInstance().setSessionTop(contactId, flag, forward(callback));
    }

    @Override
    public void unstickContact(String contactId, ResultCallback<Boolean> callback) {
        ChatManager.getInstance().setSessionTop(contactId, NOT_TOP, forward(callback));
    }

    @Override
    public void markContactRead(String contactId, ResultCallback<Boolean> callback) {
        ChatManager.getInstance().setSessionRead(contactId, forward(callback));
    }

    @Override
    public void hideContact(String contactId, ResultCallback<Boolean> callback) {
        // Hiding deletes the session, the same as removeRecentContact.
        ChatManager.getInstance().deleteSession(contactId, forward(callback));
    }

    @Override
    public void archiveContact(String contactId, ResultCallback<Boolean> callback) {
        ChatManager.getInstance().setSessionMuted(contactId, 1, forward(callback));
    }

    @Override
    public void restoreContact(String contactId, ResultCallback<Boolean> callback) {
        ChatManager.getInstance().setSessionMuted(contactId, 0, forward(callback));
    }

    @Override
    public void pinContact(String contactId, ResultCallback<Boolean> callback) {
        ChatManager.getInstance().setSessionTop(contactId, TOP, forward(callback));
    }

    /** The tags are kept in the session's extension, separated by SEPARATOR. */
    @Override
    public void setContactTags(final String contactId, int sessionType, final List<String> tags, final ResultCallback<Boolean> callback) {
        // Runs on the database executor; the result is false when no session is stored or no row
        // is updated.
        DataBaseUtil.getInstance().execute(new DbRunnable("contact tags", () -> {
            SessionEntity session = DataBaseUtil.getInstance().getSessionDao().querySession(contactId);
            boolean ok = session != null && DataBaseUtil.getInstance().getSessionDao()
                    .updateExtension(contactId, session.ext, android.text.TextUtils.join(SEPARATOR, tags), session.lastMsgTimestamp) > 0;
            if (callback != null) {
                // The answer is posted to the main thread, and a failure arrives as
                // onSuccess(false), not onFailure.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onSuccess(ok));
            }
        }));
    }

    @Override
    public void updateVirtualSession(VirtualSessionConfig config, ResultCallback<Boolean> callback) {
        // The config is passed through whole.
        ChatManager.getInstance().setVirtualSession(config, forward(callback));
    }
}
