/*
 * Checks that pinning, muting and deleting a session each reach both the local session table and
 * the mock server's store. Each service call reports through a ResultCallback that into() adapts
 * to a CompletableFuture. await() pumps the main looper until that future completes, and onDb()
 * runs the database work on a worker thread. The session row for erin is inserted first, so that
 * the updates and the delete have a row to act on.
 */
package com.velvatra.tg.message.msgdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.net.ApiStandInTest;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.sdk.ResultCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import app.session.SessionUnreadTest;

/** A session stuck on top, muted and deleted through the IM session service: on the server and in the message store. */
@RunWith(RobolectricTestRunner.class)
public class SessionSettingsTest {
    private ApiServer server;

    @After
    public void tearDown() {
        if (server != null) ApiStandInTest.stopMocked(server);
    }

    @Test
    public void aSessionIsStuckOnTopMutedAndDeleted() throws Exception {
        SessionUnreadTest.signIn();
        server = ApiStandInTest.startMocked();
        server.store.put("token:token-1", "u-1");
        // the IM start-up's own requests settle first
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SessionEntity erin = new SessionEntity();
        erin.sessionId = "erin";
        erin.lastContent = "hi";
        onDb(() -> {
            DataBaseUtil.getInstance().getSessionDao().insert(erin);
            return null;
        });

        CompletableFuture<Boolean> top = new CompletableFuture<>();
        IMService.getInstance().getSessionService().setContactStick("erin", into(top));
        assertTrue(await(top));
        CompletableFuture<Boolean> muted = new CompletableFuture<>();
        // Recent type 1 is the value the test expects to read back as the mute flag, both in
        // sendStatus and on the server.
        IMService.getInstance().getSessionService().setRecentType("erin", 1, into(muted));
        assertTrue(await(muted));
        SessionEntity stored = onDb(() -> DataBaseUtil.getInstance().getSessionDao().querySession("erin"));
        assertEquals(1, stored.topState);
        assertEquals(1, stored.sendStatus); // the mute flag (isFreeOfDisturb)
        // Server keys take the form <setting>:<uid>:<sessionId>, which here gives u-1 and erin.
        assertEquals(1, server.store.get("imtop:u-1:erin"));
        assertEquals(1, server.store.get("imnodisturb:u-1:erin"));

        CompletableFuture<Boolean> deleted = new CompletableFuture<>();
        // Deletion goes through MsgDataService rather than the session service, and it is checked
        // in both places as well.
        MsgDataService.getInstance().deleteRecentContact("erin", into(deleted));
        assertTrue(await(deleted));
        assertNull(onDb(() -> DataBaseUtil.getInstance().getSessionDao().querySession("erin")));
        assertTrue(server.store.containsKey("imdeleted:u-1:erin"));
    }

    private static ResultCallback<Boolean> into(CompletableFuture<Boolean> result) {
        return new ResultCallback<Boolean>() {
            public void onSuccess(Boolean ok) { result.complete(ok); }
            // A failure code or an error completes the future with false, so the assertTrue fails
            // at once instead of waiting out the timeout.
            public void onFailure(int code) { result.complete(false); }
            public void onError(Throwable cause) { result.complete(false); }
        };
    }

    private static Boolean await(CompletableFuture<Boolean> result) throws Exception {
        // At most 500 rounds of idling plus 10 ms, about 5 seconds. After that, get waits one more
        // second and throws a TimeoutException if the future is still pending.
        for (int i = 0; i < 500 && !result.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    /** Room refuses the main thread. */
    private static <T> T onDb(java.util.concurrent.Callable<T> query) throws Exception {
        // A new single-thread executor is made for each call. get blocks the test thread until the
        // query returns and rethrows any failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }
}
