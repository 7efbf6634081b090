/*
 * Drives the profile edit screen under Robolectric against a local API server. setUp prepares
 * storage and routing, points the API client and the file endpoint at the server, and signs user
 * 100 in on both the client and the server. It then opens the screen by its route and builds the
 * activity from the captured intent. Tests fill in the avatar, name and gender, then check the
 * save button, the server store and the account service. A third test drives the birthday wheels,
 * and every wait goes through await, which pumps the main looper.
 */
package com.tg.login.activity;

import com.elralix.net.ApiStandInTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiServiceManager;
import com.google.gson.JsonObject;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.tg.baselogin.user.model.BaseUserInfo;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import app.account.AccountManager;
import res.R;

/** Profile edit at /userEdit/enter: avatar, nickname and gender are saved through the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    private ApiServer server;
    private UserInfoEditActivity activity;

    @Before
    public void setUp() throws Exception {
        // MMKV and the router are prepared first, because the route lookup at the end of setUp
        // depends on the router being ready.
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        ApiStandInTest.environment();
        server = ApiServer.start();
        // The file endpoint also points at the local server, which is why the first test expects
        // the avatar URL to start with server.url().
        System.setProperty("cos.endpoint", server.url());
        LoginScreensTest.Config config = new LoginScreensTest.Config();
        config.mockUrl = server.url();
        ApiServiceManager.getInstance().init(config);
        // User 100 is signed in with the access token "token-100".
        LoginResponseModel login = new LoginResponseModel();
        login.setUid("100");
        login.setUserId("100");
        AccountManager.getInstance().setLoginResponse(login);
        AccountManager.getInstance().setAccessToken("token-100");
        // The server store maps the token to uid 100, matching the client-side login set just
        // above.
        server.store.put("token:token-100", "100");
        // The account service is marked signed in with its own BaseUserInfo, and the first test
        // later reads nickname and gender back from this same service.
        AccountService.getInstance().login(AccountService.getInstance().getService(BaseUserInfo.class), LoginType.Login);

        // Robolectric records the navigation instead of starting the activity, so the captured
        // intent is checked for its target and then used to build the activity.
        ARouter.getInstance().build("/userEdit/enter").navigation(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoEditActivity.class.getName(), open.getComponent().getClassName());
        activity = Robolectric.buildActivity(UserInfoEditActivity.class, open).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiServiceManager.getInstance().onDestroy();
    }

    /**
     * Makes up to 3000 passes, each running pending main-looper work and then sleeping 10 ms, so
     * it waits about 30 seconds at most; the final assert fails the test if the condition never
     * held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void pickAvatar() throws Exception {
        File image = File.createTempFile("avatar", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        // Hands the screen the temp file path under extra_result_bundle, with request code 100 and
        // result code 121, as a picker result.
        activity.onActivityResult(100, 121, new Intent().putStringArrayListExtra("extra_result_bundle", picked));
        // pickAvatar returns only once the camera placeholder is hidden, which the test takes as
        // the avatar having been applied.
        await(() -> activity.findViewById(R.id.activity_user_head_camera).getVisibility() == View.GONE);
    }

    @Test
    public void theSavedProfileIsStoredByTheServerAndTheAccount() throws Exception {
        // The label is derived from the uid: "100".hashCode() is 49*961 + 48*31 + 48 = 48625, and
        // masking with 0xffff keeps 48625, so the label must read NO.48625.
        await(() -> ((TextView) activity.findViewById(R.id.activity_user_identifier)).getText().toString()
                .equals("NO." + ("100".hashCode() & 0xffff)));
        pickAvatar();
        ((EditText) activity.findViewById(R.id.activity_user_name)).setText("小满");
        activity.findViewById(R.id.activity_user_sex_girl).performClick();
        View commit = activity.findViewById(R.id.activity_user_edit_commit);
        assertTrue(commit.isEnabled());
        commit.performClick();

        // The screen finishes only after saving, so waiting on isFinishing also covers the server
        // write.
        await(activity::isFinishing);
        JsonObject profile = (JsonObject) server.store.get("profile:100");
        assertEquals("小满", profile.get("nickname").getAsString());
        // Choosing the girl option is expected to be stored as gender "0".
        assertEquals("0", profile.get("gender").getAsString());
        assertTrue(profile.get("avatar").getAsString().startsWith(server.url() + "/files/bxUser/"));
        BaseUserInfo user = AccountService.getInstance().getService(BaseUserInfo.class);
        assertEquals("小满", user.getNickname());
        assertEquals("0", user.getGender());
        assertEquals(UserGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveStaysOffUntilAvatarGenderAndANonBlankNameAreGiven() throws Exception {
        // Each step adds one requirement and checks the button again, so the order decides which
        // missing field is being tested.
        View commit = activity.findViewById(R.id.activity_user_edit_commit);
        ((EditText) activity.findViewById(R.id.activity_user_name)).setText("   ");
        activity.findViewById(R.id.activity_user_sex_boy).performClick();
        // A name made only of spaces counts as blank, so choosing a gender alone leaves save
        // disabled.
        assertFalse(commit.isEnabled());
        pickAvatar();
        assertFalse(commit.isEnabled());
        ((EditText) activity.findViewById(R.id.activity_user_name)).setText("阿树");
        assertTrue(commit.isEnabled());
        // Enabling the button sends nothing, and the profile stays absent until commit is clicked.
        assertFalse(server.store.containsKey("profile:100"));
    }

    @Test
    public void aBirthdayUnderEighteenSnapsBackWithTheAgeMessage() {
        activity.findViewById(R.id.activity_user_birthday).performClick();
        // The dialog appears only after the looper runs, so the looper is idled before reading the
        // latest dialog.
        ShadowLooper.idleMainLooper();
        View wheels = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        NumberPicker year = findPicker(wheels, 0);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        year.setValue(thisYear - 5);
        // setValue does not fire the change listener, so the listener is called by hand with an
        // old value of 2000 and the new year.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 2000, thisYear - 5);
        assertEquals("当前年龄小于18岁,无法使用", ShadowToast.getTextOfLatestToast());
        // A year five back from now is under eighteen, so the wheel snaps to exactly eighteen
        // years back and the age toast shows.
        assertEquals(thisYear - 18, year.getValue());
    }

    /**
     * Returns the index-th NumberPicker in depth-first order, and an index past the count throws
     * IndexOutOfBoundsException.
     */
    private static NumberPicker findPicker(View root, int index) {
        ArrayList<View> found = new ArrayList<>();
        collect(root, found);
        return (NumberPicker) found.get(index);
    }

    private static void collect(View v, ArrayList<View> found) {
        // A NumberPicker is itself a ViewGroup, so it is matched before the ViewGroup branch and
        // its inner views are never walked.
        if (v instanceof NumberPicker) {
            found.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), found);
            }
        }
    }
}
