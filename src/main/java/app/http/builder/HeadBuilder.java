/*
 * Reuses GetBuilder's param setters but builds an OtherRequest with the HEAD method string, and
 * passes params to it instead of appending them to the URL here.
 */
package app.http.builder;

import com.bx.calmelor.trace.core.AppMethodBeat;

import request.OtherRequest;
import request.RequestCall;

/**
 * http head请求 builder
 *
 */

public class HeadBuilder extends GetBuilder {

    @Override
    public RequestCall build() {
        AppMethodBeat.i(3274);
        RequestCall result = new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
        AppMethodBeat.o(3274);
        return result;
    }

}
