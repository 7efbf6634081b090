/*
 * Calls UploadRepository's pre-sign and monitor-report requests against the ApiServer started
 * through ApiStandInTest. The pre-sign test checks that the model carries a prefix derived from
 * the business type and a host under the server's /files/ path. The report test subscribes, drives
 * the main looper until a value arrives, then checks both the answer and what the server stored
 * under "monitor".
 */
package com.elralix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elralix.net.bean.ResponseResult;
import com.google.gson.JsonArray;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.reactivex.subscribers.TestSubscriber;

import apiserver.ApiServer;
import upload.remote.UploadRepository;

/** UploadRepository against the API stand-in: the pre-sign and the upload monitor report. */
@RunWith(RobolectricTestRunner.class)
public class UploadRepositoryStandInTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    @Test
    public void thePreSignNamesABucketOnTheStandIn() {
        UploadRequestBean bean = new UploadRequestBean();
        bean.businessType = "avatar";
        // blockingFirst waits on the test thread for the response, and getData unwraps the model
        // from it.
        UploadPreModel model = UploadRepository.getUploadPreData(bean, 1).blockingFirst().getData();

        assertTrue(model.isTencent());
        // The prefix is the business type followed by a slash: avatar gives avatar/.
        assertEquals("avatar/", model.prefix);
        assertEquals(server.url() + "/files/", model.host);
    }

    @Test
    public void theMonitorReportCarriesEachResult() throws Exception {
        UploadResult result = new UploadResult();
        result.supplier = "tencent";
        result.businessType = "avatar";
        // The answer comes on the main thread: run its looper until it arrives.
        TestSubscriber<ResponseResult<Boolean>> t = UploadRepository.reportUploadMonitor(Collections.singletonList(result)).test();
        // At most 300 rounds, each of 10 ms looper time plus a 10 ms sleep, stopping at the first
        // value.
        for (int i = 0; i < 300 && t.valueCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        t.assertNoErrors();
        assertTrue(t.values().get(0).getData());
        // The server keeps the reported results as a JSON array, and the first entry's
        // businessType must match the one sent.
        assertEquals("avatar", ((JsonArray) server.store.get("monitor")).get(0).getAsJsonObject().get("businessType").getAsString());
    }
}
