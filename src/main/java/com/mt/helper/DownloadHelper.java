/*
 * Wraps the system DownloadManager to fetch app update packages and find them again later.
 * enqueueDownload checks storage permission, the URL and mounted external storage, writes into the
 * app's external Downloads directory under the update's app name, and stores the returned id
 * through ApkUpdater. Later lookups start from that id, and the file and content URI are resolved
 * in one of three ways chosen by API level. One process-wide instance lazily caches the
 * DownloadManager, and most failures surface as -1 or null rather than exceptions.
 */
package com.mt.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.mt.utils.ApkUpdater;
import com.tg.baselogin.user.model.UpdateModel;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

import app.lux.LuxConfig;
import app.util4.AppPathUtils;

public class DownloadHelper {
    /**
     * These match the DownloadManager status column values read by getDownloadStatus;
     * STATUS_UNKNOWN is the -1 it returns when no row matches the id.
     */
    public static final int STATUS_FAILED = 16;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_UNKNOWN = -1;
    private DownloadManager downloadManager;

    private DownloadHelper() {
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and the
     * JVM's class-initialization locking makes that creation happen once.
     */
    public static DownloadHelper getInstance() {
        AppMethodBeat.i(4144);
        DownloadHelper downloadHelper = SingletonHolder.INSTANCE;
        AppMethodBeat.o(4144);
        return downloadHelper;
    }

    private static class SingletonHolder {
        private static final DownloadHelper INSTANCE;

        static {
            AppMethodBeat.i(4141);
            INSTANCE = new DownloadHelper();
            AppMethodBeat.o(4141);
        }
    }

    public DownloadManager getDownloadManager(Context context) {
        AppMethodBeat.i(4146);
        // Only the first caller's context is used; taking the application context keeps the cached
        // service from holding on to an Activity.
        if (this.downloadManager == null) {
            this.downloadManager = (DownloadManager) context.getApplicationContext().getSystemService("download");
        }
        DownloadManager downloadManager = this.downloadManager;
        AppMethodBeat.o(4146);
        return downloadManager;
    }

    /**
     * Returns the new download id, or -1 when permission is missing, the URL is empty, external
     * storage is not mounted, or setting the destination or enqueuing throws.
     */
    public long enqueueDownload(UpdateModel updateModel) {
        AppMethodBeat.i(4150);
        if (!hasStoragePermission()) {
            AppMethodBeat.o(4150);
            return -1L;
        }
        String upUrl = updateModel.getUpUrl();
        if (TextUtils.isEmpty(upUrl)) {
            AppMethodBeat.o(4150);
            return -1L;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upUrl));
        // -1 sets every bit of the allowed-network mask, so no network type is excluded.
        request.setAllowedNetworkTypes(-1);
        request.setAllowedOverRoaming(true);
        if (isExternalStorageMounted()) {
            try {
                // The file is named after the app name; on API 24 and up getDownloadedFile and
                // getDownloadedUri rebuild the path from that same name, so callers must pass it
                // unchanged.
                request.setDestinationInExternalFilesDir(LuxConfig.getApplication(), Environment.DIRECTORY_DOWNLOADS, updateModel.getAppName());
            } catch (Exception e) {
                AppMethodBeat.o(4150);
                return -1L;
            }
            request.setTitle("糖果");
            try {
                long enqueue = getDownloadManager(EnvironmentService.getInstance().getContext()).enqueue(request);
                // Persisting the id under the app name is what lets ApkUpdater.isApkDownloaded
                // find this download again.
                ApkUpdater.getInstance().saveDownloadId(updateModel.getAppName(), enqueue);
                AppMethodBeat.o(4150);
                return enqueue;
            } catch (Exception e) {
                AppMethodBeat.o(4150);
                return -1L;
            }
        }
        AppMethodBeat.o(4150);
        return -1L;
    }

