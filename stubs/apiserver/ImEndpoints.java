package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.NimCloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the IM part: the online state of IM accounts (service.TGMessageService); an
 * account is online while it is signed in to the IM cloud stand-in (NimCloud); the IM sign-in
 * secret of the signed-in user (message.net.MessageRepository: one per user, made on first ask,
 * plain, so the IM cloud keeps it as the account's token) and the report of a failed IM sign-in;
 * the official messages of the signed-in user (kept under "official:" + uid, oldest first, as the
 * back office posts them), a page at a time older than the anchor message; the red dot of a
 * badge (shown while "badge:" + uid + ":" + its id is stored); the answers to game invites
 * (kept under "imgame:" + game id: 1 accepted, 2 declined); a session stuck on top, muted,
 * deleted or read by the signed-in user; the Mercury tunnel's config.
 */
final class ImEndpoints {
    private ImEndpoints() {
    }

    static void register() {
        ApiServer.route("POST", "/im/user/onlineState", call -> {
            JsonElement ids = call.body.get("accids");
            if (ids == null || !ids.isJsonArray()) throw new ApiServer.Fail("40001", "accids is required");
            String signedIn = NimCloud.get().currentAccount();
            List<Object> states = new ArrayList<>();
            for (JsonElement id : (JsonArray) ids) {
                Map<String, Object> state = new LinkedHashMap<>();
                state.put("accId", id.getAsString());
                state.put("onlineState", id.getAsString().equals(signedIn) ? 1 : 0);
                states.add(state);
            }
            return states;
        });
        ApiServer.route("POST", "/im/secret", call -> {
            Object uid = call.server.store.get("token:" + call.user());
            if (uid == null) throw new ApiServer.Fail("8001", "请先登录");
            Map<String, Object> secret = new LinkedHashMap<>();
            secret.put("secret", call.server.store.computeIfAbsent("imsecret:" + uid, k -> java.util.UUID.randomUUID().toString()));
            secret.put("appId", 0);
            secret.put("needDecrypt", false);
            return secret;
        });
        ApiServer.route("GET", "/im/official/messages", call -> {
            Object uid = call.server.store.get("token:" + call.user());
            if (uid == null) throw new ApiServer.Fail("8001", "请先登录");
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> all = (List<Map<String, Object>>) call.server.store.getOrDefault("official:" + uid, new ArrayList<>());
            String anchor = call.string("anchor");
            int end = all.size();
            for (int i = 0; anchor != null && !anchor.isEmpty() && i < all.size(); i++) {
                if (anchor.equals(String.valueOf(all.get(i).get("messageId")))) end = i;
            }
            int size = Integer.parseInt(call.query.getOrDefault("pageSize", "20"));
            int start = Math.max(0, end - size);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("anchor", start < end ? String.valueOf(all.get(start).get("messageId")) : "");
            page.put("end", start == 0);
            page.put("list", new ArrayList<>(all.subList(start, end)));
            return page;
        });
        ApiServer.route("GET", "/im/badge", call -> {
            Object uid = call.server.store.get("token:" + call.user());
            if (uid == null) throw new ApiServer.Fail("8001", "请先登录");
            String code = call.string("serviceResId");
            Map<String, Object> dot = new LinkedHashMap<>();
            dot.put("code", code);
            dot.put("status", call.server.store.containsKey("badge:" + uid + ":" + code) ? 1 : 0);
            dot.put("badgeInfos", new ArrayList<>());
            return dot;
        });
        ApiServer.route("POST", "/im/game/status", call -> {
            JsonElement list = call.body.get("imGameStatusList");
            if (list == null || !list.isJsonArray()) throw new ApiServer.Fail("40001", "imGameStatusList is required");
            for (JsonElement item : (JsonArray) list) {
                call.server.store.put("imgame:" + item.getAsJsonObject().get("gameId").getAsString(),
                        item.getAsJsonObject().get("operation").getAsInt());
            }
            return "ok";
        });
        // A session of the signed-in user stuck on top or taken off ("imtop:" + uid + ":" + session:
        // 1 or 0), muted or not ("imnodisturb:" + ...: 1 or 0), deleted ("imdeleted:" + ...: the delete
        // type), read ("imread:" + ...: whether the peer is to be told, needSend).
        String[][] sessionSettings = {{"/msg/user/message/top/set", "imtop:", "status"},
                {"/msg/set/noDisturb", "imnodisturb:", "operate"}, {"/msg/delete/session", "imdeleted:", "type"},
                {"/msg/message/read/receipt", "imread:", "needSend"}};
        for (String[] setting : sessionSettings) {
            ApiServer.route("POST", setting[0], call -> {
                Object uid = call.server.store.get("token:" + call.user());
                if (uid == null) throw new ApiServer.Fail("8001", "请先登录");
                String session = call.string("sessionId");
                if (session == null || session.isEmpty()) throw new ApiServer.Fail("40001", "sessionId is required");
                call.server.store.put(setting[1] + uid + ":" + session, Integer.parseInt(call.string(setting[2])));
                return true;
            });
        }
        // The Mercury tunnel's settings (MercuryInitModule.ConfigBean, timings in seconds), as the back
        // office keeps them under "mercury:config"; the tunnel's own timings until it sets others.
        ApiServer.route("GET", "/msg/appkit/mercury/config", call -> call.server.store.computeIfAbsent("mercury:config", k -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("c", false);
            config.put("pt", 15);
            config.put("pi", 30);
            config.put("ht", 10);
            config.put("ct", 10);
            config.put("ei", 60);
            config.put("bpi", 1);
            config.put("cbc", false);
            return config;
        }));
        ApiServer.route("POST", "/im/login/fail", call -> {
            if (call.body.get("accId") == null) throw new ApiServer.Fail("40001", "accId is required");
            call.server.store.put("imloginfail:" + call.string("accId"), call.string("errorCode"));
            return "ok";
        });
    }
}
