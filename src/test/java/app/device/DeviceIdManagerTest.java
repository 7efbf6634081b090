package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one-key login SDK's device id: made once, kept encrypted, the same after a restart. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    @Test
    public void theDeviceIdIsStableAcrossInstances() {
        Application app = RuntimeEnvironment.getApplication();
        String id = DeviceIdManager.getInstance(app).getDeviceInfo().getGtDid();
        assertFalse(TextUtils.isEmpty(id));
        assertEquals(id, DeviceIdManager.getInstance(app).getDeviceInfo().getGtDid());
        // A new manager (as after a restart) reads the id it stored instead of making another.
        assertEquals(id, new DeviceIdManager(app).getDeviceInfo().getGtDid());
        // Only the encrypted form is stored.
        String stored = app.getSharedPreferences("", 0).getString("GT_SETTING_DID_KEY", "");
        assertFalse(stored.isEmpty());
        assertNotEquals(id, stored);
    }

    @Test
    public void aValueSavedWithAKeyReadsBackOnlyWithThatKey() {
        DeviceIdManager manager = new DeviceIdManager(RuntimeEnvironment.getApplication());
        manager.saveValueWithKey("gy_token", "t-42", "salt-a");
        assertEquals("t-42", manager.readValue("gy_token", "salt-a"));
        assertNotEquals("t-42", manager.readValue("gy_token", "salt-b"));
        manager.clearValue("gy_token");
        assertEquals(null, manager.readValue("gy_token", "salt-a"));
    }
}
