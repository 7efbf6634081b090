/*
 * Checks that a photo picked in the album after tapping upload on the puzzle screen reaches the
 * server as one puzzle picture. Setup runs in order: the MMKV, router and Lux inits, then the
 * mocked ApiServer, then a three-byte photo in the app cache registered in FakeMediaStore, then
 * the storage grants. The puzzle screen is built from the intent the "/puzzle/pic" route resolves
 * to. The album intent it starts for a result is used to build ImagePickerActivity. The picker's
 * result code and intent are then passed back to the puzzle screen through receiveResult. The test
 * then polls the server store until the upload is recorded.
 */
package com.velvatra.game.puzzle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;


import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elralix.net.ApiStandInTest;
import com.mt.R;
import com.mt.application.init.LuxInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import data.FakeMediaStore;
import album.SelectedCollection;

/** The puzzle screen's upload opens the album; the photo ticked there is uploaded and submitted as a puzzle picture. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlePickUploadTest {
    /**
     * Set only once the test has started the server, so it stays null if setup fails earlier.
     */
    private ApiServer server;

    @After
    public void tearDown() {
        // The null check keeps tearDown from hiding the real failure when startMocked never ran.
        if (server != null) ApiStandInTest.stopMocked(server);
    }

    @Test
    public void theTickedPhotoIsUploadedAsAPuzzlePicture() throws Exception {
        // Gives every MediaPlayer data source a 100 ms duration and no preparation delay, so
        // shadowed players have media info to report.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Application app = RuntimeEnvironment.getApplication();
        new MmkvInit().prepare(app);
        new RouterInit().prepare(app);
        new LuxInit().prepare(app);
        server = ApiStandInTest.startMocked();
        // Points the "cos.endpoint" system property at the mocked server's url before any screen
        // reads it.
        System.setProperty("cos.endpoint", server.url());
        File photo = new File(app.getCacheDir(), "a.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The store row points at the real file written just above, so reading the row later
        // reaches actual bytes.
        FakeMediaStore.install().add("Camera", "a.jpg", "image/jpeg", 0, photo.getPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // completion fills in the postcard's destination class, so the activity can be built
        // directly instead of being navigated to.
        Postcard postcard = ARouter.getInstance().build("/puzzle/pic");
        LogisticsCenter.completion(postcard);
        PuzzlePicHomeActivity puzzle = Robolectric.buildActivity(PuzzlePicHomeActivity.class,
                new Intent(app, postcard.getDestination())).setup().get();
        settle();
        puzzle.findViewById(R.id.uploadBtn).performClick();
        settle();
        // Holds both the album intent and its request; the same intent builds the picker and later
        // matches the result to that request.
        ShadowActivity.IntentForResult album = shadowOf(puzzle).getNextStartedActivityForResult();

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, album.intent).setup().visible().get();
        settle();
        // the photo ticked in the album grid, as the grid hands the selection to the screen
        SelectedCollection picked = new SelectedCollection(picker);
        // Rows come sorted by _id, so moveToFirst lands on the single row added above.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, null, null, "_id")) {
            cursor.moveToFirst();
            picked.add(AlbumItem.valueOf(cursor));
        }
        // Hands the picker the selection the way its grid would, then the next button finishes it
        // with a result.
        picker.onPickerDataReady(picked);
        picker.findViewById(res.R.id.next_button).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(puzzle).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Polls up to 300 rounds of settle. A missing entry or an empty list both count as "not
        // uploaded yet".
        List<?> pictures = null;
        for (int i = 0; i < 300 && pictures == null; i++) {
            settle();
            pictures = (List<?>) server.store.get("puzzle:token-1");
            if (pictures != null && pictures.isEmpty()) pictures = null;
        }
        assertEquals(1, pictures.size());
    }

    /**
     * Advances the main looper clock 20 ms to run due tasks, then sleeps 10 ms of real time so
     * background network work can progress.
     */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        Thread.sleep(10);
    }
}
