package app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elralix.net.ApiStandInTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import app.session.SessionUnreadTest;

/** Opening a P2P chat marks the session read and sends its read receipt to the server. */
@RunWith(RobolectricTestRunner.class)
public class P2PReadReceiptTest {
    private ApiServer server;

    @After
    public void tearDown() {
        if (server != null) ApiStandInTest.stopMocked(server);
    }

    @Test
    public void openingTheChatSendsItsReadReceipt() throws Exception {
        SessionUnreadTest.signIn();
        server = ApiStandInTest.startMocked();
        server.store.put("token:token-1", "u-1");
        new P2PChatViewModel().init(new Intent().putExtra("sessionId", "bob"), null);
        for (int i = 0; i < 300 && !server.store.containsKey("imread:u-1:bob"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, server.store.get("imread:u-1:bob"));
    }
}
