package cache;

import com.google.gson.Gson;

/** The Gson instance that turns cached message objects into JSON. */
public final class CacheBase {
    private static final Gson GSON = new Gson();

    private CacheBase() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
