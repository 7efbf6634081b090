package apiserver;

import android.util.Base64;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Endpoints of the login part (SendCodeApi, VerificationCodeApi): sending an SMS code, checking it,
 * and signing in with the check's token. The code "sent" is kept in the store under
 * "sms:" + nationCode + mobile (the stand-in's SMS inbox); only that code passes the check, once.
 */
final class LoginEndpoints {
    static final String WRONG_CODE = "10003";
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginEndpoints() {
    }

    static String inboxKey(String nationCode, String mobile) {
        return "sms:" + (nationCode == null ? "" : nationCode) + mobile;
    }

    private static String mobileOf(ApiServer.Call call) throws ApiServer.Fail {
        String mobile = call.string("mobile");
        String enc = call.string("mobileEnc");
        if ((mobile == null || mobile.isEmpty()) && enc != null && !enc.isEmpty()) {
            mobile = new String(Base64.decode(enc, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }
        if (mobile == null || !mobile.matches("\\d{5,15}")) {
            throw new ApiServer.Fail("40001", "手机号格式不正确");
        }
        return mobile;
    }

    private static JsonObject masked(String mobile) {
        JsonObject o = new JsonObject();
        o.addProperty("mobileHide", mobile.length() > 7
                ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile);
        o.addProperty("mobileEnc", Base64.encodeToString(mobile.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        o.addProperty("mobileSign", Integer.toHexString(mobile.hashCode()));
        return o;
    }

    static void register() {
        ApiServer.route("POST", "/passport/verification/v2/send", call -> {
            String mobile = mobileOf(call);
            String nation = call.string("nationCode");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            call.server.store.put(inboxKey(nation, mobile), code);
            JsonObject o = masked(mobile);
            o.addProperty("exist", call.server.store.containsKey("account:" + nation + mobile));
            return o;
        });
        ApiServer.route("POST", "/passport/verification/v2/check", call -> {
            String mobile = mobileOf(call);
            String nation = call.string("nationCode");
            String code = call.string("verifyCode");
            Object sent = call.server.store.get(inboxKey(nation, mobile));
            if (code == null || code.isEmpty() || !code.equals(sent)) {
                throw new ApiServer.Fail(WRONG_CODE, "验证码错误");
            }
            call.server.store.remove(inboxKey(nation, mobile));
            String authToken = UUID.randomUUID().toString();
            call.server.store.put("auth:" + authToken, nation + "|" + mobile);
            JsonObject o = masked(mobile);
            o.addProperty("checkResult", authToken);
            return o;
        });
        ApiServer.route("POST", "/passport/login/v1/code", call -> {
            Object who = call.server.store.remove("auth:" + call.string("authToken"));
            if (who == null) {
                throw new ApiServer.Fail(WRONG_CODE, "验证码已失效");
            }
            String[] nm = who.toString().split("\\|", 2);
            String key = "account:" + nm[0] + nm[1];
            Object uid = call.server.store.computeIfAbsent(key,
                    k -> String.valueOf(100000 + call.server.store.size()));
            JsonObject o = masked(nm[1]);
            o.addProperty("uid", uid.toString());
            o.addProperty("userId", uid.toString());
            o.addProperty("accId", "acc" + uid);
            o.addProperty("nationCode", nm[0]);
            o.addProperty("token", UUID.randomUUID().toString());
            o.addProperty("accessToken", UUID.randomUUID().toString());
            o.addProperty("passwordAbsence", true);
            return o;
        });
    }
}
