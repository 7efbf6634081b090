/*
 * Defines the asynchronous data contract of the message module: loading and refreshing recent
 * contacts, looking one up, paging chat history, change listeners, deleting a contact, sending and
 * clearing history. Results arrive through ResultCallback, not return values. It extends ARouter's
 * IProvider so an implementation can be found by route path.
 */
package com.velvatra.tg.message.msgdb;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;

import java.util.List;

/**
 * @description 消息模块数据服务接口，负责消息相关数据的读写
 */
public interface IMsgDataService extends IProvider {

    /**
     * MsgDataDBImpl registers itself under this path and MsgDataService fetches its delegate by
     * it, so both depend on this one value.
     */
    String DB_DATA_PATH = "/message/DBData";

    /**
     * 加载最近联系人
     */
    void loadRecentContacts(ResultCallback<List<RecentContact>> callback);

    /**
     * @desc 获取本地最近联系人列表
     **/

    void loadRecentContactsLocal(ResultCallback<List<RecentContact>> callback);

    /**
     * @desc 刷新最近联系人数据
     **/

    void refreshRecentContacts(ResultCallback<List<RecentContact>> callback);

    /**
     * 获取最近的一条会话信息
     *
     * @param sessionId 会话 id
     */
    void getRecentContact(String sessionId, ResultCallback<RecentContact> callback);

    /**
     * 加载历史聊天数据
     */
    void loadHistory(IMessage anchor, ResultCallback<List<IMessage>> callback);

    /**
     * 监听最近联系人列表变更。
     *
     * @param recentContactsCallback 变更回调
     */
    void addListener(RecentContactsCallback recentContactsCallback);

    /**
     * Counterpart of addListener for the same callback object.
     */
    void removeListener(RecentContactsCallback recentContactsCallback);

    void deleteRecentContact(String sessionId, ResultCallback<Boolean> callback);

    void sendMessage(String sessionId, String message, String extension, ResultCallback<IMessage> callback);

    void clearSessionHistory(String sessionId, String validToId, String closePageTraceId);
}
