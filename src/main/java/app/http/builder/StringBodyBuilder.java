/*
 * Collects a text body and its media type along with the common builder fields; build passes them
 * after the headers to a StringBodyRequest and returns the RequestCall that its build creates.
 */
package app.http.builder;

import com.bx.calmelor.trace.core.AppMethodBeat;

import okhttp3.MediaType;

import request.RequestCall;
import request.StringBodyRequest;

public class StringBodyBuilder extends BaseBuilder<StringBodyBuilder> {

    private String content;
    private MediaType mediaType;

    public StringBodyBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public StringBodyBuilder setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        AppMethodBeat.i(3289);
        RequestCall result = new StringBodyRequest(url, tag, params, headers, content, mediaType, id).build();
        AppMethodBeat.o(3289);
        return result;
    }

}
