package network;

import app.http.builder.ByteArrayBuilder;
import app.http.builder.GetBuilder;
import app.http.builder.HeadBuilder;
import app.http.builder.PostBuilder;
import app.http.builder.StringBodyBuilder;
import okhttp3.OkHttpClient;

/** Holds the OkHttp client of the raw HTTP builder and hands out its builders. */
public class HttpManager {
    private static volatile HttpManager instance;
    private final OkHttpClient client;

    private HttpManager(OkHttpClient client) {
        this.client = client != null ? client : new OkHttpClient();
    }

    /** The first call fixes the client; later calls (or a null client) return the same manager. */
    public static HttpManager getInstance(OkHttpClient client) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(client);
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static StringBodyBuilder postString() {
        return new StringBodyBuilder();
    }

    public static ByteArrayBuilder postBytes() {
        return new ByteArrayBuilder();
    }

    public static PostBuilder post() {
        return new PostBuilder("POST");
    }

    public static HeadBuilder head() {
        return new HeadBuilder();
    }
}
