/*
 * Opens the routed share panel with a prepared share model and checks what it reports to the share
 * service. Setup swaps the routed share service for a recorder, so every call the panel makes
 * becomes a line in reports. Each test builds the panel the way a route navigation would, then
 * checks whether it closed and what was recorded. Panels are kept so tearDown can unregister them
 * from the process-wide EventBus.
 */
package com.velvatra.share.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.application.init.RouterInit;
import com.velvatra.android.basecontainer.share.ShareServiceImpl;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.model.YppShareResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The share panel (/share/pannelactivity) hands the page to the chosen channel and reports the result to the share service. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelActivityTest {
    /**
     * Recorded calls, in order: a share call as "channel title type", a result as "result true" or
     * "result false".
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * Every panel created by open, kept so tearDown can unregister each one.
     */
    private final List<SharePanelActivity> panels = new ArrayList<>();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // The router must be initialised before the provider map is touched and before any build
        // or completion call.
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // The routed share service, recording what the panel reports to it.
        java.lang.reflect.Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        // Lifts Java access checks so the static map can be read; get(null) works because the
        // field is static.
        providers.setAccessible(true);
        ((Map<Class<?>, Object>) providers.get(null)).put(ShareServiceImpl.class, new ShareServiceImpl() {
            @Override
            public void share(ShareModel model, int type) {
                reports.add(model.channel + " " + model.title + " " + type);
            }

            @Override
            public void onShareResult(ShareModel model, boolean success) {
                reports.add("result " + success);
            }
        });
    }

    /**
     * Resolves the route the way navigation would, then starts the panel through onCreate only, so
     * tests see what onCreate alone decides.
     */
    private SharePanelActivity open(String channel) {
        ShareModel model = new ShareModel();
        model.channel = channel;
        model.title = "Title";
        model.url = "https://page.example/x";
        // The model travels as a Serializable extra under "shareModel"; the title and url are
        // fixed, so only the channel varies between tests.
        Postcard postcard = ARouter.getInstance().build("/share/pannelactivity").withSerializable("shareModel", model);
        // Fills in the destination class and extras from the route table; without it
        // getDestination has nothing to give the Intent.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        panels.add(Robolectric.buildActivity(SharePanelActivity.class, intent).create().get());
        return panels.get(panels.size() - 1);
    }

    @After
    public void tearDown() {
        for (SharePanelActivity panel : panels) {
            // The default EventBus outlives each test, so a panel left registered would receive
            // events posted by later tests.
            EventBus.getDefault().unregister(panel);
        }
    }

    @Test
    public void aWeiboShareWithoutWeiboClosesThePanel() {
        // The panel closes during onCreate and reports neither a share nor a result.
        assertTrue(open("sinaWeibo").isFinishing());
        assertTrue(reports.isEmpty());
    }

    @Test
    public void aResultEventReachesTheShareServiceAndClosesThePanel() {
        SharePanelActivity panel = open("unknown");
        // Asserted right after post, so the panel must handle the event and finish before post
        // returns on this thread.
        EventBus.getDefault().post(new YppShareResultEvent(true));

        // Only the result line: the unrecognised channel led to no share call.
        assertEquals("[result true]", reports.toString());
        assertTrue(panel.isFinishing());
    }
}
