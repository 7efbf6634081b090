/*
 * Lazily created singleton that passes recent-contact changes on to listeners. The first
 * getInstance call creates the instance and registers one callback with the session service. Each
 * successful result is cast to RecentContact and handed to every listener currently in the set.
 * Errors and failures are ignored.
 */
package com.velvatra.tg.message;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;

import java.util.HashSet;
import java.util.Iterator;

public class RecentContactManager {
    private static RecentContactManager instance;
    /**
     * Set semantics: adding a listener twice keeps one entry, and removing an absent listener does
     * nothing.
     */
    protected HashSet<RecentContactListener> listeners;

    public interface RecentContactListener {
        void onRecentContactChanged(RecentContact recentContact);
    }

    private RecentContactManager() {
        AppMethodBeat.i(21428);
        this.listeners = new HashSet<>();
        AppMethodBeat.o(21428);
    }

    public static RecentContactManager getInstance() {
        AppMethodBeat.i(21429);
        if (instance == null) {
            instance = new RecentContactManager();
            // Registered only when the instance is first created, so later getInstance calls add
            // no further callbacks.
            IMService.getInstance().getSessionService().observeRecentContact(new ResultCallback() {

                public void notifyListeners(RecentContact recentContact) {
                    AppMethodBeat.i(21426);
                    // Reads listeners through the static instance, which is assigned just above,
                    // before the callback is registered.
                    Iterator<RecentContactListener> it = RecentContactManager.instance.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onRecentContactChanged(recentContact);
                    }
                    AppMethodBeat.o(21426);
                }

                @Override
                public void onSuccess(Object result) {
                    AppMethodBeat.i(21427);
                    // A result of any type other than RecentContact throws ClassCastException at
                    // this cast.
                    notifyListeners((RecentContact) result);
                    AppMethodBeat.o(21427);
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onFailure(int code) {
                }
            });
        }
        RecentContactManager recentContactManager = instance;
        AppMethodBeat.o(21429);
        return recentContactManager;
    }

    public void addListener(RecentContactListener recentContactListener) {
        AppMethodBeat.i(21430);
        this.listeners.add(recentContactListener);
        AppMethodBeat.o(21430);
    }

    public void removeListener(RecentContactListener recentContactListener) {
        AppMethodBeat.i(21431);
        this.listeners.remove(recentContactListener);
        AppMethodBeat.o(21431);
    }
}
