/*
 * Declares recent-contact operations: paged and full queries, removal, unread counting and
 * clearing, and per-contact flags such as top, stick, hide, archive and tags. Most operations
 * report through a ResultCallback, so their results are asynchronous; resetUnread and
 * deleteRecentContact2 take no callback and return nothing. Three nested interfaces give the
 * listener shapes: a no-argument outcome trio, an unread-count listener and a fetch-state
 * listener.
 */
package com.velvatra.imservice.base;

import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ClearUnreadConfig;
import com.velvatra.imservice.model.ContactResult;
import com.velvatra.imservice.model.UnreadConfig;
import com.velvatra.imservice.model.VirtualSessionConfig;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;

import java.util.List;

/**
 * 最近联系人接口
 */

public interface RecentContactService {
    /**
     * Interface constant, implicitly public static final, holding a single semicolon.
     */
    String SEPARATOR = ";";

    void addCallback(final RecentContactService.RecentContactCallback callback);

    void setLimit(int limit);

    /**
     * 查询最近联系人列表
     */
    void queryRecentContacts(int offset, int limit, ResultCallback<ContactResult> callback);

    /**
     * Delivers through ResultCallback<RecentContact>, which is typed as a single contact rather
     * than a list or ContactResult.
     */
    void queryAllRecentContacts(ResultCallback<RecentContact> callback);

    /** Hears every recent contact that changes in the store, one at a time. */
    void observeRecentContact(ResultCallback<RecentContact> callback);

    /**
     * 查询某种类型的最近联系人
     */
    void queryRecentContactsOfType(String accType, int offset, int limit, ResultCallback<ContactResult> callback);

    /**
     * Identifies the session by contact id plus a SessionTypeEnum, whereas setContactTags takes
     * the session type as an int.
     */
    void queryRecentContact2(String contactId, SessionTypeEnum sessionType, ResultCallback<RecentContact> callback);

    /**
     * 移除最近联系人
     */
    void removeRecentContact(String contactId, ResultCallback<Boolean> callback);

    /**
     * Unlike removeRecentContact, takes no callback, so the caller gets no result.
     */
    void deleteRecentContact2(String contactId);

    void queryTotalUnreadCount(ResultCallback<Integer> callback);

    /**
     * The counted scope is given by an UnreadConfig; queryTotalUnreadCount takes no scope.
     */
    void queryUnreadCount(UnreadConfig unreadConfig, ResultCallback<Integer> callback);

    void clearUnreadCount2(ClearUnreadConfig clearUnreadConfig, ResultCallback<Boolean> callback);

    void resetUnread(final String contactId);

    void setContactTop(String contactId, int type, ResultCallback<Boolean> callback);

    void setRecentType(String contactId, int typeId, ResultCallback<Boolean> callback);

    void setContactStick(String contactId, ResultCallback<Boolean> callback);

    void setStickFlag(String contactId, int flag, ResultCallback<Boolean> callback);

    void unstickContact(String contactId, ResultCallback<Boolean> callback);

    void markContactRead(String contactId, ResultCallback<Boolean> callback);

    void hideContact(String contactId, ResultCallback<Boolean> callback);

    void archiveContact(String contactId, ResultCallback<Boolean> callback);

    void restoreContact(String contactId, ResultCallback<Boolean> callback);

    void pinContact(String contactId, ResultCallback<Boolean> callback);

    void setContactTags(String contactId, int sessionType, List<String> tags, ResultCallback<Boolean> callback);

    void updateVirtualSession(VirtualSessionConfig sessionConfig, ResultCallback<Boolean> callback);

    /**
     * Its three methods take no arguments, so a listener learns only which outcome happened.
     */
    interface RecentContactCallback {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    /** Hears the total unread count of the stored sessions each time it is counted. */
    interface Listener {
        void onUnreadChanged(int count);
    }

    /** Hears a fetch of the sessions changed on the server: started, finished or failed. */
    interface StateListener {
        void onStart();

        void onFinish();

        void onFailure();
    }
}
