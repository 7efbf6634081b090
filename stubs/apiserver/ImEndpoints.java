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
 * account is online while it is signed in to the IM cloud stand-in (NimCloud).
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
    }
}
