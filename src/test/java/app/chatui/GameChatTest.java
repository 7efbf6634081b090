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

import com.mt.application.init.LuxInit;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.widget.H5WebView;
import com.velvatra.game.R;
import com.velvatra.game.plugin.ChatPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The in-game chat of an H5 game: the game opens the chat screen through the game bridge, a text
 * typed there goes to the game, and the messages the game posts back show in the chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class GameChatTest {

    /** What GamePluginRegistrar (installed by H5GameInit under "Game Library") does for the chat. */
    private static void installGameChat() {
        PluginManager.registerGlobalInstaller(new PluginManager.ManagerInstaller() {
            @Override
            public String getKey() {
                return "Game Library";
            }

            @Override
            public void install(PluginManager pluginManager) {
                pluginManager.installPlugin(ChatPlugin.class, null);
            }
        });
    }

    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return out.toString();
    }

    @Test
    public void aTextGoesToTheGameAndTheGamesMessagesShowInTheList() throws Exception {
        new LuxInit().prepare(RuntimeEnvironment.getApplication());
        installGameChat();
        H5Activity activity = H5PageTest.open(H5PageTest.PAGE);
        H5WebView webView = H5PageTest.findWebView(activity);
        H5PageTest.call(webView, "{\"action\":\"game_preInitChatScreen\",\"params\":{\"gameId\":\"g1\",\"roomId\":\"r1\","
                + "\"uid\":\"u1\",\"source\":\"u1\",\"isDoublePlayerMode\":1,\"isNeedGift\":true,\"screenHeight\":2000,\"chatScreenTopMargin\":600}}");
        H5PageTest.call(webView, "{\"action\":\"game_showChatScreen\",\"params\":{\"showType\":3,\"micStatus\":1,\"speakerStatus\":1,"
                + "\"userInfos\":\"[{\\\"uid\\\":\\\"u1\\\",\\\"nickname\\\":\\\"Me\\\"},{\\\"uid\\\":\\\"u2\\\",\\\"nickname\\\":\\\"Bo\\\"}]\"}}");
        settle(5);
        GameChatFragment chat = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameChatFragment) chat = (GameChatFragment) f;
        }
        assertNotNull(chat);
        View root = chat.requireView();

        EditText input = root.findViewById(R.id.ypp_game_chat_et_content);
        input.setText("hello all");
        root.findViewById(R.id.ypp_game_chat_btn_gift_or_send).performClick();
        settle(3);
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onEventKeyboardTextChange") && js.contains("hello all"));
        assertEquals("", input.getText().toString());

        H5PageTest.call(webView, "{\"action\":\"game_receiveMessagesFromGame\",\"params\":{\"type\":6,"
                + "\"data\":\"{\\\"title\\\":\\\"Bo joined\\\",\\\"nickname\\\":\\\"Bo\\\"}\"}}");
        settle(20);
        RecyclerView list = root.findViewById(R.id.ypp_game_chat_recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("Bo") && shown.contains("joined"));
    }
}
