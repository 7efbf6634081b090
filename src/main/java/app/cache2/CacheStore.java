/*
 * Contract for a keyed store of HistoryMessageLoader entries, with lookup, insert and clear.
 */
package app.cache2;

import com.velvatra.videocache.HistoryMessageLoader;

public interface CacheStore {
    HistoryMessageLoader getEntry(String name);

    void clear();

    void putEntry(String key, HistoryMessageLoader value);
}
