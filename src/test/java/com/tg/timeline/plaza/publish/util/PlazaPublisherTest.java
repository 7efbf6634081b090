/*
 * Calls PlazaPublisher.uploadByType with a recording listener and checks the exact callback
 * sequence for two failing cases. The listener appends each callback to a CopyOnWriteArrayList in
 * the order it arrives. awaitHeard pumps the main looper until an expected entry appears, and then
 * each test asserts the whole list.
 */
package com.tg.timeline.plaza.publish.util;

import static org.junit.Assert.assertEquals;

import com.elralix.net.ApiStandInTest;
import com.velvatra.fileupload.repository.model.UploadResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;

/** PlazaPublisher's upload callbacks: only a finished upload counts as success. */
@RunWith(RobolectricTestRunner.class)
public class PlazaPublisherTest {
    private ApiServer server;
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private final UploadListener listener = new UploadListener() {
        @Override
        public void onProgress(int progress) {
            heard.add("progress " + progress);
        }

        @Override
        public void onSuccess(UploadResult result) {
            heard.add("success");
        }

        @Override
        public void onError(Throwable e) {
            heard.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = ApiStandInTest.startMocked();
    }

    @After
    public void tearDown() {
        ApiStandInTest.stopMocked(server);
    }

    private void awaitHeard(String last) throws InterruptedException {
        // Gives up silently after 3000 polls of 10 ms, leaving the assertEquals that follows to
        // report a callback that never came.
        for (int i = 0; i < 3000 && !heard.contains(last); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void anUnfinishedUploadIsOnlyProgressAndAFailedPreSignIsAnError() throws Exception {
        PlazaPublisher.INSTANCE.uploadByType(PlazaFileType.IMAGE, listener, List.of("/nowhere.jpg"), "");
        awaitHeard("progress 0");
        // An image path that does not exist yields only progress 0, with no success and no error.
        assertEquals(List.of("progress 0"), heard);

        heard.clear();
        // The server now drops connections, so the video's pre-sign fails and only error is heard,
        // with no progress.
        server.dropConnections(true);
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[20000]);
        PlazaPublisher.INSTANCE.uploadByType(PlazaFileType.VIDEO, listener, List.of(), video.getPath());
        awaitHeard("error");
        assertEquals(List.of("error"), heard);
    }
}
