/*
 * Declares the message layer: lookup by uuid, sending and resending, saving, updating and
 * deleting, read marks, history queries, recent contacts and custom notifications. Results come in
 * three shapes: a direct return for lookups, a Subscribable or CancellableSubscribable, or a
 * ResultCallback. Many operations exist in more than one of these shapes. Change streams use an
 * IMObserver plus a register flag, while the message callback and the attachment parser and
 * listener are installed through setters.
 */
package com.velvatra.imservice.base;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MessageListener;
import com.velvatra.imservice.attchment.MsgAttachmentParser;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.QueryDirectionEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.AttachmentProgress;
import com.velvatra.imservice.model.CustomNotification;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.MessageReceipt;
import com.velvatra.imservice.model.P2PIMMessageResult;
import com.velvatra.imservice.model.P2PMessageResult;
import com.velvatra.imservice.sdk.CancellableSubscribable;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.imservice.sdk.Subscribable;

import java.util.List;

public interface MessageService {

    /**
     * Interface constants are implicitly public, static and final, so every implementer and caller
     * shares this value.
     */
    String ALL = "all";

    /**
     * Holds null, so comparing with it is a null check, and calling a method on it throws
     * NullPointerException.
     */
    String EMPTY_SCOPE = null;

    /**
     * Installs one MessageCallback through a setter, without the register flag that the observe
     * methods take.
     */
    void setMessageCallback(MessageCallback callback);

    /**
     * 消息接口回调
     */
    interface MessageCallback {
        /**
         * The three callbacks identify the message only by its id string, not by the message
         * object.
         */
        void onSuccess(String msgId);

        void onFailure(String msgId);

        void onCancel(String msgId);
    }

    /**
     * 按uuid查询消息
     *
     * @param uuid
     */
    IMessage getMessageByUuid(String uuid);

    /**
     * Batch form of getMessageByUuid, answering directly with a list rather than through a
     * callback or subscription.
     */
    List<IMessage> getMessagesByUuids(List<String> uuids);

    /**
     * 发送消息
     *
     * @param imessage 待发送的消息
     * @param resend   是否重发消息。
     *                 如果消息是第一次发送，该参数必须为false。如果消息是发送失败后重发，则该参数要加true。
     */
    CancellableSubscribable<Void> sendMessage3(IMessage imessage, boolean resend);

    /**
     * Takes the same arguments as sendMessage3 but reports through a ResultCallback instead of
     * returning a subscription.
     */
    void sendMessageWithCallback(IMessage imessage, boolean resend, ResultCallback<Void> callback);

    /**
     * 接收消息
     *
     * @param messageObserver 消息观察者。当有新消息时，通过该接口通知用户。
     */
    void registerMessageObserver(MessageObserver messageObserver);

    /**
     * 保存消息
     */
    void saveMessage(IMessage imessage);

    /**
     * 更新消息
     */
    void updateMessage(IMessage imessage);


    /**
     * Takes the session id separately from the message, and the outcome is seen only by
     * subscribing to the returned Subscribable.
     */
    Subscribable<Void> saveMessageToLocal2(final String sessionId, final IMessage message);

    Subscribable<Void> saveMessageWithTime(IMessage message, boolean notify, long time);

    void deleteMessage(IMessage msg);

    /**
     * 批量删除指定账号的消息
     */
    void deleteMessagesByAccount(String accountId, ResultCallback<Boolean> callback);

    /**
     * The only read-mark call here that returns a Subscribable; markSessionRead covers a whole
     * session and reports through a callback.
     */
    Subscribable<Void> markMessageRead(IMessage message, boolean syncRemote);

    /**
     * 标记某一会话中的所有未读消息都已读
     */
    void markSessionRead(String accountId, int sessionType, ResultCallback<Boolean> callback);

    /**
     * Returns nothing; deleteChatHistory below takes the same two arguments and reports a Boolean
     * through its callback.
     */
    void clearChatHistory(String accountId, SessionTypeEnum sessionType);

    void deleteChatHistory(String accountId, SessionTypeEnum sessionType, ResultCallback<Boolean> callback);

    void pauseMessageSend(IMessage imessage, boolean pause);

    void cancelMessage(IMessage imessage);

    void resendMessageIfFailed(IMessage imessage);

    /**
     * 重发失败的消息
     */
    void resendMessage(IMessage imessage, ResultCallback<Boolean> callback);

