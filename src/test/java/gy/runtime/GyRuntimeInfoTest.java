/*
 * Sets a daily verify allowance of 2 and checks the counter: the first two requests are allowed,
 * and after two increments isVerifyRequestAllowed turns false, so requests stop once the count
 * reaches the allowance.
 */
package gy.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily allowance of verify requests that HttpManager checks before each verify. */
@RunWith(RobolectricTestRunner.class)
public class GyRuntimeInfoTest {
    @Test
    public void verifyRequestsStopAtTheDailyCount() {
        GyRuntimeInfo.setVerifyCount(2);
        assertTrue(GyRuntimeInfo.isVerifyRequestAllowed());
        GyRuntimeInfo.incrementVerifyRequestCount();
        assertTrue(GyRuntimeInfo.isVerifyRequestAllowed());
        GyRuntimeInfo.incrementVerifyRequestCount();
        assertFalse(GyRuntimeInfo.isVerifyRequestAllowed());
    }
}
