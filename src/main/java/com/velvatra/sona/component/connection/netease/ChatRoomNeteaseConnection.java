/*
 * Joins a NetEase IM chat room for the room's NETEASE session id and turns its callbacks into
 * component messages. assembling registers chat-room observers for online status, incoming
 * messages and kick-outs, builds entry data from user data, game info and plugin extras, then
 * enters the room. unAssembling exits the room and unregisters the same three observers, so the
 * two calls must be paired. Entry results are reported through SonaReporter and, while the
 * component is active, dispatched as CONNECT_INIT_SUCCESS or CONNECT_INIT_FAIL. A session id
 * change runs a full unAssembling then assembling cycle, and incoming messages are handed to the
 * base class's receiveMessages.
 */
package com.velvatra.sona.component.connection.netease;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.connection.ConnectionErrorCode;
import com.velvatra.sona.data.ConnectSupplierEnum;
import com.velvatra.sona.data.entity.GameInfoHolder;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.plugin.entity.RoomUser;
import com.velvatra.sona.report.SonaReportEvent;
import com.velvatra.sona.report.SonaReporter;

import java.util.ArrayList;
import java.util.List;

import app.plugin.config.PluginParams;

/**
 * 聊天室能力，利用网易云信聊天室实现
 */
public class ChatRoomNeteaseConnection extends NeteaseConnection {

    /**
     * The observers are created once per instance so that the references registered in assembling
     * are the same ones unregistered in unAssembling; a freshly built lambda would not match the
     * registered one.
     */
    private Observer<List<ChatRoomMessage>> messageObserver = chatRoomMessages -> onMessageReceived(chatRoomMessages);

    private Observer<ChatRoomStatusChangeData> statusObserver2 = status -> onStatusChanged(status);

    private Observer<ChatRoomKickOutEvent> kickOutObserver = kick -> onKickOut(kick);

    /**
     * Every AppMethodBeat.i call in this class is closed by an o call with the same number before
     * the method exits, including early returns.
     */
    public ChatRoomNeteaseConnection(RoomDriver driver) {
        super(driver);
        AppMethodBeat.i(13186);

        AppMethodBeat.o(13186);
    }

    @Override
    public void assembling() {
        AppMethodBeat.i(13187);
        // super.assembling registers the account-level status observer before the chat-room
        // observers are added.
        super.assembling();
        /**
         * 注册聊天室在线状态监听
         */
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObserver2, true);

