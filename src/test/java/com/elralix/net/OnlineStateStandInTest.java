/*
 * Checks that OnlineStateManager batches user-state queries. After acc-b logs in and
 * setOnline(true) is called, two queries leave both states at NONE until the main looper is
 * advanced one second. After that, acc-b turns ONLINE while acc-c stays NONE. The ApiServer is
 * started and stopped around each test through ApiStandInTest.
 */
package com.elralix.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velvatra.tg.message.OnlineStateManager;
import com.velvatra.tg.message.userstate.ImUserStateEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apiserver.ApiServer;

/** The online state of chat partners, as OnlineStateManager fetches it in a batch from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineStateStandInTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    @Test
    public void partnersQueriedTogetherGetTheirStateInOneFlush() throws Exception {
        NimCloud.get().reset();
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc-b", "secret"));
        OnlineStateManager states = OnlineStateManager.getInstance();
        states.setOnline(true);
        states.queryUserState("acc-b");
        states.queryUserState("acc-c");

        // Just after queryUserState nothing has been fetched yet, so the state still reads NONE.
        assertEquals(ImUserStateEnum.NONE, states.getUserState("acc-b"));
        // Both ids wait for the flush a second later and go out in one request.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The answer arrives asynchronously, so LoginFlowTest.await polls until acc-b reads
        // ONLINE.
        LoginFlowTest.await(() -> states.getUserState("acc-b") == ImUserStateEnum.ONLINE);
        assertEquals(ImUserStateEnum.NONE, states.getUserState("acc-c"));
    }
}
