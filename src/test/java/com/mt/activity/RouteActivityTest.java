/*
 * Checks that RouteActivity, started with a "raw" extra holding a link in the app's own scheme,
 * starts YppGameH5Activity and passes on the link's gameKey argument decoded. MMKV and the router
 * are prepared before the activity is built.
 */
package com.mt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.game.render.YppGameH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** /tangguo/route: a link of the app's own scheme opens its app path with the link's arguments. */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @Test
    public void theAppsOwnSchemeOpensTheAppPath() {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        // The gameKey value is percent-encoded in the link, and the assertion below expects it
        // decoded, so %3A%2F%2F comes back as "://".
        Intent intent = new Intent(app, RouteActivity.class).putExtra("raw", "tangguo://game/open/h5?gameKey=https%3A%2F%2Fgame.example%2Fa");
        Robolectric.buildActivity(RouteActivity.class, intent).setup();

        // setup() runs the activity up to resumed before it returns, so the started intent is
        // already recorded on the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(YppGameH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://game.example/a", next.getStringExtra("gameKey"));
    }
}
