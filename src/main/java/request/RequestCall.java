/*
 * Holds one finished OkHttp request with its caller-chosen id, and runs it either blocking or
 * queued on the client that HttpManager returns.
 */
package request;

import java.io.IOException;

import callback.ResponseCallback;

import network.HttpManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** A built request of the raw HTTP builder, run on HttpManager's client. */
public class RequestCall {
    private final Request request;
    private final int id;

    /**
     * Package-private, so instances come only from classes in this package, such as
     * OkHttpRequest.build.
     */
    RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * Blocks the calling thread; the caller owns the returned Response and must close it.
     */
    public Response execute() throws IOException {
        return HttpManager.getInstance(null).getOkHttpClient().newCall(request).execute();
    }

    /** Sends it in the background; the answer goes to the callback. */
    public void execute(final ResponseCallback callback) {
        // Both callbacks run on an OkHttp worker thread, not on the caller's thread.
        HttpManager.getInstance(null).getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The response is closed in finally once onResponse returns or throws, so the
                    // callback must read the body before it returns.
                    callback.onResponse(response, id);
                } finally {
                    response.close();
                }
            }
        });
    }
}
