package apiserver;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.chatroom.NimChatRooms;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Endpoints of the voice-room part (app.share.subscriber.RoomService, host api.chatroom.example):
 * rooms are created, entered, left and closed; the creator names admins; the creator and admins
 * mute and kick; the members are listed with their role (2 owner, 1 admin, 0 member); a member generates its stream id, sends gifts and messages (muted members no messages);
 * the game voice switches a stream's type (app.torvebex.StreamApi). Each room has a NIM chat room
 * ("im-" + room id, in NimChatRooms) that carries the sent messages and reward notices to the
 * members, and removes the kicked and everyone when the room closes. Sona reports (/sona/log/report)
 * are kept under "sona:log" as "code data".
 */
@SuppressWarnings("unchecked")
final class RoomEndpoints {
    static final String NO_ROOM = "40401";
    static final String FORBIDDEN = "40301";

    private RoomEndpoints() {
    }

    static final class Room {
        String id, bizId, productCode, password, owner;
        final Set<String> members = ConcurrentHashMap.newKeySet();
        final Set<String> admins = ConcurrentHashMap.newKeySet();
        final Set<String> muted = ConcurrentHashMap.newKeySet();
        final Set<String> kicked = ConcurrentHashMap.newKeySet();
        final List<String> messages = new CopyOnWriteArrayList<>();
    }

    private static Room room(ApiServer.Call call, String id) throws ApiServer.Fail {
        Object r = id == null ? null : call.server.store.get("room:" + id);
        if (r == null) throw new ApiServer.Fail(NO_ROOM, "no such room");
        return (Room) r;
    }

    private static Room managed(ApiServer.Call call) throws ApiServer.Fail {
        Room r = room(call, call.string("roomId"));
        if (!call.user().equals(r.owner) && !r.admins.contains(call.user())) throw new ApiServer.Fail(FORBIDDEN, "not an admin");
        return r;
    }

    private static Map<String, Object> info(Room r) {
        Map<String, Object> stream = new LinkedHashMap<>();
        stream.put("supplier", "ZEGO");
        stream.put("streamId", r.id + "-" + r.members.size());
        // The RTC room of each supplier, and the RTC app the room's voice signs in with (the RTC
        // stand-in accepts any sign: here the room id's bytes, "0x.." each).
        stream.put("streamRoomId", Map.of("ZEGO", r.id));
        StringBuilder sign = new StringBuilder();
        for (byte b : r.id.getBytes(java.nio.charset.StandardCharsets.UTF_8)) sign.append(sign.length() > 0 ? "," : "").append(String.format("0x%02x", b));
        stream.put("appInfo", Map.of("appId", 1, "appSign", sign.toString()));
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productCode", r.productCode);
        product.put("streamConfig", stream);
        Map<String, Object> im = new LinkedHashMap<>();
        im.put("type", "yx");
        im.put("module", "chatroom");
        product.put("imConfig", im);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("roomId", r.id);
        info.put("imRoomId", "im-" + r.id);
        info.put("productConfig", product);
        return info;
    }

    static void register() {
        ApiServer.route("POST", "/sona/create", call -> {
            Room r = new Room();
            r.bizId = call.string("bizRoomId");
            r.productCode = call.string("productCode");
            r.password = call.string("password");
            r.owner = call.user();
            r.id = r.productCode + "-" + r.bizId;
            r.members.add(r.owner);
            call.server.store.put("room:" + r.id, r);
            NimChatRooms.get().open("im-" + r.id);
            return info(r);
        });
        ApiServer.route("POST", "/sona/enter", call -> {
            Room r = room(call, call.string("productCode") + "-" + call.string("bizRoomId"));
            if (r.kicked.contains(call.user())) throw new ApiServer.Fail(FORBIDDEN, "kicked out");
            if (r.password != null && !r.password.isEmpty() && !r.password.equals(call.string("password"))) {
                throw new ApiServer.Fail(FORBIDDEN, "wrong password");
            }
            r.members.add(call.user());
            return info(r);
        });
        ApiServer.route("POST", "/sona/leave", call -> room(call, call.string("roomId")).members.remove(call.user()));
        ApiServer.route("POST", "/sona/close", call -> {
            Room r = room(call, call.string("roomId"));
            if (!call.user().equals(r.owner)) throw new ApiServer.Fail(FORBIDDEN, "not the owner");
            NimChatRooms.get().close("im-" + r.id);
            return call.server.store.remove("room:" + r.id) != null;
        });
        ApiServer.route("POST", "/sona/manage/admin/set", call -> {
            Room r = room(call, call.string("roomId"));
            if (!call.user().equals(r.owner)) throw new ApiServer.Fail(FORBIDDEN, "not the owner");
            return r.admins.add(call.string("targetUid"));
        });
        ApiServer.route("POST", "/sona/manage/mute", call -> managed(call).muted.add(call.string("targetUid")) || true);
        ApiServer.route("POST", "/sona/manage/mute/cancel", call -> managed(call).muted.remove(call.string("targetUid")));
        ApiServer.route("POST", "/sona/manage/kick", call -> {
            Room r = managed(call);
            r.kicked.add(call.string("targetUid"));
            NimChatRooms.get().kick("im-" + r.id, call.string("targetUid"), 2);
            return r.members.remove(call.string("targetUid"));
        });
        ApiServer.route("POST", "/sona/stream/generate", call -> {
            Room r = room(call, call.string("roomId"));
            if (!r.members.contains(call.user())) throw new ApiServer.Fail(FORBIDDEN, "not in the room");
            return r.id + "-" + call.user();
        });
        ApiServer.route("POST", "/sona/msg/send", call -> {
            Room r = room(call, call.string("roomId"));
            if (!r.members.contains(call.user()) || r.muted.contains(call.user())) throw new ApiServer.Fail(FORBIDDEN, "may not speak");
            JsonObject message = call.body.deepCopy();
            message.addProperty("uid", call.user());
            NimChatRooms.get().post("im-" + r.id, call.user(), message.toString());
            return r.messages.add(call.user() + ":" + call.string("message"));
        });
        ApiServer.route("POST", "/sona/gift/reward", call -> {
            Room r = room(call, call.string("roomId"));
            if (!r.members.contains(call.user())) throw new ApiServer.Fail(FORBIDDEN, "not in the room");
            r.messages.add(call.user() + " gift:" + call.string("giftId"));
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("doubleHitBehaviorKey", call.string("doubleHitBehaviorKey"));
            JsonObject notice = new JsonObject();
            notice.addProperty("group", "REWARD");
            notice.addProperty("message", call.body.toString());
            NimChatRooms.get().post("im-" + r.id, call.user(), notice.toString());
            return reward;
        });
        ApiServer.route("POST", "/sona/log/report", call -> {
            Object log = call.server.store.computeIfAbsent("sona:log", k -> new CopyOnWriteArrayList<String>());
            return ((List<String>) log).add(call.string("code") + " " + call.string("data"));
        });
        ApiServer.route("GET", "/sona/room/member/list", call -> {
            Room r = room(call, call.string("roomId"));
            List<Map<String, Object>> list = new java.util.ArrayList<>();
            for (String uid : r.members) {
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("uid", uid);
                member.put("role", uid.equals(r.owner) ? 2 : r.admins.contains(uid) ? 1 : 0);
                list.add(member);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("end", true);
            data.put("anchor", "0");
            data.put("list", list);
            return data;
        });
        ApiServer.route("POST", "/sona/stream/change", call -> {
            call.server.store.put("streamType:" + call.string("roomId") + "/" + call.string("streamId"), call.string("type"));
            return true;
        });
    }
}
