package apiserver;

import com.google.gson.JsonElement;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The component server's endpoints (doricdownload ComponentApi, used by app.downloader.DoricDownloader):
 * a component's latest version and bundle URL, and the status reports. A component is what the store
 * holds under "component:{key}" (a map with "version", "type" and "file", the object-store key of its
 * bundle, served under /files/); its md5 is that of the stored bytes. Reports are kept under
 * "component:reports", oldest first.
 */
final class ComponentEndpoints {
    static final String NO_COMPONENT = "40004";

    private ComponentEndpoints() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> component(ApiServer.Call call, String key) {
        Map<String, Object> c = (Map<String, Object>) call.server.store.get("component:" + key);
        if (c == null) {
            return null;
        }
        byte[] bytes = (byte[]) call.server.store.get("file:" + c.get("file"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("componentKey", key);
        m.put("version", c.get("version"));
        m.put("type", c.get("type"));
        m.put("url", call.server.url() + "/files/" + c.get("file"));
        try {
            m.put("md5", bytes == null ? null : String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    static void register() {
        ApiServer.route("POST", "/parthenon/component/load", call -> {
            String key = call.string("componentKey");
            Map<String, Object> c = key == null ? null : component(call, key);
            if (c == null) {
                throw new ApiServer.Fail(NO_COMPONENT, "no component " + key);
            }
            return c;
        });
        // Only the components the server knows are answered.
        ApiServer.route("POST", "/parthenon/component/loadBatch", call -> {
            List<Object> out = new ArrayList<>();
            JsonElement requests = call.body.get("componentRequests");
            if (requests != null && requests.isJsonArray()) {
                for (JsonElement r : requests.getAsJsonArray()) {
                    Map<String, Object> c = component(call, r.getAsJsonObject().get("componentKey").getAsString());
                    if (c != null) {
                        out.add(c);
                    }
                }
            }
            return out;
        });
        ApiServer.route("POST", "/parthenon/monitor/status/report", call -> {
            Map<String, Object> report = new LinkedHashMap<>();
            for (String k : new String[]{"compentKey", "version", "reportType", "status"}) {
                report.put(k, call.string(k));
            }
            call.server.store.computeIfAbsent("component:reports", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
            ((List<Object>) call.server.store.get("component:reports")).add(report);
            return true;
        });
    }
}
