/*
 * Feeds verify-server replies to VerifyResultHandler through a ResultCallbackProxy, and records in
 * order which callback fires and with what response. One test maps four result codes to success,
 * verified, cancelled and failure. Another checks that a 40009 reply stores the SMS template and
 * clears the stored uid. The last checks that a failed HTTP status leads to a failure with code
 * 10006.
 */
package net.melsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratanix.GYResponse;
import com.bratanix.ResultCallback;
import com.bratanix.ResultCallbackProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.lux.LuxConfig;
import gy.runtime.GyRuntimeInfo;

/** How the verify server's result codes reach the caller's callback, and what they reset. */
@RunWith(RobolectricTestRunner.class)
public class VerifyResultHandlerTest {
    private final List<String> calls = new ArrayList<>();
    private final List<GYResponse> responses = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override public void onVerified(GYResponse r) { calls.add("verified"); responses.add(r); }
        @Override public void onCancelled(GYResponse r) { calls.add("cancelled"); responses.add(r); }
        @Override public void onSuccess(GYResponse r) { calls.add("success"); responses.add(r); }
        @Override public void onFailure(GYResponse r) { calls.add("failure"); responses.add(r); }
    };

    @Before
    public void setUp() {
        LuxConfig.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call builds a fresh handler and returns the latest recorded response, so the calls list
     * grows in the order the replies are given.
     */
    private GYResponse answer(String body) {
        new VerifyResultHandler(new ResultCallbackProxy(callback)).onSuccess(body);
        return responses.get(responses.size() - 1);
    }

    @Test
    public void resultCodesGoToTheirCallbacks() {
        assertTrue(answer("{\"result\":20002,\"msg\":\"ok\"}").isSuccess());
        assertTrue(answer("{\"result\":21001,\"msg\":\"sent\"}").isSuccess());
        // 11000 is expected to arrive as the third entry, cancelled.
        answer("{\"result\":11000,\"msg\":\"\"}");
        // A 90004 reply reaches the caller as a failure rewritten to 90001 with an empty message,
        // as the assertions below check.
        GYResponse limited = answer("{\"result\":90004,\"msg\":\"limit\"}");
        assertEquals(List.of("success", "verified", "cancelled", "failure"), calls);
        assertFalse(limited.isSuccess());
        assertEquals(90001, limited.getCode());
        assertEquals("", limited.getMsg());
    }

    @Test
    public void templateIsKeptAndAnUnknownUserDropsTheGyuid() {
        // A uid is stored first, so that clearing it can be seen.
        GyRuntimeInfo.storeGyUid("gy-1");
        answer("{\"result\":40009,\"msg\":\"no user\",\"data\":\"{\\\"template\\\":\\\"code ${code}\\\"}\"}");
        assertEquals("failure", calls.get(0));
        assertEquals("code ${code}", GyRuntimeInfo.getSmsTemplate());
        assertEquals("", GyRuntimeInfo.getGyUid());
    }

    @Test
    public void aFailedRequestFailsWithTheNetworkCode() {
        // onResponseCode with 502 is a failed request that has no body.
        new VerifyResultHandler(new ResultCallbackProxy(callback)).onResponseCode(502);
        assertEquals(List.of("failure"), calls);
        assertEquals(10006, responses.get(0).getCode());
    }
}
