/*
 * Walks SMS sign-in and hobby choice through SendCodePresenterImpl, VerificationRepository, the
 * account singletons and HobbyPresenterImpl, all against ApiServer. setUp prepares MMKV and
 * ARouter, installs the stub environment and initialises ApiServiceManager with AppConfig, whose
 * access token follows the signed-in user. The presenters report to one View object, whose fields
 * the test polls with await, and repository calls are read through first. MainPageStandInTest
 * reuses await.
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elralix.net.bean.ResponseResult;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.tg.core.base.BaseView;
import com.tg.login.TgAccountService;
import com.tg.login.network.model.SendCodeResult;
import com.tg.login.network.model.UserHobbyModel;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import app.account.AccountManager;
import contract.HobbyContract;
import contract.SendCodeContract;
import data.repository.SendCodeRepository;
import data.repository.UserGuideRepository;
import data.repository.VerificationRepository;
import io.reactivex.disposables.Disposable;
import login.HobbyPresenterImpl;
import login.SendCodePresenterImpl;

/** SMS sign-in and hobby picking through the login part's presenters and repositories, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private ApiServer server;

    /** As com.mt.utils.ApiConfig: the access token is the account service's user id. */
    static class AppConfig extends ApiStandInTest.Config {
        @Override
        public String getAccessToken(String url) {
            // After login, the account service's user id becomes the token, so later calls such as
            // the hobby save carry the signed-in user's token.
            return AccountService.getInstance().getUserId();
        }
    }

    /**
     * Each callback stores its argument in a field, and null means that callback has not run yet.
     */
    static class View implements SendCodeContract.SendCodeView, HobbyContract.HobbyView {
        SendCodeResult sent;
        List<UserHobbyModel> hobbies;
        /**
         * Boxed so that null can mean no answer yet.
         */
        Boolean saved;

        public void showSendCodeResult(SendCodeResult result) { sent = result; }
        public void onHobbiesLoaded(List<UserHobbyModel> data) { hobbies = data; }
        public void onHobbiesSaved(boolean isSuccess) { saved = isSuccess; }
        public void onMessage(String msg) { }
        public void onError(Throwable error) { }
        public void addDisposable(Disposable disposable) { }
        public void showToast(String msg) { }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void onReleaseResources() { }
    }

    @Before
    public void setUp() throws Exception {
        new MmkvInit().prepare(RuntimeEnvironment.getApplication());
        new RouterInit().prepare(RuntimeEnvironment.getApplication());
        ApiStandInTest.environment();
        server = ApiServer.start();
        AppConfig config = new AppConfig();
        config.mockUrl = server.url();
        ApiServiceManager.getInstance().init(config);
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs up to 3000 rounds of a main-looper idle and a 10 ms sleep, about 30
        // seconds. It then fails through assertTrue instead of waiting without end.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first answer of a repository call (they deliver on the main looper). */
    static <T> T first(io.reactivex.Flowable<T> call) throws InterruptedException {
        io.reactivex.subscribers.TestSubscriber<T> answers = call.test();
        await(() -> answers.valueCount() > 0 || answers.errorCount() > 0);
        // An error answer fails the test here instead of leaving values() empty.
        answers.assertNoErrors();
        return answers.values().get(0);
    }

    @Test
    public void theSentCodeSignsInAndTheHobbiesPickedAreStored() throws Exception {
        View view = new View();
        SendCodePresenterImpl sendCode = new SendCodePresenterImpl(new SendCodeRepository());
        sendCode.attach(view);
        // The number is given with spaces, but the server stores the code under
        // "sms:8613812345678", the nation code followed by the digits without spaces.
        sendCode.sendVerificationCode("86", "138 1234 5678", "0", "3", "");
        await(() -> view.sent != null);
        // The assertion message shows the server's code and text when sending fails.
        assertTrue(view.sent.responseResult == null ? "" : view.sent.responseResult.getCode() + " " + view.sent.responseResult.getMsg(), view.sent.isResult);
        assertEquals("138****5678", view.sent.mobileHide);
        // The code is read from the server's store, where a user would read it from the SMS.
        String code = (String) server.store.get("sms:8613812345678");

        VerificationRepository verification = new VerificationRepository();
        // An empty code is answered with 10003.
        ResponseResult<?> wrong = first(verification.checkVerificationCode("86", "13812345678", null, "", "3"));
        assertEquals("10003", wrong.getCode());
        // The checkResult of a good check becomes the authToken for loginByCode.
        String authToken = first(verification.checkVerificationCode("86", "13812345678", null, code, "3")).getData().getCheckResult();
        LoginResponseModel login = first(verification.loginByCode("86", "13812345678", authToken)).getData();

        // The user counts as signed in only after the login response, the access token and the
        // account service login are set, one after another.
        assertFalse(new TgAccountService().isLogin());
        AccountManager.getInstance().setLoginResponse(login);
        AccountManager.getInstance().setAccessToken(login.getAccessToken());
        AccountService.getInstance().login(AccountService.getInstance().getService(com.tg.baselogin.user.model.BaseUserInfo.class), LoginType.Login);
        assertTrue(new TgAccountService().isLogin());

        HobbyPresenterImpl hobby = new HobbyPresenterImpl(new UserGuideRepository());
        hobby.attach(view);
        hobby.requestHobbies();
        await(() -> view.hobbies != null);
        // The first and third hobbies offered are saved, and the store shows them as [1,3].
        hobby.saveHobbies(new ArrayList<>(Arrays.asList(view.hobbies.get(0).getHobbyId(), view.hobbies.get(2).getHobbyId())));
        await(() -> view.saved != null);
        assertTrue(view.saved);
        assertEquals("[1,3]", server.store.get("hobbies:" + login.getUid()).toString());
        // The SMS code was removed from the store once it was used.
        assertNull(server.store.get("sms:8613812345678"));
        assertNotNull(login.getUid());
    }
}
