/*
 * Opens the chat with bob by route, types and sends a text, and checks it in three places: bob's
 * listener, the adapter's data and the laid-out bubble. The input must be empty afterwards.
 */
package com.velvatra.tg.message.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velvatra.tg.message.R;
import com.velvatra.tg.message.business.homemessage.MessagesTabTest;
import com.velvatra.tg.message.msg.IMMessageBase;

import org.junit.Test;
import app.message.chat.P2PChatViewModelTest;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/** /message/p2p opens the chat; a text typed and sent shows as a row and reaches the partner. */
@RunWith(RobolectricTestRunner.class)
public class P2PMessageActivityTest {

    @Test
    public void aTextSentFromTheChatShowsInItsListAndReachesThePartner() throws Exception {
        // The texts bob receives are collected in heard.
        List<String> heard = P2PChatViewModelTest.bobListening();
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("alice", "t-alice"));

        ARouter.getInstance().build("/message/p2p").withString("sessionId", "bob")
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        // The activity reads its session id from the route extra.
        assertEquals("bob", chat.sessionId);

        chat.inputPanel.getInputView().setText("hi bob");
        ((ViewGroup) chat.inputPanel.getChildAt(0)).getChildAt(2).performClick();

        // Waits for delivery before reading the list, so the sent row is in place.
        MessagesTabTest.await(() -> heard.contains("hi bob"));
        List<IMMessageBase> rows = ((app.message.chat.P2PMessageAdapter) chat.rvMsgList.getAdapter()).getData();
        // The newest row is last in the adapter's data.
        assertEquals("hi bob", rows.get(rows.size() - 1).getIMMessage().getContent());
        // The data can hold the row before any view is laid out, so layout is awaited separately.
        MessagesTabTest.await(() -> chat.rvMsgList.getChildCount() > 0);
        TextView bubble = chat.rvMsgList.getChildAt(chat.rvMsgList.getChildCount() - 1).findViewById(R.id.tv_content);
        assertEquals("hi bob", bubble.getText().toString());
        // Sending clears the input.
        assertTrue(chat.inputPanel.getInputView().getText().toString().isEmpty());
    }
}