        //消息接收监听
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, true);

        /**
         * 被踢监听
         */
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, true);


        /**
         * 进入云信聊天室
         */
        GameInfoHolder gameInfo = acquire(GameInfoHolder.class);
        // The room to enter is the NETEASE session id, not gameInfo.roomId. Entry needs both game
        // info and a non-empty id; otherwise the else branch reports -21002 and dispatches
        // CONNECT_INIT_FAIL only.
        String roomId = getSessionId(ConnectSupplierEnum.NETEASE.getValue());
        if (gameInfo != null && !TextUtils.isEmpty(roomId)) {

            /**
             * 构建进房参数
             */
            final EnterChatRoomData data = new EnterChatRoomData(roomId);
            UserData userData = acquire(UserData.class);
            if (userData != null) {

                data.setNick(userData.getNickname());
                data.setAvatar(userData.getAvatar());
            }
            // The independent-mode nick and avatar overwrite the values taken from user data. The
            // address provider ignores its two arguments and always returns a one-element list
            // holding linkAddress.
            if (!TextUtils.isEmpty(gameInfo.independentKey) && !TextUtils.isEmpty(gameInfo.linkAddress)) {

                data.setNick(gameInfo.independentNick);
                data.setAvatar(gameInfo.independentNick);
                //独立模式进房
                data.setIndependentMode((data1, data2) -> {
                    List<String> list = new ArrayList<String>();
                    list.add(gameInfo.linkAddress);
                    return list;
                }, null, null);
            }
            // The same extras map is attached as both the entry extension and the notify
            // extension, and only when it is non-null.
            PluginParams pluginParams = acquire(PluginParams.class);
            if (pluginParams != null && pluginParams.getExtras() != null) {

                data.setExtension(pluginParams.getExtras());
                data.setNotifyExtension(pluginParams.getExtras());
            }
            // The callbacks below run after entry completes, possibly after unassembling, so each
            // one checks isActive before dispatching. Reports are sent regardless.
            NIMClient.getService(ChatRoomService.class)
                    .enterChatRoomEx(data, 1)
                    .setCallback(new RequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            AppMethodBeat.i(13182);
                            SonaReportEvent builder = new SonaReportEvent.Builder()
                                    .withCode(21002)
                                    .withContent("云信进入聊天室成功")
                                    .withType(3)
                                    .build();
                            SonaReporter.INSTANCE.report(builder);

                            if (isActive()) {
                                dispatchMessage(ComponentMessage.CONNECT_INIT_SUCCESS, null);
                            }
                            AppMethodBeat.o(13182);
                        }

                        @Override
                        public void onFailed(int i) {
                            AppMethodBeat.i(13183);
                            SonaReportEvent builder = new SonaReportEvent.Builder()
                                    .withCode(-21002)
                                    .withSdkCode(i)
                                    .withContent("云信进入聊天室失败")
                                    .withType(7)
                                    .build();
                            SonaReporter.INSTANCE.report(builder);

                            // Failure dispatches two messages: CONNECT_INIT_FAIL whose text
                            // carries the SDK code (code 408 gives text ending in "（408）"), then
                            // ERROR_MSG with 30001. The relogin check that follows runs even when
                            // inactive.
                            if (isActive()) {
                                dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信SDK进入聊天室失败（" + i + "）");
                                dispatchMessage(ComponentMessage.ERROR_MSG, ConnectionErrorCode.connectionError);
                            }
                            ensureImLogin();

                            AppMethodBeat.o(13183);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            AppMethodBeat.i(13184);
                            SonaReportEvent builder = new SonaReportEvent.Builder()
                                    .withCode(-21002)
                                    .withContent(throwable != null ? throwable.getMessage() : "云信进入聊天室异常")
                                    .withType(7)
                                    .build();
                            SonaReporter.INSTANCE.report(builder);
                            if (isActive()) {
                                // The exception path dispatches the same fixed text as the
                                // invalid-input branch. The throwable's message is sent only in
                                // the report.
                                dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信进入聊天室参数错误");
                                dispatchMessage(ComponentMessage.ERROR_MSG, ConnectionErrorCode.connectionError);
                            }
                            ensureImLogin();

                            AppMethodBeat.o(13184);
                        }
                    });
        } else {
            SonaReportEvent builder = new SonaReportEvent.Builder()
                    .withCode(-21002)
                    .withContent("云信进入聊天室参数错误")
                    .withType(7)
                    .build();
            SonaReporter.INSTANCE.report(builder);
            // Unlike the callback failures, this branch neither dispatches ERROR_MSG nor triggers
            // a relogin.
            if (isActive()) {
                dispatchMessage(ComponentMessage.CONNECT_INIT_FAIL, "云信进入聊天室参数错误");
            }
        }
        AppMethodBeat.o(13187);
    }

    @Override
    public void unAssembling() {
        AppMethodBeat.i(13188);
        // super.unAssembling removes the account status observer and clears pending send
        // subscriptions.
        super.unAssembling();
        // The room is exited only when a NETEASE session id is currently set; observers are
        // unregistered in either case.
        if (!TextUtils.isEmpty(getSessionId(ConnectSupplierEnum.NETEASE.getValue()))) {
            /**
             * 退出云信聊天室
             */
            NIMClient.getService(ChatRoomService.class).exitChatRoom(getSessionId(ConnectSupplierEnum.NETEASE.getValue()));
        }

        /**
         * 反注册在线状态
         */
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(statusObserver2, false);

        //反注册消息接收
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, false);

        //反注册被踢监听
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, false);
        AppMethodBeat.o(13188);
    }

    /**
     * 网易云信聊天室
     */
    @Override
    protected SessionTypeEnum getSessionType() {
        // Returning CHATROOM makes acceptMessage accept only NIM messages of ChatRoom session
        // type.
        return SessionTypeEnum.CHATROOM;
    }

    @Override
    public void onSessionIdChanged(String oldSessionId) {
        AppMethodBeat.i(13189);
        super.onSessionIdChanged(oldSessionId);
        // The superclass implementation is empty, so the room switch happens entirely through this
        // teardown and rebuild, which exits, re-registers and re-enters.
        unAssembling();
        assembling();

        AppMethodBeat.o(13189);
    }


    /**
     * 收到消息
     */
    private void onMessageReceived(List<ChatRoomMessage> chatRoomMessages) {
        AppMethodBeat.i(13194);
        // Copying into a List<IMMessage> lets the chat-room messages pass to receiveMessages,
        // which takes IMMessage elements.
        List<IMMessage> list = new ArrayList<>();
        list.addAll(chatRoomMessages);
        receiveMessages(list);
        AppMethodBeat.o(13194);
    }

    /**
     * callback of on status changed.
     *
     * @param data status info
     */
    private void onStatusChanged(ChatRoomStatusChangeData data) {
        AppMethodBeat.i(13193);
        // Only UNLOGIN for the room matching the current session id is acted on; every other
        // status or room is ignored.
        if (data.status == StatusCode.UNLOGIN) {
            if (TextUtils.isEmpty(getSessionId(ConnectSupplierEnum.NETEASE.getValue()))) {
                AppMethodBeat.o(13193);
                return;
            }
            if (TextUtils.equals(data.roomId, getSessionId(ConnectSupplierEnum.NETEASE.getValue()))) {
                // Only the six listed enter error codes lead to CONNECT_ERROR (carrying that code)
                // and a -21003 report; any other code is ignored silently.
                int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(data.roomId);
                if (errorCode == 414 || errorCode == 403 || errorCode == 503 || errorCode == 13001 || errorCode == 13002 || errorCode == 13003) {
                    // The dispatch depends on isActive, but the report is sent either way.
                    if (isActive()) {

                        dispatchMessage(ComponentMessage.CONNECT_ERROR, errorCode);
                    }

                    SonaReportEvent builder = new SonaReportEvent.Builder()
                            .withCode(-21003)
                            .withContent("云信聊天室出错")
                            .withType(7)
                            .build();

                    SonaReporter.INSTANCE.report(builder);
                }
            }
        }
        AppMethodBeat.o(13193);
    }

    /**
     * 监听被踢事件
     */
    private void onKickOut(ChatRoomKickOutEvent chatRoomKickOutEvent) {
        AppMethodBeat.i(13192);
        // Empty strings are used when game info or user data is missing. The room id here is
        // gameInfo.roomId, not the NETEASE session id.
        String roomId = "";
        GameInfoHolder gameInfo = acquire(GameInfoHolder.class);
        if (gameInfo != null) {

            roomId = gameInfo.roomId;
        }
        String uid = "";
        UserData userData = acquire(UserData.class);
        if (userData != null) {

            uid = userData.getUid();
        }

        RoomUser roomUser = new RoomUser(uid, roomId, chatRoomKickOutEvent.getReason().getValue());

        // Unlike the other callbacks, USER_KICK is dispatched without an isActive check.
        dispatchMessage(ComponentMessage.USER_KICK, roomUser);

        SonaReportEvent builder = new SonaReportEvent.Builder()
                .withCode(21005)
                .withContent("云信收到被踢")
                .withType(3)
                .build();

        SonaReporter.INSTANCE.report(builder);

        AppMethodBeat.o(13192);
    }

    /**
     * IM 未登录时重新登录
     */
    private void ensureImLogin() {
        AppMethodBeat.i(13190);
        // Relogin runs only when the IM chat service is not LOGINED; it is called after room entry
        // fails or throws.
        if (IMService.getInstance().getChatService().getLoginStatus() != StatusCodeEnum.LOGINED) {

            IMService.getInstance().getChatService().relogin();
        }

        AppMethodBeat.o(13190);
    }
}
