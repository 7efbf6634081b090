package apiserver;

import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The upload part's endpoints (UploadService) and the object store stand-in that takes the place
 * of the Qiniu and COS servers: PUT /cos/{bucket}/{key} stores the bytes (the COS stand-in,
 * pointed here by the cos.endpoint system property, sends them), GET /files/{key} serves them back.
 */
final class UploadEndpoints {
    private UploadEndpoints() {
    }

    static void register() {
        // The pre-sign: a COS bucket on this server, whose files are read back under /files/.
        ApiServer.route("POST", "/content/v2/unify/getToken", call -> {
            String type = call.string("businessType");
            if (type == null || type.isEmpty()) {
                throw new ApiServer.Fail("40001", "businessType is required");
            }
            long now = System.currentTimeMillis() / 1000;
            java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("supplier", "tencent");
            m.put("businessType", type);
            m.put("bucket", "bucket-" + type);
            m.put("region", "local");
            m.put("prefix", type + "/");
            m.put("host", call.server.url() + "/files/");
            m.put("unifyToken", "session-" + call.user());
            m.put("tmpSecretId", "id-" + call.user());
            m.put("tmpSecretKey", "key");
            m.put("beginTime", now - 60);
            m.put("expiredTime", now + 3600);
            m.put("fileType", Integer.parseInt(call.string("fileType")));
            return m;
        });
        // Keeps every monitor entry reported.
        ApiServer.route("POST", "/uploadMonitor/media/upload/monitor", call -> {
            call.server.store.merge("monitor", call.body.getAsJsonArray("monitorList"), (a, b) -> {
                ((com.google.gson.JsonArray) a).addAll((com.google.gson.JsonArray) b);
                return a;
            });
            return true;
        });
        ApiServer.RAW.add((server, ex) -> {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            if ("PUT".equals(ex.getRequestMethod()) && path.startsWith("/cos/")) {
                // The key is what follows the bucket; the session token must be one the pre-sign gave.
                String token = ex.getRequestHeaders().getFirst("x-cos-security-token");
                if (token == null || !token.startsWith("session-")) {
                    ex.sendResponseHeaders(403, -1);
                    ex.close();
                    return true;
                }
                String key = path.substring(path.indexOf('/', 5) + 1);
                byte[] bytes = ApiServer.readAll(ex.getRequestBody());
                server.store.put("file:" + key, bytes);
                try {
                    ex.getResponseHeaders().set("ETag", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
                } catch (java.security.NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                out = new byte[0];
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                out = (byte[]) server.store.get("file:" + path.substring(7));
                if (out == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return true;
                }
            } else {
                return false;
            }
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            return true;
        });
    }
}
