package app.cache2;

import android.content.Context;

import com.velvatra.videocache.HistoryMessageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The store CacheStoreFactory.createCache hands out: keeps each value under its key for the
 * life of the instance.
 */
public class CacheStoreImpl implements CacheStore {

    private final Map<String, HistoryMessageLoader> entries = new HashMap<>();

    public CacheStoreImpl(Context context) {
    }

    @Override
    public synchronized HistoryMessageLoader getEntry(String name) {
        return entries.get(name);
    }

    @Override
    public synchronized void clear() {
        entries.clear();
    }

    @Override
    public synchronized void putEntry(String key, HistoryMessageLoader value) {
        entries.put(key, value);
    }
}
