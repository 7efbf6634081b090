/*
 * Exercises RoomApi and TorveBexApi against a freshly started ApiServer while switching the
 * caller. getAccessToken returns the mutable user field, so as and refused set user before each
 * call. as blocks for the first value. refused expects an ApiException with the given code within
 * ten seconds. The main-thread scheduler is replaced with trampoline so main-thread steps run on
 * the calling thread, and tearDown undoes this.
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elralix.net.exception.ApiException;
import com.velvatra.sona.data.entity.RoomInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import app.share.subscriber.RoomApi;
import app.torvebex.TorveBexApi;
import io.reactivex.Flowable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/** The voice-room API (RoomApi, TorveBexApi) against the API server stand-in, as several users. */
@RunWith(RobolectricTestRunner.class)
public class RoomApiStandInTest {
    private ApiServer server;
    /**
     * Read by getAccessToken on each request, so whoever was set last is the caller.
     */
    private String user = "owner";

    @Before
    public void setUp() throws Exception {
        ApiStandInTest.environment();
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server = ApiServer.start();
        ApiStandInTest.Config config = new ApiStandInTest.Config() {
            @Override
            public String getAccessToken(String url) {
                return user;
            }
        };
        config.mockUrl = server.url();
        ApiServiceManager.getInstance().init(config);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiServiceManager.getInstance().onDestroy();
        RxAndroidPlugins.reset();
    }

    private <T> T as(String who, Flowable<T> call) {
        user = who;
        // blockingFirst subscribes and waits for one item, rethrowing any error on the test
        // thread.
        return call.blockingFirst();
    }

    private void refused(String who, String code, Flowable<?> call) {
        user = who;
        call.test().awaitDone(10, TimeUnit.SECONDS)
                .assertError(e -> e instanceof ApiException && code.equals(((ApiException) e).getCode()));
    }

    @Test
    public void createEnterStreamLeaveAndClose() {
        RoomInfo created = as("owner", RoomApi.createRoom("r1", "WGL", "pw"));
        // The room id is the product, a dash and the name: r1 in WGL gives WGL-r1, which later
        // calls use.
        assertEquals("WGL-r1", created.getRoomId());
        assertEquals("ZEGO", created.getProductConfig().getStreamConfig().getSupplier());

        // A wrong password is refused with 40301; the right one lets the guest in.
        refused("guest", "40301", RoomApi.enterRoom("r1", "WGL", "bad", null));
        assertEquals("WGL-r1", as("guest", RoomApi.enterRoom("r1", "WGL", "pw", null)).getRoomId());
        // The stream id is the room id with the caller's name appended.
        assertEquals("WGL-r1-guest", as("guest", RoomApi.generateStream("WGL-r1", "WGL")));
        assertTrue(as("guest", TorveBexApi.updateStreamType("WGL-r1", "WGL-r1-guest", 1)));
        assertEquals("1", server.store.get("streamType:WGL-r1/WGL-r1-guest"));
        assertTrue(as("guest", RoomApi.sendMessage(1, "hi", null, null, "WGL-r1")));
        assertTrue(as("guest", RoomApi.leaveRoom("WGL-r1")));
        // After leaving, the guest can no longer generate a stream, which shows the server dropped
        // the membership.
        refused("guest", "40301", RoomApi.generateStream("WGL-r1", "WGL"));

        refused("guest", "40301", RoomApi.closeRoom("WGL-r1"));
        assertTrue(as("owner", RoomApi.closeRoom("WGL-r1")));
        // Once the room is closed, entering by the same name and product gives 40401.
        refused("guest", "40401", RoomApi.enterRoom("r1", "WGL", "pw", null));
    }

    @Test
    public void onlyAdminsMuteAndKick() {
        as("owner", RoomApi.createRoom("r2", "WGL", ""));
        as("guest", RoomApi.enterRoom("r2", "WGL", "", null));
        as("other", RoomApi.enterRoom("r2", "WGL", "", null));
        refused("guest", "40301", RoomApi.muteUser("WGL-r2", "other", 5));

        // The guest can mute only after the owner makes them admin. The muted user's message and
        // the kicked user's re-entry are both refused with 40301.
        assertTrue(as("owner", RoomApi.setRoomAdmin("WGL-r2", "guest")));
        assertTrue(as("guest", RoomApi.muteUser("WGL-r2", "other", 5)));
        refused("other", "40301", RoomApi.sendMessage(1, "hi", null, null, "WGL-r2"));
        assertTrue(as("guest", RoomApi.kickUser("WGL-r2", "other")));
        refused("other", "40301", RoomApi.enterRoom("r2", "WGL", "", null));
    }
}