    /**
     * 查询会话列表
     */
    Subscribable<List<RecentContact>> queryRecentContacts2();

    /**
     * Synchronous lookup keyed by both contact id and session type, whereas queryRecentContacts2
     * hands back the whole list through a Subscribable.
     */
    RecentContact getRecentContact2(String contactId, SessionTypeEnum sessionType);

    void addRecentContact(RecentContact recentContact);

    /**
     * 删除会话
     *
     * @param account 会话ID
     * @param type    会话type
     */
    void deleteRecentSession(String account, SessionTypeEnum type);

    /**
     * 查询指定消息类型的消息记录
     */
    Subscribable<List<IMessage>> queryMessagesByType(MsgTypeEnum msgType, IMessage anchorMsg, int limit);

    /**
     * 查询消息历史
     */
    Subscribable<List<IMessage>> queryMessageHistory(IMessage anchorMsg, QueryDirectionEnum queryDirection, int limit, boolean fromRemote);

    void queryMessagesPage(String account, int limit, ResultCallback<List<IMessage>> callback);

    void queryLastMessage(String account, ResultCallback<IMessage> callback);

    /**
     * queryP2PMessages and queryP2PMessageResult take the same arguments and differ only in the
     * result type, P2PMessageResult or P2PIMMessageResult.
     */
    void queryP2PMessages(String contactId, long time, int limit, ResultCallback<P2PMessageResult> callback);

    void queryP2PMessageResult(String contactId, long time, int limit, ResultCallback<P2PIMMessageResult> callback);

    /**
     * 查询指定会话的历史消息
     */
    void queryMessagesInRange(String contactId, long time, long limit, ResultCallback<List<IMessage>> callback);

    /**
     * direction is a plain int and timeTag a long; the result uses the same P2PIMMessageResult
     * type as queryP2PMessageResult.
     */
    void sendP2PMessage(String account, long timeTag, int direction, MessageConfig config, ResultCallback<P2PIMMessageResult> callback);

    /**
     * 将一条消息标记为指定消息状态
     */
    void updateMessageStatus(String msgId, MsgStatusEnum status);

    /**
     * Keyed by msgId like updateMessageStatus, while setMessageStatus further down is keyed by
     * uuid.
     */
    void setMessageTag(String msgId, String tag);

    void enableMessageSync(boolean enable);

    /**
     * 设置自定义的消息数据解析器。
     *
     * @param parser 自定义的消息数据解析器。
     * @param reset  是否是重置
     */
    void setAttachmentParser(MsgAttachmentParser parser, boolean reset);

    /**
     * 设置消息附件状态通知回调
     */
    void setAttachmentCallback(MessageListener callback, boolean reset);

    Subscribable<Void> sendCustomNotification2(CustomNotification notification);

    /**
     * Takes the same status type as updateMessageStatus, but is keyed by uuid instead of msgId.
     */
    void setMessageStatus(String uuid, MsgStatusEnum statusEnum);

    /**
     * 观察消息发送状态
     *
     * @param messageStatusObserver 消息状态回调
     * @param register              是否注册
     */
    void observeMessageStatus(IMObserver<IMessage> messageStatusObserver, boolean register);

    /**
     * 观察最近会话变化接口
     */
    void observeRecentContacts(IMObserver<List<RecentContact>> messageObserver, boolean register);

    /**
     * 观察新消息
     *
     * @param messageObserver 消息观察者
     * @param register        是否注册
     */
    void observeIncomingMessages(IMObserver<List<IMessage>> messageObserver, boolean register);

    /**
     * 观察消息回执
     *
     * @param messageReceiptObserver 回执观察者
     * @param register               是否注册
     */
    void observeMessageReceipts(IMObserver<List<MessageReceipt>> messageReceiptObserver, boolean register);

    /**
     * 观察自定义通知
     */
    void observeCustomNotification(IMObserver<CustomNotification> observer, boolean register);

    /**
     * 观察最近联系人发生变化的
     */
    void observeRecentChanges(IMObserver<RecentContact> messageObserver, boolean register);

    /**
     * 观察附件下载状态
     */
    void observeAttachmentProgress3(IMObserver<AttachmentProgress> observer, boolean register);

    /** Set on the message store for uploads of message attachments. */
    interface UploadCallback {
    }
}
