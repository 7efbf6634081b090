/*
 * Drives the main screen from the /main/enter route with a signed-in user 100 who has chosen a
 * gender and an update marked upgradable. The gateway and API hosts point at a local server. The
 * test builds MainActivity from the intent the route started and dismisses its update and teenager
 * dialogs. A second MainActivity built from the same intent must show neither dialog. Then, on the
 * first activity, the home fragment must be the only one shown. A click on the messages tab must
 * hide it and add a messages fragment that has a recent contacts list.
 */
package com.mt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.mt.R;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.NetModuleInitializer;
import com.mt.application.init.RouterInit;

import app.account.AccountManager;
import app.storage.UserPreferences;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.tg.baselogin.user.model.UpdateModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import apiserver.ApiServer;

/**
 * /main/enter opens the main screen: the update prompt that the version check allowed and the
 * teenager prompt, each once; the home tab first, the messages tab on its button.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ApiServer server;

    /**
     * The server field is still null if the test fails before starting it, hence the check.
     */
    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void mainEnterShowsTheHomeTabThenTheMessagesTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new NetModuleInitializer().prepare(app);
        // the main screen is the signed-in user's: user 100, who chose a gender
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        AccountManager.getInstance().setLoginResponse(login);
        UserPreferences.getInstance().setChosenGender("1");
        UpdateModel update = new UpdateModel("new", false, "https://dl.example/tg.apk", "tg.apk");
        // Marks the update as allowed, which the CommonDialog found later depends on.
        update.setCanUpgraded(true);
        AccountManager.getInstance().setUpdateInfo(update);
        server = ApiServer.start();
        for (String host : new String[]{"https://gateway.service.example", "https://api.service.example"}) {
            ApiServiceManager.getInstance().getApiDebugService().putHost(host, server.url());
        }

        // Navigating with the application records the started intent on the shadow app without
        // creating the activity, so the test builds MainActivity from that intent.
        ARouter.getInstance().build("/main/enter").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        ((DialogFragment) fm.findFragmentByTag("CommonDialog")).dismissNow();
        ((DialogFragment) fm.findFragmentByTag("TeenagerDialog")).dismissNow();
        // A second activity from the same intent: each prompt is shown once, so its fragment
        // manager must hold neither dialog tag.
        FragmentManager again = Robolectric.buildActivity(MainActivity.class, started).setup().get().getSupportFragmentManager();
        assertNull(again.findFragmentByTag("CommonDialog"));
        assertNull(again.findFragmentByTag("TeenagerDialog"));

        assertEquals(app.getString(R.string.main_tab_message), ((TextView) main.findViewById(R.id.main_tab_message)).getText().toString());
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // Only the home fragment exists at start; the messages fragment is added on the first
        // click.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof app.home.HomeFragment);

        // After the click, fragments are listed in the order they were added: the home fragment
        // hidden, then the messages fragment.
        main.findViewById(R.id.main_tab_message).performClick();
        shown = main.getSupportFragmentManager().getFragments();
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).isHidden());
        Fragment messages = shown.get(1);
        assertTrue(messages instanceof com.velvatra.tg.message.business.homemessage.HomeFragment);
        // A non-null view shows that the click also created the messages fragment's layout.
        assertNotNull(messages.getView().findViewById(R.id.recentContactsList));
    }
}
