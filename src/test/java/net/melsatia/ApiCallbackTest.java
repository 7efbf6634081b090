/*
 * Feeds ApiCallback a key-config reply whose data field is itself a JSON string. It checks that
 * the reply reaches the wrapped callback with code 20000, and that each carrier's app id and key
 * land in the matching static fields of AuthnHelper2. LuxConfig is given the application first.
 */
package net.melsatia;

import static org.junit.Assert.assertEquals;

import com.bratanix.CallbackWrapper;
import com.bratanix.GYResponse;
import com.bratanix.BaseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback.AuthnHelper2;
import app.lux.LuxConfig;

/** The key config from the server: each carrier's id and key are kept under that carrier. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    /**
     * Holds whichever response the wrapped callback receives.
     */
    private GYResponse answer;

    @Test
    public void eachCarriersKeysAreKeptUnderThatCarrier() {
        LuxConfig.setApplication(RuntimeEnvironment.getApplication());
        // Both callbacks record into answer, so the code check passes only on the reply's own
        // code, whichever path it takes.
        new ApiCallback(new CallbackWrapper(new BaseCallback() {
            @Override public void onSuccess(GYResponse r) { answer = r; }
            @Override public void onFailure(GYResponse r) { answer = r; }
        })).onSuccess("{\"result\":20000,\"data\":\"{\\\"ctAppId\\\":\\\"ct-id\\\",\\\"cmAppId\\\":\\\"cm-id\\\","
                + "\\\"cmAppKey\\\":\\\"cm-key\\\",\\\"uniAppId\\\":\\\"uni-id\\\",\\\"uniAppKey\\\":\\\"uni-key\\\"}\"}");

        // The nested data string is parsed a second time to fill the carrier fields checked below.
        assertEquals(20000, answer.getCode());
        assertEquals("ct-id", AuthnHelper2.ctAppId);
        assertEquals("cm-id", AuthnHelper2.cmAppId);
        assertEquals("cm-key", AuthnHelper2.cmAppKey);
        assertEquals("uni-id", AuthnHelper2.uniAppId);
        assertEquals("uni-key", AuthnHelper2.uniAppKey);
    }
}
