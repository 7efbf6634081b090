/*
 * Opens an H5 game through the "/game/open/h5" route and checks two things. The WebView loads the
 * page passed as gameKey, and a game_getGameConfig bridge call is answered with JavaScript that
 * carries its callback id and a gameBridgeVersion field.
 */
package com.velvatra.game.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.H5PageTest;
import com.velvatra.android.h5container.widget.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An H5 game opens through /game/open/h5 (what /game/open becomes for a web game) and its game plugins answer the bridge. */
@RunWith(RobolectricTestRunner.class)
public class YppGameH5ActivityTest {

    @Test
    public void theGameLoadsAndTheGameBridgeAnswersItsConfig() {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // Set before H5Container.init so that init sees the flag already cleared.
        H5Container.webViewInitEnabled = false;
        H5Container.init(RuntimeEnvironment.getApplication(), new H5Container.Builder());
        // gameKey holds H5PageTest.PAGE, and the WebView is later expected to load exactly that
        // value.
        Postcard postcard = ARouter.getInstance().build("/game/open/h5").withString("gameKey", H5PageTest.PAGE).withInt("yppHideNavBar", 1);
        LogisticsCenter.completion(postcard);
        // Confirms the route resolves to YppGameH5Activity before building it.
        assertEquals(YppGameH5Activity.class, postcard.getDestination());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), postcard.getDestination()).putExtras(postcard.getExtras());
        YppGameH5Activity activity = Robolectric.buildActivity(YppGameH5Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        H5WebView webView = H5PageTest.findWebView(activity);
        assertEquals(H5PageTest.PAGE, shadowOf(webView).getLastLoadedUrl());
        // Answers come back as evaluated JavaScript, so the last evaluated script is the reply to
        // this call.
        H5PageTest.call(webView, "{\"action\":\"game_getGameConfig\",\"params\":{},\"callbackId\":\"cb_9_1\"}");
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("cb_9_1") && js.contains("gameBridgeVersion"));
    }
}
