package apiserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the games part: the emoji panel and sending an emoji (app.emoji.EmojiService), the
 * gift groups and balance text (RewardApi), a user's puzzle pictures (puzzle.picture.PictureApi) and game invites
 * (game.invite.net.GameInviteService: the players of a list type, paged by anchor, and the invites sent). Each user starts with a balance of 100; an
 * emoji costs its price once per receiver, and a send the balance can't pay fails with 300100.
 * Submitted pictures wait for audit (status 0); a test audits one by setting its "auditStatus".
 */
final class GameEndpoints {
    static final String NO_BALANCE = "300100";
    static final int UPLOAD_LIMIT = 20;
    /** emojiNo -> price; group "普通" (normal) is free. */
    private static final Map<String, Integer> PRICES = Map.of("e1", 0, "e2", 0, "v1", 10, "v2", 30);

    private GameEndpoints() {
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static int balance(ApiServer.Call call) {
        return (Integer) call.server.store.getOrDefault("balance:" + call.user(), 100);
    }

    private static Map<String, Object> group(int id, String name, int type, String... nos) {
        List<Object> emojis = new ArrayList<>();
        for (String no : nos) {
            emojis.add(map("id", no, "emojiNo", no, "emojiType", type, "name", no, "img", "/files/emoji/" + no + ".png", "gif", "/files/emoji/" + no + ".gif",
                    "price", String.valueOf(PRICES.get(no))));
        }
        return map("groupId", id, "groupName", name, "emojiType", type, "emojiList", emojis);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> pictures(ApiServer.Call call) {
        return (List<Map<String, Object>>) call.server.store.computeIfAbsent("puzzle:" + call.user(),
                k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>());
    }

    private static long count(ApiServer.Call call, int status) {
        return pictures(call).stream().filter(p -> p.get("auditStatus").equals(status)).count();
    }

    static void register() {
        ApiServer.route("POST", "/mt/plat/info/emoji/findEmojiListWithGroup", call -> {
            if (call.string("gameId") == null) throw new ApiServer.Fail("40001", "gameId is required");
            return map("balance", balance(call), "balanceType", 1, "gameGroupEmojiList",
                    Arrays.asList(group(1, "普通", 0, "e1", "e2"), group(2, "VIP", 1, "v1", "v2")));
        });
        ApiServer.route("POST", "/mt/plat/info/emoji/useEmoji", call -> {
            Integer price = PRICES.get(call.string("emojiNo"));
            JsonElement to = call.body.get("toUids");
            if (price == null || to == null || !to.isJsonArray() || to.getAsJsonArray().size() == 0) {
                throw new ApiServer.Fail("40001", "emojiNo and toUids are required");
            }
            int cost = price * to.getAsJsonArray().size();
            int left = balance(call) - cost;
            if (left < 0) throw new ApiServer.Fail(NO_BALANCE, "余额不足");
            call.server.store.put("balance:" + call.user(), left);
            return String.valueOf(left);
        });
        ApiServer.route("POST", "/mt/plat/info/gift/findGiftListWithGroup", call -> Arrays.asList(map("groupId", 1,
                "groupName", "礼物", "giftType", 0, "gifts", Arrays.asList(map("giftId", "g1", "name", "g1", "img",
                        "/files/gift/g1.png", "price", "10"), map("giftId", "g2", "name", "g2", "img", "/files/gift/g2.png", "price", "50")))));
        ApiServer.route("POST", "/mt/plat/info/emoji/bubbleText", call -> String.valueOf(balance(call)));
        ApiServer.route("GET", "/game/puzzle/img/uploadDetail", call -> {
            int status = Integer.parseInt(call.string("auditStatus"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : pictures(call)) if (p.get("auditStatus").equals(status)) out.add(p);
            return out;
        });
        ApiServer.route("POST", "/game/puzzle/img/submit", call -> {
            String url = call.string("pictureUrl");
            if (url == null) throw new ApiServer.Fail("40001", "pictureUrl is required");
            int today = (Integer) call.server.store.getOrDefault("puzzleToday:" + call.user(), 0);
            if (today >= UPLOAD_LIMIT) throw new ApiServer.Fail("8001", "今日上传已达上限");
            call.server.store.put("puzzleToday:" + call.user(), today + 1);
            String key = "img-" + System.nanoTime();
            Map<String, Object> p = map("imgKey", key, "imgName", url.substring(url.lastIndexOf('/') + 1), "imgOrgUrl", url,
                    "imgAbbUrl", url, "imgOrder", pictures(call).size(), "finish", 0, "auditStatus", 0);
            pictures(call).add(0, p);
            return p;
        });
        ApiServer.route("POST", "/game/puzzle/img/delete", call -> {
            JsonElement ids = call.body.get("pictureIds");
            if (ids == null || !ids.isJsonArray()) throw new ApiServer.Fail("40001", "pictureIds is required");
            List<String> keys = new ArrayList<>();
            ids.getAsJsonArray().forEach(e -> keys.add(e.getAsString()));
            int before = pictures(call).size();
            pictures(call).removeIf(p -> keys.contains(p.get("imgKey")));
            return map("code", ApiServer.OK, "msg", "", "result", before - pictures(call).size());
        });
        ApiServer.route("GET", "/game/puzzle/img/uploadCount", call -> map(
                "todayUploadCount", call.server.store.getOrDefault("puzzleToday:" + call.user(), 0),
                "todayUploadLimit", UPLOAD_LIMIT, "uploadLimit", UPLOAD_LIMIT,
                "passCount", count(call, 1), "waitingCount", count(call, 0), "rejectCount", count(call, 2)));
        ApiServer.route("GET", "/game/puzzle/img/notification", call -> map("notifications", new ArrayList<>(), "redDotType", 0));
        registerInvites();
    }

    /** The profiles (store "profile:<uid>") that list type 1 (friends), 2 (played with) or 3 (nearby) holds for the caller. */
    private static List<com.google.gson.JsonObject> players(ApiServer.Call call, int type) {
        String key = type == 1 ? "friend:" + call.user() + ":" : type == 2 ? "playedWith:" + call.user() + ":" : "location:";
        List<com.google.gson.JsonObject> out = new ArrayList<>();
        call.server.store.forEach((k, v) -> {
            if (k.startsWith("profile:") && call.server.store.containsKey(key + k.substring("profile:".length()))) {
                out.add((com.google.gson.JsonObject) v);
            }
        });
        out.sort(java.util.Comparator.comparing(p -> p.get("uid").getAsString()));
        return out;
    }

    static void registerInvites() {
        ApiServer.route("GET", "/game/player/list", call -> {
            List<com.google.gson.JsonObject> all = players(call, Integer.parseInt(call.string("playerType")));
            String anchor = call.string("anchor");
            int from = anchor == null || anchor.isEmpty() ? 0 : Integer.parseInt(anchor);
            int to = Math.min(all.size(), from + Integer.parseInt(call.string("size")));
            List<Object> list = new ArrayList<>();
            for (com.google.gson.JsonObject p : all.subList(Math.min(from, to), to)) {
                String uid = p.get("uid").getAsString();
                list.add(map("uid", uid, "nickname", p.has("nickname") ? p.get("nickname").getAsString() : null,
                        "gender", p.has("gender") ? p.get("gender").getAsInt() : 0,
                        "gameStatus", call.server.store.containsKey("game:" + uid) ? 2 : 0,
                        "isInvited", call.server.store.containsKey("invited:" + call.user() + ":" + uid)));
            }
            return map("list", list, "anchor", String.valueOf(to), "end", to >= all.size());
        });
        ApiServer.route("POST", "/game/invite/create", call -> {
            String toUid = call.string("toUid");
            if (toUid == null || toUid.isEmpty() || !call.server.store.containsKey("profile:" + toUid)) {
                throw new ApiServer.Fail("40001", "toUid is not a player");
            }
            String inviteId = "inv-" + (call.server.store.keySet().stream().filter(k -> k.startsWith("invite:")).count() + 1);
            call.server.store.put("invite:" + inviteId, map("from", call.user(), "toUid", toUid, "gameId", call.string("gameId"),
                    "roomId", call.string("roomId"), "gameType", call.string("gameType"), "inviteType", call.string("inviteType")));
            call.server.store.put("invited:" + call.user() + ":" + toUid, inviteId);
            return map("inviteId", inviteId, "roomId", call.string("roomId"), "position", call.string("position"));
        });
    }
}
