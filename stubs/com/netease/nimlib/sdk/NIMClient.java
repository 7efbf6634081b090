package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

/* Stand-in for the NetEase NIM IM SDK entry point: the chat-room services are the in-memory NimChatRooms, every other service the in-memory NimCloud. */
public class NIMClient {
    /** Starts the SDK; a login info that names an account signs it in (the SDK's auto login). */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        config(context, info, options);
    }

    public static void config(Context context, LoginInfo info, SDKOptions options) {
        if (info != null && info.getAccount() != null) {
            NimCloud.get().login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == com.netease.nimlib.sdk.chatroom.ChatRoomService.class || service == com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.class) {
            return (T) com.netease.nimlib.sdk.chatroom.NimChatRooms.get();
        }
        if (service == com.netease.nimlib.sdk.uinfo.UserService.class || service == com.netease.nimlib.sdk.uinfo.UserServiceObserve.class) {
            return (T) NimUsers.get();
        }
        if (service == com.netease.nimlib.sdk.robot.RobotService.class || service == com.netease.nimlib.sdk.robot.RobotServiceObserve.class) {
            return (T) NimRobots.get();
        }
        return (T) NimCloud.get();
    }

    /** Signs the account out, leaving the SDK started (as after init without a login info). */
    public static void initSDK() {
        NimCloud.get().logout();
    }

    private static volatile boolean notificationsOn = true;

    /** Whether new messages show a status-bar notification. */
    public static void toggleNotification(boolean on) {
        notificationsOn = on;
    }

    public static boolean isNotificationOn() {
        return notificationsOn;
    }

    public static StatusCode getStatus() {
        return NimCloud.get().status();
    }
}
