/*
 * Turns a carrier token or pre-login result into the host's login result. dispatchLogin picks a
 * flow from CacheBase's operator type: 1 is mobile, 2 is Unicom, 3 is Telecom. Each flow builds a
 * {verifyType, data:{token, expiredTime}} payload with buildSign's string as the token, passes it
 * to CacheBase's callback wrapper with code 30000, logs timing through LogUploader, clears the
 * matching PreLoginManager result and uploads the raw token through HttpManager. The mobile flow
 * fetches its token asynchronously through LoginHelper, using AuthnHelper2's static cm key fields
 * as they stand at call time. The other two flows use PreLoginManager's cached results. Failures
 * go to reportError or reportResult, which send failure detail to the same wrapper and log a
 * failed event.
 */
package app.callback;

import android.content.Context;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.cmic.sso.sdk.auth.TokenListener;
import com.bratanix.BaseCallback;
import com.bratanix.CallbackWrapper;
import com.bratanix.GYResponse;
import com.g.bratanix.util.LoginHelper;
import com.g.bratanix.util.Logger;

import app.applist.Base64Codec;
import bratanix.http.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理运营商取号结果：回调、统计、上传与异常上报。
 */
public class LoginTokenManager {
    /**
     * Marked volatile so that, under double-checked locking, other threads see a fully constructed
     * instance.
     */
    private static volatile LoginTokenManager instance;
    private Context appContext;

    private LoginTokenManager(Context context) {
        AppMethodBeat.i(650);
        // Keeping the application context means the long-lived singleton does not hold on to the
        // Activity or other context passed in.
        this.appContext = context.getApplicationContext();
        AppMethodBeat.o(650);
    }

    /**
     * Only the first caller's context is used; the context arguments of later calls are ignored.
     */
    public static LoginTokenManager getInstance(Context context) {
        AppMethodBeat.i(649);
        if (instance == null) {
            synchronized (LoginTokenManager.class) {
                if (instance == null) {
                    instance = new LoginTokenManager(context);
                }
            }
        }
        LoginTokenManager result = instance;
        AppMethodBeat.o(649);
        return result;
    }

    public void dispatchLogin(String processId) {
        AppMethodBeat.i(651);
        // Any other operator type matches no branch, so no flow runs and no callback fires.
        int operatorType = CacheBase.getInstance().getOperatorType();
        if (operatorType == 2) {
            loginUnicom(processId);
        } else if (operatorType == 3) {
            loginTelecom(processId);
        } else if (operatorType == 1) {
            loginMobile(processId);
        }
        AppMethodBeat.o(651);
    }

