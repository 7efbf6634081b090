/*
 * Sends a game_show_achievement_panel bridge call with two achievements through
 * H5AchievementPlugin. The activity the call starts is then built with the same intent. The share
 * screen shows one achievement per ViewPager page and sets the title text to the page in focus.
 * Edge shadows follow position: on the first page only the right shadow is visible, and after
 * moving to the second page the right one is gone and the left one is visible.
 */
package com.velvatra.game.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import app.h5.page.H5LoadingPage;
import app.res.AppResources;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.android.h5container.H5Container;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.PluginManager;
import com.velvatra.android.h5container.web.RenbeTorContext;
import com.velvatra.android.h5container.web.YppWebChromeClient;
import com.velvatra.game.plugin.H5AchievementPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A game page's achievement call opens the share card screen, which shows the achievements as
 * pages and titles the one in focus.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementShareTest {

    @Test
    public void achievementCallOpensTheShareCardWithItsAchievements() {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // Cleared before H5Container.init so that init sees the flag already off.
        H5Container.webViewInitEnabled = false;
        H5Container.init(RuntimeEnvironment.getApplication(), new H5Container.Builder());
        AppCompatActivity game = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        H5LoadingPage page = new H5LoadingPage(false, false);
        page.setup(game, new Bundle());
        game.setContentView(page.createView(null));
        H5Context context = new H5Context(game, page);
        PluginManager plugins = new PluginManager(context);
        plugins.installPlugin(H5AchievementPlugin.class, null);
        // Two achievements, ruleIds 7 and 8, which become pages 0 and 1 in list order.
        String call = "{\"action\":\"game_show_achievement_panel\",\"params\":{\"winGame\":true,\"clientId\":\"c1\","
                + "\"achievementList\":[{\"ruleId\":7,\"achievementTitle\":\"First win\",\"achievementText\":\"Won 3 games\"},"
                + "{\"ruleId\":8,\"achievementTitle\":\"Streak\",\"achievementText\":\"Won 5 in a row\"}]}}";
        // Delivers the call as a prompt carrying the URL-encoded JSON in the bridge URL's message
        // parameter, with a JsPromptResult that ignores the answer.
        new YppWebChromeClient(new RenbeTorContext(context, plugins)).onJsPrompt(page.getWebView(), "https://h5.primary.example/game",
                "bridge://bridge.example?message=" + Uri.encode(call), "", new JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idle();

        // The plugin starts the share screen from the game activity, so its intent is read from
        // the game's shadow.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertNotNull(started);
        // Building from the captured intent gives the share screen the achievement list the call
        // carried.
        AchievementShareActivity share = Robolectric.buildActivity(AchievementShareActivity.class, started).setup().get();
        TextView title = share.findViewById(AppResources.ChatViewIds.ypp_game_share_result_text);
        assertEquals("First win", title.getText().toString());
        // On page 0 of two, the right shadow shows.
        assertEquals(View.VISIBLE, share.findViewById(AppResources.ChatViewIds.ypp_game_share_right_shadow).getVisibility());

        ((ViewPager) share.findViewById(AppResources.ChatViewIds.ypp_game_share_viewpager)).setCurrentItem(1);
        // Idled after the page change so the title and shadows update before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Streak", title.getText().toString());
        assertEquals(View.GONE, share.findViewById(AppResources.ChatViewIds.ypp_game_share_right_shadow).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(AppResources.ChatViewIds.ypp_game_share_left_shadow).getVisibility());
    }
}
