/*
 * Receives the changed recent-contact list from a service it was registered with through
 * addListener.
 */
package com.velvatra.tg.message.msgdb;

import com.velvatra.imservice.sdk.RecentContact;

import java.util.List;

/**
 * 最近联系人回调接口
 */
public interface RecentContactsCallback {
    void onRecentContactsChanged(List<RecentContact> recentContacts);
}
