/*
 * Checks that an SMS matching the server's code template reaches the verify listener, and that one
 * that does not match is not delivered. The test sets the application and the template, creates
 * the manager and installs a listener that records only onCancelled responses. It then feeds two
 * messages through the observer's static listener. Only one response may be recorded; it must
 * carry code 11000 and the digits as its message, and the same digits must be stored as the auth
 * token.
 */
package com.g.bratanix.sms;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bratanix.GYResponse;
import com.bratanix.ResultCallback;
import com.bratanix.ResultCallbackProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.lux.LuxConfig;
import gy.runtime.GyRuntimeInfo;

/** SMS auto-read: the code in a message of the server's template goes to the verify listener. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeManagerTest {
    /**
     * Collects only the responses passed to onCancelled; JUnit builds a new instance for each
     * test, so it starts empty.
     */
    private final List<GYResponse> read = new ArrayList<>();

    @Test
    public void theCodeOfATemplateMessageReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        LuxConfig.setApplication(app);
        // The ${code} and ${time} slots are what the second message fills: 482913 for code and 5
        // for time, after a bracketed prefix the template does not contain.
        GyRuntimeInfo.setSmsTemplate("您的验证码${code}，请在${time}分钟内使用。");
        SmsCodeManager.getInstance(app);
        ResultCallbackProxy listener = new ResultCallbackProxy(new ResultCallback() {
            @Override public void onVerified(GYResponse r) { }
            // The code is expected through onCancelled; a response sent to any other callback
            // leaves read empty and fails the size check.
            @Override public void onCancelled(GYResponse r) { read.add(r); }
            @Override public void onSuccess(GYResponse r) { }
            @Override public void onFailure(GYResponse r) { }
        });
        SmsCodeManager.setListener(listener);

        // Same sender and prefix but none of the template's text, so no response may be recorded
        // for it; the later size of 1 proves this.
        SmsContentObserver.listener.onSms("10690000", "【糖果】欢迎回来");
        SmsContentObserver.listener.onSms("10690000", "【糖果】您的验证码482913，请在5分钟内使用。");

        assertEquals(1, read.size());
        // The expected value is compared as given; the digits travel in getMsg, not in the code.
        assertEquals(11000, read.get(0).getCode());
        assertEquals("482913", read.get(0).getMsg());
        assertEquals("482913", GyRuntimeInfo.getAuthToken());
    }
}
