/*
 * Converts a Gson JSON tree into plain Java values by recursing through convertJsonElement. Arrays
 * become ArrayList, objects become LinkedTreeMap, and primitives become Boolean, String, Long or
 * Double. RetrofitFactory registers it for Map<String, Object>, so such values get whole numbers
 * as Long rather than the Double that Gson uses for untyped numbers.
 */
package com.elralix.net.retrofit;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapDeserializer implements JsonDeserializer<Object> {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AppMethodBeat.i(19294);
        Object o = deserializeToMap(json, typeOfT, context);
        AppMethodBeat.o(19294);
        return o;
    }

    public Map<String, Object> deserializeToMap(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        AppMethodBeat.i(19292);
        // Expects a JSON object at the top. A top-level array would produce a List and fail this
        // cast, and JSON null yields null.
        Map<String, Object> data = (Map) convertJsonElement(json);
        AppMethodBeat.o(19292);
        return data;
    }

    private Object convertJsonElement(JsonElement element) {
        AppMethodBeat.i(19293);
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<Object>();
            for (JsonElement subElement : element.getAsJsonArray()) {
                list.add(convertJsonElement(subElement));
            }
            AppMethodBeat.o(19293);
            return list;
        }

        if (element.isJsonObject()) {
            // LinkedTreeMap keeps the keys in the order they appear in the JSON.
            Map<String, Object> map = new LinkedTreeMap();
            for (Map.Entry<String, JsonElement> subElement : element.getAsJsonObject().entrySet()) {
                map.put(subElement.getKey(), convertJsonElement(subElement.getValue()));
            }
            AppMethodBeat.o(19293);
            return map;
        }

        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                Boolean b = primitive.getAsBoolean();
                AppMethodBeat.o(19293);
                return b;
            }
            if (primitive.isString()) {
                String s = primitive.getAsString();
                AppMethodBeat.o(19293);
                return s;
            }

            if (primitive.isNumber()) {
                Number n = primitive.getAsNumber();

                // A number counts as whole when its ceiling equals its long value. For example,
                // 3.0 gives 3.0 == 3 and returns Long 3, while 2.5 gives 3.0 != 2 and returns
                // Double 2.5.
                if (Math.ceil(n.doubleValue()) == n.longValue()) {
                    Long aLong = n.longValue();
                    AppMethodBeat.o(19293);
                    return aLong;
                }
                Double aDouble = n.doubleValue();
                AppMethodBeat.o(19293);
                return aDouble;
            }
        }
        // Reached only for JsonNull, because every JsonPrimitive is a boolean, string or number.
        AppMethodBeat.o(19293);
        return null;
    }
}
