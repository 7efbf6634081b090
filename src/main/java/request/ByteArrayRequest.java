/*
 * Builds a POST whose body is one raw byte array, filling in an octet-stream media type and an
 * empty array when the caller passes null for either; the params reach the superclass but never
 * enter the body.
 */
package request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** POST of raw bytes. */
public class ByteArrayRequest extends OkHttpRequest {
    private final byte[] bytes;
    private final MediaType mediaType;

    public ByteArrayRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, byte[] bytes, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        this.bytes = bytes;
        // A null media type is replaced once here, so body() never receives null.
        this.mediaType = mediaType != null ? mediaType : MediaType.parse("application/octet-stream");
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody body() {
        // A null array becomes a zero-length array, so the request still carries a body of length
        // zero.
        return RequestBody.create(mediaType, bytes == null ? new byte[0] : bytes);
    }
}
