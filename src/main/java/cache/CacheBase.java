package cache;

import com.google.gson.Gson;

/**
 * The cached messages' JSON: one Gson shared by the message classes (BaseTgMessage.toJson).
 */
public class CacheBase {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
