package app.util4;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

/** JSON to and from objects: Gson for strings, fastjson for fastjson objects. */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** Null for a null or empty string. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson2(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T parseFastJsonObject(JSONObject json, Class<T> clazz) {
        return json == null ? null : json.toJavaObject(clazz);
    }
}
