/*
 * Keeps a HashSet of listeners of type T for subclasses to loop over when they dispatch events.
 * Adding the same listener twice stores it once, and null is ignored by both add and remove.
 */
package app.im.listener;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashSet;

public class ObserverSet<T> {
    /**
     * Subclasses read this set directly in their dispatch loops.
     */
    protected HashSet<T> listeners;

    public ObserverSet() {
        AppMethodBeat.i(21432);
        listeners = new HashSet<T>();
        AppMethodBeat.o(21432);
    }

    /**
     * 添加监听
     */
    public void addListener(T listener) {
        AppMethodBeat.i(21433);
        if (listener == null) {
            AppMethodBeat.o(21433);
            return;
        }

        listeners.add(listener);
        AppMethodBeat.o(21433);
    }

    /**
     * 取消监听
     */
    public void removeListener(T listener) {
        AppMethodBeat.i(21435);
        if (listener == null) {
            AppMethodBeat.o(21435);
            return;
        }

        listeners.remove(listener);
        AppMethodBeat.o(21435);
    }

}
