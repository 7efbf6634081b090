/*
 * Opens the P2P chat with bob by route and drives the emoji flow through its views. The input
 * row's second child opens the emoji panel fragment, whose grid is measured and laid out by hand
 * so it has rows. The first emoji is tapped, then sent with the row's third child, and the test
 * waits until bob's listener hears it.
 */
package com.velvatra.tg.message.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velvatra.tg.message.business.homemessage.MessagesTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.message.chat.P2PChatViewModelTest;

/** In the P2P chat the emoji button opens the emoji panel; an emoji tapped there goes into the input and is sent to the partner. */
@RunWith(RobolectricTestRunner.class)
public class P2PEmojiTest {

    @Test
    public void anEmojiTappedInThePanelIsSentToThePartner() throws Exception {
        // The texts bob receives are collected in heard.
        List<String> heard = P2PChatViewModelTest.bobListening();
        NIMClient.getService(AuthService.class).login(new LoginInfo("alice", "t-alice"));
        ARouter.getInstance().build("/message/p2p").withString("sessionId", "bob").navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the window so the panel fragment's views can be shown and clicked.
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().visible().get();

        ViewGroup inputRow = (ViewGroup) chat.inputPanel.getChildAt(0);
        // The second child of the input row opens the emoji panel.
        inputRow.getChildAt(1).performClick();
        // Runs the queued fragment transaction so the panel exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = chat.getSupportFragmentManager().findFragmentByTag("emotion_action").getView();
        RecyclerView grid = panel.findViewById(R.id.emoji_grid);
        // Without a size the grid makes no children and getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        View emoji = grid.getChildAt(0);
        // The emoji's content description holds the code that is put into the input.
        String code = emoji.getContentDescription().toString();
        emoji.performClick();
        // The input holds exactly that code and nothing else.
        assertEquals(code, chat.inputPanel.getInputView().getText().toString());

        // The third child of the input row sends.
        inputRow.getChildAt(2).performClick();
        MessagesTabTest.await(() -> heard.contains(code));
    }
}