    /**
     * 移动取号流程。
     */
    public void loginMobile(String processId) {
        AppMethodBeat.i(652);
        // Captured before the asynchronous request, so the logged cost covers the whole SDK round
        // trip (receiveTime minus startTime).
        long startTime = System.currentTimeMillis();
        LoginHelper.login(appContext, AuthnHelper2.cmAppId, AuthnHelper2.cmAppKey, new TokenListener() {
            @Override
            public void onGetTokenComplete(int resultCode, JSONObject jsonObject) {
                AppMethodBeat.i(778);
                // A result is used only if it has a token. Otherwise the whole SDK response is
                // passed on as the failure payload with code -40102.
                if (jsonObject != null && jsonObject.has("token")) {
                    try {
                        long receiveTime = System.currentTimeMillis();
                        String token = jsonObject.getString("token");
                        JSONObject tokenPayload = new JSONObject();
                        tokenPayload.put("verifyType", 0);
                        JSONObject data = new JSONObject();
                        // Mobile has no gwAuth, and the operator type is passed as both the third
                        // and fourth arguments. For type 1 the string before encoding is
                        // "token||1|v2|1".
                        data.put("token", buildSign(token, "", String.valueOf(CacheBase.getInstance().getOperatorType()), "" + CacheBase.getInstance().getOperatorType()));
                        // The expiry is the receive time plus 120000 ms, so a receive time of
                        // 1000000 gives 1120000. The upload below uses the same value.
                        data.put("expiredTime", receiveTime + 120000L);

                        tokenPayload.put("data", data);
                        CacheBase.getInstance().getCallbackWrapper()
                                .succeed(30000, tokenPayload.toString());
                        // The success event carries the SDK's own resultCode and an elapsed-time
                        // JSON tagged with action "GetTokenComplete".
                        LogUploader.logEventTaggedWithFlag(
                                true,
                                jsonObject.opt("resultCode"),
                                processId,
                                LoginUtils.buildCostTimeJson(receiveTime - startTime)
                                        .put("action", "GetTokenComplete")
                                        .toString()
                        );
                        PreLoginManager.getInstance().clearCmResult();
                        // The upload sends the raw token rather than the signed one. Passing null
                        // for gwAuth leaves authCode out of the upload.
                        JSONObject uploadBody = buildUploadPayload(processId, token, receiveTime + 120000L, null);
                        HttpManager.getInstance().uploadLoginToken(1, uploadBody, new CallbackWrapper(new BaseCallback() {
                            @Override
                            public void onSuccess(GYResponse response) {
                                AppMethodBeat.i(431);
                                Logger.info((Object) ("upload cm result succeed = " + response.toString()));
                                AppMethodBeat.o(431);
                            }

                            @Override
                            public void onFailure(GYResponse response) {
                                AppMethodBeat.i(432);
                                Logger.info((Object) ("upload cm result failed = " + response.toString()));
                                AppMethodBeat.o(432);
                            }
                        }));
                    } catch (Throwable error) {
                        // Any exception in the success path, including JSON errors, is reported as
                        // -40102 with the data-format message.
                        Logger.error("cm login error = " + error);
                        reportError(
                                String.valueOf(-40102),
                                null,
                                "数据格式异常",
                                error,
                                processId,
                                CacheBase.getInstance().getOperatorType()
                        );
                    }
                } else {
                    reportResult(
                            String.valueOf(-40102),
                            null,
                            jsonObject,
                            processId,
                            CacheBase.getInstance().getOperatorType()
                    );
                }
                AppMethodBeat.o(778);
            }
        });
        AppMethodBeat.o(652);
    }

    /**
     * 电信取号流程。
     */
    public void loginTelecom(String processId) {
        AppMethodBeat.i(653);
        try {
            // Taken at the start of this flow, so the logged cost measures only local processing
            // of the cached pre-login result.
            long receiveTime = System.currentTimeMillis();
            PreLoginManager.PreLoginResult preLoginResult = PreLoginManager.getInstance().getResult(3);
            // With no cached Telecom result, the flow reports -40302 and stops; the trace exit
            // call runs before the return.
            if (preLoginResult == null) {
                reportError(
                        String.valueOf(-40302),
                        null,
                        "预登录数据异常",
                        null,
                        processId,
                        CacheBase.getInstance().getOperatorType()
                );
                AppMethodBeat.o(653);
                return;
            }
            String accessCode = preLoginResult.getAccessCode();
            JSONObject tokenPayload = new JSONObject();
            tokenPayload.put("verifyType", 0);
            JSONObject tokenData = new JSONObject();
            // Telecom includes gwAuth in the signed token. For type 3 the string before encoding
            // is "accessCode|gwAuth|3|v2|3".
            tokenData.put("token", buildSign(accessCode, preLoginResult.getGwAuth(), String.valueOf(CacheBase.getInstance().getOperatorType()), "" + CacheBase.getInstance().getOperatorType()));
            // The callback's expiry is a fixed 600000 ms from now, while the upload below uses the
            // pre-login result's own expireTime.
            tokenData.put("expiredTime", System.currentTimeMillis() + 600000L);
            tokenPayload.put("data", tokenData);
            CacheBase.getInstance().getCallbackWrapper()
                    .succeed(30000, tokenPayload.toString());
            // A fixed status of 200 is logged here, where the mobile flow logs the SDK's code.
            LogUploader.logEventTaggedWithFlag(
                    true,
                    200,
                    processId,
                    LoginUtils.buildCostTimeJson(System.currentTimeMillis() - receiveTime).toString()
            );
            PreLoginManager.getInstance().clearCtResult();
            // Telecom passes gwAuth, so a non-empty value is uploaded as authCode.
            JSONObject uploadBody = buildUploadPayload(processId, accessCode, preLoginResult.getExpireTime(), preLoginResult.getGwAuth());
            HttpManager.getInstance().uploadLoginToken(3, uploadBody, new BaseCallback() {
                @Override
                public void onSuccess(GYResponse response) {
                    AppMethodBeat.i(797);
                    Logger.info((Object) ("upload ct result succeed = " + response.toString()));
                    AppMethodBeat.o(797);
                }

                @Override
                public void onFailure(GYResponse response) {
                    AppMethodBeat.i(798);
                    Logger.info((Object) ("upload ct result failed = " + response.toString()));
                    AppMethodBeat.o(798);
                }
            });
        } catch (Throwable error) {
            Logger.error(error);
            reportError(
                    String.valueOf(-40302),
                    null,
                    "数据格式异常",
                    error,
                    processId,
                    CacheBase.getInstance().getOperatorType()
            );
        }
        AppMethodBeat.o(653);
    }

