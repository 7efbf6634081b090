/*
 * Typed get and put over one private SharedPreferences file named at construction. The runtime
 * type of the value for put, or of the default for get, chooses the typed SharedPreferences call,
 * covering String, Integer, Boolean, Float and Long. Every write goes through apply().
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 键值对数据存储工具类
 */

public class PreferenceStore {

    private SharedPreferences preferences;

    /**
     * 构造函数
     *
     * @param applicationContext Application Context
     */
    public PreferenceStore(Context applicationContext, String spName) {
        preferences = applicationContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }


    /**
     * 保存key / value对
     */
    public <T> void put(String key, T value) {
        // A null or empty key is ignored and nothing is written.
        if (preferences == null || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else
            editor.putLong(key, (Long) value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        editor.apply();
    }


    /**
     * 通过key值获取value值
     *
     * @param key          key值
     * @param defaultValue defaultValue
     * @return value
     */
    public <T> T get(String key, T defaultValue) {
        if (preferences == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        // The stored type is taken from the default, so a null default falls through to return
        // null. If the key holds a different type, SharedPreferences throws ClassCastException.
        if (defaultValue instanceof String) {
            return (T) preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(preferences.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(preferences.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(preferences.getLong(key, (Long) defaultValue));
        }
        return null;
    }

    /**
     * 根据key值移除该对象
     */
    public void remove(String key) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Removes every key in this file, including any written outside this class.
            editor.clear();
            editor.apply();
        }
    }
}
