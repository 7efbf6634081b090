/*
 * Converts objects to and from JSON through one shared Gson instance that has a custom adapter for
 * ButterflyContentInfo and every subtype of it. Each call is bracketed by a matching pair of
 * AppMethodBeat enter and exit markers.
 */
package com.bx.jrich;

import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * registerTypeHierarchyAdapter makes the adapter handle subclasses of ButterflyContentInfo as
     * well as the class itself.
     */
    private static Gson gson = new GsonBuilder()
        .registerTypeHierarchyAdapter(ButterflyContentInfo.class, new ButterflyContentInfoAdapter())
        .create();

    public static <T> T fromJson(String json, Class<T> clazz) throws JsonSyntaxException {
        AppMethodBeat.i(16599);
        Object parsed = gson.fromJson(json, (Type) clazz);
        // Primitives.wrap lets primitive targets work: for int.class the parsed Integer is cast
        // with Integer.class, so fromJson("5", int.class) returns 5.
        T cast = Primitives.wrap(clazz).cast(parsed);
        AppMethodBeat.o(16599);
        return cast;
    }

    public static String toJson(Object body) {
        AppMethodBeat.i(16600);
        String json = gson.toJson(body);
        AppMethodBeat.o(16600);
        return json;
    }
}
