/*
 * Checks that a game link handed to ARouter as a plain string is rewritten to its Cocos form,
 * passed through RouteActivity, and ends on the Cocos game screen. MMKV and the router are
 * prepared first, then the link is navigated. The test reads the intent Robolectric recorded for
 * RouteActivity, starts that activity by hand with the same intent, and then reads the game screen
 * intent it starts in turn.
 */
package com.mt.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.activity.RouteActivity;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.game.render.YppGameCocosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route rewriting: the match page's game link is sent through /tangguo/route to the Cocos game screen. */
@RunWith(RobolectricTestRunner.class)
public class PathReplaceServiceImplTest {

    @Test
    public void theMatchGameLinkOpensTheCocosGame() {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        // The router has to be prepared before build() is called, or the link cannot be resolved.
        new RouterInit().prepare(app);
        // the match page opens its game with the link as a string (MatchOnlineFragment.openGameOrLink)
        ARouter.getInstance().build("tangguo://game/open?gameKey=gamesweet&yppHideNavBar=1&gendler=1").navigation(app);

        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        // The raw extra holds the rewritten link: "/cocos" is added after "/game/open", and the
        // whole query string is kept as it was.
        assertEquals("tangguo://game/open/cocos?gameKey=gamesweet&yppHideNavBar=1&gendler=1", route.getStringExtra("raw"));
        // Robolectric only records started intents, so RouteActivity is run by hand; setup()
        // drives its lifecycle, and that is where it forwards the link.
        Robolectric.buildActivity(RouteActivity.class, route).setup();
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(YppGameCocosActivity.class.getName(), game.getComponent().getClassName());
        // The gameKey query parameter arrives on the game screen as a string extra.
        assertEquals("gamesweet", game.getStringExtra("gameKey"));
    }
}
