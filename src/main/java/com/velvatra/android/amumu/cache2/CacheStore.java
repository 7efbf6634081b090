/*
 * Adds asynchronous typed get and put calls on top of FileCache's byte storage. Every put, remove
 * and clear is queued on TaskExecutor and returns at once; every get reads bytes on TaskExecutor
 * and then delivers the decoded value to its callback through StorageUtils.MAIN_EXECUTOR. Strings
 * and JSON values are converted with SerializationUtils, and Serializable objects are serialized
 * under a key with the "se_" prefix. Puts give no completion signal, so the order between a put
 * and a later get depends on how TaskExecutor schedules its tasks.
 */
package com.velvatra.android.amumu.cache2;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.SerializationUtils;
import app.util2.StorageUtils;
import app.util2.TaskExecutor;

public class CacheStore extends FileCache {

    /**
     * Passes all arguments to FileCache unchanged; location should be one of the CacheConfig
     * LOCATION_ codes.
     */
    public CacheStore(@CacheConfig.SystemPath int location, @CacheConfig.BusinessName String businessName, String cacheName, boolean checkExpire) {
        super(location, businessName, cacheName, checkExpire);
    }

    /**
     * 删除缓存
     *
     * @param key
     */
    private void removeInternal(String key) {
        AppMethodBeat.i(24070);
        // Runs on the TaskExecutor thread queued by remove2, not on the caller's thread.
        remove(key);
        AppMethodBeat.o(24070);
    }

    public void remove2(String key) {
        AppMethodBeat.i(24046);
        // Returns before the entry is gone; a read issued right after may still see the old bytes,
        // depending on task order.
        TaskExecutor.getInstance().execute(() -> removeInternal(key));
        AppMethodBeat.o(24046);
    }

    /**
     * 清空缓存
     */
    private void clearInternal() {
        AppMethodBeat.i(24069);
        clear();
        AppMethodBeat.o(24069);
    }

    public void clear2() {
        AppMethodBeat.i(24047);
        // Queues a full clear; like remove2 it offers no completion callback.
        TaskExecutor.getInstance().execute(() -> clearInternal());
        AppMethodBeat.o(24047);
    }

    /**
     * 缓存 byte[] 类型数据
     *
     * @param key   key
     * @param value value
     */
    private void putBytesInternal(String key, byte[] value) {
        AppMethodBeat.i(24068);


        // Appending "" turns a null key into the string "null", so null keys write and read that
        // same entry rather than failing here.
        writeBytes(key + "", value);
        AppMethodBeat.o(24068);
    }

    public void putBytes(String key, byte[] value) {
        AppMethodBeat.i(24049);
        // The array is captured by reference, so its contents at the moment the task runs are what
        // get written.
        TaskExecutor.getInstance().execute(() -> putBytesInternal(key, value));
        AppMethodBeat.o(24049);
    }

