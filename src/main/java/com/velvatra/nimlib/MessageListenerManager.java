/*
 * Bridges NetEase NIM SDK message events to this app's own observers, and each observer receives
 * every event as a one-element List<IMessage>. getInstance builds the single instance lazily. On
 * that first call it registers a message-status observer and a receive-message observer with the
 * SDK and installs a ChatManager message callback; later calls only return the instance. Received
 * P2P messages are converted to IMessage and then either passed straight to observers or first
 * sent through ChatManager.sendMessage, depending on the filter set by setSession. Status changes
 * and database updates reported by ChatManager also reach observers through notifyObservers.
 */
package com.velvatra.nimlib;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.elralix.imdb.db.entity.MessageEntity;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.base.SessionHandlers;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.model.wrapper.P2PMessageEntityImp;
import com.velvatra.nimlib.imdb.P2PMessageManager;

import java.util.LinkedList;
import java.util.List;

import app.chat.wrapper.Callback;
import app.chat.wrapper.ChatManager;
import app.chat.wrapper.MessageWrapper2;
import app.im.listener.ObserverSet;
import app.session.MessageManager;
import app.util.CollectionUtil;
import app.attachment.NimModelConverter;

public class MessageListenerManager extends ObserverSet<IMObserver<List<IMessage>>> {

    private static MessageListenerManager instance;

    /**
     * Filter that P2PMessageManager.isHandledBy checks to decide whether a received P2P message
     * goes straight to observers; it stays null until setSession is called.
     */
    private SessionHandlers.MessageFilter session;

    /**
     * Receive callback that getInstance registers. A null or empty batch returns at once, null
     * entries are skipped, and only P2P-session messages are processed. It reads instance.session,
     * so it depends on the singleton having been created through getInstance.
     */
    protected Observer<List<IMMessage>> messageObserver = (Observer<List<IMMessage>>) messages -> {
        if (CollectionUtil.isEmpty(messages)) return;
        for (final IMMessage message : messages) {
            if (message == null) continue;
            if(message.getSessionType()== SessionTypeEnum.P2P){
                final IMessage imMessage = NimModelConverter.toImMessage(message);
                // If the filter claims the message it is delivered at once. Otherwise it is
                // wrapped in MessageWrapper2 and passed to ChatManager.sendMessage, and observers
                // hear of it only from onSuccess, so nothing is delivered unless that call
                // succeeds.
                if(P2PMessageManager.getInstance().isHandledBy(instance.session, imMessage)){
                    notifyObservers(imMessage);
                }else{
                    ChatManager.getInstance().sendMessage(new MessageWrapper2(imMessage), new Callback<Boolean>(){
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            notifyObservers(imMessage);
                        }

                        @Override
                        public void onProgress(int progress) {
                            super.onProgress(progress);
                        }
                    });
                }
            }

        }
    };


    /**
     * One reusable list is handed to every listener, and notifyObservers clears and refills it for
     * each one, so a listener that keeps the reference will see its contents replaced by the next
     * notification.
     */
    private LinkedList<IMessage> messageBuffer = new LinkedList<IMessage>();

    public MessageListenerManager() {
        super();
    }

    /**
     * Only the call that creates the instance wires up the SDK observers and the ChatManager
     * callback, so each of them is registered once per process.
     */
    public static MessageListenerManager getInstance() {
        if (instance == null) {
            instance = new MessageListenerManager();
            // 注册消息状态与收到消息通知
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(new Observer<IMMessage>() {
                @Override
                public void onEvent(IMMessage imMessage) {
                    handleMessageStatus(imMessage);
                }


                // Each status change pushes the converted message's attachment status to
                // ChatManager. Outgoing messages that reached success status also get their stored
                // extra data updated, keyed by uuid, time and session id.
                private void handleMessageStatus(IMMessage message) {
                    IMessage imMessage = NimModelConverter.toImMessage(message);
                    ChatManager.getInstance().updateAttachStatus(imMessage, imMessage.getAttachStatus());
                    if (message.getDirect() == MsgDirectionEnum.Out && message.getStatus() == MsgStatusEnum.success) {
                        //信息发送成功
                        ChatManager.getInstance().updateMessageExt(message.getUuid(), message.getTime(), message.getSessionId());
                    }
                }
            }, true);

            // Registered only after instance has been assigned, because messageObserver reads
            // instance.session when it fires.
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(instance.messageObserver, true);
            //监听是否已经更新了数据库或者消息状态
            ChatManager.getInstance().setMessageCallback(new MessageManager.MessageCallback() {

                @Override
                public void onEntityUpdated(MessageEntity messageEntity) {
                    // Database entity updates are wrapped in P2PMessageEntityImp, so observers
                    // always receive IMessage values whatever the source.
                    instance.notifyObservers(new P2PMessageEntityImp(messageEntity));
                }

                @Override
                public void onMessageUpdated(IMessage messageStatus) {
                    instance.notifyObservers(messageStatus);
                }
            });
        }
        return instance;
    }


    public void setSession(SessionHandlers.MessageFilter session) {
        this.session = session;
    }

    /**
     * Calls each listener in turn with the shared buffer, which holds only this message; when no
     * listeners are registered nothing happens and the buffer is left unchanged.
     */
    public void notifyObservers(IMessage message) {
        for (IMObserver<List<IMessage>> listener : this.listeners) {
            messageBuffer.clear();
            messageBuffer.add(message);
            listener.onEvent(messageBuffer);
        }
    }

}
