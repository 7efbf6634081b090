/*
 * Wraps one private SharedPreferences file and maps typed values onto it. putValue picks a setter
 * from the runtime type of the value and stores any other type as JSON text. getValue picks its
 * getter from the type of the default, and getObject parses the JSON back into a class. Writes go
 * through apply, so they finish asynchronously.
 */
package app.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;

import app.util4.JsonUtils;

public class PreferenceHelper {
    private SharedPreferences prefs;

    public PreferenceHelper(Context context, String fileName) {
        AppMethodBeat.i(23337);
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        AppMethodBeat.o(23337);
    }

    public <T> void putValue(String key, T obj) {
        AppMethodBeat.i(23340);
        // A null or empty key turns the call into a no-op.
        if (prefs == null || TextUtils.isEmpty(key)) {
            AppMethodBeat.o(23340);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (int) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (long) obj);
        } else {
            // Any other type, including null, is stored as JSON through JsonUtils.toJson2. Read it
            // back with getObject, because getValue returns null for such defaults.
            editor.putString(key, JsonUtils.toJson2(obj));
        }

        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        editor.apply();
        AppMethodBeat.o(23340);
    }

    public <T> T getValue(String key, T obj) {
        AppMethodBeat.i(23342);
        if (prefs == null || TextUtils.isEmpty(key)) {
            AppMethodBeat.o(23342);
            return obj;
        }

        // The default's runtime type chooses the getter, so a value saved as Long must be read
        // with a Long default. For example, getValue(k, 0L) works, but getValue(k, 0) calls getInt
        // on a long entry, which SharedPreferences rejects with a ClassCastException.
        if (obj instanceof String) {
            T t = (T) prefs.getString(key, (String) obj);
            AppMethodBeat.o(23342);
            return t;
        } else if (obj instanceof Integer) {
            T t = (T) ((Integer) prefs.getInt(key, (int) obj));
            AppMethodBeat.o(23342);
            return t;
        } else if (obj instanceof Boolean) {
            T t = (T) ((Boolean) prefs.getBoolean(key, (boolean) obj));
            AppMethodBeat.o(23342);
            return t;
        } else if (obj instanceof Float) {
            T t = (T) ((Float) prefs.getFloat(key, (float) obj));
            AppMethodBeat.o(23342);
            return t;
        } else if (obj instanceof Long) {
            T t = (T) ((Long) prefs.getLong(key, (long) obj));
            AppMethodBeat.o(23342);
            return t;
        } else {
            AppMethodBeat.o(23342);
            // A null or non-primitive default gives null here, not the default.
            return null;
        }

    }

    public <T> T getObject(String key, Class<T> clazz) {
        AppMethodBeat.i(23345);
        if (prefs == null || TextUtils.isEmpty(key)) {
            AppMethodBeat.o(23345);
            return null;
        }
        String value = prefs.getString(key, "");
        T t = (T) JsonUtils.parseObject(value, clazz);
        AppMethodBeat.o(23345);
        return t;
    }

    public void removeValue(String key) {
        AppMethodBeat.i(23349);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Unlike the put and get paths, removal does not check the key for emptiness.
            editor.remove(key);
            editor.apply();
        }
        AppMethodBeat.o(23349);
    }

    public void clearAll() {
        AppMethodBeat.i(23353);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        }
        AppMethodBeat.o(23353);
    }
}
