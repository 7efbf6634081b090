/*
 * Checks a named preference store. Values of four types written through one instance are read back
 * by another instance with the same name, and a different name holds its own values. An empty key
 * is neither written nor read, and after remove, get returns the default.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesPersistAcrossInstancesOfTheSameFile() {
        PreferenceStore store = new PreferenceStore(context, "common");
        store.put("name", "tg");
        store.put("count", 3);
        store.put("flag", true);
        store.put("time", 42L);

        // A second instance on "common" reads the values, so they are stored by name and not in
        // the instance.
        PreferenceStore again = new PreferenceStore(context, "common");
        assertEquals("tg", again.get("name", ""));
        assertEquals(Integer.valueOf(3), again.get("count", 0));
        assertEquals(Boolean.TRUE, again.get("flag", false));
        assertEquals(Long.valueOf(42L), again.get("time", 0L));
        // "other" is a separate file, so the default comes back.
        assertEquals("default", new PreferenceStore(context, "other").get("name", "default"));
    }

    @Test
    public void emptyKeysAreIgnoredAndRemoveClears() {
        PreferenceStore store = new PreferenceStore(context, "common");
        store.put("", "x");
        // The write to the empty key was dropped, so the default is returned.
        assertEquals("d", store.get("", "d"));
        // With a null default and no value, get returns null.
        assertNull(store.get("name", null));

        store.put("name", "tg");
        store.remove("name");
        assertEquals("gone", store.get("name", "gone"));
    }
}
