/*
 * Gives the app one storage entry point and routes each call by value type. Int, boolean, float,
 * long and String values go to a PreferenceStore opened under storageName. Byte arrays, objects,
 * lists and JSON values go to a CacheStore built from the directory code, name, version and
 * version flag, and so do the path, remove and clear calls. Both stores are created in the public
 * constructor. Each method forwards a single call and returns that call's result unchanged, and
 * the Async methods hand a callback to the CacheStore instead of returning a value.
 */
package com.velvatra.android.amumu.cache2;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.PreferenceStore;

/**
 * Amumu存储模块
 *
 */

public class AmumuCache {
    /**
     * Receives every byte, object, list and JSON call, plus getPath, remove and clear; it is
     * assigned only by the public constructor.
     */
    private CacheStore fileStore;
    /**
     * Holds the int, boolean, float, long and String values; it is opened with storageName, so two
     * caches built with the same storageName pass the same name to PreferenceStore.
     */
    private PreferenceStore memoryStore;

    /**
     * Leaves both stores null, and every other method dereferences one of them, so only the
     * four-argument constructor gives a usable instance.
     */
    private AmumuCache() {

    }

    /**
     * 创建存储器
     *
     * @param storageDir  存储路径配置
     * @param storageName 存储目录
     * @param version     存储版本
     */
    public
    AmumuCache(int storageDir, String storageName, String version, boolean isVersionEnable) {
        AppMethodBeat.i(24080);
        // storageDir, storageName, version and isVersionEnable all reach the CacheStore unchanged;
        // of these, only storageName also reaches the PreferenceStore.
        fileStore = new CacheStore(storageDir, storageName, version, isVersionEnable);
        // The context is taken from the EnvironmentService singleton once, at construction time.
        memoryStore = new PreferenceStore(EnvironmentService.getInstance().getContext(), storageName);
        AppMethodBeat.o(24080);
    }

    /**
     * 存储单个int值
     */
    public void putInt(String name, Integer value) {
        AppMethodBeat.i(24082);
        // The boxed value is handed over as it is, with no unboxing or null check in this class.
        memoryStore.put(name, value);
        AppMethodBeat.o(24082);
    }

    /**
     * 获取单个int值
     */
    public Integer getInt(String name, Integer defaultValue) {
        AppMethodBeat.i(24083);
        Integer num = memoryStore.get(name, defaultValue);
        AppMethodBeat.o(24083);
        return num;
    }

    /**
     * 存储单个boolean值
     */
    public void putBoolean(String name, Boolean value) {
        AppMethodBeat.i(24084);
        memoryStore.put(name, value);
        AppMethodBeat.o(24084);
    }

    /**
     * 获取单个boolean值
     */
    public Boolean getBoolean(String name, Boolean defaultValue) {
        AppMethodBeat.i(24085);
        Boolean bool = memoryStore.get(name, defaultValue);
        AppMethodBeat.o(24085);
        return bool;
    }

    /**
     * 存储单个float值
     */
    public void putFloat(String name, Float value) {
        AppMethodBeat.i(24086);
        memoryStore.put(name, value);
        AppMethodBeat.o(24086);
    }

    /**
     * 获取单个float值
     */
    public Float getFloat(String name, Float defaultValue) {
        AppMethodBeat.i(24088);
        Float f = memoryStore.get(name, defaultValue);
        AppMethodBeat.o(24088);
        return f;
    }

    /**
     * 存储单个long值
     */
    public void putLong(String name, Long value) {
        AppMethodBeat.i(24089);
        memoryStore.put(name, value);
        AppMethodBeat.o(24089);
    }

    /**
     * 获取单个long值
     */
    public Long getLong(String name, Long defaultValue) {
        AppMethodBeat.i(24092);
        Long l = memoryStore.get(name, defaultValue);
        AppMethodBeat.o(24092);
        return l;
    }

    /**
     * 存储单个String值
     */
    public void putString(String name, String value) {
        AppMethodBeat.i(24093);
        // putString and getString use the PreferenceStore, while putStringAsync and getStringAsync
        // use the CacheStore, so the two pairs never go through the same store object.
        memoryStore.put(name, value);
        AppMethodBeat.o(24093);
    }

    /**
     * 获取单个String值
     */
    public String getString(String name, String defaultValue) {
        AppMethodBeat.i(24095);
        String str = memoryStore.get(name, defaultValue);
        AppMethodBeat.o(24095);
        return str;
    }

    /**
     * 存储二进制字节数组
     */
    public void putBytes(String name, byte[] value) {
        AppMethodBeat.i(24097);
        fileStore.putBytes(name, value);
        AppMethodBeat.o(24097);
    }

