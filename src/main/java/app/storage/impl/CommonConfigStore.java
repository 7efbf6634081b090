/*
 * A key-value store backed by one private SharedPreferences file and reached as a lazily created
 * singleton. Each KeyValueStore method forwards to a PreferenceHelper built from the context that
 * EnvironmentService supplies. When that helper is null, writes do nothing and reads return null.
 */
package app.storage.impl;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import app.storage2.KeyValueStore;

/**
 * 存储普通配置数据
 */
public class CommonConfigStore implements KeyValueStore {

    /**
     * Every caller of the singleton shares this preferences file name; changing it points the
     * store at a different file and leaves the old values where they were.
     */
    protected static final String COMMON_CONFIG_FILE = "ypp_common_config";
    protected PreferenceHelper store;

    private CommonConfigStore() {
        AppMethodBeat.i(23321);
        store = new PreferenceHelper(EnvironmentService.getInstance().getContext(), COMMON_CONFIG_FILE);
        AppMethodBeat.o(23321);
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and JVM
     * class initialization makes that creation happen only once, even across threads.
     */
    private static class SingletonHolder {
        private static CommonConfigStore INSTANCE;

        static {
            AppMethodBeat.i(23318);
            INSTANCE = new CommonConfigStore();
            AppMethodBeat.o(23318);
        }
    }

    public static CommonConfigStore getInstance() {
        AppMethodBeat.i(23323);
        CommonConfigStore configStore = SingletonHolder.INSTANCE;
        AppMethodBeat.o(23323);
        return configStore;
    }

    @Override
    public <T> void put(String key, T obj) {
        AppMethodBeat.i(23325);
        if (store != null) {
            store.putValue(key, obj);
        }
        AppMethodBeat.o(23325);
    }

    @Override
    public <T> T getOrDefault(String key, T obj) {
        AppMethodBeat.i(23327);
        T t;
        if (store != null) {
            t = store.getValue(key, obj);
        } else {
            // Unlike PreferenceHelper.getValue, this branch returns null rather than the supplied
            // default.
            t = null;
        }
        AppMethodBeat.o(23327);
        return t;
    }

    @Override
    public <T> T get(String key, Class<T> clazz) {
        AppMethodBeat.i(23328);
        T t;
        if (store != null) {
            t = store.getObject(key, clazz);
        } else {
            t = null;
        }
        AppMethodBeat.o(23328);
        return t;
    }

    @Override
    public void remove(String key) {
        AppMethodBeat.i(23330);
        if (store != null) {
            store.removeValue(key);
        }
        AppMethodBeat.o(23330);
    }

    @Override
    public void clear() {
        AppMethodBeat.i(23333);
        if (store != null) {
            store.clearAll();
        }
        AppMethodBeat.o(23333);
    }
}
