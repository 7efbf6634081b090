/*
 * Converts between objects and JSON text with Gson and reads single keys with org.json. Failures
 * become null, a default value or an empty JSONObject rather than exceptions reaching the caller.
 * Each call builds its own Gson, so no parser state is shared between calls. The Class overload of
 * fromJson hands off to the private parseJson. Every return path calls AppMethodBeat.o with the
 * same number its method passed to AppMethodBeat.i.
 */
package com.elralix.net.util;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析工具类
 *
 */
public class JsonUtil {

    /**
     * 将object转化为json字符串
     */
    public static <T> String toJson(T object) {
        AppMethodBeat.i(19509);
        if (object == null) {
            AppMethodBeat.o(19509);
            return "";
        }

        String json = new GsonBuilder()
                .disableHtmlEscaping()
                .create()
                .toJson(object);

        AppMethodBeat.o(19509);
        return json;
    }

    /**
     * 解析json数据
     *
     * @param json  json字符串
     * @param clazz 对应的类型
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        AppMethodBeat.i(19510);
        T t = parseJson(json, clazz);
        AppMethodBeat.o(19510);
        return t;
    }

    /**
     * 解析json数据
     *
     * @param json  json字符串
     * @param typeToken 对应的类型
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        AppMethodBeat.i(19511);
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        T t = null;
        try {
            // The token keeps generic arguments, so a TypeToken<List<Foo>> yields Foo elements;
            // any parse error prints a stack trace and returns null.
            t = gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(19511);
            return null;
        }

        AppMethodBeat.o(19511);
        return t;
    }

    /**
     * 解析json根据key获取value
     */
    public static <T> T getValue(String json, String key, T def) {
        AppMethodBeat.i(19512);
        try {
            // Malformed text throws JSONException, which falls through to the final return of def.
            JSONObject object = new JSONObject(json);
            if (object.has(key)) {
                // The cast is unchecked, so the value keeps whatever type org.json parsed, such as
                // a String, a number or a nested JSONObject.
                T value = (T) object.get(key);
                AppMethodBeat.o(19512);
                return value;
            } else {
                AppMethodBeat.o(19512);
                return def;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(19512);
        return def;
    }

    /**
     * 私有方法，根据实体类型解析json
     */
    private static <T> T parseJson(String json, Class<T> clazz) {
        AppMethodBeat.i(19513);
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        T t;
        try {
            // Any exception, including malformed JSON, is printed and turned into a null result;
            // empty input also gives null from Gson.
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(19513);
            return null;
        }

        AppMethodBeat.o(19513);
        return t;
    }

    /**
     * 解析json 创建jsonObject 但不会出现jsonException异常
     */
    public static JSONObject getJsonObject(String json) {
        AppMethodBeat.i(19514);
        JSONObject result;
        try {
            result = new JSONObject(json);
        } catch (Exception e) {
            // Callers always get a non-null object, empty when the text could not be parsed.
            result = new JSONObject();
            AppMethodBeat.o(19514);
            return result;
        }

        AppMethodBeat.o(19514);
        return result;
    }
}
