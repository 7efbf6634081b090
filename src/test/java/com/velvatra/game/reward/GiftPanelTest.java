/*
 * Drives GiftPanel in a bare FragmentActivity with the mocked ApiServer running. It waits for a
 * gift labelled "g2" to appear and ticks it, sets the count to 10, and taps send. The callback
 * records each send as "giftId/giftType/amount/to" in sent, and the test checks that record and
 * the balance text.
 */
package com.velvatra.game.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elralix.net.ApiStandInTest;
import com.velvatra.game.R;
import com.velvatra.game.reward.model.RewardUserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The game's gift panel: lists the game's gifts from the server and hands the chosen gift back. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {
    private ApiServer server;
    /**
     * Filled by the panel's send callback, one formatted entry per send.
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * if none matches. contentEquals compares against any CharSequence, so styled text still
     * matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits (idling the main looper) for a view showing text under root. */
    public static View await(View root, String text) throws InterruptedException {
        // Up to 300 rounds of 10 ms looper time plus 10 ms sleep. The gift list arrives from the
        // server, so the view appears only after some rounds.
        for (int i = 0; i < 300 && withText(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Returns null if the text never showed up, so callers fail on their next use of the view.
        return withText(root, text);
    }

    @Test
    public void theChosenGiftCountAndPlayerGoBackToTheGame() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<RewardUserModel> users = new ArrayList<>();
        users.add(new RewardUserModel("a2", "2", "Two", "", "u2"));
        users.add(new RewardUserModel("a3", "3", "Three", "", "u3"));
        List<String> selected = new ArrayList<>();
        // Only "u3" is preselected, so the send goes to that player alone.
        selected.add("u3");
        GiftPanel panel = GiftPanel.Companion.create(selected, 2, "game-1", "room-1", null, users, (giftId, giftType, amount, to) -> {
            sent.add(giftId + "/" + giftType + "/" + amount + "/" + to);
            return kotlin.Unit.INSTANCE;
        });
        panel.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        View root = panel.getPanelView();

        // The label itself is not the click target; its parent gift item is.
        View gift = (View) await(root, "g2").getParent();
        gift.performClick();
        panel.changeNumber(10);
        root.findViewById(R.id.ll_send).performClick();

        // Traced: gift "g2", type "0", amount 10 from changeNumber, recipients [u3] from the
        // preselection.
        assertEquals("[g2/0/10/[u3]]", sent.toString());
        assertEquals("100", ((TextView) root.findViewById(R.id.tvBalance)).getText().toString());
    }
}
