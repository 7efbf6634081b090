/*
 * Clears WebView data the app keeps on disk: it empties the WebViewChromiumPrefs shared
 * preferences, then deletes the GPUCache folder under the app's data directory depth first. Any
 * exception along the way is logged rather than thrown to the caller.
 */
package com.velvatra.android.h5container;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.File;

/**
 * 清除内置WebView的缓存
 */
public final class WebViewCacheCleaner {
    private static final String PREFS_NAME = "WebViewChromiumPrefs";
    private static final String WEBVIEW_DIR = "app_webview";
    private static final String GPU_CACHE_DIR = "GPUCache";

    public static void clearWebViewCache(Application application) {
        AppMethodBeat.i(3138);
        // Context.getDataDir exists only from API 24, so older versions return without clearing
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            AppMethodBeat.o(3138);
            return;
        }

        try {
            application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply();

            deleteRecursively(new File(application.getDataDir() + File.separator + WEBVIEW_DIR + File.separator + GPU_CACHE_DIR));
        } catch (Exception e) {
            logInfo(e.getMessage());
        }
        AppMethodBeat.o(3138);
    }

    private static void deleteRecursively(File file) {
        AppMethodBeat.i(3140);
        // Children are deleted before their parent because File.delete fails on a non-empty
        // directory. Each result is logged, including false for a path that does not exist.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        boolean isSuccessDelete = file.delete();
        logInfo("delete isSuccessDelete: " + isSuccessDelete + " fileName: " + file);
        AppMethodBeat.o(3140);
    }

    private static void logInfo(String msg) {
        AppMethodBeat.i(3141);
        Log.i("Abi64WebViewCompat", msg);
        AppMethodBeat.o(3141);
    }
}
