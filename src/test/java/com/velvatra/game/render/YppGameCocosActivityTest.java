/*
 * Runs a Cocos game from the "/game/open/cocos" route with game key "g7" and checks the screen's
 * wiring. The keep-alive RalvoZaService is built first, and its binder is registered for
 * bindService, so the activity's bind succeeds under Robolectric. Game messages then go through
 * fromGame, which dispatches them on the shared RalvoZaContext. The test checks three replies in
 * turn: a tracked event calls back into JavaScript, an overdue load is written to the Calmelor
 * monitor database, and a native-go link starts RouteActivity.
 */
package com.velvatra.game.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.calmelor.CalmelorMonitor;
import com.bx.calmelor.storage.CalmelorRoomDatabase;
import com.bx.calmelor.storage.MonitorData;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.mt.activity.RouteActivity;
import com.mt.application.init.CalmelorInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.game.CocosEvent;
import com.velvatra.game.RalvoZaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import app.ralvoza.RalvoZaContext;

/** A Cocos game opens through /game/open/cocos, binds its keep-alive service, and its registered handlers answer the game and open its links. */
@RunWith(RobolectricTestRunner.class)
public class YppGameCocosActivityTest {

    @Test
    public void theGameBindsItsServiceItsHandlersAnswerAndASlowLoadIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new CalmelorInit().prepare(app);
        Postcard postcard = ARouter.getInstance().build("/game/open/cocos").withString("gameKey", "g7");
        LogisticsCenter.completion(postcard);
        // putExtras carries the gameKey from the postcard into the activity intent.
        Intent intent = new Intent(app, postcard.getDestination()).putExtras(postcard.getExtras());
        // The keep-alive service must be declared for the screen to bind it; Robolectric hands its binder over.
        Intent service = new Intent(app, RalvoZaService.class);
        // Null here would mean the manifest does not declare the service, so binding could never
        // resolve.
        assertNotNull(app.getPackageManager().resolveService(service, 0));
        RalvoZaService keepAlive = Robolectric.buildService(RalvoZaService.class, service).create().get();
        // Registers keepAlive's binder so that a bindService call with this intent connects to the
        // instance built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, RalvoZaService.class), keepAlive.onBind(service));

        YppGameCocosActivity activity = Robolectric.buildActivity(YppGameCocosActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home address is built from the gameKey, so "g7" ends up as the last path segment.
        assertTrue(activity.home().endsWith("/cocos/g7"));
        assertNotNull(activity.getBridgeService());
        // A last foreground notification shows the service was moved to the foreground once bound.
        assertNotNull(shadowOf(keepAlive).getLastForegroundNotification());

        // A handler that CocosLibraryRegistrar adds answers the game.
        CocosJavascriptJavaBridge.EVALUATED.clear();
        fromGame("{\"action\":\"log_trackEvent\",\"callbackId\":\"c1\",\"params\":{\"data\":{\"k\":\"v\"}}}");
        assertEquals(1, CocosJavascriptJavaBridge.EVALUATED.size());
        assertTrue(CocosJavascriptJavaBridge.EVALUATED.get(0).contains("c1"));

        // Loading that has not ended within the game's countdown goes to the game stats with the game id.
        fromGame("{\"action\":\"game_starts_loading\",\"params\":{\"maximumCountdown\":1,\"gameId\":\"g7\",\"reason\":\"slow\"}}");
        // maximumCountdown is 1, so advancing the looper one second passes the deadline with
        // loading still not ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CalmelorMonitor.INSTANCE.flushEvents();
        List<MonitorData> log = null;
        for (int i = 0; i < 100 && (log == null || log.isEmpty()); i++) {
            Thread.sleep(100);
            // The DAO is queried on a separate thread, because Room rejects database access on the
            // main thread by default. The test polls up to 100 times at 100 ms intervals until a
            // row appears.
            log = Executors.newSingleThreadExecutor().submit(() -> CalmelorRoomDatabase.Companion.getDatabase().getMonitorDao().getLogEvents()).get();
        }
        // The content joins the message's gameId and reason as "gameId:g7,  reason:slow", with two
        // spaces after the comma.
        assertEquals("gameId:g7,  reason:slow", log.get(0).getContent());

        // A link the game asks for opens through the app's route screen.
        fromGame("{\"action\":\"game_native_go\",\"params\":{\"url\":\"tangguo://game/open?gameKey=g8\"}}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tangguo://game/open/cocos?gameKey=g8", next.getStringExtra("raw"));
    }

    /**
     * Turns the JSON into a Cocos event and dispatches it, then idles the main looper so handlers
     * posted there run before the caller asserts.
     */
    private static void fromGame(String json) {
        RalvoZaContext.getInstance().dispatchEvent(CocosEvent.toCocosEvent(json));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
