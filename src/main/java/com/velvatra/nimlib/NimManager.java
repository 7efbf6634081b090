/*
 * Static wrapper around the NIM client for setup, login state, login and logout, clearing unread
 * counts and watching online status. It extends NimConfigs to reach that class's package-level
 * builders. init must run before the other calls, because they all go through NIMClient.getStatus
 * or NIMClient.getService. Login results and status changes are passed on to app-level callback
 * and listener interfaces.
 */
package com.velvatra.nimlib;

import android.app.Activity;
import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import app.player.PlayStateListener;
import app.player.PlaybackCallback;

public class NimManager extends NimConfigs {

    /**
     * Convenience overload that leaves disableAwake false.
     */
    public static void init(Context context, String account, String appKey,
                            Class<? extends Activity> entrance, int smallIconResId) {
        AppMethodBeat.i(21025);
        init(context, account, appKey, entrance, smallIconResId, false);
        AppMethodBeat.o(21025);
    }

    /**
     * Builds the credentials and options first, because NIMClient.init needs both at once.
     */
    public static void init(Context context, String account, String appKey,
                      Class<? extends Activity> entrance, int smallIconResId, boolean disableAwake) {
        AppMethodBeat.i(21026);
        LoginInfo info = buildLoginInfo(account);
        SDKOptions options = buildSDKOptions(context, appKey,
                entrance,
                smallIconResId, disableAwake);
        NIMClient.init(context, info, options);
        AppMethodBeat.o(21026);
    }

    public static boolean isLoggedIn() {
        AppMethodBeat.i(21027);
        // Only the LOGINED status counts; any other status, such as one where login is still in
        // progress, gives false.
        boolean isLoggedIn = (NIMClient.getStatus() == StatusCode.LOGINED);
        AppMethodBeat.o(21027);
        return isLoggedIn;
    }

    /**
     * Logs in asynchronously with the fixed password and maps each SDK outcome onto a method of
     * the PlaybackCallback. A null callback is allowed; each branch checks for it.
     */
    public static void login3(final String account, final PlaybackCallback callback) {
        AppMethodBeat.i(21028);
        RequestCallback<LoginInfo> loginCallback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                AppMethodBeat.i(20988);
                PlaybackCallback c = callback;
                if (c != null) {
                    c.onReady();
                }
                AppMethodBeat.o(20988);
            }

            @Override
            public void onFailed(int errorCode) {
                AppMethodBeat.i(20985);
                // These codes call onFinish. They do not return early, so the code is then also
                // reported through onProgress below.
                if (errorCode == 301 || errorCode == 302
                        || errorCode == 417 || errorCode == 422) {
                    PlaybackCallback c = callback;
                    if (c != null) {
                        c.onFinish();
                    }
                } else if (errorCode == 408 || errorCode == 415) {
                    // Retry the login with the same callback on these codes
                    RequestCallback<LoginInfo> rc = this;
                    NIMClient.getService(AuthService.class)
                            .login(new LoginInfo(account, "123456"))
                            .setCallback(rc);
                }
                // Runs for every failure code: for example, 408 starts a new login attempt and
                // still calls onProgress(408) right away.
                PlaybackCallback c = callback;
                if (c != null) {
                    c.onProgress(errorCode);
                }
                AppMethodBeat.o(20985);
            }

            @Override
            public void onException(Throwable throwable) {
                // Transport or internal errors are reported as a Throwable, unlike the numeric
                // failures.
                AppMethodBeat.i(20986);
                PlaybackCallback c = callback;
                if (c != null) {
                    c.onFailure(throwable);
                }
                AppMethodBeat.o(20986);
            }
        };
        NIMClient.getService(AuthService.class)
                .login(new LoginInfo(account, "123456"))
                .setCallback(loginCallback);
        AppMethodBeat.o(21028);
    }

    public static void logout3() {
        AppMethodBeat.i(21029);
        NIMClient.getService(AuthService.class).logout();
        AppMethodBeat.o(21029);
    }

    /**
     * Clears the count only for the one-to-one (P2P) session with this account; other session
     * types are not affected.
     */
    public static void clearUnreadCount3(String account) {
        AppMethodBeat.i(21031);
        NIMClient.getService(MsgService.class)
                .clearUnreadCount(account, SessionTypeEnum.P2P);
        AppMethodBeat.o(21031);
    }

    /**
     * Registers or unregisters, depending on register, a new observer that maps both kick-out
     * statuses to onStart and FORBIDDEN to onStop. Other statuses are ignored.
     */
    public static void observeOnlineStatus2(final PlayStateListener listener, boolean register) {
        AppMethodBeat.i(21032);
        Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                AppMethodBeat.i(21007);
                switch (statusCode) {
                    case KICKOUT:
                    case KICK_BY_OTHER_CLIENT:
                        PlayStateListener l = listener;
                        if (l != null) {
                            l.onStart();
                        }
                        break;
                    case FORBIDDEN:
                        PlayStateListener playStateListener = listener;
                        if (playStateListener != null) {
                            playStateListener.onStop();
                        }
                        break;
                    default:
                        break;
                }
                AppMethodBeat.o(21007);
            }
        };
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(statusObserver, register);
        AppMethodBeat.o(21032);
    }

}
