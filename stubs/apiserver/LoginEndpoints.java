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
 * Also the signed-in user's profile and hobbies (UserEditApi, UserGuideApi), kept per access token.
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
            String accessToken = UUID.randomUUID().toString();
            call.server.store.put("token:" + accessToken, uid.toString());
            o.addProperty("accessToken", accessToken);
            o.addProperty("passwordAbsence", true);
            return o;
        });
        ApiServer.route("POST", "/mt/user/v1/serialNo", call -> uid(call).hashCode() & 0xffff);
        // 0: profile and hobbies given; 1: the profile is missing; 2: the hobbies are missing.
        ApiServer.route("POST", "/mt/user/v1/profile/isFill", call -> {
            String uid = uid(call);
            return !call.server.store.containsKey("profile:" + uid) ? 1 : call.server.store.containsKey("hobbies:" + uid) ? 0 : 2;
        });
        ApiServer.route("POST", "/mt/user/v1/profile/complete", call -> {
            String uid = uid(call);
            JsonObject p = call.body.deepCopy();
            p.addProperty("uid", uid);
            call.server.store.put("profile:" + uid, p);
            return p;
        });
        ApiServer.route("POST", "/mt/user/v1/profile/update/nickname", call -> {
            String name = call.string("nickname");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiServer.Fail("40001", "昵称不能为空");
            }
            call.server.store.put("nickname:" + uid(call), name);
            return true;
        });
        ApiServer.route("POST", "/mt/user/v1/tag/hobby/list", call -> {
            uid(call);
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            String[] names = {"狼人杀", "你画我猜", "谁是卧底", "唱歌", "桌游"};
            for (int i = 0; i < names.length; i++) {
                JsonObject h = new JsonObject();
                h.addProperty("hobbyId", i + 1);
                h.addProperty("hobbyName", names[i]);
                list.add(h);
            }
            return list;
        });
        ApiServer.route("POST", "/mt/user/v1/tag/hobby/save", call -> {
            if (!call.body.has("selectedTags") || call.body.getAsJsonArray("selectedTags").size() == 0) {
                throw new ApiServer.Fail("40001", "请选择爱好");
            }
            call.server.store.put("hobbies:" + uid(call), call.body.getAsJsonArray("selectedTags"));
            return true;
        });
    }

    /** The signed-in user of a call: the uid its access token was issued for. */
    private static String uid(ApiServer.Call call) throws ApiServer.Fail {
        Object uid = call.server.store.get("token:" + call.user());
        if (uid == null) {
            throw new ApiServer.Fail("8001", "请先登录");
        }
        return uid.toString();
    }
}
