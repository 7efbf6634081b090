/*
 * Builds GET requests whose params are encoded into the URL's query string at build time. Params
 * come either as a whole map or one pair at a time; the ParamsBuilder methods hand off to
 * assignParams and putParam, which return GetBuilder for chaining.
 */
package app.http.builder;

import android.net.Uri;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import request.GetRequest;
import request.RequestCall;

public class GetBuilder extends BaseBuilder<GetBuilder> implements ParamsBuilder {

    /**
     * Overwrites the url field with the expanded URL before creating the GetRequest, so a second
     * build on the same builder starts from the already expanded URL.
     */
    @Override
    public RequestCall build() {
        AppMethodBeat.i(3123);
        if (params != null) {
            url = appendParams(url, params);
        }
        RequestCall build = new GetRequest(url, tag, params, headers, id).build();
        AppMethodBeat.o(3123);
        return build;
    }

    /**
     * Returns url unchanged when url or params is null or params is empty. Otherwise it appends
     * each pair with Uri.Builder.appendQueryParameter, which encodes the pair and keeps any
     * existing query; for example /list?page=1 with {size=20} gives /list?page=1&size=20.
     */
    protected String appendParams(String url, Map<String, String> params) {
        AppMethodBeat.i(3126);
        if (url == null || params == null || params.isEmpty()) {
            // o must also run on this early return so that the i and o calls stay paired.
            AppMethodBeat.o(3126);
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<String> keys = params.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            builder.appendQueryParameter(key, params.get(key));
        }
        String buildUrl = builder.build().toString();
        AppMethodBeat.o(3126);
        return buildUrl;
    }

    /**
     * Declared to return BaseBuilder, so a chain that goes on after this call no longer sees the
     * GetBuilder methods.
     */
    @Override
    public BaseBuilder setParams(Map<String, String> params) {
        AppMethodBeat.i(3130);
        GetBuilder result = assignParams(params);
        AppMethodBeat.o(3130);
        return result;
    }

    @Override
    public BaseBuilder addParam(String key, String value) {
        AppMethodBeat.i(3129);
        GetBuilder id = putParam(key, value);
        AppMethodBeat.o(3129);
        return id;
    }

    /**
     * Keeps the caller's map itself; the map's iteration order sets the order of the query
     * parameters.
     */
    public GetBuilder assignParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Starts an insertion-ordered map on first use, so parameters appear in the URL in the order
     * they were added; a repeated key replaces the earlier value.
     */
    public GetBuilder putParam(String key, String value) {
        AppMethodBeat.i(3128);
        if (this.params == null) {
            this.params = new LinkedHashMap<>();
        }
        this.params.put(key, value);
        AppMethodBeat.o(3128);
        return this;
    }
}
