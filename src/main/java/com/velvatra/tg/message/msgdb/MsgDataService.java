/*
 * Gives the message data service a single process-wide entry point. Each IMsgDataService method
 * forwards to a delegate looked up once through ARouter at DB_DATA_PATH, which is MsgDataDBImpl in
 * this module. The extra helpers for deleting or updating a message, clearing unread counts and
 * setting session tags go straight to IMService or ChatManager instead. The instance is built on
 * the first getInstance call, which also runs the ARouter lookup, so ARouter must be initialized
 * before then. runWhenLoggedIn holds a task back until the chat service reports LOGINED.
 */
package com.velvatra.tg.message.msgdb;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;

import app.chat.wrapper.ChatManager;

import java.util.List;

/**
 * @description 消息模块的一些数据服务类，备业务线依赖并使用
 */
public class MsgDataService implements IMsgDataService {
    private static final String TAG = "MsgDataService";
    /**
     * 实际数据处理的委托对象
     */
    private final IMsgDataService delegate;

    private MsgDataService() {
        // The lookup runs only once. A provider must be registered at this path, because the
        // forwarding methods below call delegate without a null check.
        delegate = (IMsgDataService) ARouter.getInstance().build(IMsgDataService.DB_DATA_PATH).navigation();
    }

    /**
     * 加载最近联系人
     */
    @Override
    public void loadRecentContacts(ResultCallback<List<RecentContact>> callback) {
        // Callback behaviour, including success with a null list, is whatever the delegate
        // implements.
        delegate.loadRecentContacts(callback);
    }

    /**
     * @desc 获取本地最近联系人列表
     **/
    @Override
    public void loadRecentContactsLocal(ResultCallback<List<RecentContact>> callback) {
        delegate.loadRecentContactsLocal(callback);
    }

    /**
     * @desc 刷新最近联系人数据
     **/
    @Override
    public void refreshRecentContacts(ResultCallback<List<RecentContact>> callback) {
        delegate.refreshRecentContacts(callback);
    }

    /**
     * 获取最近的一条会话信息
     *
     * @param sessionId 会话 id
     */
    @Override
    public void getRecentContact(String sessionId, ResultCallback<RecentContact> callback) {
        delegate.getRecentContact(sessionId, callback);
    }

    /**
     * 加载历史聊天数据
     */
    @Override
    public void loadHistory(IMessage anchor, ResultCallback<List<IMessage>> callback) {
        delegate.loadHistory(anchor, callback);
    }

    /**
     * 监听最近联系人列表变更。
     *
     * @param recentContactsCallback 回调
     */
    @Override
    public void addListener(RecentContactsCallback recentContactsCallback) {
        delegate.addListener(recentContactsCallback);
    }

    @Override
    public void removeListener(RecentContactsCallback recentContactsCallback) {
        delegate.removeListener(recentContactsCallback);
    }

    // -- method: 删除消息 ------------------
    public void deleteMessage(IMessage message) {
        // This bypasses the delegate and calls the friend service directly.
        IMService.getInstance().getFriendService().deleteMessage(message);
    }

    /** Stores the message again in the local message database (its history rows come from there). */
    public void updateMessage(IMessage message) {
        ChatManager.getInstance().updateMessage(message, false, null);
    }

    public static MsgDataService getInstance() {
        // Class initialization of the holder creates the instance exactly once, on the first call
        // here.
        return SingletonHolder.INSTANCE;
    }

    public void clearUnread(String sessionId, ResultCallback<Boolean> callback) {
        // The callback is handed straight to the SDK, without the null guards that the delegate's
        // adapters apply.
        IMService.getInstance().getSessionService().markContactRead(sessionId, callback);
    }

    public void updateSessionTags(String sessionId, int sessionType, List<String> tagList, ResultCallback<Boolean> callback) {
        // Both the tag list and the callback are passed through unchanged.
        IMService.getInstance().getSessionService().setContactTags(sessionId, sessionType, tagList, callback);
    }

    @Override
    public void sendMessage(String sessionId, String message, String extension, ResultCallback<IMessage> callback) {
        delegate.sendMessage(sessionId, message, extension, callback);
    }

    @Override
    public void clearSessionHistory(String sessionId, String validToId, String closePageTraceId) {
        delegate.clearSessionHistory(sessionId, validToId, closePageTraceId);
    }

    @Override
    public void deleteRecentContact(String sessionId, ResultCallback<Boolean> callback) {
        delegate.deleteRecentContact(sessionId, callback);
    }

    /**
     * @desc 执行已经登陆的操作的任务，如果未登陆，则会等待登陆后执行
     **/

    public void runWhenLoggedIn(LoginCallback callback) {
        // A null callback returns early, so no login observer is ever registered for it.
        if (callback == null) return;

        // When the user is already logged in, the task runs at once, on the caller's thread.
        if (IMService.getInstance().getChatService().isLogined()) {
            callback.onReady();
        } else {
            IMObserver<StatusCodeEnum> observer = new IMObserver<StatusCodeEnum>() {
                @Override
                public void onEvent(StatusCodeEnum event) {
                    handleStatus(event);
                }

                public void handleStatus(StatusCodeEnum sce) {
                    // Any status other than LOGINED is ignored, and the observer stays registered
                    // and keeps waiting.
                    if (sce == StatusCodeEnum.LOGINED) {
                        // Here this refers to the anonymous observer. It unregisters itself before
                        // running the task, so a later LOGINED event cannot run the same task a
                        // second time.
                        IMService.getInstance().getChatService().observeLoginStatus(this, false);//取消监听
                        callback.onReady();
                    }
                }
            };
            //开启监听
            IMService.getInstance().getChatService().observeLoginStatus(observer, true);
        }
    }

    @Override
    public void init(Context context) {

    }

    // -- SubClass: 登陆回调 ------------------
    public interface LoginCallback {
        /**
         * This is called either directly from runWhenLoggedIn or from within the login observer's
         * event.
         */
        void onReady();
    }

    private static class SingletonHolder {
        private final static MsgDataService INSTANCE = new MsgDataService();
    }
}
