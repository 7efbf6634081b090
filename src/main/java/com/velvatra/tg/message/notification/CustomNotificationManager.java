/*
 * Process-wide hub that receives custom notifications from the IM friend service and fans them out
 * to added listeners. A single observer, built in the private constructor, is subscribed by
 * register and unsubscribed by unregister; until register runs, listeners added here get nothing
 * from the service. Each notification is logged, then handed to every non-null listener in list
 * order. dispatchCustomNotification injects a type and data string locally and reaches only
 * listeners that extend BaseCustomNotificationAction.
 */
package com.velvatra.tg.message.notification;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.model.CustomNotification;
import com.velvatra.imservice.sdk.IMObserver;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger;

public class CustomNotificationManager {
    private static final String TAG = "CustomNotificationManager";
    /**
     * Copy-on-write list, so listeners can be added or removed while a notification is being
     * delivered; each loop walks the snapshot taken when it began.
     */
    private CopyOnWriteArrayList<CustomNotificationListener> listeners;
    /**
     * Kept in a field so the very same observer instance goes to both register and unregister.
     */
    private IMObserver<CustomNotification> observer;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily under the JVM's class-initialization lock.
     */
    private static class SingletonHolder {
        private static CustomNotificationManager instance = new CustomNotificationManager();
    }

    private CustomNotificationManager() {
        AppMethodBeat.i(22886);
        this.listeners = new CopyOnWriteArrayList<>();
        this.observer = new IMObserver<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                AppMethodBeat.i(22883);
                onNotification(customNotification);
                AppMethodBeat.o(22883);
            }

            public void onNotification(CustomNotification customNotification) {
                AppMethodBeat.i(22882);
                // Null events return before logging, so getContent is never called on null.
                if (customNotification == null) {
                    AppMethodBeat.o(22882);
                    return;
                }
                Logger.log(CustomNotificationManager.TAG, customNotification.getContent());
                // Listeners run one after another on the thread that delivers the event; an
                // exception from one ends delivery to the rest.
                Iterator it = CustomNotificationManager.this.listeners.iterator();
                while (it.hasNext()) {
                    CustomNotificationListener customNotificationListener = (CustomNotificationListener) it.next();
                    if (customNotificationListener != null) {
                        customNotificationListener.onNotification(customNotification);
                    }
                }
                AppMethodBeat.o(22882);
            }
        };
        AppMethodBeat.o(22886);
    }

    public static CustomNotificationManager getInstance() {
        AppMethodBeat.i(22888);
        CustomNotificationManager customNotificationManager = SingletonHolder.instance;
        AppMethodBeat.o(22888);
        return customNotificationManager;
    }

    /**
     * Subscribes the shared observer with the friend service; unregister passes the same observer
     * with false to undo it.
     */
    public void register() {
        AppMethodBeat.i(22890);
        IMService.getInstance().getFriendService().observeCustomNotification(this.observer, true);
        AppMethodBeat.o(22890);
    }

    public void unregister() {
        AppMethodBeat.i(22892);
        IMService.getInstance().getFriendService().observeCustomNotification(this.observer, false);
        AppMethodBeat.o(22892);
    }

    /**
     * Duplicates are not checked, so a listener added twice gets each notification twice, and one
     * removeListener call removes only its first occurrence.
     */
    public void addListener(CustomNotificationListener customNotificationListener) {
        AppMethodBeat.i(22893);
        CopyOnWriteArrayList<CustomNotificationListener> copyOnWriteArrayList = this.listeners;
        if (copyOnWriteArrayList != null) {
            copyOnWriteArrayList.add(customNotificationListener);
        }
        AppMethodBeat.o(22893);
    }

    public void removeListener(CustomNotificationListener customNotificationListener) {
        AppMethodBeat.i(22894);
        CopyOnWriteArrayList<CustomNotificationListener> copyOnWriteArrayList = this.listeners;
        if (copyOnWriteArrayList != null) {
            copyOnWriteArrayList.remove(customNotificationListener);
        }
        AppMethodBeat.o(22894);
    }

    /**
     * Local entry point that skips the IM service: each listener that is a
     * BaseCustomNotificationAction gets dispatch(type, data) and decides for itself whether the
     * type is its own; plain listeners have no string entry point and are skipped.
     */
    public void dispatchCustomNotification(String str, String str2) {
        AppMethodBeat.i(22896);
        Logger.log(TAG, "自建通知 type = " + str + " data=" + str2);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            CustomNotificationListener customNotificationListener = (CustomNotificationListener) it.next();
            if (customNotificationListener instanceof BaseCustomNotificationAction) {
                ((BaseCustomNotificationAction) customNotificationListener).dispatch(str, str2);
            }
        }
        AppMethodBeat.o(22896);
    }
}
