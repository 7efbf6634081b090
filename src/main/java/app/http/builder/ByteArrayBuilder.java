/*
 * Collects a raw byte-array body and its media type on top of the common builder fields; build
 * passes all of them to a ByteArrayRequest, whose own build produces the RequestCall.
 */
package app.http.builder;

import com.bx.calmelor.trace.core.AppMethodBeat;

import okhttp3.MediaType;

import request.ByteArrayRequest;
import request.RequestCall;

public class ByteArrayBuilder extends BaseBuilder<ByteArrayBuilder> {

    private byte[] bytes;
    private MediaType mediaType;

    /**
     * Stores the array reference without copying it, so changes made to the array before build
     * show up in the request.
     */
    public ByteArrayBuilder setBytes(byte[] file) {
        this.bytes = file;
        return this;
    }

    public ByteArrayBuilder setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        AppMethodBeat.i(3287);
        RequestCall result = new ByteArrayRequest(url, tag, params, headers, bytes, mediaType, id).build();
        AppMethodBeat.o(3287);
        return result;
    }
}
