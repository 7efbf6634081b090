/*
 * Sends a game invite as bob to alice, then opens alice's chat with bob and answers the invite
 * from its card. Setup signs in, starts a local API server seeded with token-1 for u-1, and points
 * the API client at it. The invite is a P2P attachment message carrying a card and a data object
 * with gameId g-7. The test then switches the login to alice, waits for the card's title view in
 * the first row, checks its title and right action text, clicks that action, and waits for the
 * server to store 1 under "imgame:g-7".
 */
package app.chat.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elralix.net.ApiServiceManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.ResultCallback;
import com.velvatra.tg.message.R;
import com.velvatra.tg.message.business.P2PMessageActivity;
import com.velvatra.tg.message.business.homemessage.MessagesTabTest;
import com.velvatra.tg.message.entity.GameInviteModel;
import com.velvatra.tg.message.entity.GameInvitePatternModel;
import com.velvatra.tg.message.entity.message.pattern.PatternModel;

import org.junit.After;
import org.junit.Test;
import com.velvatra.tg.message.login.TangguoAutoLoginServiceImplTest;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import apiserver.ApiServer;
import app.session.SessionUnreadTest;

/** A game invite from the partner shows as a card in the chat; accepting it answers the server. */
@RunWith(RobolectricTestRunner.class)
public class GameInviteItemTest {
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
        // Releases the API service manager singleton initialised in the test, along with stopping
        // the server.
        ApiServiceManager.getInstance().onDestroy();
    }

    @Test
    public void theInviteCardShowsAndItsAcceptAnswersTheServer() throws Exception {
        SessionUnreadTest.signIn();
        server = ApiServer.start();
        // The server's store maps "token:" plus an access token to a uid; here token-1 resolves to
        // u-1.
        server.store.put("token:token-1", "u-1");
        ApiServiceManager.getInstance().init(new TangguoAutoLoginServiceImplTest.MockConfig(server.url()));
        // Resets the IM cloud before logging in, because the test later reads only the first row
        // of the chat and expects it to be this invite.
        NimCloud.get().reset();
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("bob", "t-bob"));
        // Created while bob is logged in and addressed to alice, so bob is the sender seen in
        // alice's chat.
        IMessage invite = IMService.getInstance().getSdkService().createAttachmentMessage("alice", SessionTypeEnum.P2P, invite("g-7"));
        boolean[] sent = {false};
        IMService.getInstance().getFriendService().sendMessageWithCallback(invite, false, new ResultCallback<Void>() {
            public void onSuccess(Void v) { sent[0] = true; }
            public void onFailure(int code) { }
            public void onError(Throwable cause) { }
        });
        // The logout waits until the send callback reports success, so the message exists before
        // alice logs in and opens the chat.
        MessagesTabTest.await(() -> sent[0]);
        auth.logout();
        auth.login(new LoginInfo("alice", "t-alice"));

        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class,
                new Intent().putExtra("sessionId", "bob")).setup().get();
        RecyclerView list = chat.findViewById(R.id.rvMsgList);
        // A row can be present before it shows a card. The wait ends only once the first child has
        // a tvTitle view, which the invite card has.
        MessagesTabTest.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvTitle) != null);
        View card = list.getChildAt(0);
        assertEquals("来一局", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("接受", ((TextView) card.findViewById(R.id.tvRightAction)).getText().toString());

        // The right-hand action holds the second content entry. The server records the answer
        // under "imgame:" plus the gameId taken from the invite's data object.
        card.findViewById(R.id.tvRightAction).performClick();
        MessagesTabTest.await(() -> Integer.valueOf(1).equals(server.store.get("imgame:g-7")));
    }

    /**
     * Builds the invite payload. content gives the action labels in order, and the card shows the
     * second one on the right. endTime is one minute after now, the same span as expireTime's 60
     * counted in seconds.
     */
    private static GameInvitePatternModel invite(String gameId) {
        GameInviteModel card = new GameInviteModel();
        card.title = "来一局";
        card.content = Arrays.asList("拒绝", "接受");
        card.uuid = "invite-1";
        card.expireTime = 60;
        card.endTime = System.currentTimeMillis() + 60_000;
        PatternModel<GameInviteModel> pattern = new PatternModel<>();
        pattern.patternData = card;
        GameInvitePatternModel model = new GameInvitePatternModel();
        // The gameId goes into the model's data, not into the card; it becomes the "g-7" in the
        // server key the accept is stored under.
        JSONObject data = new JSONObject();
        data.put("gameId", gameId);
        model.data = data;
        model.pattern = pattern;
        return model;
    }
}
