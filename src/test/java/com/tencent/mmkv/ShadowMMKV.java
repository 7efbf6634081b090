/*
 * Replaces MMKV's native calls with static in-memory maps, one map per handle, so MMKV's own Java
 * code runs unchanged on the host. Opening a store returns a handle derived from its id, and a
 * constant handle for the default store. Each encode/decode pair then reads and writes the map
 * found under that handle through the shared put and get helpers. Methods that are not given a
 * handle read it from the wrapped MMKV's nativeHandle field.
 */
package com.tencent.mmkv;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * MMKV's native storage engine (libmmkv, built for devices only) replaced by in-memory maps, one per
 * MMKV id, for the host JVM. MMKV's own Java code runs on top (Parcelables, defaults, ...).
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * Static, so stored values outlive any single MMKV object: reopening the same id gives the
     * same handle, and with it the same map.
     */
    private static final Map<Long, Map<String, Object>> STORES = new ConcurrentHashMap<>();

    /**
     * Creates the map for a handle the first time it is used.
     */
    private static Map<String, Object> store(long handle) {
        return STORES.computeIfAbsent(handle, h -> new ConcurrentHashMap<>());
    }

    /**
     * A missing key returns the caller's default. The cast is erased, so a value stored as one
     * type and read as another throws ClassCastException in the typed decode method that unboxes
     * it.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, T def) {
        Object v = store(handle).get(key);
        return v == null ? def : (T) v;
    }

    /**
     * A null value removes the key, so later reads fall back to their default. The call always
     * reports success.
     */
    private static boolean put(long handle, String key, Object value) {
        if (value == null) {
            store(handle).remove(key);
        } else {
            store(handle).put(key, value);
        }
        return true;
    }

    /**
     * Loads nothing, since no native library is available on the host.
     */
    @Implementation
    protected static void tryLoadNativeLib(MMKV.LibLoader loader) {
    }

    /** One process here: every store is opened in the mode it was made with (checked in debuggable apps). */
    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected static long getMMKVWithID(String id, int mode, String cryptKey, String rootPath, long expectedCapacity,
                                        boolean aes256, int a, int b, boolean c, int d, int e) {
        // The low 32 bits of the id's hashCode are combined with bit 40. For example, "a" has
        // hashCode 97, giving 1099511627776 + 97 = 1099511627873. Because of bit 40, named stores
        // never share the default store's bit-41 handle. Mode, crypt key and root path are
        // ignored.
        return id.hashCode() & 0xffffffffL | 1L << 40;
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey, long expectedCapacity, boolean aes256, int a, int b,
                                         boolean c, int d, int e) {
        // Every call to open the default store gets this same handle, so all of them share one
        // map.
        return 1L << 41;
    }

    @Implementation protected boolean encodeBool(long h, String k, boolean v) { return put(h, k, v); }
    @Implementation protected boolean decodeBool(long h, String k, boolean d) { return get(h, k, d); }
    @Implementation protected boolean encodeInt(long h, String k, int v) { return put(h, k, v); }
    @Implementation protected int decodeInt(long h, String k, int d) { return get(h, k, d); }
    @Implementation protected boolean encodeLong(long h, String k, long v) { return put(h, k, v); }
    @Implementation protected long decodeLong(long h, String k, long d) { return get(h, k, d); }
    @Implementation protected boolean encodeFloat(long h, String k, float v) { return put(h, k, v); }
    @Implementation protected float decodeFloat(long h, String k, float d) { return get(h, k, d); }
    @Implementation protected boolean encodeDouble(long h, String k, double v) { return put(h, k, v); }
    @Implementation protected double decodeDouble(long h, String k, double d) { return get(h, k, d); }
    @Implementation protected boolean encodeString(long h, String k, String v) { return put(h, k, v); }
    @Implementation protected String decodeString(long h, String k, String d) { return get(h, k, d); }
    /**
     * The array is cloned on the way in, so later changes to the caller's array don't reach the
     * store. decodeBytes hands back the stored array itself.
     */
    @Implementation protected boolean encodeBytes(long h, String k, byte[] v) { return put(h, k, v == null ? null : v.clone()); }
    @Implementation protected byte[] decodeBytes(long h, String k) { return get(h, k, null); }
    /**
     * A string set is kept as a cloned String[] and read back as that same array by
     * decodeStringSet.
     */
    @Implementation protected boolean encodeSet(long h, String k, String[] v) { return put(h, k, v == null ? null : v.clone()); }
    @Implementation protected String[] decodeStringSet(long h, String k) { return get(h, k, null); }
    @Implementation protected boolean containsKey(long h, String k) { return store(h).containsKey(k); }
    @Implementation protected void removeValueForKey(long h, String k) { store(h).remove(k); }

    @RealObject
    private MMKV real;

    @Implementation
    protected void clearAll() {
        // Only the map for this object's handle is cleared; other stores keep their data.
        store(ReflectionHelpers.<Long>getField(real, "nativeHandle")).clear();
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        for (String k : keys) {
            store(ReflectionHelpers.<Long>getField(real, "nativeHandle")).remove(k);
        }
    }

    @Implementation
    protected String[] allKeys(long h, boolean filterExpire) {
        // Copies the keys into a HashSet first, so the returned array is a snapshot in no fixed
        // order. filterExpire is ignored because nothing expires here.
        return new HashSet<>(store(h).keySet()).toArray(new String[0]);
    }

    @Implementation
    protected long count(long h, boolean filterExpire) {
        // Counts every stored key; filterExpire is ignored here as well.
        return store(h).size();
    }
}
