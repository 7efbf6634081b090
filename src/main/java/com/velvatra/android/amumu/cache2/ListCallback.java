/*
 * Callback for CacheStore.getList; onResult does nothing unless overridden.
 */
package com.velvatra.android.amumu.cache2;

import java.util.List;

public class ListCallback<T> {

    public void onResult(List<T> list) {
    }
}
