/*
 * Opens EmojiPickerDialog for two players against the mocked API server, which is started before
 * and stopped after each test. The shown balance starts at 100. The test picks the 10 emoji on the
 * second tab, selects both players and rewards them. It then waits for the balance to read 80,
 * that is 100 − 2 × 10.
 */
package com.velvatra.game.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import com.velvatra.game.reward.GiftPanelTest;

/** The game's emoji reward dialog: a paid emoji sent to players is charged to the balance. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPickerDialogTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    /**
     * Delegates to GiftPanelTest's helper, which waits for and returns a view under root showing
     * the given text. A null result fails the assertNotNull around it.
     */
    private static View await(View root, String text) throws InterruptedException {
        return GiftPanelTest.await(root, text);
    }

    @Test
    public void aPaidEmojiSentToTwoPlayersIsChargedTwice() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<RewardUserModel> users = new ArrayList<>();
        users.add(new RewardUserModel("a2", "2", "Two", "", "u2"));
        users.add(new RewardUserModel("a3", "3", "Three", "", "u3"));
        // The last argument is a three-argument callback that does nothing and returns Unit.
        EmojiPickerDialog dialog = EmojiPickerDialog.Factory.create(2, "game-1", "room-1", "code-1", users,
                (a, b, c) -> kotlin.Unit.INSTANCE);
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        assertNotNull(await(root, "100"));

        ((RadioGroup) root.findViewById(R.id.tabEmojiType)).check(1);
        ((View) await(root, "10").getParent()).performClick();
        // An idle between the two guest clicks lets work posted by the first click run before the
        // second.
        RecyclerView guests = root.findViewById(R.id.rvGuest);
        guests.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        guests.getChildAt(1).performClick();
        root.findViewById(R.id.btnReward).performClick();

        // Waiting on "80" covers the request round trip before the balance field is read.
        assertNotNull(await(root, "80"));
        assertEquals("80", ((TextView) root.findViewById(R.id.tv_number)).getText().toString());
    }
}
