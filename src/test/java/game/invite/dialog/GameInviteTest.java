/*
 * Opens an H5 page, has it call the game bridge action game_openInvitationPanel, and checks the
 * invite panel that opens. Two profiles and one played-with record are seeded on the mock server.
 * The test then searches the activity's fragments for a resumed GameInviteFragment inside an
 * InviteDialogFragment, and waits for that fragment's first row to bind. Tapping invite must send
 * an invite that the server records as invite:inv-1, and it must change the row's button text.
 */
package game.invite.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elralix.net.ApiStandInTest;
import com.google.gson.JsonObject;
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

import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The game opens the invite panel through the game bridge; its players come from the server and a tap invites one. */
@RunWith(RobolectricTestRunner.class)
public class GameInviteTest {
    private ApiServer server;

    @After
    public void tearDown() {
        if (server != null) ApiStandInTest.stopMocked(server);
    }

    /**
     * Each round moves the main looper's clock forward by 20 ms, which runs delayed tasks, and
     * then sleeps 10 ms so background threads can progress.
     */
    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Builds the minimal profile the server returns: just a uid and a nickname.
     */
    private static JsonObject profile(String uid, String nickname) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("nickname", nickname);
        return p;
    }

    @Test
    public void aPlayerWeGamedWithIsListedAndInvited() throws Exception {
        new LuxInit().prepare(RuntimeEnvironment.getApplication());
        new H5GameInit().prepare(RuntimeEnvironment.getApplication());
        H5Activity activity = H5PageTest.open(H5PageTest.PAGE);
        H5WebView webView = H5PageTest.findWebView(activity);
        // The server is started after the page opens but before the bridge call, so the panel's
        // requests reach it.
        server = ApiStandInTest.startMocked();
        server.store.put("profile:u2", profile("u2", "Bo"));
        // Cy has a profile but no played-with record, so the list is expected to leave Cy out.
        server.store.put("profile:u3", profile("u3", "Cy"));
        // ApiStandInTest signs requests with the access token "token-1": Bo played with that user.
        server.store.put("playedWith:token-1:u2", true);

        // This JSON is what the page would post through the bridge. Room r1 shows up again in the
        // invite that is sent.
        H5PageTest.call(webView, "{\"action\":\"game_openInvitationPanel\",\"params\":{\"gameId\":\"g1\",\"roomId\":\"r1\","
                + "\"gameType\":\"h5\",\"inviteType\":11,\"gender\":2}}");
        RecyclerView list = null;
        // The loop runs until a list exists, has a row, and that row has a name view, meaning a
        // user row has bound; it stops after 300 rounds at most.
        for (int i = 0; i < 300 && (list == null || list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.TV_USER_NAME) == null); i++) {
            settle(1);
            // The panel's pages are child fragments of the dialog, so the search goes two fragment
            // managers deep. Only a resumed page with a view is taken.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof InviteDialogFragment)) continue;
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof GameInviteFragment && page.isResumed() && page.getView() != null) {
                        list = page.getView().findViewById(R.id.recycler_view);
                    }
                }
            }
        }
        assertNotNull(list);
        // The dialog opens on "played with" (type 2): only Bo, then the end-of-list footer.
        assertEquals("Bo", ((TextView) list.getChildAt(0).findViewById(R.id.TV_USER_NAME)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        TextView invite = list.getChildAt(0).findViewById(R.id.btn_invite);
        assertEquals("邀请", invite.getText().toString());

        invite.performClick();
        // Waits up to 1000 rounds for the server to record the invite, then five more so the row
        // can update.
        for (int i = 0; i < 1000 && !server.store.containsKey("invite:inv-1"); i++) settle(1);
        settle(5);
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) server.store.get("invite:inv-1");
        assertEquals("u2", sent.get("toUid"));
        assertEquals("r1", sent.get("roomId"));
        View row = list.getChildAt(0);
        // The button that read 邀请 above now reads 已邀请.
        assertEquals("已邀请", ((TextView) row.findViewById(R.id.btn_invite)).getText().toString());
    }
}
