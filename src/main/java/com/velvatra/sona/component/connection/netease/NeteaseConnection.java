/*
 * Base for NetEase IM connections: it tracks account-level online status, sends messages through
 * RoomApi, and filters incoming IM messages to the current session. assembling registers an
 * AuthServiceObserver status observer, and unAssembling unregisters it and clears pending send
 * subscriptions, so subclasses call super in both. Status changes become CONNECT_RECONNECT,
 * CONNECT_DISCONNECT or CONNECT_ERROR, with the wasConnected flag ensuring one disconnect is
 * followed by one reconnect. getMessageDispatcher builds a NimMessageDispatcher around this
 * connection, and acceptMessage decides which messages pass.
 */
package com.velvatra.sona.component.connection.netease;

import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.elralix.net.exception.ApiException;
import com.velvatra.sona.component.ComponentMessage;
import com.velvatra.sona.component.ResultCallback;
import com.velvatra.sona.component.connection.IConnection;
import com.velvatra.sona.component.connection.MessageBridge;
import com.velvatra.sona.component.connection.MessageDispatcher;
import com.velvatra.sona.data.ConnectSupplierEnum;
import com.velvatra.sona.data.entity.GameInfoHolder;
import com.velvatra.sona.driver.RoomDriver;
import com.velvatra.sona.report.SonaReportEvent;
import com.velvatra.sona.report.SonaReporter;

import app.share.subscriber.RoomApi;
import app.share.subscriber.SafeSubscriber;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.util3.NumberParser;

/**
 * 云信通道
 *
 */
public abstract class NeteaseConnection extends IConnection implements MessageBridge<IMMessage> {

    /**
     * Kept as a field so the same observer instance can be unregistered in unAssembling.
     */
    private Observer<StatusCode> statusObserver = statusCode -> onStatusChanged(statusCode);

    /**
     * Holds send subscriptions; clearing it in unAssembling disposes in-flight sends, so their
     * callbacks no longer fire.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Starts true so the first LOGINED does not dispatch CONNECT_RECONNECT; it only becomes false
     * after a dispatched disconnect.
     */
    private boolean wasConnected = true;

    public NeteaseConnection(RoomDriver driver) {
        super(driver);
    }

    @Override
    public void onInit(String connectSessionId) {
    }

    /** Whether the IM account is signed in. */
    protected boolean isLoggedIn() {
        // Reads the global NIM SDK status, not any per-room state.
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    @Override
    public void assembling() {
        super.assembling();
        /**
         * 注册状态观察
         */
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
    }

    @Override
    public void unAssembling() {
        super.unAssembling();
        /**
         * 反注册状态监听
         */
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);

        compositeDisposable.clear();
    }

    @Override
    public void onSessionIdChanged(String oldSessionId) {
    }


    @Override
    public void sendMessage(String content, final ResultCallback callback) {
        // Messages go through the server API rather than the NIM SDK. A true result calls
        // onSuccess and a false one calls onFailure with 50012.
        Disposable disposable = RoomApi.sendMessageJson(content)
                .subscribeWith(new SafeSubscriber<Boolean>() {

                    @Override
                    protected void onItem(Boolean aBoolean) {
                        AppMethodBeat.i(13199);
                        handleResult(aBoolean);
                        AppMethodBeat.o(13199);
                    }

                    // The callback is used without a null check, and the subscriber disposes
                    // itself after its single result.
                    protected void handleResult(Boolean issuccess) {
                        AppMethodBeat.i(13197);
                        if (issuccess) {

                            callback.onSuccess();
                        } else {

                            callback.onFailure(50012, "发送失败");
                        }
                        dispose();
                        AppMethodBeat.o(13197);
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        AppMethodBeat.i(13198);
                        if (throwable instanceof ApiException) {
                            ApiException exception = (ApiException) throwable;
                            // The ApiException code string is parsed to an int, and unparsable
                            // text falls back to 50012; for example, "abc" becomes 50012.
                            int code = NumberParser.parseIntOrDefault(exception.getCode(), 50012);
                            callback.onFailure(code, throwable.getMessage());
                        } else {

                            callback.onFailure(50012, throwable == null ? "服务器错误" : throwable.getMessage());
                        }
                        dispose();
                        AppMethodBeat.o(13198);
                    }
                });
        // Tracking the disposable lets unAssembling cancel a send that is still pending.
        compositeDisposable.add(disposable);
    }

    @Override
    protected MessageDispatcher getMessageDispatcher() {
        GameInfoHolder holder = acquire(GameInfoHolder.class);
        // Returns null when game info is missing or its roomId is empty. The dispatcher is keyed
        // by gameInfo.roomId, while acceptMessage checks the NETEASE session id.
        if (holder == null || TextUtils.isEmpty(holder.roomId)) {
            return null;
        }
        return new NimMessageDispatcher(holder.roomId, this, this, getHandlerThread());
    }

    @Override
    public boolean acceptMessage(IMMessage imMessage) {
        if (imMessage == null) {
            return false;
        }
        // A message passes only if it is non-null, a NETEASE session id is set and equals the
        // message's session id, and its session type matches getSessionType: CHATROOM needs
        // ChatRoom and TEAM needs Team. Any other type is rejected.
        String sessionId = getSessionId(ConnectSupplierEnum.NETEASE.getValue());
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        if (!TextUtils.equals(sessionId, imMessage.getSessionId())) {
            return false;
        }
        boolean result = false;
        SessionTypeEnum type = getSessionType();
        switch (type) {
            case CHATROOM:

                if (imMessage.getSessionType() == com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.ChatRoom) {

                    result = true;
                }
                break;
            case TEAM:

                if (imMessage.getSessionType() == com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.Team) {

                    result = true;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 云信在线状态变化
     */
    private void onStatusChanged(StatusCode statusCode) {

        // Trace: while connected, a recoverable drop sets wasConnected to false and dispatches
        // CONNECT_DISCONNECT once, and later drops dispatch nothing. The next LOGINED dispatches
        // CONNECT_RECONNECT and resets the flag. A 21004 report is sent on every LOGINED,
        // including the first.
        if (statusCode == StatusCode.LOGINED) {
            //登入成功
            if (isActive() && !wasConnected) {

                dispatchMessage(ComponentMessage.CONNECT_RECONNECT, null);
            }
            wasConnected = true;
            SonaReportEvent builder = new SonaReportEvent.Builder()
                    .withCode(21004)
                    .withContent("云信重连成功")
                    .withType(3)
                    .build();
            SonaReporter.INSTANCE.report(builder);

        } else if (statusCode.wontAutoLogin()) {
            if (isActive()) {

                dispatchMessage(ComponentMessage.CONNECT_ERROR, statusCode.getValue());
            }
        } else {
            //断开了
            if (isActive() && wasConnected) {
                // The flag changes only while active, so a drop seen while inactive leaves it true
                // and no reconnect follows.
                wasConnected = false;
                dispatchMessage(ComponentMessage.CONNECT_DISCONNECT, null);
            }

            // A -21004 report with the SDK status is sent on every recoverable drop, including
            // repeats.
            SonaReportEvent builder = new SonaReportEvent.Builder()
                    .withCode(-21004)
                    .withSdkCode(statusCode.getValue())
                    .withContent("云信断开")
                    .withType(7)
                    .build();
            SonaReporter.INSTANCE.report(builder);
        }
    }
}
