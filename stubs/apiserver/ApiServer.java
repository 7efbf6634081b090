package apiserver;

import android.util.Base64;
import android.yupaopao.mapisign.MapiSign;

import com.elralix.net.util.SecurityUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's HTTP API servers (the *.example hosts named by @Host), which can't be had
 * here. A JDK HttpServer on the loopback address and an ephemeral port. The app reaches it through
 * its mock-server setting (BaseApiConfig.openMock/mockUrl, which MockHelper applies to every
 * request and which tags each with its origin in Mock-Host); requests mapped to it through
 * ApiDebugService.putHost arrive without that tag.
 *
 * <p>It checks the unified headers (X-Sign over the body, X-Authentication over the headers), opens
 * bodies of the gateways that encrypt (SecurityUtil), finds the endpoint by "METHOD /path" and
 * wraps its answer in the envelope ResponseResult reads ({"code":"8000","msg":"","result":...});
 * answers to encrypting gateways go back sealed with X-Encrypt: true. Endpoints are registered in
 * {@link #route}; the sets of each part are listed in {@link #ENDPOINT_SETS}.
 */
public final class ApiServer {
    public static final String OK = "8000";
    public static final String ILLEGAL_REQUEST = "40002";
    static final String[] SIGNED_HEADERS = {"X-Udid", "X-Client-Time", "X-Sign", "X-AccessToken", "X-NetWork", "X-User-Agent"};

    /** Each part's endpoints: a Runnable that calls ApiServer.route for each one. */
    private static final Runnable[] ENDPOINT_SETS = {NetEndpoints::register, LoginEndpoints::register, PayEndpoints::register,
            RoomEndpoints::register, UploadEndpoints::register, GameEndpoints::register, CollectorEndpoints::register,
            StartEndpoints::register, H5Endpoints::register, MainEndpoints::register, ImEndpoints::register,
            ComponentEndpoints::register, PlazaEndpoints::register,
            DiagnosticEndpoints::register};
    /** Handlers of non-JSON requests (stored files), tried first; each returns whether it took the request. */
    static final java.util.List<RawEndpoint> RAW = new java.util.concurrent.CopyOnWriteArrayList<>();

    interface RawEndpoint {
        boolean handle(ApiServer server, HttpExchange ex) throws IOException;
    }

    private static final Map<String, Endpoint> ROUTES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    /** What the endpoints stored, by their own keys; shared by all endpoints. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    private final HttpServer server;
    private volatile boolean dropping;
    /** The headers of the last request, as received. */
    public volatile Map<String, String> lastHeaders;

    /** Answers one request; returns the envelope's result, or throws Fail. */
    public interface Endpoint {
        Object answer(Call call) throws Fail;
    }

    /** A failed answer: the code and message of the envelope. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the endpoint sees it. */
    public static final class Call {
        public final ApiServer server;
        public final Map<String, String> headers;
        public final Map<String, String> query;
        public final JsonObject body;

        Call(ApiServer server, Map<String, String> headers, Map<String, String> query, JsonObject body) {
            this.server = server;
            this.headers = headers;
            this.query = query;
            this.body = body;
        }

        /** The calling user: the access token header the app sends. */
        public String user() {
            return headers.getOrDefault("X-AccessToken", "");
        }

        public String string(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? query.get(key) : e.getAsString();
        }
    }

    public static void route(String method, String path, Endpoint endpoint) {
        ROUTES.put(method + " " + path, endpoint);
    }

    static {
        for (Runnable set : ENDPOINT_SETS) {
            set.run();
        }
    }

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() throws IOException {
        ApiServer s = new ApiServer();
        s.server.start();
        return s;
    }

    /** The base URL to give the app's mock-server setting. */
    public String url() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    /** While on, every connection is closed before any answer (a dropped connection). */
    public void dropConnections(boolean on) {
        dropping = on;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (dropping) {
            ex.close();
            return;
        }
        for (RawEndpoint raw : RAW) {
            if (raw.handle(this, ex)) {
                return;
            }
        }
        try {
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
            lastHeaders = headers;
            String mockHost = headers.get("Mock-Host");
            String origin = mockHost != null ? mockHost : "http://" + headers.get("Host");
            boolean sealed = SecurityUtil.needEncrypt(origin);
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Endpoint endpoint = ROUTES.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            if (endpoint == null) {
                send(ex, 404, "", false);
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                // The app seals the body for an encrypting gateway unless it talks to a mock server.
                if (sealed && mockHost == null && !text.isEmpty()) {
                    text = MapiSign.decrypt(text.getBytes(StandardCharsets.UTF_8));
                    if (text == null) {
                        throw new Fail(ILLEGAL_REQUEST, "body not sealed with the app key");
                    }
                }
                checkSignatures(headers, text);
                JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
                JsonObject body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                Object result = endpoint.answer(new Call(this, headers, query(ex.getRequestURI().getRawQuery()), body));
                envelope.put("code", OK);
                envelope.put("msg", "");
                envelope.put("result", result);
            } catch (Fail f) {
                envelope.put("code", f.code);
                envelope.put("msg", f.getMessage());
            }
            send(ex, 200, GSON.toJson(envelope), sealed);
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e), false);
        }
    }

    private static void checkSignatures(Map<String, String> headers, String body) throws Fail {
        String sign = headers.get("X-Sign");
        if (sign == null) {
            throw new Fail(ILLEGAL_REQUEST, "unsigned request");
        }
        String bodySign = MapiSign.makeSignature(null, Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        Map<String, String> signed = new LinkedHashMap<>();
        for (String name : SIGNED_HEADERS) {
            signed.put(name, headers.get(name));
        }
        if (!sign.equals(bodySign) || !MapiSign.makeSignature(null, signed).equals(headers.get("X-Authentication"))) {
            throw new Fail(ILLEGAL_REQUEST, "bad signature");
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String text, boolean sealed) throws IOException {
        byte[] out = sealed ? MapiSign.encrypt(text) : text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (sealed) {
            ex.getResponseHeaders().set("X-Encrypt", "true");
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
