package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * The analytics collector (the *.collector.example hosts of AnalyticUploader): POST
 * /burying-point/collect takes a gzipped {"bps":[event, ...]} and keeps every event, in order of
 * arrival, under "bps" in the store; a body that is not gzipped JSON gets 400.
 */
final class CollectorEndpoints {
    private CollectorEndpoints() {
    }

    static void register() {
        ApiServer.RAW.add((server, ex) -> {
            if (!"POST".equals(ex.getRequestMethod()) || !"/burying-point/collect".equals(ex.getRequestURI().getPath())) {
                return false;
            }
            JsonArray events;
            try (InputStream in = new GZIPInputStream(ex.getRequestBody())) {
                events = JsonParser.parseString(new String(ApiServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("bps");
            } catch (IOException | RuntimeException e) {
                ex.sendResponseHeaders(400, -1);
                ex.close();
                return true;
            }
            server.store.merge("bps", events, (a, b) -> {
                ((JsonArray) a).addAll((JsonArray) b);
                return a;
            });
            byte[] out = ("{\"code\":\"" + ApiServer.OK + "\",\"count\":" + events.size() + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            return true;
        });
    }
}
