/*
 * Calls SendCodeApi and VerificationCodeApi straight from ApiServiceManager against ApiServer,
 * without presenters. A code is sent, read back from the server's store and checked wrong, empty
 * and right; the right check's result then signs the user in, and the same code is refused
 * afterwards. Each call blocks with blockingFirst.
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;
import com.tg.baselogin.user.model.LoginResponseModel;
import com.tg.login.network.model.CheckCodeModel;
import com.tg.login.network.model.SendCodeModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import net.ellazo.SendCodeApi;
import net.ellazo.VerificationCodeApi;
import okhttp3.RequestBody;

/** The login part's SendCodeApi and VerificationCodeApi against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginStandInTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    /**
     * The check body always uses nation code 86 and number 13812345678; only the code varies.
     */
    private static RequestBody check(String code) {
        return RequestParam.paramBuilder().putParam("nationCode", "86").putParam("mobile", "13812345678")
                .putParam("verifyCode", code).putParam("bizType", "3").build().getRequestBody();
    }

    @Test
    public void theSentCodeSignsInAndAWrongOrEmptyCodeIsRefused() {
        SendCodeModel sent = ApiServiceManager.getInstance().obtainService(SendCodeApi.class)
                .sendCode(RequestParam.paramBuilder().putParam("nationCode", "86").putParam("mobile", "13812345678")
                        .build().getRequestBody()).blockingFirst().getData();
        // The answer masks the middle four digits of the number.
        assertEquals("138****5678", sent.getMobileHide());
        String code = (String) server.store.get("sms:8613812345678");

        VerificationCodeApi api = ApiServiceManager.getInstance().obtainService(VerificationCodeApi.class);
        // Whichever of the two codes differs from the real one is used, so the wrong check can
        // never match by chance.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("10003", api.checkCode(check(wrong)).blockingFirst().getCode());
        assertEquals("10003", api.checkCode(check("")).blockingFirst().getCode());
        // Its checkResult is the authToken that loginByCode needs.
        CheckCodeModel checked = api.checkCode(check(code)).blockingFirst().getData();

        ResponseResult<LoginResponseModel> login = api.loginByCode(RequestParam.paramBuilder().putParam("nationCode", "86")
                .putParam("mobile", "13812345678").putParam("authToken", checked.getCheckResult()).build().getRequestBody()).blockingFirst();
        assertEquals("8000", login.getCode());
        assertNotNull(login.getData().getUid());
        // The login answer repeats the nation code that was sent.
        assertEquals("86", login.getData().getNationCode());
        // The code was used up.
        assertEquals("10003", api.checkCode(check(code)).blockingFirst().getCode());
    }
}
