/*
 * Calls pre-login once for each of operators 1, 2 and 3 with a 3000 ms timeout and collects only
 * the failures. With no carrier network, every call is expected to fail. The failures are checked
 * in call order: each has code 30005 and a message that parses as a JSON object naming the
 * operator type and that carrier's error code.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bratanix.BaseCallback;
import com.bratanix.GYResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.lux.LuxConfig;

/** Pre-login without a carrier network: each carrier's refusal reaches the caller as 30005 with its own error code. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginManagerTest {
    @Test
    public void eachCarriersRefusalFailsWithItsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LuxConfig.setApplication(app);
        List<GYResponse> failures = new ArrayList<>();
        BaseCallback callback = new BaseCallback() {
            @Override public void onSuccess(GYResponse r) { }
            @Override public void onFailure(GYResponse r) { failures.add(r); }
        };
        // Operator numbers 1, 2 and 3 line up with the CM, CU and CT rows of the expected table
        // below.
        for (int operator = 1; operator <= 3; operator++) {
            PreLoginManager.getInstance().preLogin(operator, app, 3000, callback);
        }

        String[][] expected = {{"CM", "-40101"}, {"CU", "-40201"}, {"CT", "-40301"}};
        // The count is read straight after the loop with no waiting, so the test relies on each
        // failure being delivered before preLogin returns.
        assertEquals(3, failures.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(30005, failures.get(i).getCode());
            JSONObject detail = new JSONObject(failures.get(i).getMsg());
            assertEquals(expected[i][0], detail.getString("operatorType"));
            assertEquals(expected[i][1], detail.getString("errorCode"));
        }
    }
}
