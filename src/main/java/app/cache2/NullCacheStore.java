/*
 * CacheStore that keeps nothing: puts and clears are ignored, and every lookup returns null.
 */
package app.cache2;

import com.velvatra.videocache.HistoryMessageLoader;

public class NullCacheStore implements CacheStore {

    @Override
    public HistoryMessageLoader getEntry(String name) {
        return null;
    }

    @Override
    public void clear() {
    }

    @Override
    public void putEntry(String key, HistoryMessageLoader value) {

    }
}
