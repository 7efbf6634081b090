package apiserver;

import com.google.gson.JsonElement;

/** Endpoints of the networking part's callers (MainService.reportLocation). */
final class NetEndpoints {
    private NetEndpoints() {
    }

    static void register() {
        // Keeps the last location each user reported; losePosition forgets it.
        ApiServer.route("POST", "/mt/user/v1/report/location", call -> {
            String key = "location:" + call.user();
            JsonElement lose = call.body.get("losePosition");
            if (lose != null && lose.getAsBoolean()) {
                return call.server.store.remove(key) != null;
            }
            String lng = call.string("lng");
            String lat = call.string("lat");
            if (lng == null || lat == null) {
                throw new ApiServer.Fail("40001", "lng and lat are required");
            }
            call.server.store.put(key, lng + "," + lat);
            return true;
        });
    }
}
