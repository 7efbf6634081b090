/*
 * Static entry point to the HttpManager request layer. initialize hands HttpManager a configured
 * OkHttpClient, getService returns the manager, and the get...Builder methods give out fresh
 * request builders from HttpManager's static factories. Every method wraps its body in
 * AppMethodBeat.i and AppMethodBeat.o with the same number, and o runs before each return.
 */
package app.http;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.concurrent.TimeUnit;

import app.http.builder.ByteArrayBuilder;
import app.http.builder.GetBuilder;
import app.http.builder.HeadBuilder;
import app.http.builder.PostBuilder;
import app.http.builder.StringBodyBuilder;

import network.HttpManager;

import okhttp3.OkHttpClient;

/**
 * 网络请求创建工厂
 *
 */

public class HttpRequestFactory {

    /**
     * Returns whatever HttpManager.getInstance gives for this client; initialize throws that
     * return value away.
     */
    private static HttpManager createService(OkHttpClient okHttpClient) {
        AppMethodBeat.i(3113);
        HttpManager service = HttpManager.getInstance(okHttpClient);
        AppMethodBeat.o(3113);
        return service;
    }

    /**
     * The only method here that gives HttpManager a real client, with connect and read timeouts of
     * 10000 ms (10 seconds) each.
     */
    public static void initialize() {
        AppMethodBeat.i(3114);
        createService(new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build());
        AppMethodBeat.o(3114);
    }

    /**
     * Passes null instead of a client, so this method never configures one; initialize is where
     * the 10-second client is supplied.
     */
    public static HttpManager getService() {
        AppMethodBeat.i(3115);
        HttpManager service = HttpManager.getInstance(null);
        AppMethodBeat.o(3115);
        return service;
    }

    /**
     * Each builder getter returns what HttpManager's matching static factory creates; the caller
     * then fills in the URL, headers and params and calls build.
     */
    public static GetBuilder getGetBuilder() {
        AppMethodBeat.i(3116);
        GetBuilder getBuilder = HttpManager.get();
        AppMethodBeat.o(3116);
        return getBuilder;
    }

    public static StringBodyBuilder getStringBodyBuilder() {
        AppMethodBeat.i(3117);
        StringBodyBuilder stringBodyBuilder = HttpManager.postString();
        AppMethodBeat.o(3117);
        return stringBodyBuilder;
    }

    public static ByteArrayBuilder getByteArrayBuilder() {
        AppMethodBeat.i(3118);
        ByteArrayBuilder byteArrayBuilder = HttpManager.postBytes();
        AppMethodBeat.o(3118);
        return byteArrayBuilder;
    }

    public static PostBuilder getPostBuilder() {
        AppMethodBeat.i(3119);
        PostBuilder postBuilder = HttpManager.post();
        AppMethodBeat.o(3119);
        return postBuilder;
    }

    public static HeadBuilder getHeadBuilder() {
        AppMethodBeat.i(3120);
        HeadBuilder headBuilder = HttpManager.head();
        AppMethodBeat.o(3120);
        return headBuilder;
    }
}
