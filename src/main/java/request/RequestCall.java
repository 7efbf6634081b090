package request;

import java.io.IOException;

import network.HttpManager;
import okhttp3.Request;
import okhttp3.Response;

/** A built request of the raw HTTP builder, run on HttpManager's client. */
public class RequestCall {
    private final Request request;
    private final int id;

    RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Response execute() throws IOException {
        return HttpManager.getInstance(null).getOkHttpClient().newCall(request).execute();
    }
}
