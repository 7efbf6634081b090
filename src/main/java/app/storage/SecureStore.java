package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.applist.CryptoUtils;

/** Values kept encrypted (CryptoUtils, with the key the caller gives) in the app's private preferences. */
public class SecureStore {
    private static volatile SecureStore instance;
    private final SharedPreferences prefs;

    private SecureStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("secure_store", Context.MODE_PRIVATE);
    }

    public static SecureStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SecureStore.class) {
                if (instance == null) {
                    instance = new SecureStore(context);
                }
            }
        }
        return instance;
    }

    public void save(String name, String value, String key) {
        prefs.edit().putString(name, CryptoUtils.encrypt(key, value)).apply();
    }
}
