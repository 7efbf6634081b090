package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * The diagnostics servers (stand-in): the crash broker (CrashReportInit's crash-broker.example,
 * reached through ApiDebugService.putHost): POST /broker-service/crashlog takes one crash report
 * (JSON) and keeps it under "crashlog"; the Demeter log collector (LogConfig.uploadUrl /
 * testUploadUrl): POST /codelog/post takes a gzipped {"customParam":{...},"content":[...]} and keeps
 * each entry, with the common parameters under "param", under "codelog". A body that can't be read
 * gets 400.
 */
final class DiagnosticEndpoints {
    private DiagnosticEndpoints() {
    }

    static void register() {
        ApiServer.RAW.add((server, ex) -> {
            if (!"POST".equals(ex.getRequestMethod())) {
                return false;
            }
            String path = ex.getRequestURI().getPath();
            JsonArray kept = new JsonArray();
            String key;
            try {
                if ("/broker-service/crashlog".equals(path)) {
                    key = "crashlog";
                    kept.add(JsonParser.parseString(new String(ApiServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject());
                } else if ("/codelog/post".equals(path)) {
                    key = "codelog";
                    JsonObject upload;
                    try (InputStream in = new GZIPInputStream(ex.getRequestBody())) {
                        upload = JsonParser.parseString(new String(ApiServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
                    }
                    for (JsonElement entry : upload.getAsJsonArray("content")) {
                        entry.getAsJsonObject().add("param", upload.get("customParam"));
                        kept.add(entry);
                    }
                } else {
                    return false;
                }
            } catch (IOException | RuntimeException e) {
                answer(ex, 400, "");
                return true;
            }
            server.store.merge(key, kept, (a, b) -> {
                ((JsonArray) a).addAll((JsonArray) b);
                return a;
            });
            answer(ex, 200, "{\"code\":\"" + ApiServer.OK + "\"}");
            return true;
        });
    }

    private static void answer(HttpExchange ex, int status, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
