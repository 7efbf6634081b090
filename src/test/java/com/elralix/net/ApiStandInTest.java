package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.elralix.net.retrofit.BaseApiConfig;
import com.elralix.net.util.SecurityUtil;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.environment.IEnvironmentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import app.net.api.MainApi;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/** The app's MainApi, built by ApiServiceManager, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiStandInTest {
    private ApiServer server;
    /**
     * The config is shared with the tests that switch openMock off or read lastError.
     */
    private final Config config = new Config();

    @Before
    public void setUp() throws Exception {
        // The stub environment goes in before the server starts and the manager is initialised,
        // the same order startMocked follows.
        environment();
        server = ApiServer.start();
        config.mockUrl = server.url();
        ApiServiceManager.getInstance().init(config);
    }

    @After
    public void tearDown() {
        server.stop();
        // Mappings added with putHost live in the manager's debug service, so they are cleared
        // here or they would carry over to the next test.
        ApiServiceManager.getInstance().getApiDebugService().clear();
        // Resets the singleton so the next setUp's init starts fresh.
        ApiServiceManager.getInstance().onDestroy();
    }

    private MainApi api() {
        return ApiServiceManager.getInstance().obtainService(MainApi.class);
    }

    private static RequestBody location(Double lng, Double lat) {
        // lng and lat may be null; a null latitude is how one test gets the server's failure code.
        return RequestParam.paramBuilder().putParam("lng", lng).putParam("lat", lat).putParam("losePosition", false).build().getRequestBody();
    }

    @Test
    public void reportLocationReachesTheStandInWithTheUnifiedHeaders() {
        ResponseResult<Boolean> result = api().reportLocation(location(120.5, 30.25)).blockingFirst();

        assertEquals("8000", result.getCode());
        assertTrue(result.getData());
        // The server keys the location by Config's access token and stores the longitude before
        // the latitude.
        assertEquals("120.5,30.25", server.store.get("location:token-1"));
        Map<String, String> headers = server.lastHeaders;
        // "udid-1" is the id that both Config and the stub environment give. The trace id must be
        // 32 lowercase hex digits.
        assertEquals("udid-1", headers.get("X-Udid"));
        assertEquals("https://gateway.service.example", headers.get("Mock-Host"));
        assertTrue(headers.get("X-User-Agent").startsWith("mapi/1.0 (Android 35;"));
        assertTrue(headers.get("Framework_Trace_Id").matches("[0-9a-f]{32}"));
    }

    @Test
    public void aFailedCodeBecomesAnApiExceptionAndIsReported() {
        // ResponseFunc turns the failed answer into an ApiException. The predicate accepts only
        // code 40001, which the server returns for the missing latitude.
        api().reportLocation(location(120.5, null)).map(new ResponseFunc<>()).test().awaitDone(10, TimeUnit.SECONDS)
                .assertError(e -> e instanceof ApiException && "40001".equals(((ApiException) e).getCode()));
        // The same failure must also have reached Config.onResponseError, which keeps it in
        // lastError.
        assertEquals("40001", config.lastError.getCode());
    }

    @Test
    public void aDroppedConnectionBecomesAnApiException() {
        // With connections dropped there is no HTTP answer at all, so the error must map to
        // NETWORK_ERROR. The 30 second wait leaves room for the connection failure to surface.
        server.dropConnections(true);
        api().reportLocation(location(1.0, 2.0)).test().awaitDone(30, TimeUnit.SECONDS)
                .assertError(e -> e instanceof ApiException && ApiException.NETWORK_ERROR.equals(((ApiException) e).getCode()));
    }

    @Test
    public void anEncryptingGatewayGetsSealedBodiesBothWays() {
        // Without the mock setting: the host is mapped to the stand-in, which is listed as an
        // encrypting gateway; it refuses unsealed bodies and seals its answer (X-Encrypt).
        config.openMock = false;
        HttpUrl url = HttpUrl.get(server.url());
        // The gateway host is mapped to the server's URL in the debug service, which tearDown
        // clears.
        ApiServiceManager.getInstance().getApiDebugService().putHost("https://gateway.service.example", server.url());
        // Encrypting hosts are keyed as host:port; the finally block removes the same string,
        // because the list is held by SecurityUtil, not by this test.
        SecurityUtil.addEncryptHost(url.host() + ":" + url.port());
        try {
            ResponseResult<Boolean> result = api().reportLocation(location(7.0, 8.0)).blockingFirst();
            assertEquals("8000", result.getCode());
            // The stored value shows that the server could read the sealed request, and the "8000"
            // code shows that the client could read the sealed answer.
            assertEquals("7.0,8.0", server.store.get("location:token-1"));
        } finally {
            SecurityUtil.removeEncryptHost(url.host() + ":" + url.port());
        }
    }

    @Test
    public void theRawHttpBuilderSendsUnsignedRequestsTheStandInRefuses() throws Exception {
        // The raw builder bypasses ApiServiceManager, so only the header added here goes out.
        okhttp3.Response response = app.http.HttpRequestFactory.getStringBodyBuilder().setUrl(server.url() + "/mt/user/v1/report/location")
                .addHeader("X-Udid", "raw").setContent("{}").build().execute();

        // The refusal comes as HTTP 200 with code 40002 in the JSON body, not as an error status.
        assertEquals(200, response.code());
        assertTrue(response.body().string().contains("\"code\":\"40002\""));
        assertEquals("raw", server.lastHeaders.get("X-Udid"));
    }

    /** EnvironmentService is found through ARouter, which has no route table here. */
    /** Starts the stand-in and points ApiServiceManager at it through the mock setting. */
    public static ApiServer startMocked() throws Exception {
        environment();
        ApiServer server = ApiServer.start();
        Config config = new Config();
        config.mockUrl = server.url();
        ApiServiceManager.getInstance().init(config);
        return server;
    }

    /**
     * Unlike tearDown, this does not clear the debug service's host mappings; none of its callers
     * in this package add any.
     */
    public static void stopMocked(ApiServer server) {
        server.stop();
        ApiServiceManager.getInstance().onDestroy();
    }

    public static void environment() throws Exception {
        // _ARouter is looked up by name because it is not imported. Each class keeps its own
        // static hasInit flag, and setting both to true lets ARouter lookups run without a real
        // init.
        for (Class<?> c : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field f = c.getDeclaredField("hasInit");
            f.setAccessible(true);
            f.set(null, true);
        }
        // The delegate of the EnvironmentService singleton is replaced directly, so every caller
        // of getInstance sees this stub until it is replaced again.
        Field delegate = EnvironmentService.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        delegate.set(EnvironmentService.getInstance(), new IEnvironmentService() {
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }

            public String getChannel() {
                return "test";
            }

            public String getVersionName() {
                return "1.0";
            }

            public String getDeviceId() {
                return "udid-1";
            }

            public void init(Context context) {
            }
        });
    }

    /** The host app's settings, as com.mt.utils.ApiConfig gives them with the debug mock switch on. */
    static class Config implements BaseApiConfig {
        /**
         * Defaults to true so that requests go to mockUrl; the encrypting-gateway test turns it
         * off.
         */
        boolean openMock = true;
        String mockUrl;
        /**
         * Stays null until onResponseError reports a failure.
         */
        ApiException lastError;

        public String getUDID() {
            return "udid-1";
        }

        public String userId() {
            return "user-1";
        }

        public String getPackageName() {
            return null;
        }

        public String getChannel() {
            return "test";
        }

        public int getAppId() {
            return 8;
        }

        /**
         * Every URL gets the same token, and the server keys stored data by it, as in
         * "location:token-1".
         */
        public String getAccessToken(String url) {
            return "token-1";
        }

        public String mockUrl() {
            return mockUrl;
        }

        public boolean openMock() {
            return openMock;
        }

        public boolean openCat() {
            return false;
        }

        public boolean isDebug() {
            return false;
        }

        public void showToast(String msg) {
        }

        public void onResponseError(ApiException error) {
            lastError = error;
        }
    }
}
