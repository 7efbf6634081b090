package app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.session.SessionUnreadTest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.tg.message.msg.IMMessageBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The P2P chat's state: a text sent in one account's chat reaches the other's and its history. */
@RunWith(RobolectricTestRunner.class)
public class P2PChatViewModelTest {

    @Test
    public void aSentTextShowsInTheChatReachesThePeerAndItsHistory() throws Exception {
        List<String> heard = bobListening();
        AuthService auth = NIMClient.getService(AuthService.class);

        auth.login(new LoginInfo("alice", "t-alice"));
        P2PChatViewModel alice = new P2PChatViewModel();
        alice.init(new Intent().putExtra("sessionId", "bob"), null);
        alice.sendTextMessage("hi bob");
        List<IMMessageBase> shown = alice.getNewMessagesLiveData().getValue();
        assertEquals("hi bob", shown.get(0).getIMMessage().getContent());
        await(() -> heard.contains("hi bob"));
        auth.logout();

        auth.login(new LoginInfo("bob", "t-bob"));
        P2PChatViewModel bob = new P2PChatViewModel();
        bob.init(new Intent().putExtra("sessionId", "alice"), null);
        bob.loadHistory();
        await(() -> bob.getMessageListLiveData().getValue() != null);
        List<IMMessageBase> history = bob.getMessageListLiveData().getValue();
        assertEquals("hi bob", history.get(history.size() - 1).getIMMessage().getContent());
        assertTrue(history.get(history.size() - 1).isReceived());
    }

    /** Signs in, lets bob's account keep what it hears, and signs bob out again: the texts bob hears. */
    public static List<String> bobListening() throws Exception {
        SessionUnreadTest.signIn();
        NimCloud.get().reset();
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("bob", "t-bob"));
        List<String> heard = new ArrayList<>();
        IMObserver<List<IMessage>> observer = messages -> {
            for (IMessage m : messages) heard.add(m.getContent());
        };
        IMService.getInstance().getFriendService().observeIncomingMessages(observer, true);
        auth.logout();
        return heard;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
