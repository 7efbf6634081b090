package com.velvatra.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the game keep-alive service: the game's voice-room calls,
 * each answered later as an event through the registered CocosCallback. The stub serves callers
 * in the service's own process (the service runs in the app's process).
 */
public interface IRalvoZaService extends IInterface {
    void sendEventWithData(String roomId, String message, CocosEvent cocosEvent) throws RemoteException;

    void sendEvent(String roomId, CocosEvent event) throws RemoteException;

    void sendEventWithFlags(String roomId, String product, CocosEvent cocosEvent, boolean autoCapture, boolean fastPlay,
                            boolean usePush) throws RemoteException;

    void sendEventById(int status, String roomId, CocosEvent cocosEvent) throws RemoteException;

    void postEvent(int status, String roomId, CocosEvent cocosEvent) throws RemoteException;

    void replyEvent(int status, String roomId, CocosEvent event) throws RemoteException;

    void sendMessage(String message) throws RemoteException;

    void registerCallback(CocosCallback callback) throws RemoteException;

    void postEventByName(String roomId, CocosEvent event) throws RemoteException;

    void notifyStatus(int level) throws RemoteException;

    void setEnabled(boolean enable) throws RemoteException;

    void notifyEvent(int status, String roomId, CocosEvent cocosEvent) throws RemoteException;

    void cancelEvent(int status, String roomId, CocosEvent cocosEvent) throws RemoteException;

    void callWithIndex(String remoteMemberId, int status, String roomId, CocosEvent event) throws RemoteException;

    void sendEventBatch(List<String> remoteMemberIds, int status, String roomId, CocosEvent event) throws RemoteException;

    void invokeWithParams(String giftId, int count, int comboTimes, List<String> toUid, boolean picked,
                          String doubleHitBehaviorKey, String roomId, CocosEvent cocosEvent) throws RemoteException;

    /** A message the game shows the user (the service runs in the app's process, so it is a toast here). */
    default void showToast(String message) {
        app.toast.ToastUtils.showIconToast(message, android.widget.Toast.LENGTH_SHORT, "");
    }

    abstract class RalvoZaContextStub extends Binder implements IRalvoZaService {
        private static final String DESCRIPTOR = "com.velvatra.game.IRalvoZaService";

        public RalvoZaContextStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object behind a binder of this process; null for any other binder. */
        public static IRalvoZaService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRalvoZaService ? (IRalvoZaService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
