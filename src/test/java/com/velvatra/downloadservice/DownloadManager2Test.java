/*
 * Runs DownloadManager2 against an HTTP server on the loopback interface. It checks that two tasks
 * for one URL share a single request and both receive the written file, and that a failed request
 * reaches onError and leaves no file. The handler blocks on a latch, so both tasks of the first
 * test are submitted before any response goes out. Each Task appends its file path or exception to
 * answers, which the test polls.
 */
package com.velvatra.downloadservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Downloads through the app's DownloadManager2 from a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    private static final byte[] BODY = "voice-bytes".getBytes();
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<Object> answers = new ArrayList<>();
    private final File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio");

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which task() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                // Holds every request until the test counts the latch down, for at most 10 s.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            boolean found = exchange.getRequestURI().getPath().endsWith(".aac");
            // Only paths ending in .aac get 200 and the body. Others get 404, and a length of -1
            // means no body is sent.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
            if (found) exchange.getResponseBody().write(BODY);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Task task(String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return new Task() {
            public String getUrl() { return url; }
            public String getTargetDir() { return dir.getPath(); }
            public void onComplete(String file) { answers.add(file); }
            public void onError(Exception e) { answers.add(e); }
        };
    }

    private void awaitAnswers(int count) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about 10 s, idling the main looper each round so
        // callbacks posted there run. The count is asserted even after a timeout.
        for (int i = 0; i < 400 && answers.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void tasksOfOneUrlShareOneDownloadAndGetTheWrittenFile() throws Exception {
        DownloadManager2.getInstance().submit(task("/msg/v1.aac"));
        DownloadManager2.getInstance().submit(task("/msg/v1.aac"));
        release.countDown();
        awaitAnswers(2);

        // One hit shows the second task joined the first download instead of fetching again.
        assertEquals(1, hits.get());
        assertEquals(answers.get(0), answers.get(1));
        assertArrayEquals(BODY, Files.readAllBytes(new File((String) answers.get(0)).toPath()));
    }

    @Test
    public void aFailedDownloadReachesOnErrorAndWritesNothing() throws Exception {
        release.countDown();
        DownloadManager2.getInstance().submit(task("/missing.mp3"));
        awaitAnswers(1);

        assertTrue(answers.get(0) instanceof java.io.IOException);
        assertTrue(!new File(dir, "missing.mp3").exists());
    }
}
