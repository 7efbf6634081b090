/*
 * Implements IIMService by handing out NIM-backed manager objects for each sub-service, and by
 * passing SDK setup calls to NIMClient after converting the app's LoginInfo and SDKOptions with
 * NimModelConverter. No state lives here: each getter returns the result of getInstance on one
 * manager class. getService delegates the lookup of any other type to ARouter.
 */
package com.velvatra.nimlib;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.velvatra.imservice.IIMService;
import com.velvatra.imservice.base.AuthService2;
import com.velvatra.imservice.base.MediaFactory;
import com.velvatra.imservice.base.MessageService;
import com.velvatra.imservice.base.RecentContactService;
import com.velvatra.imservice.base.RobotService2;
import com.velvatra.imservice.base.SessionHandlers;
import com.velvatra.imservice.base.UserInfoService;
import com.velvatra.imservice.model.LoginInfo;
import com.velvatra.imservice.sdk.MessageFactory;
import com.velvatra.imservice.sdk.SDKOptions;
import com.velvatra.nimlib.imdb.P2PMessageManager;
import com.velvatra.nimlib.model.MessageFactoryImpl;
import app.attachment.NimModelConverter;

public class IMServiceImpl implements IIMService {

    /**
     * Empty: the NIMClient setup calls in this class live in initSdk, login and logout.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public SessionHandlers getAccountService() {
        AppMethodBeat.i(20902);
        SessionHandlers aR = P2PMessageManager.getInstance();
        AppMethodBeat.o(20902);
        return aR;
    }

    @Override
    public RecentContactService getSessionService() {
        AppMethodBeat.i(20904);
        RecentContactService P2PRecentContactManager2 = P2PRecentContactManager.getInstance();
        AppMethodBeat.o(20904);
        return P2PRecentContactManager2;
    }

    @Override
    public AuthService2 getChatService() {
        AppMethodBeat.i(20905);
        AuthService2 iMAccountManager = IMAccountManager.getInstance();
        AppMethodBeat.o(20905);
        return iMAccountManager;
    }

    @Override
    public MessageService getFriendService() {
        AppMethodBeat.i(20906);
        MessageService iMMessageManager = IMMessageManager.getInstance();
        AppMethodBeat.o(20906);
        return iMMessageManager;
    }

    @Override
    public UserInfoService getRecentSessionService() {
        AppMethodBeat.i(20907);
        UserInfoService userInfoManager = UserInfoManager.getInstance();
        AppMethodBeat.o(20907);
        return userInfoManager;
    }

    @Override
    public MediaFactory getTeamService() {
        AppMethodBeat.i(20908);
        // Fully qualified because the imported MediaFactory is the interface from imservice.base,
        // while the implementation is the same-named class in this package.
        MediaFactory mediaFactory = com.velvatra.nimlib.MediaFactory.getInstance();
        AppMethodBeat.o(20908);
        return mediaFactory;
    }

    @Override
    public RobotService2 getSystemMessageService() {
        AppMethodBeat.i(20910);
        RobotService2 robotManager = RobotManager.getInstance();
        AppMethodBeat.o(20910);
        return robotManager;
    }

    @Override
    public <T> T getService(Class<T> cls) {
        AppMethodBeat.i(20911);
        T t = (T) ARouter.getInstance().navigation(cls);
        AppMethodBeat.o(20911);
        return t;
    }

    @Override
    public void initSdk(Context context, LoginInfo loginInfo, SDKOptions sDKOptions) {
        AppMethodBeat.i(20913);
        NIMClient.init(context, NimModelConverter.toNimLoginInfo(loginInfo), NimModelConverter.toNimSdkOptions(sDKOptions));
        AppMethodBeat.o(20913);
    }

    @Override
    public void login(Context context, LoginInfo loginInfo, SDKOptions sDKOptions) {
        AppMethodBeat.i(20915);
        NIMClient.config(context, NimModelConverter.toNimLoginInfo(loginInfo), NimModelConverter.toNimSdkOptions(sDKOptions));
        AppMethodBeat.o(20915);
    }

    @Override
    public void logout() {
        AppMethodBeat.i(20916);
        NIMClient.initSDK();
        AppMethodBeat.o(20916);
    }

    @Override
    public MessageFactory getSdkService() {
        AppMethodBeat.i(20917);
        MessageFactory messageFactoryImpl = MessageFactoryImpl.getInstance();
        AppMethodBeat.o(20917);
        return messageFactoryImpl;
    }


    @Override
    public app.chatroom.ChatRoomService2 getPushService() {
        AppMethodBeat.i(20919);
        app.chatroom.ChatRoomService2 chatRoomManageImp = com.velvatra.nimlib.chatroom.ChatRoomManager.getInstance();
        AppMethodBeat.o(20919);
        return chatRoomManageImp;
    }

    @Override
    public app.chatroom.MessageFactory getStatisticsService() {
        AppMethodBeat.i(20920);
        app.chatroom.MessageFactory chatRoomMessageFactoryImpl = com.velvatra.nimlib.chatroom.ChatRoomMessageFactory.getInstance();
        AppMethodBeat.o(20920);
        return chatRoomMessageFactoryImpl;
    }
}
