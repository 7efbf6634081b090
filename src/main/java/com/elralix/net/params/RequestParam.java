/*
 * Collects key-value pairs through its Builder and turns them into a JSON request body with Gson.
 * build copies the builder's map, so later putParam calls don't change a built RequestParam.
 */
package com.elralix.net.params;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The parameters of one API call, sent as a JSON object body. */
public class RequestParam {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final Map<String, Object> params;

    private RequestParam(Map<String, Object> params) {
        this.params = params;
    }

    public static Builder paramBuilder() {
        return new Builder();
    }


    public RequestBody getRequestBody() {
        return RequestBody.create(JSON, toString());
    }

    @Override
    public String toString() {
        return GSON.toJson(params);
    }

    public static class Builder {
        /**
         * The LinkedHashMap keeps keys in insertion order in the JSON; putting a key again
         * replaces its value but keeps its first position.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder putParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public RequestParam build() {
            return new RequestParam(new LinkedHashMap<>(params));
        }
    }
}
