/*
 * Keeps a list of observers without duplicates and delivers a payload only after beginDispatch has
 * set the dispatching flag. notifyObservers checks and clears that flag and copies the list while
 * holding the lock, then calls the observers outside it. As a result, each beginDispatch allows
 * one delivery.
 */
package com.velvatra.imservice.sdk;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Vector;

public class ObserverRegistry<T> {
    private boolean dispatching;
    private Vector<IMObserver<T>> observers;

    public ObserverRegistry() {
        AppMethodBeat.i(19666);
        this.dispatching = false;
        this.observers = new Vector();
        AppMethodBeat.o(19666);
    }

    public synchronized void addObserver(IMObserver<T> observer) {
        AppMethodBeat.i(19667);
        if (observer == null) {
            NullPointerException exception = new NullPointerException();
            AppMethodBeat.o(19667);
            throw exception;
        } else {
            // Duplicates are detected with equals and skipped, so adding the same observer twice
            // still gives one callback per delivery.
            if (!this.observers.contains(observer)) {
                this.observers.addElement(observer);
            }

            AppMethodBeat.o(19667);
        }
    }

    public synchronized void removeObserver(IMObserver<T> observer) {
        AppMethodBeat.i(19668);
        this.observers.removeElement(observer);
        AppMethodBeat.o(19668);
    }

    public void notifyObservers(T payload) {
        AppMethodBeat.i(19669);
        Object[] observersClone;
        synchronized (this) {
            // Without a prior beginDispatch the payload is dropped.
            if (!this.isDispatching()) {
                AppMethodBeat.o(19669);
                return;
            }

            // Copying and clearing the flag inside the lock means observers added or removed
            // during callbacks only affect later rounds, and a second notify before the next
            // beginDispatch does nothing.
            observersClone = this.observers.toArray();
            this.endDispatch();
        }

        // Walks the copy from the end, so the most recently added observer is called first.
        for (int i = observersClone.length - 1; i >= 0; --i) {
            ((IMObserver) observersClone[i]).onEvent(payload);
        }

        AppMethodBeat.o(19669);
    }

    public synchronized void clearObservers() {
        AppMethodBeat.i(19670);
        this.observers.removeAllElements();
        AppMethodBeat.o(19670);
    }

    public synchronized void beginDispatch() {
        this.dispatching = true;
    }

    protected synchronized void endDispatch() {
        this.dispatching = false;
    }

    public synchronized boolean isDispatching() {
        return this.dispatching;
    }

    public synchronized int getObserverCount() {
        AppMethodBeat.i(19671);
        int observerCount = this.observers.size();
        AppMethodBeat.o(19671);
        return observerCount;
    }
}
