/*
 * Collects the action names a plugin subscribes to during onPrepare, which PluginManager then
 * walks through iterator() to index that plugin by action. The HashSet drops duplicate names and
 * gives no iteration order.
 */
package com.velvatra.android.h5container.core;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 *
 * 事件订阅
 */
public class EventSubscriptions {
    private Set<String> names;

    public EventSubscriptions() {
        AppMethodBeat.i(3543);
        names = new HashSet<>();
        AppMethodBeat.o(3543);
    }

    public void add(String name) {
        AppMethodBeat.i(3544);
        names.add(name);
        AppMethodBeat.o(3544);
    }

    public Iterator<String> iterator() {
        AppMethodBeat.i(3545);
        Iterator<String> iterator = names.iterator();
        AppMethodBeat.o(3545);
        return iterator;
    }
}
