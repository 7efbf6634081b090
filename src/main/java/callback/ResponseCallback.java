package callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** Answer of a raw HTTP request sent with RequestCall.execute(callback), on OkHttp's thread. */
public abstract class ResponseCallback {
    public abstract void onError(Call call, Exception e, int id);

    /** The okhttp3.Response; by default its body as text goes to onSuccess, a failing status to onError. */
    public void onResponse(Object response, int id) {
        Response r = (Response) response;
        try {
            if (r.isSuccessful()) {
                onSuccess(r.body() == null ? "" : r.body().string(), id);
            } else {
                onError(null, new IOException("HTTP " + r.code()), id);
            }
        } catch (IOException e) {
            onError(null, e, id);
        }
    }

    public void onSuccess(String response, int id) {
    }
}