    /**
     * 异步获取二进制字节数组
     */
    public void putBytesAsync(String name, ValueCallback2<byte[]> callback) {
        AppMethodBeat.i(24099);
        fileStore.getBytes(name, callback);
        AppMethodBeat.o(24099);
    }

    /**
     * 异步存储字符串
     */
    public void putStringAsync(String name, String value) {
        AppMethodBeat.i(24100);
        fileStore.putString(name, value);
        AppMethodBeat.o(24100);
    }

    /**
     * 异步获取字符串
     */
    public void getStringAsync(String name, ValueCallback2<String> callback) {
        AppMethodBeat.i(24101);
        fileStore.getString(name, callback);
        AppMethodBeat.o(24101);
    }

    /**
     * 存储泛型对象
     */
    public <T> void putObject(String name, T value) {
        AppMethodBeat.i(24102);
        fileStore.putObject(name, value);
        AppMethodBeat.o(24102);
    }

    /**
     * 异步获取泛型对象
     */
    public <T> void getObjectAsync(String name, ValueCallback2<T> callback) {
        AppMethodBeat.i(24103);
        fileStore.getObject(name, callback);
        AppMethodBeat.o(24103);
    }

    /**
     * 获取泛型对象
     */
    public <T> T getObject(String name, Class<T> cls) {
        AppMethodBeat.i(24104);
        // The class token goes to readObject, which picks the result; nothing is cast or checked
        // here.
        T t = fileStore.readObject(name, cls);
        AppMethodBeat.o(24104);
        return t;
    }

    //存储泛型列表
    public <T> void putList(String name, List<T> value) {
        AppMethodBeat.i(24105);
        fileStore.writeList(name, value);
        AppMethodBeat.o(24105);
    }

    //获取泛型列表
    public <T> List<T> getList(String name) {
        AppMethodBeat.i(24106);
        // The raw List is returned as List<T> without checking element types, so a wrong T only
        // surfaces as a ClassCastException where the caller uses an element.
        List t = fileStore.readList(name);
        AppMethodBeat.o(24106);
        return t;
    }

    //异步获取泛型列表
    public <T> void getTypedAsync(String name, ListCallback<T> callback) {
        AppMethodBeat.i(24107);
        fileStore.getList(name, callback);
        AppMethodBeat.o(24107);
    }

    //存储json对象
    public void putJsonObject(String name, JSONObject jsonObject) {
        AppMethodBeat.i(24108);
        fileStore.putJsonObject(name, jsonObject);
        AppMethodBeat.o(24108);
    }

    //异步获取json对象
    public void getJsonObjectAsync(String name, ValueCallback2<JSONObject> callback) {
        AppMethodBeat.i(24109);
        fileStore.getJsonObject(name, callback);
        AppMethodBeat.o(24109);
    }

    //获取json对象
    public JSONObject getJsonObject(String name) {
        AppMethodBeat.i(24111);
        JSONObject jsonObject = fileStore.readJsonObject(name);
        AppMethodBeat.o(24111);
        return jsonObject;
    }

    //存储json数组
    public void putJsonArray(String name, JSONArray jsonArray) {
        AppMethodBeat.i(24112);
        fileStore.putJsonArray(name, jsonArray);
        AppMethodBeat.o(24112);
    }

    //异步获取json数组
    public void getJsonArrayAsync(String name, ValueCallback2<JSONArray> callback) {
        AppMethodBeat.i(24113);
        fileStore.getJsonArray(name, callback);
        AppMethodBeat.o(24113);
    }

    //获取json数组
    public JSONArray getJsonArray(String name) {
        AppMethodBeat.i(24115);
        JSONArray jsonArray = fileStore.readJsonArray(name);
        AppMethodBeat.o(24115);
        return jsonArray;
    }

    //获取存储路径
    public String getPath() {
        AppMethodBeat.i(24116);
        String path = fileStore.getPath();
        AppMethodBeat.o(24116);
        return path;
    }

    //删除缓存数据
    public void remove(String name) {
        AppMethodBeat.i(24118);
        // Only the CacheStore is touched, so values written with putInt through putString stay in
        // the PreferenceStore after remove.
        fileStore.remove2(name);
        AppMethodBeat.o(24118);
    }

    //清空缓存目录数据
    public void clear() {
        AppMethodBeat.i(24119);
        // Like remove, this leaves the PreferenceStore untouched.
        fileStore.clear2();
        AppMethodBeat.o(24119);
    }
}
