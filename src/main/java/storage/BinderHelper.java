package storage;


import app.context.AppContextProvider;
import prefs.PreferenceStore;

/**
 * The debug tools' settings (API environment, mock server, floating ball switch), kept in the
 * "debug" preferences of the application.
 */
public class BinderHelper {

    private static PreferenceStore store() {
        return new PreferenceStore(AppContextProvider.getInstance(), "debug");
    }

    public static <T> void put(String key, T value) {
        store().put(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return store().get(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return store().get(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        store().put(key, value);
    }

    /**
     * The floating ball shows the API environment in use.
     */
    public static String getDisplayName() {
        return getString("key_api_env", "pro");
    }
}
