package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the main page (MatchApi, RecommendApi, BadgeApi). Users are the profiles that
 * LoginEndpoints keeps ("profile:uid", "hobbies:uid"); a user is online while an access token of
 * theirs is in the store, and in a game while "game:uid" holds the game's link. Recommendations go
 * through the other users in uid order, filtered by the asked gender ("2": both); each card's
 * hobby chips mark (tag 1) the hobbies the asking user shares. Matching a card in a game joins
 * that game, anything else opens a chat. Badges are the list in "badges" (tests put it there); a
 * badge's click is kept per user and its version, and a clicked version is no longer listed.
 */
final class MainEndpoints {
    /** The hobby list LoginEndpoints serves, by hobby id - 1. */
    private static final String[] HOBBIES = {"狼人杀", "你画我猜", "谁是卧底", "唱歌", "桌游"};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] CONSTELLATION_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    static final String NO_MORE = "8001";
    static final String SWEET_GAME = "tangguo://game/open?gameKey=gamesweet&yppHideNavBar=1";

    private MainEndpoints() {
    }

    static void register() {
        ApiServer.route("POST", "/match/v1/star/config", call -> {
            String uid = uid(call);
            JsonObject o = new JsonObject();
            o.addProperty("isPlayGame", call.server.store.containsKey("played:" + uid) ? 1 : 0);
            List<String> online = online(call.server.store);
            o.addProperty("onlineNum", online.size());
            o.addProperty("tabType", 0);
            o.addProperty("gameLink", SWEET_GAME);
            JsonArray users = new JsonArray();
            for (JsonObject p : others(call.server.store, uid, call.string("gender"))) {
                if (users.size() < 3 && online.contains(p.get("uid").getAsString())) users.add(basicInfo(call, p));
            }
            o.add("userInfoList", users);
            return o;
        });
        ApiServer.route("POST", "/match/v1/recommend/user", call -> {
            String uid = uid(call);
            long removed = Long.parseLong(call.string("removeUid"));
            List<JsonObject> others = others(call.server.store, uid, call.string("gender"));
            others.removeIf(p -> p.get("uid").getAsLong() == removed);
            if (others.isEmpty()) throw new ApiServer.Fail(NO_MORE, "没有更多人可挑选了");
            // After several failed matches, users in a game come first: joining a game can't fail.
            if (Integer.parseInt(call.string("failedTimes")) >= 3) {
                others.sort(Comparator.comparing(p -> call.server.store.containsKey("game:" + p.get("uid").getAsString()) ? 0 : 1));
            }
            JsonObject next = others.stream().filter(p -> p.get("uid").getAsLong() > removed).findFirst().orElse(others.get(0));
            String nextUid = next.get("uid").getAsString();
            JsonArray hobbies = new JsonArray();
            JsonElement mine = (JsonElement) call.server.store.get("hobbies:" + uid);
            JsonElement theirs = (JsonElement) call.server.store.get("hobbies:" + nextUid);
            if (theirs != null) {
                for (JsonElement id : theirs.getAsJsonArray()) {
                    JsonObject h = new JsonObject();
                    h.addProperty("hobbyName", HOBBIES[id.getAsInt() - 1]);
                    h.addProperty("tag", mine != null && mine.getAsJsonArray().contains(id) ? 1 : 0);
                    hobbies.add(h);
                }
            }
            JsonObject o = new JsonObject();
            o.add("hobbyList", hobbies);
            o.add("userBasicInfoDTO", basicInfo(call, next));
            o.addProperty("userStatus", call.server.store.containsKey("game:" + nextUid) ? 0 : 1);
            return o;
        });
        ApiServer.route("POST", "/match/v1/recommend/match", call -> {
            String uid = uid(call);
            if (!uid.equals(call.string("matcherUid"))) throw new ApiServer.Fail(ApiServer.ILLEGAL_REQUEST, "matcherUid is not the caller");
            String matched = call.string("matchedUid");
            JsonObject p = (JsonObject) call.server.store.get("profile:" + matched);
            if (p == null) throw new ApiServer.Fail("40001", "no such user");
            Object game = call.server.store.get("game:" + matched);
            JsonObject o = new JsonObject();
            // A card shown in a game whose player has left since gets a chat instead (userStatus 1).
            if ("0".equals(call.string("recommendUserStatus")) && game != null) {
                JsonObject g = new JsonObject();
                g.addProperty("gameLink", game.toString());
                g.addProperty("matchUid", Long.parseLong(uid));
                g.addProperty("matchedUid", Long.parseLong(matched));
                o.add("gameMatchInfoDTO", g);
                o.addProperty("userStatus", 0);
                call.server.store.put("played:" + uid, true);
            } else {
                JsonObject im = new JsonObject();
                im.addProperty("accId", "acc" + matched);
                im.addProperty("avatar", str(p, "avatar"));
                im.addProperty("nickName", str(p, "nickname"));
                im.addProperty("uid", Long.parseLong(matched));
                o.add("imMatchInfoDTO", im);
                o.addProperty("userStatus", 1);
            }
            return o;
        });
        ApiServer.route("GET", "/config/v2/badge/list", call -> {
            JsonArray out = new JsonArray();
            Object badges = call.server.store.get("badges");
            if (badges != null) {
                for (JsonElement b : ((JsonElement) badges).getAsJsonArray()) {
                    String tag = b.getAsJsonObject().get("tagId").getAsString();
                    Object clicked = call.server.store.get("badgeClick:" + call.user() + ":" + tag);
                    if (!b.getAsJsonObject().get("version").getAsString().equals(clicked)) out.add(b);
                }
            }
            return out;
        });
        ApiServer.route("POST", "/config/v2/badge/click", call -> {
            String tag = call.string("tagId");
            String version = call.string("version");
            if (tag == null || version == null) throw new ApiServer.Fail("40001", "tagId and version are required");
            call.server.store.put("badgeClick:" + call.user() + ":" + tag, version);
            return true;
        });
    }

    private static String uid(ApiServer.Call call) throws ApiServer.Fail {
        Object uid = call.server.store.get("token:" + call.user());
        if (uid == null) throw new ApiServer.Fail("8001", "请先登录");
        return uid.toString();
    }

    /** The uids that hold an access token. */
    private static List<String> online(Map<String, Object> store) {
        List<String> out = new ArrayList<>();
        store.forEach((k, v) -> {
            if (k.startsWith("token:") && !out.contains(v.toString())) out.add(v.toString());
        });
        return out;
    }

    /** The profiles of everyone but uid, of the given gender ("1", "0"; anything else: both), by uid. */
    private static List<JsonObject> others(Map<String, Object> store, String uid, String gender) {
        List<JsonObject> out = new ArrayList<>();
        store.forEach((k, v) -> {
            if (k.startsWith("profile:") && !k.equals("profile:" + uid)) {
                JsonObject p = (JsonObject) v;
                if (!("1".equals(gender) || "0".equals(gender)) || gender.equals(str(p, "gender"))) out.add(p);
            }
        });
        out.sort(Comparator.comparingLong(p -> p.get("uid").getAsLong()));
        return out;
    }

    private static JsonObject basicInfo(ApiServer.Call call, JsonObject p) {
        JsonObject o = new JsonObject();
        String uid = p.get("uid").getAsString();
        o.addProperty("uid", Long.parseLong(uid));
        o.addProperty("nickName", str(p, "nickname"));
        o.addProperty("avatar", str(p, "avatar"));
        o.addProperty("signature", str(p, "signature"));
        o.addProperty("gender", "1".equals(str(p, "gender")) ? 1 : 0);
        String birthday = str(p, "birthday");
        if (birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            LocalDate born = LocalDate.parse(birthday);
            o.addProperty("age", java.time.Period.between(born, LocalDate.now()).getYears());
            int m = born.getMonthValue() - 1;
            o.addProperty("constellation", CONSTELLATIONS[born.getDayOfMonth() >= CONSTELLATION_START[m] ? (m + 1) % 12 : m]);
        }
        String distance = distance(call, uid);
        if (distance != null) o.addProperty("distance", distance);
        return o;
    }

    /** "1.2km" between the caller's and the user's last reported locations (NetEndpoints), if both have one. */
    private static String distance(ApiServer.Call call, String uid) {
        Object mine = call.server.store.get("location:" + call.user());
        Object theirs = null;
        for (Map.Entry<String, Object> e : call.server.store.entrySet()) {
            if (e.getKey().startsWith("token:") && e.getValue().toString().equals(uid)) {
                Object l = call.server.store.get("location:" + e.getKey().substring("token:".length()));
                if (l != null) theirs = l;
            }
        }
        if (mine == null || theirs == null) return null;
        String[] a = mine.toString().split(",");
        String[] b = theirs.toString().split(",");
        double lat1 = Math.toRadians(Double.parseDouble(a[1]));
        double lat2 = Math.toRadians(Double.parseDouble(b[1]));
        double dLng = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
        double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        return String.format(java.util.Locale.ROOT, "%.1fkm", km);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
