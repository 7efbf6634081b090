/*
 * Opens the recent contact picker by route with a callback route and the stay-open flag, picks the
 * first contact and checks where the pick leads.
 */
package com.velvatra.tg.message.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.tg.message.R;
import com.velvatra.tg.message.business.homemessage.MessagesTabTest;
import com.velvatra.tg.message.business.system.InteractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.SessionUnreadTest;

/** /message/selectlatest lists the recent contacts; the picked one goes to the caller's route. */
@RunWith(RobolectricTestRunner.class)
public class SelectLatestActivityTest {

    @Test
    public void picksARecentContactForTheCallbackRouteAndStaysOpenWhenAsked() throws Exception {
        SessionUnreadTest.signIn();
        // Receiving from carol makes her a recent contact.
        MessagesTabTest.receive("carol", "hi");

        ARouter.getInstance().build("/message/selectlatest")
                .withBoolean("not_close_get_friend_info", true)
                .withString("call_back_page_route", "/message/interactMessage?gameId=7")
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectLatestActivity picker = Robolectric.buildActivity(SelectLatestActivity.class, started).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_select_latest);
        MessagesTabTest.await(() -> list.getChildCount() > 0);
        // The click goes to item_layout inside the row, not the row view itself.
        list.getChildAt(0).findViewById(R.id.item_layout).performClick();

        // The pick is started from the picker activity, not the application.
        Intent picked = shadowOf(picker).getNextStartedActivity();
        assertEquals(InteractActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals("carol", picked.getStringExtra("sessionId"));
        // The callback route arrives whole, query included, as the raw URI extra.
        assertEquals("/message/interactMessage?gameId=7", picked.getStringExtra(ARouter.RAW_URI));
        // The picker stays open, as the flag asked.
        assertFalse(picker.isFinishing());
    }
}
