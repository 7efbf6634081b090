/*
 * Coordinates self-updates from a downloaded APK. The DownloadManager id of each download is kept
 * in the common preference store keyed by app name; startDownload goes through DownloadHelper,
 * which saves that id, and isApkDownloaded later uses it to locate the file, accept it only if it
 * is a newer build of this same package, and otherwise drop a finished or failed download so a new
 * one can start. installDownloadedApk hands the file to the system installer and closes every
 * tracked activity. Separate helpers check whether the system download provider is enabled and
 * open its settings.
 */
package com.mt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.mt.helper.DownloadHelper;
import com.tg.baselogin.user.model.UpdateModel;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.Iterator;

import app.lifecycle.AppLifecycleManager;
import app.storage.CommonPreferences;

public class ApkUpdater {
    private static volatile ApkUpdater instance;

    /**
     * Double-checked locking on the volatile field creates one instance even under concurrent
     * first calls.
     */
    public static ApkUpdater getInstance() {
        AppMethodBeat.i(4176);
        if (instance == null) {
            synchronized (ApkUpdater.class) {
                try {
                    if (instance == null) {
                        instance = new ApkUpdater();
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(4176);
                    throw th;
                }
            }
        }
        ApkUpdater apkUpdater = instance;
        AppMethodBeat.o(4176);
        return apkUpdater;
    }

    public static boolean isApkUrl(String url) {
        AppMethodBeat.i(4177);
        boolean isApk = !TextUtils.isEmpty(url) && url.startsWith("http") && url.endsWith(".apk");
        AppMethodBeat.o(4177);
        return isApk;
    }

    /**
     * Returns true only when a stored id exists, the file resolves and exists, and
     * isNewerThanInstalled accepts it.
     */
    public boolean isApkDownloaded(Context context, String appName) {
        boolean downloaded = false;
        AppMethodBeat.i(4178);
        long downloadId = getDownloadId(appName);
        // -1 is the default getDownloadId returns when nothing is stored for the name.
        if (downloadId == -1) {
            AppMethodBeat.o(4178);
        } else {
            File downloadedFile = DownloadHelper.getInstance().getDownloadedFile(context, downloadId, appName);
            if (downloadedFile != null && downloadedFile.exists() && isNewerThanInstalled(downloadedFile.getPath())) {
                downloaded = true;
            }
            if (!downloaded) {
                // drop finished, failed or unknown downloads so a new one can start
                int downloadStatus = DownloadHelper.getInstance().getDownloadStatus(context, downloadId);
                // Pending, running and paused downloads are kept so an update in progress is not
                // restarted; successful ones land here too when the file is missing or not newer,
                // e.g. a version already installed.
                if (downloadStatus == -1 || downloadStatus == 8 || downloadStatus == 16) {
                    DownloadHelper.getInstance().getDownloadManager(context).remove(downloadId);
                    saveDownloadId(appName, -1L);
                }
            }
            AppMethodBeat.o(4178);
        }
        return downloaded;
    }

    public void installDownloadedApk(Context context, long downloadId, String fileName) {
        AppMethodBeat.i(4179);
        // The URI comes from DownloadHelper by API level; an exception thrown while building it is
        // not caught here, unlike failures inside startInstallIntent.
        startInstallIntent(context, DownloadHelper.getInstance().getDownloadedUri(context, downloadId, fileName));
        AppMethodBeat.o(4179);
    }

    private void startInstallIntent(Context context, Uri uri) {
        AppMethodBeat.i(4180);
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the context may not be an
            // Activity.
            intent.addFlags(268435456);
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24 the URI is a content URI, so the installer is granted read and write
                // access to it.
                intent.addFlags(1);
                intent.addFlags(2);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            // Every activity tracked by the lifecycle manager is finished once the installer has
            // been launched.
            Iterator<Activity> it = AppLifecycleManager.getInstance().getActivities().iterator();
            while (it.hasNext()) {
                it.next().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(4180);
    }

    private boolean canResolveIntent(Context context, Intent intent) {
        AppMethodBeat.i(4181);
        // 65536 is MATCH_DEFAULT_ONLY, matching how startActivity resolves an implicit intent;
        // checking first avoids ActivityNotFoundException.
        boolean resolvable = context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
        AppMethodBeat.o(4181);
        return resolvable;
    }

    public boolean isDownloadManagerEnabled(Context context) {
        AppMethodBeat.i(4182);
        try {
            int applicationEnabledSetting = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // 2, 3 and 4 are the disabled, disabled-by-user and disabled-until-used states;
            // default and enabled count as usable, and a lookup failure counts as disabled.
            if (applicationEnabledSetting != 2 && applicationEnabledSetting != 3 && applicationEnabledSetting != 4) {
                AppMethodBeat.o(4182);
                return true;
            }
            AppMethodBeat.o(4182);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(4182);
            return false;
        }
    }

    public void openDownloadManagerSettings(Context context) {
        AppMethodBeat.i(4183);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:com.android.providers.downloads"));
        if (canResolveIntent(context, intent)) {
            context.startActivity(intent);
        }
        AppMethodBeat.o(4183);
    }

    public long getDownloadId(String key) {
        AppMethodBeat.i(4184);
        long decodeLong = CommonPreferences.getInstance().getStore().decodeLong(key, -1L);
        AppMethodBeat.o(4184);
        return decodeLong;
    }

    public void saveDownloadId(String key, long downloadId) {
        AppMethodBeat.i(4185);
        CommonPreferences.getInstance().getStore().encode(key, downloadId);
        AppMethodBeat.o(4185);
    }

    /**
     * The next getInstance call then builds a fresh instance.
     */
    public void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public long startDownload(UpdateModel updateModel) {
        AppMethodBeat.i(4186);
        long enqueueDownload = DownloadHelper.getInstance().enqueueDownload(updateModel);
        AppMethodBeat.o(4186);
        return enqueueDownload;
    }

    private boolean isNewerThanInstalled(String apkPath) {
        AppMethodBeat.i(4187);
        PackageManager packageManager = EnvironmentService.getInstance().getContext().getPackageManager();
        // Returns null when the file is not a parsable APK, which rejects partial or corrupt
        // downloads.
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath, 1);
        if (packageArchiveInfo == null) {
            AppMethodBeat.o(4187);
            return false;
        }
        String packageName = EnvironmentService.getInstance().getContext().getPackageName();
        if (packageName.equals(packageArchiveInfo.packageName)) {
            try {
                // Only a strictly higher versionCode counts: an archive at 120 over installed 118
                // is newer, an equal 118 is not, and an archive for another package is rejected
                // above.
                if (packageArchiveInfo.versionCode > packageManager.getPackageInfo(packageName, 0).versionCode) {
                    AppMethodBeat.o(4187);
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                AppMethodBeat.o(4187);
                return false;
            }
        }
        AppMethodBeat.o(4187);
        return false;
    }
}
