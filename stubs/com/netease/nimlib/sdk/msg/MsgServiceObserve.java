package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
/* Stand-in for the NetEase NIM IM SDK (com.netease.nimlib), which is not served: members the app calls, backed by the in-memory NimCloud. */
public interface MsgServiceObserve {
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);
    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);
    void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register);
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
    void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register);
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
