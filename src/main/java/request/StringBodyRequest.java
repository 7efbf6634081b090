/*
 * Builds a POST that sends one string as its body; the params reach the superclass but never enter
 * the body.
 */
package request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** POST of a text body (plain text when no media type is given). */
public class StringBodyRequest extends OkHttpRequest {
    private final String content;
    private final MediaType mediaType;

    public StringBodyRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String content, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        this.content = content;
        this.mediaType = mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8");
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody body() {
        // A null content becomes an empty string, so the request still sends a body of length
        // zero.
        return RequestBody.create(mediaType, content == null ? "" : content);
    }
}
