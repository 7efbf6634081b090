/*
 * Backs a key-value store with a private SharedPreferences file, opened lazily from the monitor's
 * application context on first use. Only String values are actually read or written.
 */
package com.bx.calmelor.storage

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.bx.calmelor.CalmelorMonitor

object CalmelorPreferenceStore : KeyValueStore {

    var preferences: SharedPreferences? = null

    private fun ensurePreferences(): SharedPreferences? {
        if (preferences == null) {
            preferences = CalmelorMonitor.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
        return preferences
    }

    /**
     * Returns the stored string only when key is non-empty and defaultValue is a String. Any other
     * default type, or an empty key, yields defaultValue; for example, get(k, 0) returns 0.
     */
    override fun <T> get(key: String, defaultValue: T): T {
        ensurePreferences()?.let { preferences ->
            if (!TextUtils.isEmpty(key) && defaultValue is String) {
                (preferences?.getString(key, defaultValue) as? T)?.let {
                    return it
                }
            }
            return defaultValue
        }
        return defaultValue
    }

    /**
     * Empty keys are ignored. Non-String values still reach apply() with nothing written.
     */
    override fun <T> put(key: String, value: T) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val preferences = ensurePreferences()
        val editor = preferences?.edit()
        if (value is String) {
            editor?.putString(key, value)
        }
        editor?.apply()
    }

    private const val PREFS_NAME = "CalmelorDataSaver"
}
