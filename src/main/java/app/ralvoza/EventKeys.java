/*
 * Collects the event keys a handler declares during registration, and the bus files the handler
 * under each key. Keys sit in a HashSet, so duplicate keys collapse and iteration order is
 * unspecified.
 */
package app.ralvoza;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EventKeys {

    private Set<String> keys;

    public EventKeys() {
        AppMethodBeat.i(15480);
        keys = new HashSet<>();
        AppMethodBeat.o(15480);
    }

    public void addKey(String key) {
        AppMethodBeat.i(15481);
        keys.add(key);
        AppMethodBeat.o(15481);
    }

    public Iterator<String> keyIterator() {
        AppMethodBeat.i(15482);
        Iterator<String> iterator = keys.iterator();
        AppMethodBeat.o(15482);
        return iterator;
    }
}
