/*
 * Drives the main page's recommend list, match config and red-dot badges against ApiServer, with
 * user data put straight into the server's store. setUp reinitialises ARouter for this test's
 * application, adds the account provider and a plain activity at the chat path to ARouter's route
 * table, then initialises ApiServiceManager and signs in user 100 locally. user() writes the
 * profile, hobby and optional game entries that the server reads. showRecommend hosts
 * RecommendFragment in an activity, and the tests poll its RecyclerView or the shadow application
 * with LoginFlowTest.await.
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.tg.login.TgAccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.ApiServer;
import app.account.AccountManager;
import app.contract.ConfigContract;
import app.home.RecommendFragment;
import app.net.service.MatchService;
import app.presenter.ConfigPresenterImpl;
import com.mt.network.model.MainConfigModel;
import com.velvatra.lib.reddot.RedDotInfo;
import com.velvatra.lib.reddot.RedDotManager;

/** The main page's recommend list and match config, through the app's fragments and presenters, on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainPageStandInTest {
    private ApiServer server;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        // ARouter keeps the application of its first init: each test's application gets its own.
        for (Class<?> c : new Class<?>[]{com.alibaba.android.arouter.launcher.ARouter.class,
                Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            java.lang.reflect.Field f = c.getDeclaredField("hasInit");
            f.setAccessible(true);
            // ApiStandInTest.environment below sets both flags back to true after RouterInit has
            // run.
            f.set(null, false);
        }
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        // The account provider's and the chat screen's route groups come with the login and IM
        // screens: the provider, and a plain activity at the chat's path, are put in directly.
        java.lang.reflect.Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put("/login/account",
                RouteMeta.build(RouteType.PROVIDER, TgAccountService.class, "/login/account", "login", null, -1, Integer.MIN_VALUE));
        ((Map<String, RouteMeta>) routes.get(null)).put("/message/p2p",
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/message/p2p", "message", null, -1, Integer.MIN_VALUE));
        ApiStandInTest.environment();
        server = ApiServer.start();
        ApiStandInTest.Config config = new ApiStandInTest.Config();
        config.mockUrl = server.url();
        ApiServiceManager.getInstance().init(config);
        // The signed-in user 100 (access token "token-1", as the config sends) likes hobbies 1 and 3.
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        AccountManager.getInstance().setLoginResponse(login);
        server.store.put("token:token-1", "100");
        user(100, "1", null, 1, 3);
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    private void user(int uid, String gender, String game, int... hobbies) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", String.valueOf(uid));
        p.addProperty("nickname", "user" + uid);
        // Gender is a string such as "0" or "1", and the config test filters on it; every user
        // gets the same birthday.
        p.addProperty("gender", gender);
        p.addProperty("birthday", "2000-03-25");
        server.store.put("profile:" + uid, p);
        JsonArray h = new JsonArray();
        for (int id : hobbies) h.add(id);
        server.store.put("hobbies:" + uid, h);
        // A game entry is written only when a link is given, so users without one have no "game:"
        // key.
        if (game != null) server.store.put("game:" + uid, game);
    }

    private RecommendFragment showRecommend() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendFragment fragment = RecommendFragment.Factory.newFragment();
        // commitNow adds the fragment synchronously, so requireView works as soon as this method
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView list(RecommendFragment fragment) {
        return fragment.requireView().findViewById(app.R.id.fragment_recommend_recyclerView);
    }

    @Test
    public void aRecommendedCardShowsItsChipsAndItsChatOpensTheP2pScreen() throws Exception {
        // User 101 has hobbies 1 and 2, and the RecyclerView inside the first card is expected to
        // hold 2 items.
        user(101, "0", null, 1, 2);
        RecommendFragment fragment = showRecommend();
        // The wait lasts until the first card's text has been filled, not just until a row exists.
        LoginFlowTest.await(() -> list(fragment).getChildCount() > 0
                && ((TextView) list(fragment).getChildAt(0).findViewById(hm.R.id.cU)).getText().length() > 0);
        RecyclerView card = list(fragment).getChildAt(0).findViewById(hm.R.id.cS);
        assertEquals("user101", ((TextView) list(fragment).getChildAt(0).findViewById(hm.R.id.cU)).getText().toString());
        assertEquals(2, card.getAdapter().getItemCount());

        // The click must start the activity registered at the chat path, with extras naming user
        // 101: session id "acc101", nickname and uid.
        list(fragment).getChildAt(0).findViewById(hm.R.id.cQ).performClick();
        LoginFlowTest.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("acc101", chat.getStringExtra("sessionId"));
        assertEquals("user101", chat.getStringExtra("nickname"));
        assertEquals("101", chat.getStringExtra("uid"));
    }

    @Test
    public void aFailedLoadShowsTheEmptyViewWhoseRefreshTriesAgain() throws Exception {
        // The first load fails, so the list's only row is the empty view with its refresh button.
        server.dropConnections(true);
        RecommendFragment fragment = showRecommend();
        LoginFlowTest.await(() -> list(fragment).getChildCount() > 0
                && list(fragment).getChildAt(0).findViewById(app.R.id.empty_view_refresh) != null);
        // Connections come back before refresh is pressed.
        server.dropConnections(false);

        list(fragment).getChildAt(0).findViewById(app.R.id.empty_view_refresh).performClick();
        // Only user 100 exists at this point, so the refresh finds nobody to show and a toast
        // appears.
        LoginFlowTest.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有更多人可挑选了，稍后再试试吧~", ShadowToast.getTextOfLatestToast());

        // Adding user 102, with a game link and no hobbies, gives the next refresh someone to
        // show.
        user(102, "1", "tangguo://game/open?gameKey=g2");
        list(fragment).getChildAt(0).findViewById(app.R.id.empty_view_refresh).performClick();
        LoginFlowTest.await(() -> list(fragment).getChildAt(0).findViewById(hm.R.id.cU) != null);
        assertEquals("user102", ((TextView) list(fragment).getChildAt(0).findViewById(hm.R.id.cU)).getText().toString());
    }

    @Test
    public void theMatchConfigCountsTheOnlineUsersAndShowsThoseOfTheChosenGender() throws Exception {
        // Users 101 and 103 have gender "0" and 102 has "1"; only 101 and 102 get tokens below.
        user(101, "0", null);
        user(102, "1", null);
        user(103, "0", null);
        server.store.put("token:t101", "101");
        server.store.put("token:t102", "102");
        MainConfigModel[] loaded = new MainConfigModel[1];
        ConfigPresenterImpl presenter = new ConfigPresenterImpl(new MatchService());
        presenter.attach(new ConfigView(loaded));
        presenter.requestMainConfig("0", "100");
        LoginFlowTest.await(() -> loaded[0] != null);
        // Three tokens are in the store (token-1, t101 and t102), and the online count is 3; user
        // 103 has none.
        assertEquals(3, loaded[0].getOnlineNum());
        // Of the gender "0" users, only 101 has a token, so the list holds 101 alone.
        assertEquals(1, loaded[0].getUserInfoList().size());
        assertEquals(101, loaded[0].getUserInfoList().get(0).getUid());
        assertEquals(0, loaded[0].isPlayGame());
        // No user has a game entry here; isPlayGame is 0 and the returned link carries
        // gameKey=gamesweet.
        assertTrue(loaded[0].getGameLink().contains("gameKey=gamesweet"));
    }

    static class ConfigView implements ConfigContract.ConfigView {
        /**
         * The array is shared with the test, so the await lambda sees the model that
         * onMainConfigLoaded stores.
         */
        final MainConfigModel[] loaded;

        ConfigView(MainConfigModel[] loaded) { this.loaded = loaded; }
        public void onMainConfigLoaded(MainConfigModel model) { loaded[0] = model; }
        public void onMessage(String msg) { }
        public void onError(Throwable error) { }
        public void addDisposable(io.reactivex.disposables.Disposable disposable) { }
        public void showToast(String msg) { }
        public android.content.Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void onReleaseResources() { }
    }

    @Test
    public void aBadgeCountsItsDependenciesAndStaysHiddenOnceClicked() throws Exception {
        JsonArray badges = new JsonArray();
        // "mine" has a count of 0 of its own and depends on "chat" (80) and "plaza" (30).
        badges.add(badge("mine", 2, "1", 0, "chat", "plaza"));
        badges.add(badge("chat", 2, "3", 80));
        badges.add(badge("plaza", 4, "2", 30));
        server.store.put("badges", badges);
        RedDotInfo[] seen = new RedDotInfo[1];
        RedDotManager.getInstance().addListener("mine", info -> seen[0] = info);
        RedDotManager.getInstance().syncBadges();
        LoginFlowTest.await(() -> seen[0] != null);
        assertTrue(seen[0].visible);
        // 80 + 30 = 110 is above countMax 99, so the content is 99 followed by the "+" suffix.
        assertEquals("99+", seen[0].content);

        // Hiding "chat" leaves only plaza's 30 counted under "mine".
        RedDotManager.getInstance().hideBadge("chat");
        assertEquals("30", RedDotManager.getInstance().getRedDotInfo("mine").content);
        // The click reaches the server with chat's version "3", stored under the token and the
        // tag.
        LoginFlowTest.await(() -> "3".equals(server.store.get("badgeClick:token-1:chat")));
        RedDotManager.getInstance().hideBadge("plaza");
        RedDotManager.getInstance().hideBadge("mine");
        // With both dependencies and "mine" itself hidden, the badge is no longer visible.
        assertTrue(!RedDotManager.getInstance().isBadgeVisible("mine"));
    }

    /**
     * Every badge gets countMax 99 and suffix "+"; depends lists the tags whose counts it adds up.
     */
    private static JsonObject badge(String tag, int type, String version, int count, String... depends) {
        JsonObject b = new JsonObject();
        b.addProperty("tagId", tag);
        b.addProperty("type", type);
        b.addProperty("version", version);
        b.addProperty("showCount", count);
        b.addProperty("countMax", 99);
        b.addProperty("countSuf", "+");
        JsonArray d = new JsonArray();
        for (String t : depends) d.add(t);
        b.add("depends", d);
        return b;
    }
}