    /**
     * 联通取号流程。
     */
    public void loginUnicom(String processId) {
        AppMethodBeat.i(655);
        try {
            long receiveTime = System.currentTimeMillis();
            PreLoginManager.PreLoginResult preLoginResult = PreLoginManager.getInstance().getResult(2);
            if (preLoginResult == null) {
                reportError(
                        String.valueOf(-40202),
                        null,
                        "预登录数据异常",
                        null,
                        processId,
                        CacheBase.getInstance().getOperatorType()
                );
                AppMethodBeat.o(655);
                return;
            }
            String encryptedMobile = preLoginResult.getAccessCode();
            // Unlike Telecom, Unicom builds its payload through buildTokenPayload, which uses the
            // pre-login expireTime for expiredTime.
            JSONObject tokenPayload = buildTokenPayload(encryptedMobile, preLoginResult.getGwAuth(), preLoginResult.getExpireTime());
            CacheBase.getInstance().getCallbackWrapper()
                    .succeed(30000, tokenPayload.toString());
            LogUploader.logEventTaggedWithFlag(
                    true,
                    200,
                    processId,
                    LoginUtils.buildCostTimeJson(System.currentTimeMillis() - receiveTime).toString()
            );
            PreLoginManager.getInstance().clearCuResult();
            // The Unicom upload passes null for gwAuth, so authCode is left out even though the
            // signed token includes gwAuth.
            JSONObject uploadBody = buildUploadPayload(processId, encryptedMobile, preLoginResult.getExpireTime(), null);
            HttpManager.getInstance()
                    .uploadLoginToken(
                            2,
                            uploadBody,
                            new CallbackWrapper(new BaseCallback() {
                                @Override
                                public void onSuccess(GYResponse response) {
                                    AppMethodBeat.i(745);
                                    Logger.info((Object) ("upload cu result succeed = " + response.toString()));
                                    AppMethodBeat.o(745);
                                }

                                @Override
                                public void onFailure(GYResponse response) {
                                    AppMethodBeat.i(746);
                                    Logger.info((Object) ("upload cu result failed = " + response.toString()));
                                    AppMethodBeat.o(746);
                                }
                            })
                    );
        } catch (Throwable error) {
            Logger.error(error);
            reportError(
                    String.valueOf(-40202),
                    null,
                    "数据格式异常",
                    error,
                    processId,
                    CacheBase.getInstance().getOperatorType()
            );
        }
        AppMethodBeat.o(655);
    }

