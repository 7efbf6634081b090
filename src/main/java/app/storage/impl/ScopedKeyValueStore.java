/*
 * A key-value store over a SharedPreferences file named by the caller, so each file name gives a
 * separate scope. Every KeyValueStore call is forwarded to this instance's own PreferenceHelper.
 */
package app.storage.impl;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import app.storage2.KeyValueStore;

public class ScopedKeyValueStore implements KeyValueStore {

    private PreferenceHelper store;

    /**
     * Each construction creates a new helper, but two instances with the same fileName still read
     * and write the same underlying preferences.
     */
    public ScopedKeyValueStore(String fileName) {
        AppMethodBeat.i(23300);
        store = new PreferenceHelper(EnvironmentService.getInstance().getContext(), fileName);
        AppMethodBeat.o(23300);
    }

    @Override
    public <T> void put(String key, T obj) {
        AppMethodBeat.i(23301);
        if (store != null) {
            store.putValue(key, obj);
        }
        AppMethodBeat.o(23301);
    }

    @Override
    public <T> T getOrDefault(String key, T obj) {
        AppMethodBeat.i(23303);
        if (store != null) {
            T t = store.getValue(key, obj);
            AppMethodBeat.o(23303);
            return t;
        }
        // When store is null, the default is ignored and null is returned, as in
        // CommonConfigStore.
        AppMethodBeat.o(23303);
        return null;
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        AppMethodBeat.i(23305);
        if (store != null) {
            // Reads the JSON that put saved for a non-primitive value and parses it into clazz.
            T t = store.getObject(key, clazz);
            AppMethodBeat.o(23305);
            return t;
        }
        AppMethodBeat.o(23305);
        return null;
    }

    @Override
    public void remove(String key) {
        AppMethodBeat.i(23306);
        if (store != null) {
            store.removeValue(key);
        }
        AppMethodBeat.o(23306);
    }

    @Override
    public void clear() {
        AppMethodBeat.i(23309);
        if (store != null) {
            store.clearAll();
        }
        AppMethodBeat.o(23309);
    }
}
