/*
 * Signs in with no messages received, opens the messages tab, and waits for the empty state while
 * the contact list has no rows.
 */
package com.velvatra.tg.message.business.homemessage;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.activity.MainActivity;
import com.velvatra.tg.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without sessions the messages tab shows its empty state. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabEmptyStateTest {

    @Test
    public void withoutSessionsTheEmptyStateShows() throws Exception {
        MessagesTabInteractionTest.signIn();
        MainActivity main = MessagesTabInteractionTest.openMessagesTab();
        // The empty container exists only once the tab's views are inflated, so the null check
        // sits inside the wait.
        MessagesTabTest.await(() -> main.findViewById(R.id.empty_container) != null
                && main.findViewById(R.id.empty_container).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recentContactsList)).getChildCount());
    }

}
