/*
 * Builds requests with any body and method string, and passes these, a separately stored request
 * URL and the common fields to OtherRequest.
 */
package app.http.builder;

import com.bx.calmelor.trace.core.AppMethodBeat;

import okhttp3.RequestBody;

import request.OtherRequest;
import request.RequestCall;

/**
 * http post请求Builder
 *
 */

public class PostBuilder extends BaseBuilder<PostBuilder> {

    /**
     * Set only through the constructor and kept apart from the inherited url; build passes both to
     * OtherRequest.
     */
    private String requestUrl;

    /**
     * body and method stay null until setBody and setMethod are called.
     */
    private RequestBody body;
    private String method;

    public PostBuilder(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    public RequestCall build() {
        AppMethodBeat.i(3279);
        RequestCall result = new OtherRequest(body, method, requestUrl, url, tag, params, headers, id).build();
        AppMethodBeat.o(3279);
        return result;
    }

    public PostBuilder setBody(RequestBody requestBody) {
        body = requestBody;
        return this;
    }

    public PostBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

}