    /**
     * 获取缓存
     *
     * @param key      key
     * @param callback callback
     */
    public void getBytes(String key, ValueCallback2<byte[]> callback) {
        AppMethodBeat.i(24050);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(24023);
                // The file read happens on the worker thread; only the callback is posted to the
                // main executor.
                final byte[] bytes = readBytes(key + "");
                StorageUtils.MAIN_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(24019);
                        // callback must be non-null; a null callback throws on the main executor,
                        // not inside getBytes.
                        callback.onResult(bytes);
                        AppMethodBeat.o(24019);
                    }
                });
                AppMethodBeat.o(24023);
            }
        });
        AppMethodBeat.o(24050);
    }

    private void putStringInternal(final String key, final String value) {
        AppMethodBeat.i(24067);
        // The string is converted to bytes before writing; getString reverses this with
        // bytesToString on the same key.
        writeBytes(key + "", SerializationUtils.stringToBytes(value));
        AppMethodBeat.o(24067);
    }

    /**
     * 缓存 string 类型数据
     *
     * @param key   key
     * @param value value
     */
    public void putString(final String key, final String value) {
        AppMethodBeat.i(24052);
        TaskExecutor.getInstance().execute(() -> putStringInternal(key, value));
        AppMethodBeat.o(24052);
    }

    /**
     * 获取 string 类型缓存数据
     *
     * @param key      key
     * @param callback callback
     */
    public void getString(final String key, final ValueCallback2<String> callback) {
        AppMethodBeat.i(24053);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(24031);
                final byte[] bytes = readBytes(key + "");
                StorageUtils.MAIN_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(24027);
                        // Conversion runs on the main executor just before the callback, so a
                        // missing entry reaches the callback as bytesToString's result for the
                        // bytes read.
                        callback.onResult(SerializationUtils.bytesToString(bytes));
                        AppMethodBeat.o(24027);
                    }
                });
                AppMethodBeat.o(24031);
            }
        });
        AppMethodBeat.o(24053);
    }

    /**
     * 缓存 serializable 可序列化对象
     *
     * @param key   key
     * @param value value
     * @param <T>   继承 serializable 的对象
     */
    public <T> void putObject(String key, T value) {
        AppMethodBeat.i(24054);
        // A null value also fails instanceof, so both null and non-Serializable values are dropped
        // without queuing a task.
        if (!(value instanceof Serializable)) {
            AppMethodBeat.o(24054);
            return;
        }
        TaskExecutor.getInstance().execute(() -> putObjectInternal(key, (Object) value));
        AppMethodBeat.o(24054);
    }

    private void putObjectInternal(String key, Object value) {
        AppMethodBeat.i(24066);
        // The stored key is "se_" plus the key, so key "user" is written as "se_user" and the
        // plain "user" entry is left untouched.
        writeBytes("se_" + key, SerializationUtils.serialize(value));
        AppMethodBeat.o(24066);
    }

    /**
     * 获取缓存List<T>对象
     *
     * @param key      key
     * @param callback callback
     * @param <T>      继承 serializable 的对象
     */
    public <T> void getList(final String key, final ListCallback<T> callback) {
        AppMethodBeat.i(24056);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(24036);
                byte[] bytes = readBytes(key + "");
                StorageUtils.MAIN_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(24035);
                        byte[] bytes = readBytes(key + "");

                        try {
                            // The stored value must deserialize to an Object[]; any other type
                            // throws ClassCastException, which the catch turns into a null result.
                            Object[] objects = (Object[]) SerializationUtils.deserialize(bytes);
                            if (objects != null) {
                                // Arrays.asList wraps the array without copying, so the list has a
                                // fixed size and add or remove throws
                                // UnsupportedOperationException; the unchecked T[] cast does not
                                // check the elements.
                                callback.onResult(Arrays.asList((T[]) objects));
                            } else {
                                callback.onResult(null);
                            }
                        } catch (Exception e) {
                            // Any failure, including a failed deserialize, is reported to the
                            // callback as a null list rather than thrown.
                            e.printStackTrace();
                            callback.onResult(null);
                        }
                        AppMethodBeat.o(24035);
                    }
                });
                AppMethodBeat.o(24036);
            }
        });
        AppMethodBeat.o(24056);
    }

    /**
     * 获取缓存某一对象
     *
     * @param key      key
     * @param callback callback
     * @param <T>      继承 serializable 的某一对象
     */
    public <T> void getObject(final String key, final ValueCallback2<T> callback) {
        AppMethodBeat.i(24058);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(24038);
                final byte[] bytes = readBytes(key + "");
                StorageUtils.MAIN_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(24037);
                        // getValueType needs the callback to be a subclass with a concrete type
                        // argument, such as new ValueCallback2<User>() {}; a plain instance fails
                        // the ParameterizedType cast.
                        Type type = callback.getValueType();
                        T object = (T) SerializationUtils.deserialize(bytes);
                        // Exact class equality is required: a subclass of the requested type, or a
                        // parameterized type such as List<String>, never equals the object's
                        // Class, so those cases give null.
                        if (object != null && object.getClass().equals(type)) {
                            callback.onResult(object);
                        } else {
                            callback.onResult(null);
                        }
                        AppMethodBeat.o(24037);
                    }
                });
                AppMethodBeat.o(24038);
            }
        });
        AppMethodBeat.o(24058);
    }

    /**
     * 缓存 JsonObject
     */
    private void putJsonObjectInternal(String key, JSONObject jsonObject) {
        AppMethodBeat.i(24065);
        // The bytes from jsonObjectToBytes are read back by bytesToJsonObject in getJsonObject
        // under the same key.
        writeBytes(key + "", SerializationUtils.jsonObjectToBytes(jsonObject));
        AppMethodBeat.o(24065);
    }

    /**
     * 缓存 JsonObject
     *
     * @param key        key
     * @param jsonObject jsonObject
     */
    public void putJsonObject(final String key, final JSONObject jsonObject) {
        AppMethodBeat.i(24059);
        TaskExecutor.getInstance().execute(() -> putJsonObjectInternal(key, jsonObject));
        AppMethodBeat.o(24059);
    }

    /**
     * 获取 JsonObject 数据
     *
     * @param key      key
     * @param callback callback
     */
    public void getJsonObject(final String key, final ValueCallback2<JSONObject> callback) {
        AppMethodBeat.i(24061);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(24042);
                final byte[] bytes = readBytes(key + "");
                StorageUtils.MAIN_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(24041);
                        callback.onResult(SerializationUtils.bytesToJsonObject(bytes));
                        AppMethodBeat.o(24041);
                    }
                });
                AppMethodBeat.o(24042);
            }
        });
        AppMethodBeat.o(24061);
    }

    /**
     * 缓存 JSONArray 数据
     *
     * @param key       key
     * @param jsonArray jsonArray
     */
    private void putJsonArrayInternal(final String key, final JSONArray jsonArray) {
        AppMethodBeat.i(24064);
        writeBytes(key + "", SerializationUtils.jsonArrayToBytes(jsonArray));
        AppMethodBeat.o(24064);
    }

    /**
     * Queues the write and returns; the JSONArray is captured by reference, so changes made before
     * the task runs are included in the stored bytes.
     */
    public void putJsonArray(final String key, final JSONArray jsonArray) {
        AppMethodBeat.i(24062);
        TaskExecutor.getInstance().execute(() -> putJsonArrayInternal(key, jsonArray));
        AppMethodBeat.o(24062);
    }

    /**
     * 获取 JsonArray 类型数据
     *
     * @param key      key
     * @param callback callback
     */
    public void getJsonArray(final String key, final ValueCallback2<JSONArray> callback) {
        AppMethodBeat.i(24063);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(24044);
                final byte[] bytes = readBytes(key + "");
                StorageUtils.MAIN_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(24043);
                        // Decoding happens on the main executor right before the callback runs.
                        callback.onResult(SerializationUtils.bytesToJsonArray(bytes));
                        AppMethodBeat.o(24043);
                    }
                });
                AppMethodBeat.o(24044);
            }
        });
        AppMethodBeat.o(24063);
    }
}
