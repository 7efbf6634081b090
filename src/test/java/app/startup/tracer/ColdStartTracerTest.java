package app.startup.tracer;

import static org.junit.Assert.assertTrue;

import com.bx.calmelor.CalmelorMonitor;
import com.bx.calmelor.storage.CalmelorRoomDatabase;
import com.mt.application.TgApplication;
import com.tg.login.activity.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import clock.ColdLaunchClock;

/** Start-up tracing from the boot: each init task's time, and the cold start ended by the first screen's focus, reach the monitor's store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TgApplication.class)
public class ColdStartTracerTest {

    @Test
    public void theFirstFocusedScreenEndsTheColdStart() throws Exception {
        // Robolectric gives no process start time: the launch is taken to start now
        ColdLaunchClock.reset();
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        login.onWindowFocusChanged(true);
        CalmelorMonitor.INSTANCE.flushEvents();

        List<String> events = List.of();
        for (int i = 0; i < 100 && !events.contains("AppColdLaunch/End"); i++) {
            Thread.sleep(100);
            events = Executors.newSingleThreadExecutor().submit(() -> CalmelorRoomDatabase.Companion.getDatabase().getMonitorDao().getApmEvents()).get()
                    .stream().map(r -> r.getEventName() + "/" + r.getStepName()).collect(Collectors.toList());
        }
        assertTrue(events.toString(), events.contains("AppColdLaunch/End"));
        assertTrue(events.toString(), events.contains("TG_Application_Init/Router"));
    }
}
