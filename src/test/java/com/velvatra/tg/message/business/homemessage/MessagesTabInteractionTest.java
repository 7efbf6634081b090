/*
 * Opens the messages tab with a session from the interaction account and checks that tapping it
 * starts InteractActivity carrying the row's name. Its sign-in and tab-opening helpers are also
 * used by MessagesTabEmptyStateTest.
 */
package com.velvatra.tg.message.business.homemessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.activity.MainActivity;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.velvatra.tg.message.R;
import com.velvatra.tg.message.business.system.InteractActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountManager;
import app.session.SessionUnreadTest;
import app.storage.UserPreferences;

/** The messages tab opens the interaction session's own screen, not a chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabInteractionTest {

    /**
     * Signs in the IM account, then sets the app login with uid and userId "100" and a chosen
     * gender, as the main screen expects.
     */
    static void signIn() throws Exception {
        SessionUnreadTest.signIn();
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        AccountManager.getInstance().setLoginResponse(login);
        UserPreferences.getInstance().setChosenGender("1");
    }

    /**
     * Builds the main activity through resume and taps its message tab; rows still load later, so
     * callers wait.
     */
    static MainActivity openMessagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.mt.R.id.main_tab_message).performClick();
        return main;
    }

    @Test
    public void theInteractionSessionOpensTheInteractionScreenUnderItsName() throws Exception {
        signIn();
        // A message from InteractActivity.SESSION_ID creates the interaction session.
        MessagesTabTest.receive(InteractActivity.SESSION_ID, "dave liked your post");
        MainActivity main = openMessagesTab();
        RecyclerView list = main.findViewById(R.id.recentContactsList);
        MessagesTabTest.await(() -> list.getChildCount() > 0);
        // The row's name is read first so the screen's title can be compared with it.
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString();

        list.getChildAt(0).performClick();
        // The tap starts its activity on the application, so the next one is read there.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InteractActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(name, opened.getStringExtra("messageTitle"));
    }
}
