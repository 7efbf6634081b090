/*
 * Follows the app's self-update from queueing the APK download to opening the installer. After the
 * router, MMKV and the other init tasks are prepared, the test starts a download and checks the id
 * stored under the file name. It then feeds download-complete broadcasts straight to
 * ApkInstallReceiver: one for a different id, which must start nothing, and one for the update's
 * id, which must start the package installer.
 */
package com.mt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;

import com.mt.application.init.LuxInit;
import com.mt.application.init.MmkvInit;
import com.mt.application.init.RouterInit;
import com.mt.helper.ApkInstallReceiver;
import com.tg.baselogin.user.model.UpdateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's self-update: the APK is queued with the download manager and installed once done. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {

    @Test
    public void theFinishedDownloadOfTheUpdateOpensTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInit().prepare(app);
        new MmkvInit().prepare(app);
        new LuxInit().prepare(app);
        // Grants write permission and marks external storage as mounted before the updater queues
        // the file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        long id = ApkUpdater.getInstance().startDownload(new UpdateModel("new", false, "https://dl.example/tg.apk", "tg.apk"));
        // The test treats -1 as a failed enqueue.
        assertTrue(id != -1);
        // The id is stored under the file name, which is how the receiver built with "tg.apk" can
        // match a completion to its download.
        assertEquals(id, ApkUpdater.getInstance().getDownloadId("tg.apk"));

        ApkInstallReceiver receiver = new ApkInstallReceiver("tg.apk");
        // id + 1 is a completion for some other download, which the receiver has to ignore.
        receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertNull("another download's completion installs nothing", shadowOf(app).getNextStartedActivity());

        receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().startsWith("content://com.mt.fileprovider/"));
    }
}
