package com.bx.jrich;

import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyImageInfo;
import com.bx.jrich.model.ButterflyTextInfo;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads a rich-text element as the subclass its "type" names (0 text, 1 image; others keep the
 * base fields) and writes each element with the fields of its own class.
 */
public class ButterflyContentInfoAdapter implements JsonSerializer<ButterflyContentInfo>, JsonDeserializer<ButterflyContentInfo> {

    /** Without this adapter, so the subclass is read and written field by field. */
    private static final Gson PLAIN = new Gson();

    @Override
    public ButterflyContentInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement type = object.get("type");
        int kind = type == null || type.isJsonNull() ? -1 : type.getAsInt();
        Class<? extends ButterflyContentInfo> target = kind == 0 ? ButterflyTextInfo.class
                : kind == 1 ? ButterflyImageInfo.class : ButterflyContentInfo.class;
        return PLAIN.fromJson(object, target);
    }

    @Override
    public JsonElement serialize(ButterflyContentInfo src, Type typeOfSrc, JsonSerializationContext context) {
        return PLAIN.toJsonTree(src, src.getClass());
    }
}
