/*
 * Runs UploadManager2.uploadFile end to end. The pre-sign comes from the ApiServer, and
 * cos.endpoint is set to that server's URL, so the returned file URL points there and its bytes
 * can be read back. Two more tests cover a pre-sign refused with 40001, which surfaces as an
 * ApiException, and a missing file, which completes with a failure result while nothing is written
 * to the store.
 */
package com.elralix.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elralix.net.exception.ApiException;
import com.velvatra.fileupload.UploadManager2;
import com.velvatra.fileupload.repository.model.UploadResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** UploadManager2: pre-sign from the API stand-in, then the COS stand-in stores the bytes there. */
@RunWith(RobolectricTestRunner.class)
public class UploadStandInTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
        System.setProperty("cos.endpoint", server.url());
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    @Test
    public void anUploadStoresTheBytesAndHandsBackTheirUrl() throws Exception {
        // 20000 bytes each holding i mod 256, so the byte-for-byte comparison below catches any
        // reordering or truncation.
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        File file = File.createTempFile("upload", ".jpg");
        Files.write(file.toPath(), bytes);

        List<UploadResult> results = UploadManager2.uploadFile("avatar", file.getPath()).test()
                .awaitDone(30, TimeUnit.SECONDS).assertComplete().values();

        UploadResult done = results.get(results.size() - 1);
        assertTrue(done.isSuccess);
        assertTrue(results.size() > 1); // progress, then the result (one object, updated)
        assertTrue(done.url.startsWith(server.url() + "/files/avatar/"));
        try (InputStream in = new URL(done.url).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    @Test
    public void aRefusedPreSignFailsTheUploadWithItsCode() {
        // An empty business type makes the pre-sign fail with 40001, which reaches the subscriber
        // as an ApiException carrying that code.
        UploadManager2.uploadFile("", "/nowhere").test().awaitDone(30, TimeUnit.SECONDS)
                .assertError(e -> e instanceof ApiException && "40001".equals(((ApiException) e).getCode()));
    }

    @Test
    public void aMissingFileFailsBeforeAnythingIsSent() {
        UploadResult r = UploadManager2.uploadFile("avatar", "/nowhere.jpg").test().awaitDone(30, TimeUnit.SECONDS)
                .assertComplete().values().get(0);
        assertFalse(r.isSuccess);
        assertEquals(UploadResult.FAILURE_FILENOTEXIST, r.failureCode);
        // The missing file completes as a failure result rather than an error, and no store key
        // starts with file:, so no bytes were sent.
        assertTrue(server.store.keySet().stream().noneMatch(k -> k.startsWith("file:")));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies the stream in 8 KB chunks until read reports no more bytes.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
