/*
 * Shared state and fluent setters for the HTTP request builders; each subclass turns the collected
 * id, URL, tag, headers and params into a RequestCall in build.
 */
package app.http.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import request.RequestCall;

/**
 * http请求Builder
 *
 */

public abstract class BaseBuilder<T extends BaseBuilder> {

    protected int id;
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;

    /**
     * Only GetBuilder, and so HeadBuilder, has setters for this; the other builders pass it on as
     * it is, which is null by default.
     */
    protected Map<String, String> params;

    /**
     * The setters cast this to the subclass type T, so a chain of calls keeps the concrete
     * builder's own methods.
     */
    public T setId(int id) {
        this.id = id;
        return (T) this;
    }

    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    public T setTag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so a later addHeader writes into that same
     * map.
     */
    public T setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    /**
     * Creates an insertion-ordered map on first use; a repeated key replaces the earlier value.
     */
    public T addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();

}
