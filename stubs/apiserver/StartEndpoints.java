package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints of the start part: the app config (ConfigService), the version check (SplashApi,
 * AccountManager), teenager mode (queryPreventAddicted / setPreventAddicted) and logout.
 * The config is what the store holds under "appconfig" (a JsonObject; empty when none). The newest
 * release is the store's "release" (a JsonObject: versionCode, upMsg, upUrl, appName and
 * minVersionCode); a client whose version code (the last field of X-User-Agent) is lower may
 * upgrade, and must when it is lower than minVersionCode. Teenager mode is kept per user under
 * "teen:" + user: turning it on stores the password, turning it off needs the same password.
 */
final class StartEndpoints {
    static final String WRONG_PASSWORD = "10010";
    private static final Pattern VERSION_CODE = Pattern.compile(";(\\d+)\\)$");

    private StartEndpoints() {
    }

    /** The signed-in user of the call (by access token), or the token itself. */
    private static String user(ApiServer.Call call) {
        Object uid = call.server.store.get("token:" + call.user());
        return uid == null ? call.user() : uid.toString();
    }

    private static long clientVersion(ApiServer.Call call) {
        Matcher m = VERSION_CODE.matcher(call.headers.getOrDefault("X-User-Agent", ""));
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    static void register() {
        ApiServer.route("POST", "/config/client/appconfig", call -> {
            Object config = call.server.store.get("appconfig");
            return config instanceof JsonObject ? config : new JsonObject();
        });
        ApiServer.route("POST", "/mt/user/appVersion/checkAppVersion", call -> {
            JsonObject answer = new JsonObject();
            Object release = call.server.store.get("release");
            long client = clientVersion(call);
            if (release instanceof JsonObject && client < ((JsonObject) release).get("versionCode").getAsLong()) {
                JsonObject r = (JsonObject) release;
                for (String key : new String[]{"upMsg", "upUrl", "appName"}) {
                    JsonElement e = r.get(key);
                    if (e != null) {
                        answer.add(key, e);
                    }
                }
                JsonElement min = r.get("minVersionCode");
                answer.addProperty("forcedUpgrade", min != null && client < min.getAsLong());
                answer.addProperty("canUpgraded", true);
            } else {
                answer.addProperty("forcedUpgrade", false);
                answer.addProperty("canUpgraded", false);
            }
            return answer;
        });
        ApiServer.route("POST", "/mt/user/v1/setting/queryPreventAddicted", call -> {
            Object teen = call.server.store.get("teen:" + user(call));
            return teen == null ? "0" : "1";
        });
        ApiServer.route("POST", "/mt/user/v1/setting/setPreventAddicted", call -> {
            String key = "teen:" + user(call);
            String password = call.string("lockPassword");
            if ("1".equals(call.string("lockStatus"))) {
                if (password == null || password.isEmpty()) {
                    throw new ApiServer.Fail("40001", "请设置密码");
                }
                call.server.store.put(key, password);
            } else {
                Object saved = call.server.store.get(key);
                if (saved != null && !saved.equals(password)) {
                    throw new ApiServer.Fail(WRONG_PASSWORD, "密码错误");
                }
                call.server.store.remove(key);
            }
            return true;
        });
        ApiServer.route("POST", "/passport/v1/user/logout", call -> {
            call.server.store.remove("token:" + call.user());
            return "";
        });
    }
}
