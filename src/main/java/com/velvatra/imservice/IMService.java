/*
 * Exposes a process-wide IIMService that forwards every call to an implementation obtained from
 * ARouter. The lazy holder creates the single instance on the first getInstance call, and the
 * constructor looks up the routed implementation once. Each method then passes its arguments
 * straight through and returns the delegate's result unchanged. Each method pairs an AppMethodBeat
 * entry and exit call, using its own id, around the forwarded call.
 */
package com.velvatra.imservice;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.trace.core.AppMethodBeat;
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

public class IMService implements IIMService {

    @Override
    public void init(Context context) {

    }

    /**
     * Initialization-on-demand holder: the JVM initializes this nested class, and so builds
     * INSTANCE, only when getInstance first reads it. Class initialization guarantees one instance
     * even with concurrent callers.
     */
    private static class ServiceHolder {
        private static final IMService INSTANCE;

        static {
            AppMethodBeat.i(19229);
            INSTANCE = new IMService();
            AppMethodBeat.o(19229);
        }
    }

    public static IMService getInstance() {
        AppMethodBeat.i(19230);
        IMService iMService = ServiceHolder.INSTANCE;
        AppMethodBeat.o(19230);
        return iMService;
    }

    /**
     * Fixed at construction; if ARouter finds no implementation and returns null, every forwarding
     * method throws NullPointerException.
     */
    private final IIMService service;

    /**
     * Private, so getInstance is the only way to obtain this class; the ARouter lookup runs once,
     * during holder initialization.
     */
    private IMService() {
        AppMethodBeat.i(19231);
        this.service = ARouter.getInstance().navigation(IIMService.class);
        AppMethodBeat.o(19231);
    }

    /**
     * Getters hand back whatever object the delegate returns on that call, so callers see exactly
     * what the routed implementation provides.
     */
    @Override
    public SessionHandlers getAccountService() {
        AppMethodBeat.i(19232);
        SessionHandlers accountService = service.getAccountService();
        AppMethodBeat.o(19232);
        return accountService;
    }

    @Override
    public RecentContactService getSessionService() {
        AppMethodBeat.i(19233);
        RecentContactService sessionService = service.getSessionService();
        AppMethodBeat.o(19233);
        return sessionService;
    }

    @Override
    public AuthService2 getChatService() {
        AppMethodBeat.i(19234);

        AuthService2 chatService = service.getChatService();
        AppMethodBeat.o(19234);
        return chatService;
    }

    @Override
    public MessageService getFriendService() {
        AppMethodBeat.i(19235);
        MessageService friendService = service.getFriendService();
        AppMethodBeat.o(19235);
        return friendService;
    }

    @Override
    public UserInfoService getRecentSessionService() {
        AppMethodBeat.i(19236);
        UserInfoService recentSessionService = service.getRecentSessionService();
        AppMethodBeat.o(19236);
        return recentSessionService;
    }

    @Override
    public MediaFactory getTeamService() {
        AppMethodBeat.i(19237);
        MediaFactory teamService = service.getTeamService();
        AppMethodBeat.o(19237);
        return teamService;
    }

    @Override
    public RobotService2 getSystemMessageService() {
        AppMethodBeat.i(19238);
        RobotService2 systemMessageService = service.getSystemMessageService();
        AppMethodBeat.o(19238);
        return systemMessageService;
    }

    @Override
    public MessageFactory getSdkService() {
        AppMethodBeat.i(19239);
        MessageFactory sdkService = service.getSdkService();
        AppMethodBeat.o(19239);
        return sdkService;
    }

    @Override
    public ChatRoomService2 getPushService() {
        AppMethodBeat.i(19240);
        ChatRoomService2 pushService = service.getPushService();
        AppMethodBeat.o(19240);
        return pushService;
    }

    @Override
    public app.chatroom.MessageFactory getStatisticsService() {
        AppMethodBeat.i(19241);
        app.chatroom.MessageFactory statisticsService = service.getStatisticsService();
        AppMethodBeat.o(19241);
        return statisticsService;
    }

    /**
     * The class token passes through untouched; which types resolve, and what an unknown class
     * yields, is decided by the delegate.
     */
    @Override
    public <T> T getService(Class<T> clazz) {
        AppMethodBeat.i(19242);
        T service1 = service.getService(clazz);
        AppMethodBeat.o(19242);
        return service1;
    }

    /**
     * initSdk and login forward their context, login info and options without checking them, so
     * null handling rests with the delegate.
     */
    @Override
    public void initSdk(Context context, LoginInfo loginInfo, SDKOptions options) {
        AppMethodBeat.i(19243);
        service.initSdk(context, loginInfo, options);
        AppMethodBeat.o(19243);
    }

    @Override
    public void login(Context context, LoginInfo loginInfo, SDKOptions options) {
        AppMethodBeat.i(19244);
        service.login(context, loginInfo, options);
        AppMethodBeat.o(19244);
    }

    /**
     * logout forwards directly; this wrapper keeps no session state of its own to clear.
     */
    @Override
    public void logout() {
        AppMethodBeat.i(19245);
        service.logout();
        AppMethodBeat.o(19245);
    }
}
