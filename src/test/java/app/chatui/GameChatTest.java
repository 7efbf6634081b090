/*
 * Drives the in-game chat of an H5 page by feeding the game bridge JSON action strings as the game
 * would send them. It then inspects the GameChatFragment hosted by the page's activity. openChat
 * pre-initialises the chat for game g1, room r1 and user u1, then shows it with three players.
 * With gifts it also starts the mocked API server and sets isNeedCoin. settle alternates advancing
 * the main looper with real sleeps, so posted UI work and background work can both finish. The
 * chat's output to the game is checked through the last JavaScript the web view evaluated.
 */
package app.chatui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mt.application.init.H5GameInit;
import com.mt.application.init.LuxInit;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.game.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import com.elralix.net.ApiStandInTest;
import org.robolectric.shadows.ShadowToast;

/**
 * The in-game chat of an H5 game: the game opens the chat screen through the game bridge, a text
 * typed there goes to the game, and the messages the game posts back show in the chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class GameChatTest {
    private ApiServer server;

    @After
    public void tearDown() {
        if (server != null) ApiStandInTest.stopMocked(server);
    }

    /**
     * Each round advances the main looper by 20 ms and then sleeps 10 ms of real time. For
     * example, settle(5) gives 100 ms of looper time and about 50 ms of wall time.
     */
    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Flattens a view tree depth first. A TextView gives its text; a group gives each child's
     * result followed by '|'; any other view gives an empty string. Tests can then search the
     * whole list with contains.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return out.toString();
    }

    /** Opens a page, lets the game set up and show its chat (players Me, Bo, Cy) and returns the page. */
    private H5WebView openChat(boolean gifts) throws Exception {
        new LuxInit().prepare(RuntimeEnvironment.getApplication());
        new H5GameInit().prepare(RuntimeEnvironment.getApplication());
        H5WebView webView = H5PageTest.findWebView(H5PageTest.open(H5PageTest.PAGE));
        // The server starts before game_preInitChatScreen is sent, because that call is the one
        // that turns coins on.
        if (gifts) server = ApiStandInTest.startMocked();
        // isNeedCoin is concatenated from the boolean, so the JSON receives a literal true or
        // false.
        H5PageTest.call(webView, "{\"action\":\"game_preInitChatScreen\",\"params\":{\"gameId\":\"g1\",\"roomId\":\"r1\","
                + "\"uid\":\"u1\",\"source\":\"u1\",\"isDoublePlayerMode\":1,\"isNeedGift\":true,\"isNeedCoin\":" + gifts
                + ",\"screenHeight\":2000,\"chatScreenTopMargin\":600}}");
        // userInfos is itself a JSON string inside the JSON, hence the double escaping. It lists
        // u1 Me, u2 Bo and u3 Cy, in that order.
        H5PageTest.call(webView, "{\"action\":\"game_showChatScreen\",\"params\":{\"showType\":3,\"micStatus\":1,\"speakerStatus\":1,"
                + "\"userInfos\":\"[{\\\"uid\\\":\\\"u1\\\",\\\"nickname\\\":\\\"Me\\\"},{\\\"uid\\\":\\\"u2\\\",\\\"nickname\\\":\\\"Bo\\\"},"
                + "{\\\"uid\\\":\\\"u3\\\",\\\"nickname\\\":\\\"Cy\\\"}]\"}}");
        settle(5);
        return webView;
    }

    /**
     * Finds the chat by type among the activity's fragments. It throws AssertionError when none is
     * shown, so a missing chat fails with that message.
     */
    private static View chatView(H5WebView webView) {
        for (Fragment f : ((H5Activity) webView.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof GameChatFragment) return f.requireView();
        }
        throw new AssertionError("no game chat shown");
    }

    @Test
    public void aTextGoesToTheGameAndTheGamesMessagesShowInTheList() throws Exception {
        H5WebView webView = openChat(false);
        View root = chatView(webView);

        EditText input = root.findViewById(R.id.ypp_game_chat_et_content);
        input.setText("hello all");
        // With text in the field this button sends the text. With an empty field, the same button
        // opens the gift panel, as the second test shows.
        root.findViewById(R.id.ypp_game_chat_btn_gift_or_send).performClick();
        settle(3);
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The last evaluated script must carry onEventKeyboardTextChange with the typed text, and
        // the field must be empty again after sending.
        assertTrue(js, js.contains("onEventKeyboardTextChange") && js.contains("hello all"));
        assertEquals("", input.getText().toString());

        // A type 6 message whose data string holds a title and a nickname. The list should show
        // both "Bo" and "joined" somewhere in its texts.
        H5PageTest.call(webView, "{\"action\":\"game_receiveMessagesFromGame\",\"params\":{\"type\":6,"
                + "\"data\":\"{\\\"title\\\":\\\"Bo joined\\\",\\\"nickname\\\":\\\"Bo\\\"}\"}}");
        settle(20);
        RecyclerView list = root.findViewById(R.id.ypp_game_chat_recyclerView);
        // Exactly one item: the text typed earlier went only to the game and did not add a row to
        // the list.
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("Bo") && shown.contains("joined"));
    }

    @Test
    public void theGiftPanelReplacesTheEmojiPanelAndSendsOnlyToChosenPlayers() throws Exception {
        H5WebView webView = openChat(true);
        View root = chatView(webView);
        View gift = root.findViewById(R.id.gift_panel);
        View emoji = root.findViewById(R.id.emoji_panel);
        // The emoji panel is opened first so the test can confirm that opening the gift panel
        // hides it.
        root.findViewById(R.id.btn_emojiPanl).performClick();
        settle(3);
        assertEquals(View.VISIBLE, emoji.getVisibility());
        // With no text the send button opens the gift panel, and the emoji panel closes.
        root.findViewById(R.id.ypp_game_chat_btn_gift_or_send).performClick();
        settle(3);
        assertEquals(View.VISIBLE, gift.getVisibility());
        assertEquals(View.GONE, emoji.getVisibility());

        RecyclerView gifts = root.findViewById(R.id.rvGift);
        // Gift items load through the mocked server, so this waits up to 1000 settle rounds for
        // the first one to be bound before clicking it.
        for (int i = 0; i < 1000 && gifts.getChildCount() == 0; i++) settle(1);
        gifts.getChildAt(0).performClick();
        // Sending with a gift chosen but no player picked only shows a toast. The last script must
        // not contain game_rewardGift.
        root.findViewById(R.id.tvGiftSend).performClick();
        settle(2);
        assertEquals("选择你要发送的人", ShadowToast.getTextOfLatestToast());
        assertTrue(!String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("game_rewardGift"));

        RecyclerView players = root.findViewById(R.id.rvGiftUserList);
        // The player list follows the userInfos order, Me included, so child 2 is Cy (u3). The
        // reward sent next must name g1 and u3 but not u2.
        players.getChildAt(2).performClick();
        root.findViewById(R.id.tvGiftSend).performClick();
        settle(3);
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("game_rewardGift") && js.contains("g1") && js.contains("u3") && !js.contains("u2"));
    }

    @Test
    public void aDestroyedChatDropsTheGamesLaterMessages() throws Exception {
        H5WebView webView = openChat(false);
        // Destroys the chat, sends a message while no chat exists, then shows a new chat with only
        // Me.
        H5PageTest.call(webView, "{\"action\":\"game_destroyChatScreen\",\"params\":{}}");
        settle(10);
        H5PageTest.call(webView, "{\"action\":\"game_receiveMessagesFromGame\",\"params\":{\"type\":6,"
                + "\"data\":\"{\\\"title\\\":\\\"late\\\",\\\"nickname\\\":\\\"Bo\\\"}\"}}");
        settle(10);
        H5PageTest.call(webView, "{\"action\":\"game_showChatScreen\",\"params\":{\"showType\":3,"
                + "\"userInfos\":\"[{\\\"uid\\\":\\\"u1\\\",\\\"nickname\\\":\\\"Me\\\"}]\"}}");
        settle(10);
        RecyclerView list = chatView(webView).findViewById(R.id.ypp_game_chat_recyclerView);
        // The new chat's list is empty, so a message that arrives between destroy and show is
        // dropped rather than kept for the next chat.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
