/*
 * Checks that the home tab's gender filter stores the choice and reloads the recommend list. Setup
 * prepares MMKV storage, the router and the network module, starts a local API server and
 * redirects two API hosts to it. It signs in user 100 with a stored token and adds profiles for
 * users 100, 101 and 102. The main activity is built from the intent that routing to "/main/enter"
 * starts, and the first card must be user102. Picking girl in GenderChooseDialog and confirming
 * must store "0" and bring user101 to the top.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.google.gson.JsonObject;
import com.mt.activity.MainActivity;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.NetModuleInitializer;
import com.mt.application.init.RouterInit;
import com.tg.baselogin.user.model.LoginResponseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import app.account.AccountManager;
import app.gender.GenderChooseDialog;
import app.storage.UserPreferences;

/** The home tab's gender filter: the choice is stored and its event makes the recommend list load that gender. */
@RunWith(RobolectricTestRunner.class)
public class GenderFilterTest {
    private ApiServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Stores a profile under "profile:" plus the uid, with the uid as a string. For example,
     * user(101, "0") stores nickname "user101" with gender "0".
     */
    private void user(int uid, String gender) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", String.valueOf(uid));
        p.addProperty("nickname", "user" + uid);
        p.addProperty("gender", gender);
        p.addProperty("birthday", "2000-03-25");
        server.store.put("profile:" + uid, p);
    }

    /**
     * Up to 3000 rounds of idling and a 10 ms sleep, about 30 seconds. It then asserts the
     * condition, so a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(true, done.getAsBoolean());
    }

    /**
     * Returns the text of the first row's cU view, or an empty string while the list has no rows
     * or the row lacks that view, so await keeps polling.
     */
    private static String firstCard(RecommendFragment recommend) {
        RecyclerView list = recommend.requireView().findViewById(app.R.id.fragment_recommend_recyclerView);
        TextView name = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(hm.R.id.cU);
        return name == null ? "" : name.getText().toString();
    }

    @Test
    public void choosingGirlsReloadsTheRecommendListWithGirls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new NetModuleInitializer().prepare(app);
        server = ApiServer.start();
        // Both hosts are mapped to the local server, so calls to either one reach the seeded
        // store.
        for (String host : new String[]{"https://gateway.service.example", "https://api.service.example"}) {
            ApiServiceManager.getInstance().getApiDebugService().putHost(host, server.url());
        }
        // user 100 (access token "token-100") looks for boys; 101 is a girl, 102 a boy
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        AccountManager.getInstance().setLoginResponse(login);
        AccountManager.getInstance().setAccessToken("token-100");
        // Maps the account's access token to uid 100 on the server.
        server.store.put("token:token-100", "100");
        // With gender choice "1", profile 102 (gender "1") is the expected first card, not 101.
        UserPreferences.getInstance().setChosenGender("1");
        user(100, "1");
        user(101, "0");
        user(102, "1");

        ARouter.getInstance().build("/main/enter").navigation(app);
        // Navigation only records the start intent on the shadow application; the activity is
        // built from that next started intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecommendFragment recommend = (RecommendFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecommendFragment).findFirst().orElseThrow();
        await(() -> firstCard(recommend).equals("user102"));

        home.requireView().findViewById(hm.R.id.fragment_home_filter).performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GenderChooseDialog).findFirst().orElseThrow();
        dialog.requireView().findViewById(res.R.id.dialog_sex_choose_girl).performClick();
        // The stored gender is read right after confirm with no idling, so the choice must be
        // saved during the click itself. The list reload is waited for separately.
        dialog.requireView().findViewById(res.R.id.dialog_sex_choose_confirm).performClick();

        assertEquals("0", UserPreferences.getInstance().getChosenGender());
        await(() -> firstCard(recommend).equals("user101"));
    }
}
