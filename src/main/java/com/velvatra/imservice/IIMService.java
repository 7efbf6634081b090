/*
 * Declares the instant-messaging facade that ARouter can provide: SDK setup, login and logout,
 * plus accessors that hand out the individual service objects and a generic lookup by class.
 */
package com.velvatra.imservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.velvatra.imservice.base.AuthService2;
import com.velvatra.imservice.base.MessageService;
import com.velvatra.imservice.base.MediaFactory;
import com.velvatra.imservice.base.RecentContactService;
import com.velvatra.imservice.base.RobotService2;
import com.velvatra.imservice.base.SessionHandlers;
import com.velvatra.imservice.base.UserInfoService;
import com.velvatra.imservice.model.LoginInfo;
import com.velvatra.imservice.sdk.MessageFactory;
import com.velvatra.imservice.sdk.SDKOptions;

import app.chatroom.ChatRoomService2;

public interface IIMService extends IProvider {

    void initSdk(Context context, LoginInfo loginInfo, SDKOptions options);
    void login(final Context context, final LoginInfo loginInfo, final SDKOptions options);
    void logout();

    /**
     * Callers depend on the declared return types; for example, getChatService returns
     * AuthService2 and getPushService returns ChatRoomService2.
     */
    SessionHandlers getAccountService();
    RecentContactService getSessionService();
    AuthService2 getChatService();
    MessageService getFriendService();
    UserInfoService getRecentSessionService();
    MediaFactory getTeamService();
    RobotService2 getSystemMessageService();
    MessageFactory getSdkService();
    /**
     * getStatisticsService returns the MessageFactory from app.chatroom, a different type from the
     * com.velvatra.imservice.sdk MessageFactory that getSdkService returns.
     */
    ChatRoomService2 getPushService();
    app.chatroom.MessageFactory getStatisticsService();

    <T> T getService(Class<T> clazz);
}