    /**
     * Only the Unicom flow calls this. It builds the same structure the mobile and Telecom flows
     * build inline, with the caller's expireTime used unchanged.
     */
    private JSONObject buildTokenPayload(String accessCode, String gwAuth, long expireTime) throws JSONException {
        AppMethodBeat.i(656);
        JSONObject tokenPayload = new JSONObject();
        tokenPayload.put("verifyType", 0);
        JSONObject tokenData = new JSONObject();
        tokenData.put("token", buildSign(accessCode, gwAuth, String.valueOf(CacheBase.getInstance().getOperatorType()), "" + CacheBase.getInstance().getOperatorType()));
        tokenData.put("expiredTime", expireTime);
        tokenPayload.put("data", tokenData);
        AppMethodBeat.o(656);
        return tokenPayload;
    }

    /**
     * authCode is added only for a non-empty gwAuth, so both null and "" leave the key out.
     */
    private JSONObject buildUploadPayload(String processId, String accessToken, long atExpiresIn, String gwAuth) throws JSONException {
        AppMethodBeat.i(657);
        JSONObject payload = new JSONObject();
        payload.put("processId", processId);
        payload.put("accessToken", accessToken);
        payload.put("atExpiresIn", atExpiresIn);
        if (!TextUtils.isEmpty(gwAuth)) {
            payload.put("authCode", gwAuth);
        }
        AppMethodBeat.o(657);
        return payload;
    }

    // Joins the parts with "|" (plus a "v2" marker) and Base64-encodes them without whitespace.
    private String buildSign(String accessToken, String gwAuth, String operatorType, String appId) {
        AppMethodBeat.i(658);
        // Null parts become "", so a null gwAuth gives "token||1|v2|1" instead of the text "null".
        String auth = gwAuth == null ? "" : gwAuth;
        String op = operatorType == null ? "" : operatorType;
        String appIdValue = appId == null ? "" : appId;
        String raw = accessToken + "|" + auth + "|" + op + "|v2|" + appIdValue;
        String encoded = Base64Codec.encode(raw.getBytes(), 0);
        // The character class also removes '*' characters, as well as line breaks and other
        // whitespace.
        encoded = encoded.replaceAll("[\\s*\t\n\r]", "");
        AppMethodBeat.o(658);
        return encoded;
    }

    /**
     * Wraps the message as {"error_data": message} for the callback. The logged text adds the
     * throwable's string form when one is given, and is the message alone otherwise.
     */
    private void reportError(String code, String originCode, String message, Throwable error, String processId, int operatorType) {
        AppMethodBeat.i(659);
        try {
            JSONObject data = new JSONObject();
            // The inner try means a failed put still sends the report, with an empty data object.
            try {
                data.put("error_data", message);
            } catch (Throwable parseError) {
                Logger.error(parseError);
            }
            LoginUtils.reportFailureDetail(
                    CacheBase.getInstance().getCallbackWrapper(),
                    code,
                    originCode,
                    processId,
                    data,
                    LoginUtils.getOperatorTag(operatorType)
            );
            LogUploader.logEventTaggedWithFlag(
                    false,
                    code,
                    processId,
                    error != null ? message + error : message
            );
        } catch (Throwable error2) {
            Logger.error(error2);
        }
        AppMethodBeat.o(659);
    }

    /**
     * Unlike reportError, this forwards the SDK's response object unchanged as the failure detail
     * and logs its string form.
     */
    private void reportResult(String code, String originCode, JSONObject payload, String processId, int operatorType) {
        AppMethodBeat.i(660);
        try {
            LoginUtils.reportFailureDetail(
                    CacheBase.getInstance().getCallbackWrapper(),
                    code,
                    originCode,
                    processId,
                    payload,
                    LoginUtils.getOperatorTag(operatorType)
            );
            LogUploader.logEventTaggedWithFlag(false, code, processId, payload.toString());
        } catch (Throwable error) {
            Logger.error(error);
        }
        AppMethodBeat.o(660);
    }
}
