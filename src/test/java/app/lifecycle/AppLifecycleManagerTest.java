package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleManagerTest {

    @Test
    public void tellsForegroundFromBackground() {
        AppLifecycleManager manager = AppLifecycleManager.getInstance();
        manager.register(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        manager.addBackgroundListener(new AppLifecycleManager.BackgroundListener() {
            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        });

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(manager.isForeground());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertTrue(manager.isForeground());
        assertSame(second.get(), manager.getCurrentActivity());
        second.pause().stop();
        assertFalse(manager.isForeground());
        second.start();

        assertEquals(List.of("foreground", "background", "foreground"), events);
    }
}
