/*
 * Keeps adapters in a SparseArray keyed by each adapter's item count at the time it is added. Null
 * is rejected with an exception, and an adapter whose count is already used as a key is ignored.
 */
package com.velvatra.adapter.util;

import android.util.SparseArray;

import com.bx.calmelor.trace.core.AppMethodBeat;

import list.adapter.BaseRecyclerAdapter;

/**
 * items pool
 */
public class ItemProviderPool {

    private SparseArray<BaseRecyclerAdapter> providers;

    public ItemProviderPool() {
        AppMethodBeat.i(1251);
        providers = new SparseArray<BaseRecyclerAdapter>();
        AppMethodBeat.o(1251);
    }

    public void addProvider(BaseRecyclerAdapter provider) {
        AppMethodBeat.i(1252);
        if (provider == null) {
            ItemProviderException e = new ItemProviderException("ItemProvider can not be null");
            AppMethodBeat.o(1252);
            throw e;
        }
        // The key is the item count at this moment, so two adapters that each hold 3 items share
        // key 3, and only the first one added is stored.
        int type = provider.getItemCount();
        if (providers.get(type) == null) {
            providers.put(type, provider);
        }
        AppMethodBeat.o(1252);
    }


    /**
     * Returns the field itself, so changes made by callers act directly on the pool.
     */
    public SparseArray<BaseRecyclerAdapter> getProviders() {
        return providers;
    }
}
