/*
 * Creates CacheStore instances. createCache returns a CacheStoreImpl bound to the given context,
 * and createNoOpCache returns a NullCacheStore that stores nothing.
 */
package app.cache2;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;

public class CacheStoreFactory {

    public static CacheStore createCache(Context context) {
        AppMethodBeat.i(18860);
        CacheStoreImpl cacheStore = new CacheStoreImpl(context);
        AppMethodBeat.o(18860);
        return cacheStore;
    }


    public static CacheStore createNoOpCache() {
        AppMethodBeat.i(18861);
        NullCacheStore nullCacheStore = new NullCacheStore();
        AppMethodBeat.o(18861);
        return nullCacheStore;
    }


}
