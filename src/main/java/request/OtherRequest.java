/*
 * Picks the body for a request whose HTTP method the caller names. Methods that OkHttp says cannot
 * carry a body, such as GET and HEAD, get none. Any other method takes the first of these that is
 * set: the given body, then the content, then the params.
 */
package request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

/**
 * Any method: the given body, else the content as plain text, else (for methods that need a body)
 * the params as a form.
 */
public class OtherRequest extends OkHttpRequest {
    private final RequestBody body;
    private final String content;
    private final String method;

    public OtherRequest(RequestBody body, String content, String method, String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
        this.body = body;
        this.content = content;
        this.method = method;
    }

    @Override
    protected String method() {
        return method;
    }

    @Override
    protected RequestBody body() {
        // Returning null here stops Request.Builder.method from rejecting a body on GET or HEAD.
        if (!HttpMethod.permitsRequestBody(method)) {
            return null;
        }
        if (body != null) {
            return body;
        }
        if (content != null) {
            return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        // Reached only when neither body nor content is set. For example, DELETE with params {a=1}
        // sends the form a=1, and with null params it sends an empty form.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
        }
        return form.build();
    }
}
