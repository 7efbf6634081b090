/*
 * Fetches game bundles from the mocked API server, which each test starts and stops. publish
 * stores a zip's bytes under a file key and a component record with version, type and file name,
 * for the downloader to query. Recorder collects callbacks, and await drives the main looper until
 * a result or an error arrives. The first test downloads version 3 and checks the bytes, folder,
 * progress and the report sent back. It then asks again and gets the cached path with no new
 * download. The second test asks for a key the server lacks.
 */
package app.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elralix.net.ApiStandInTest;
import com.elralix.net.exception.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** A game bundle fetched by DoricDownloader as GameLoadingDialog asks for it, from the component stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComponentDownloadTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    /** What the callback was told: results (path, new), progress and errors. */
    static class Recorder implements DoricDownloader.DownloadCallback {
        final List<Object[]> results = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        Exception error;

        /**
         * isSuccess is true for a fresh download and false when the copy already on disk is
         * returned, as the first test checks.
         */
        public void onResult(String path, boolean isSuccess) {
            results.add(new Object[]{path, isSuccess});
        }

        public void onError(Exception e) {
            error = e;
        }

        public void onProgress(int p) {
            progress.add(p);
        }

        /**
         * Up to 1500 rounds of idling and a 10 ms sleep, about 15 seconds. The last idle delivers
         * anything posted after the final check.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 1500 && results.isEmpty() && error == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            ShadowLooper.idleMainLooper();
            return this;
        }
    }

    private void publish(String key, String version, byte[] bytes) {
        // For key "puzzle" and version "3", the file name is "games/puzzle-3.zip" and the bytes go
        // under "file:games/puzzle-3.zip".
        String file = "games/" + key + "-" + version + ".zip";
        server.store.put("file:" + file, bytes);
        server.store.put("component:" + key, Map.of("version", version, "type", "cocos", "file", file));
    }

    @Test
    public void aNewVersionIsDownloadedWithProgressReportedAndThenServedFromTheCache() throws Exception {
        byte[] bundle = new byte[50000];
        // Fills the bundle with i*7 cut to a byte, so a truncated or shifted copy fails the array
        // comparison below.
        for (int i = 0; i < bundle.length; i++) bundle[i] = (byte) (i * 7);
        publish("puzzle", "3", bundle);
        DoricDownloader downloader = DoricDownloader.getInstance(RuntimeEnvironment.getApplication());

        Recorder first = new Recorder();
        downloader.downloadWithProgress("puzzle", first);
        first.await();
        assertEquals(null, first.error);
        String path = (String) first.results.get(0)[0];
        assertEquals(Boolean.TRUE, first.results.get(0)[1]);
        // The downloaded file sits in a folder named after the version, here "3".
        assertEquals("3", new File(path).getParentFile().getName());
        assertArrayEquals(bundle, Files.readAllBytes(new File(path).toPath()));
        assertFalse(first.progress.isEmpty());
        // The download report reaches the server separately. This waits up to 1000 rounds for
        // "component:reports", then expects its first entry to carry "puzzle" under compentKey.
        for (int i = 0; i < 1000 && !server.store.containsKey("component:reports"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("puzzle", ((Map<?, ?>) ((List<?>) server.store.get("component:reports")).get(0)).get("compentKey"));

        // The server still has version 3: the copy on disk is handed back, nothing downloaded again.
        Recorder second = new Recorder();
        downloader.downloadWithProgress("puzzle", second);
        second.await();
        assertEquals(path, second.results.get(0)[0]);
        assertEquals(Boolean.FALSE, second.results.get(0)[1]);
        // No progress on the second call, because the cached file is handed back without a
        // download.
        assertTrue(second.progress.isEmpty());
    }

    @Test
    public void aComponentTheServerDoesNotKnowFailsWhenNothingIsCached() throws Exception {
        // With nothing cached and no record on the server, there is no result, only an
        // ApiException with code "40004".
        Recorder r = new Recorder();
        DoricDownloader.getInstance(RuntimeEnvironment.getApplication()).downloadWithProgress("nowhere", r);
        r.await();
        assertTrue(r.results.isEmpty());
        assertTrue(r.error instanceof ApiException);
        assertEquals("40004", ((ApiException) r.error).getCode());
    }
}
