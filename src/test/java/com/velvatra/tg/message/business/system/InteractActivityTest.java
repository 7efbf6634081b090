/*
 * Checks that the interaction screen, reached through its router path instead of being started
 * directly, takes its title from the route's messageTitle extra and lists only the interaction
 * session's messages. The test signs in, receives two messages through MessagesTabTest, navigates,
 * and then gives the intent the router started to Robolectric, so the activity runs with the same
 * extras.
 */
package com.velvatra.tg.message.business.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.tg.message.R;
import com.velvatra.tg.message.business.homemessage.MessagesTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.SessionUnreadTest;

/** /message/interactMessage shows the interaction session's messages under the tapped title. */
@RunWith(RobolectricTestRunner.class)
public class InteractActivityTest {

    @Test
    public void opensThroughItsRouteAndListsTheInteractionSession() throws Exception {
        SessionUnreadTest.signIn();
        MessagesTabTest.receive("80_80000001", "dave liked your post");
        // Carol's message goes to a different session, and the single-row check below shows that
        // it is left out.
        MessagesTabTest.receive("carol", "not an interaction");

        ARouter.getInstance().build("/message/interactMessage").withString("messageTitle", "互动通知")
                .navigation(RuntimeEnvironment.getApplication());
        // The router only records a started intent, so the activity is built from that intent on
        // the next line.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InteractActivity screen = Robolectric.buildActivity(InteractActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_interact);
        // The list fills asynchronously, so the assertions wait until a first row has bound.
        MessagesTabTest.await(() -> list.getChildCount() > 0);

        assertEquals("互动通知", ((TextView) screen.findViewById(R.id.tv_interact_title)).getText().toString());
        assertEquals(1, list.getChildCount());
        assertEquals("dave liked your post",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_interact_content)).getText().toString());
    }
}
