// Stand-in for the GeTui push SDK (not served): the core's cached data. The stand-in keeps none, so
// refreshing and trimming it has nothing to do.
package com.igexin.push.core;

public final class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
    }

    public void trim() {
    }
}
