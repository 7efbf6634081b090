/*
 * Starts the app's debug services in a debuggable build, then walks from the floating window to
 * the debug menu and its API environment switch. It checks that picking the dev environment turns
 * on DebugService's debug mode. next() takes the activity the previous step started, checks its
 * class and builds it, so each step must start exactly that activity.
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
public class DebugMenuTest {
    private Application app;

    @Before
    public void startInADebugBuild() {
        app = startDebugBuild();
    }

    /** The app's debug services, as a debuggable build starts them. */
    static Application startDebugBuild() {
        Application app = RuntimeEnvironment.getApplication();
        // The debuggable flag is set before the init steps run, so they see a debug build.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        ServiceInitializer.init(app, false);
        return app;
    }

    private <T extends Activity> T next(Class<T> type) {
        return next(app, type);
    }

    /**
     * Takes the next activity started on the application. If nothing was started, the intent is
     * null and the call fails before the class check.
     */
    static <T extends Activity> T next(Application app, Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void menuSwitchesTheApiEnvironmentThatTheDebugServiceReads() {
        assertFalse(DebugService.getInstance().isDebugMode());
        DebugService.getInstance().showFloatWindow();
        // Idles the main looper so work posted by showFloatWindow runs before the started activity
        // is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        DebugMenuActivity menu = next(DebugMenuActivity.class);
        menu.findViewById(R.id.btn_debug_api_env).performClick();
        next(SwitchApiEnvActivity.class).findViewById(R.id.btn_env_dev).performClick();
        // Choosing dev is expected to switch DebugService into debug mode, which was off at the
        // start.
        assertTrue(DebugService.getInstance().isDebugMode());
    }
}
