/*
 * Opens the official message screen by route against a local API server holding 25 messages for
 * the signed-in user, and checks the first page shown. The server store maps the token to a user
 * id and that id to its messages; the API manager is pointed at the server before navigation and
 * torn down afterwards.
 */
package com.velvatra.tg.message.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.tg.ui.recycleview.SmartRecycleView;
import com.velvatra.tg.message.R;
import com.velvatra.tg.message.business.homemessage.MessagesTabTest;
import com.velvatra.tg.message.net.bean.MessageData;

import org.junit.After;
import org.junit.Test;
import com.velvatra.tg.message.login.TangguoAutoLoginServiceImplTest;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import app.message.ui.OfficialMessageAdapter;
import app.session.SessionUnreadTest;

/** /message/officialMessage lists the signed-in user's official messages from the server, latest page first. */
@RunWith(RobolectricTestRunner.class)
public class OfficialMessageActivityTest {
    /**
     * Kept in a field so tearDown can stop it.
     */
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
        // Releases the API manager so the next test can initialise it with its own server url.
        ApiServiceManager.getInstance().onDestroy();
    }

    @Test
    public void showsTheLatestPageOfOfficialMessages() throws Exception {
        SessionUnreadTest.signIn();
        server = ApiServer.start();
        // The server resolves token-1 to user u-1, whose messages are read from "official:u-1".
        server.store.put("token:token-1", "u-1");
        List<Map<String, Object>> posted = new ArrayList<>();
        // Messages m1 to m25 titled "notice 1" to "notice 25", listed oldest first.
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> pattern = new LinkedHashMap<>();
            pattern.put("title", "notice " + i);
            pattern.put("content", "body " + i);
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("messageId", "m" + i);
            message.put("createTime", "12-14");
            message.put("pattern", pattern);
            posted.add(message);
        }
        server.store.put("official:u-1", posted);
        // Points the API manager at the local server only after the store is filled.
        ApiServiceManager.getInstance().init(new TangguoAutoLoginServiceImplTest.MockConfig(server.url()));

        // Navigation records the started Intent on the application; the activity is then built
        // from it.
        ARouter.getInstance().build("/message/officialMessage").navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OfficialMessageActivity page = Robolectric.buildActivity(OfficialMessageActivity.class, started).setup().get();
        RecyclerView list = ((SmartRecycleView) page.findViewById(R.id.recycler_view)).getRecyclerView();
        // A page holds 20 rows, and at least one must be laid out before the view check below.
        MessagesTabTest.await(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        List<MessageData> shown = ((OfficialMessageAdapter) list.getAdapter()).getData();
        // The latest page of 25 holds 25 − 20 + 1 = 6 through 25, so the first row is notice 6.
        assertEquals("notice 6", shown.get(0).getPattern().getTitle());
        assertEquals("notice 25", shown.get(19).getPattern().getTitle());
        // The last laid-out row shows the newest title, so binding as well as data is checked.
        TextView lastTitle = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.title);
        assertEquals("notice 25", lastTitle.getText().toString());
    }
}
