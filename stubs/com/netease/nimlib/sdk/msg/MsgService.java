package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);
    InvocationFuture<Void> sendMessageReceipt(String account, IMMessage message);
    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);
    InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time);
    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);
    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);
    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids);
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);
    InvocationFuture<List<RecentContact>> queryRecentContacts();
    RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType);
    void updateRecent(RecentContact contact);
    void updateIMMessage(IMMessage message);
    void updateIMMessageStatus(IMMessage message);
    void deleteChattingHistory(IMMessage message);
    void clearChattingHistory(String account, SessionTypeEnum sessionType);
    void clearServerHistory(String account, SessionTypeEnum sessionType);
    void clearUnreadCount(String account, SessionTypeEnum sessionType);
    void setChattingAccount(String account, SessionTypeEnum sessionType);
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