    private boolean hasStoragePermission() {
        AppMethodBeat.i(4151);
        // Before API 23 storage permission is granted at install time, so only newer versions need
        // the runtime check; a result of 0 is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(LuxConfig.getApplication(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
            AppMethodBeat.o(4151);
            return granted;
        }
        AppMethodBeat.o(4151);
        return true;
    }

    /**
     * Reads the local_uri column for the id; returns null when the cursor is null, no row matches,
     * or reading the column throws, and closes the cursor on each of those paths.
     */
    public String getLocalUri(Context context, long downloadId) {
        AppMethodBeat.i(4152);
        DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(downloadId);
        Cursor query = getDownloadManager(context).query(downloadQuery);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    String string = query.getString(query.getColumnIndexOrThrow("local_uri"));
                    query.close();
                    AppMethodBeat.o(4152);
                    return string;
                }
            } catch (Throwable ignored) {
            }
            query.close();
        }
        AppMethodBeat.o(4152);
        return null;
    }

    /**
     * Up to API 22 the system returns a URI whose path is the file; on 23 the local_uri column is
     * parsed; from 24 the file is rebuilt from the Downloads directory and fileName without any
     * lookup, so it may not exist.
     */
    public File getDownloadedFile(Context context, long downloadId, String fileName) {
        AppMethodBeat.i(4153);
        if (Build.VERSION.SDK_INT < 23) {
            Uri uriForDownloadedFile = getDownloadManager(context).getUriForDownloadedFile(downloadId);
            if (uriForDownloadedFile == null || TextUtils.isEmpty(uriForDownloadedFile.getPath())) {
                AppMethodBeat.o(4153);
                return null;
            }
            File file = new File(uriForDownloadedFile.getPath());
            AppMethodBeat.o(4153);
            return file;
        } else if (Build.VERSION.SDK_INT < 24) {
            String localUri = getLocalUri(context, downloadId);
            if (TextUtils.isEmpty(localUri)) {
                AppMethodBeat.o(4153);
                return null;
            }
            String path = Uri.parse(localUri).getPath();
            if (TextUtils.isEmpty(path)) {
                AppMethodBeat.o(4153);
                return null;
            }
            File file2 = new File(path);
            AppMethodBeat.o(4153);
            return file2;
        } else {
            File file3 = new File(AppPathUtils.getExternalFilePath(Environment.DIRECTORY_DOWNLOADS), fileName);
            AppMethodBeat.o(4153);
            return file3;
        }
    }

    /**
     * Same three API tiers as getDownloadedFile; from 24 the file is wrapped in a content URI
     * whose authority is the package name plus ".fileprovider", and any exception from
     * getUriForFile reaches the caller.
     */
    public Uri getDownloadedUri(Context context, long downloadId, String fileName) {
        AppMethodBeat.i(4154);
        if (Build.VERSION.SDK_INT < 23) {
            Uri uriForDownloadedFile = getDownloadManager(context).getUriForDownloadedFile(downloadId);
            AppMethodBeat.o(4154);
            return uriForDownloadedFile;
        } else if (Build.VERSION.SDK_INT < 24) {
            String localUri = getLocalUri(context, downloadId);
            if (TextUtils.isEmpty(localUri)) {
                AppMethodBeat.o(4154);
                return null;
            }
            Uri parse = Uri.parse(localUri);
            AppMethodBeat.o(4154);
            return parse;
        } else {
            File file = new File(AppPathUtils.getExternalFilePath(Environment.DIRECTORY_DOWNLOADS), fileName);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            AppMethodBeat.o(4154);
            return uri;
        }
    }

    /**
     * Returns the status column for the id, or -1 when the cursor is null or empty; unlike
     * getLocalUri, errors while reading are rethrown after the cursor is closed.
     */
    public int getDownloadStatus(Context context, long downloadId) {
        AppMethodBeat.i(4155);
        Cursor query = getDownloadManager(context).query(new DownloadManager.Query().setFilterById(downloadId));
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    int status = query.getInt(query.getColumnIndexOrThrow("status"));
                    query.close();
                    AppMethodBeat.o(4155);
                    return status;
                }
            } catch (Throwable th) {
                query.close();
                AppMethodBeat.o(4155);
                throw th;
            }
            query.close();
        }
        AppMethodBeat.o(4155);
        return -1;
    }

    public boolean isExternalStorageMounted() {
        AppMethodBeat.i(4156);
        // "mounted" is the value of Environment.MEDIA_MOUNTED, meaning readable and writable.
        boolean equals = "mounted".equals(Environment.getExternalStorageState());
        AppMethodBeat.o(4156);
        return equals;
    }
}
