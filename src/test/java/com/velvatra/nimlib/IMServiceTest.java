/*
 * Sends a text from one account to another through IMService on top of the NIM client. It checks
 * that an observer registered while the recipient was signed in hears the text, and what
 * recent-contact row each side then sees. The helpers turn asynchronous calls into blocking steps:
 * callback wraps a success consumer and fails on any error, and await pumps the main looper until
 * a condition holds.
 */
package com.velvatra.nimlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import app.session.SessionUnreadTest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The IM service as the app reaches it: IMService forwards to the routed IIMService provider. */
@RunWith(RobolectricTestRunner.class)
public class IMServiceTest {

    @Test
    public void aSentTextReachesThePeersObserverAndBothRecentContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        SessionUnreadTest.signIn();
        NimCloud.get().reset();
        AuthService auth = NIMClient.getService(AuthService.class);
        IMService im = IMService.getInstance();

        // bob's client listens for incoming messages while bob is signed in
        auth.login(new LoginInfo("bob", "t-bob"));
        List<String> heard = new ArrayList<>();
        IMObserver<List<IMessage>> observer = messages -> {
            for (IMessage m : messages) heard.add(m.getContent());
        };
        // Registered with true while bob is signed in. The observer still hears the message after
        // bob logs out and alice sends it.
        im.getFriendService().observeIncomingMessages(observer, true);
        auth.logout();

        auth.login(new LoginInfo("alice", "t-alice"));
        // A point-to-point text addressed to the account bob.
        IMessage text = im.getSdkService().createTextMessage("bob", SessionTypeEnum.P2P, "hello bob");
        AtomicReference<Boolean> sent = new AtomicReference<>();
        // On success the callback sets sent, which the await below polls; any failure throws
        // through the callback.
        im.getFriendService().sendMessageWithCallback(text, false, callback(v -> sent.set(true)));
        await(() -> sent.get() != null);
        // On the sender's side, the newest recent contact is the recipient with 0 unread, so the
        // sender's own message does not count.
        RecentContact mine = recent(im).get(0);
        assertEquals("bob", mine.getContactId());
        assertEquals(0, mine.getUnreadCount());

        // the incoming message is stored in bob's message database first, then heard
        await(() -> heard.contains("hello bob"));
        auth.logout();
        auth.login(new LoginInfo("bob", "t-bob"));
        // After bob signs back in, his newest recent contact is alice with 1 unread message
        // carrying the sent text.
        RecentContact theirs = recent(im).get(0);
        assertEquals("alice", theirs.getContactId());
        assertEquals(1, theirs.getUnreadCount());
        assertEquals("hello bob", theirs.getContent());
    }

    /**
     * Subscribes to the recent-contact query and waits until a non-empty list arrives. An empty
     * list keeps the wait going until await's limit, where its assertion fails.
     */
    private static List<RecentContact> recent(IMService im) throws InterruptedException {
        AtomicReference<List<RecentContact>> out = new AtomicReference<>();
        im.getFriendService().queryRecentContacts2().subscribe(callback(out::set));
        await(() -> out.get() != null && !out.get().isEmpty());
        return out.get();
    }

    /**
     * Adapts a success consumer to the three-method ResultCallback. onFailure and onError throw
     * AssertionError with the code or cause, on whichever thread runs the callback.
     */
    private static <T> ResultCallback<T> callback(java.util.function.Consumer<T> onSuccess) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                onSuccess.accept(t);
            }

            @Override
            public void onFailure(int code) {
                throw new AssertionError("failed: " + code);
            }

            @Override
            public void onError(Throwable cause) {
                throw new AssertionError(cause);
            }
        };
    }

    /**
     * Tries up to 1000 times: each round idles the main looper so posted callbacks run, then
     * sleeps 20 ms, about 20 seconds in all. The final assertTrue fails if the condition never
     * held. Package-private so other tests in the package can reuse it.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
