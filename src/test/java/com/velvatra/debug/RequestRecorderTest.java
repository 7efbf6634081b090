/*
 * Checks the request recorder's list and viewer. One request is handed to DebugService as an
 * extras map, and the list activity shows it as a row labelled with the URL path. Clicking the row
 * starts the viewer, which shows the full URL. Start-up and activity stepping reuse
 * DebugMenuTest's static helpers.
 */
package com.velvatra.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.debug.menu.DebugMenuActivity;
import com.velvatra.debug.menu.apienv.SwitchApiEnvActivity;
import com.velvatra.debug.menu.request.RequestListActivity;
import com.velvatra.debug.menu.request.RequestViewerActivity;
import com.velvatra.debugservice.DebugService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.service.ServiceInitializer;
import res.R;

@RunWith(RobolectricTestRunner.class)
/** A class of its own: ARouter keeps the application of the first test in a JVM. */
public class RequestRecorderTest {
    private Application app;

    @Before
    public void startInADebugBuild() {
        app = DebugMenuTest.startDebugBuild();
    }

    private <T extends Activity> T next(Class<T> type) {
        return DebugMenuTest.next(app, type);
    }

    @Test
    public void recordedRequestIsListedAndOpensInTheViewer() {
        // The keys url, code, delay, header, request and response describe one recorded exchange;
        // delay is a long and code an int.
        Map<String, Object> extras = new HashMap<>();
        extras.put("url", "https://api.service.example/user/v1/info?id=1");
        extras.put("code", 8000);
        extras.put("delay", 12L);
        extras.put("header", "X-Sign: 1");
        extras.put("request", "{}");
        extras.put("response", "{\"code\":\"8000\",\"result\":{\"name\":\"a\"}}");
        DebugService.getInstance().setExtras(extras);

        RequestListActivity list = Robolectric.buildActivity(RequestListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_requests);
        // A zero measure spec is UNSPECIFIED. Laying out into 1000×1000 makes the RecyclerView
        // bind its rows; without it, getChildAt(0) returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        TextView path = rv.getChildAt(0).findViewById(R.id.tv_item_path);
        // The row shows only the path of the URL, with the scheme, host and ?id=1 query dropped.
        assertEquals("/user/v1/info", path.getText().toString());
        rv.getChildAt(0).performClick();

        RequestViewerActivity viewer = next(RequestViewerActivity.class);
        // The viewer keeps the whole URL, query included.
        assertEquals("https://api.service.example/user/v1/info?id=1",
                ((TextView) viewer.findViewById(R.id.tv_request_url)).getText().toString());
    }
}
