/*
 * Receives messages into the IM session layer, then opens the messages tab and checks the row made
 * for the sender. The receive and await helpers are shared with the other message tests: receive
 * stores one incoming text and waits for the store to answer; await polls the main looper until a
 * condition holds or fails the test.
 */
package com.velvatra.tg.message.business.homemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.activity.MainActivity;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.velvatra.tg.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.account.AccountManager;
import app.attachment.NimModelConverter;
import app.chat.wrapper.Callback;
import app.chat.wrapper.ChatManager;
import app.chat.wrapper.MessageWrapper2;
import app.session.SessionUnreadTest;
import app.storage.UserPreferences;

/** The messages tab lists the sessions that the IM holds for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Test
    public void listsTheContactWhoWroteWithTheUnreadBadge() throws Exception {
        SessionUnreadTest.signIn();
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        AccountManager.getInstance().setLoginResponse(login);
        UserPreferences.getInstance().setChosenGender("1");
        // Two messages from one sender give one row, with an unread count.
        receive("carol", "hi");
        receive("carol", "are you there?");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows load after the tab opens, so they are awaited below.
        main.findViewById(com.mt.R.id.main_tab_message).performClick();
        RecyclerView list = main.findViewById(R.id.recentContactsList);
        await(() -> list.getChildCount() > 0);

        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        // The name shown is the nickname from the remote extension, not the account id carol.
        assertEquals("Carol", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_badge).getVisibility());
        // With an unread count the badge shows and the red dot stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.red_dot).getVisibility());
    }

    /** A P2P text from another account, stored by the IM session layer as received. */
    public static void receive(String from, String text) throws InterruptedException {
        IMMessage m = MessageBuilder.createTextMessage(from, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, text);
        m.setFromAccount(from);
        m.setDirect(MsgDirectionEnum.In);
        // the sender's profile rides with each message
        java.util.Map<String, Object> sender = new java.util.HashMap<>();
        // Every call sends nickname "Carol" and uid "201", whatever the from account.
        sender.put("nickname", "Carol");
        sender.put("uid", "201");
        m.setRemoteExtension(sender);
        // Null until a callback fires; the await below ends on the first callback.
        AtomicReference<Boolean> stored = new AtomicReference<>();
        // Converted to the app's model and handed to the chat manager, which stores the
        // incoming-direction message as received.
        ChatManager.getInstance().sendMessage(new MessageWrapper2(NimModelConverter.toImMessage(m)), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                stored.set(ok);
            }

            @Override
            public void onProgress(int code) {
                stored.set(false);
            }
        });
        await(() -> stored.get() != null);
    }

    /**
     * Checks the condition before each round; each round idles the main looper and sleeps 20 ms,
     * up to 300 rounds, about 6 seconds. A condition already true returns at once; one still false
     * after the last round fails the assertion.
     */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
