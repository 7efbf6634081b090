package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppInitManagerTest {

    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final CountDownLatch executed = new CountDownLatch(2);

    private AbstractAppInitTask task(final String name, final boolean enabled) {
        return new AbstractAppInitTask() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public boolean isEnabledFor(Application application, String primary) {
                return enabled;
            }

            @Override
            public void prepare(Application application) {
                calls.add("prepare " + name);
            }

            @Override
            public void execute(Application application) {
                calls.add("execute " + name);
                executed.countDown();
            }
        };
    }

    @Test
    public void preparesInOrderThenExecutesOnlyEnabledTasks() throws Exception {
        AppInitManager manager = new AppInitManager();
        manager.addTask(task("first", true));
        manager.addTask(task("other-process", false));
        manager.addTask(task("second", true));

        manager.initAll(RuntimeEnvironment.getApplication());

        executed.await(5, TimeUnit.SECONDS);
        assertEquals(List.of("prepare first", "prepare second", "execute first", "execute second"), calls);
    }

    @Test
    public void findsTaskByNameFirstAddedWins() {
        AppInitManager manager = new AppInitManager();
        AbstractAppInitTask a = task("same", true);
        manager.addTask(a);
        manager.addTask(task("same", true));

        assertSame(a, manager.findTask("same"));
        assertNull(manager.findTask(""));
        assertNull(manager.findTask("missing"));
    }
}
