/*
 * Measures how much disk space the module's files take and reports the numbers as timed events to
 * CalmelorMonitor. reportIfDue is the entry point. Once at least a day has passed since the stored
 * report time, it hands two tasks to TaskExecutor: one for the whole-app total and one that covers
 * every configured business name. The public calculate methods add StorageUtils.getDirectoryLength
 * over several internal and external roots and skip roots that are missing or unavailable. Before
 * reporting, the byte totals become whole kilobytes by integer division.
 */
package com.velvatra.android.amumu.cache2.statistics;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheConfig;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

import com.bx.calmelor.CalmelorMonitor;
import app.util2.StorageUtils;
import app.util2.TaskExecutor;
import app.util4.LogUtils;

/**
 * 按业务方统计磁盘占用
 */

public class StatisticsReporter {

    /**
     * Label used when calculateBusinessSize gets an empty or null name. It only sets the bean's
     * businessName and does not change which directories are scanned.
     */
    private static final String DEFAULT_BUSINESS_NAME = "amumu";

    /**
     * Used three ways: as the log tag, as the event module for CalmelorMonitor, and as the
     * directory segment under each scanned root.
     */
    public static final String MODULE_NAME = "amumu";
    public static final String TOTAL_SIZE_KEY = "totalSize";
    private static final int BYTES_PER_KB = 1024;

    private static void scanSharedPrefsAsync() {
        AppMethodBeat.i(24185);
        TaskExecutor.getInstance().execute(() -> {
            logSharedPrefsSizes();
        });
        AppMethodBeat.o(24185);
    }

    /**
     * Logs every file in the app's shared_prefs directory with its length in truncated kilobytes,
     * so a 1500-byte file logs as 1. Nothing is logged when the directory is absent.
     */
    private static void logSharedPrefsSizes() {
        AppMethodBeat.i(24195);
        final File sharedPrefsDir = new File(EnvironmentService.getInstance().getContext().getApplicationInfo().dataDir, "shared_prefs");
        if (sharedPrefsDir.exists() && sharedPrefsDir.isDirectory()) {
            File[] files = sharedPrefsDir.listFiles();
            for (int i = 0; i<files.length;i++){
                LogUtils.verbose(MODULE_NAME, "filename is  "+files[i].getName() + "  file size is " + StorageUtils.getDirectoryLength(files[i])/1024);
            }
        }
        AppMethodBeat.o(24195);
    }

    // 从application中取context
    private static Context getAppContext() {
        AppMethodBeat.i(24186);
        Context appContext = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(24186);
        return appContext;
    }

    /**
     * The caller's thread only reads the stored time, and both measurements go to TaskExecutor. A
     * missing key reads as 0, so on the first call the elapsed time always passes the one-day mark
     * and reporting runs.
     */
    public static void reportIfDue() {
        AppMethodBeat.i(24188);
        long lastReportTime = CacheManager.getInstance().getCache(0, "AmumuCache").getLong("amumu_last_report_time", 0L);
        // 距上次上报满一天才再上报
        if (System.currentTimeMillis() - lastReportTime >= 86400000L) {
            reportTotalSizeAsync();
            reportCacheSizesAsync();
        }
        AppMethodBeat.o(24188);
    }

    // 统计各业务方占用
    private static void reportCacheSizesAsync() {
        AppMethodBeat.i(24189);
        TaskExecutor.getInstance().execute(() -> {
            reportBusinessSizes();
        });
        AppMethodBeat.o(24189);
    }

    /**
     * Sends one event per name from CacheConfig, keyed by that name, carrying its measured bytes
     * divided by 1024. For example, 3072 bytes across all roots reports 3.
     */
    private static void reportBusinessSizes() {
        AppMethodBeat.i(24194);
        for (String businessName : CacheConfig.getBusinessNames()) {
            StatisticContentBean statisticContentBean = calculateBusinessSize(businessName);
            CalmelorMonitor.instance.logTimedEvent(MODULE_NAME, businessName, statisticContentBean.releaseFileSize / 1024, null);
        }
        AppMethodBeat.o(24194);
    }

    private static void reportTotalSizeAsync() {
        AppMethodBeat.i(24190);
        TaskExecutor.getInstance().execute(() -> {
            reportTotalSize();
        });
        AppMethodBeat.o(24190);

    }

    /**
     * Reports the whole-app total under TOTAL_SIZE_KEY in kilobytes, so 5,000,000 bytes becomes
     * 4882 after integer division.
     */
    private static void reportTotalSize() {
        AppMethodBeat.i(24193);
        StatisticContentBean statisticContentBean = calculateTotalSize();

        CalmelorMonitor.instance.logTimedEvent(MODULE_NAME, TOTAL_SIZE_KEY, statisticContentBean.releaseFileSize / 1024, null);
        AppMethodBeat.o(24193);
    }

    /**
     * 计算业务占用
     */
    public static StatisticContentBean calculateBusinessSize(String businessName) {
        // Adds up amumu/<businessName> under five roots: the internal files and cache directories,
        // the external app files and cache directories, and a fixed folder below the external
        // storage root. A root counts only if its directory exists. The two external app roots are
        // skipped when the platform returns null for them, and the last root is skipped unless
        // StorageUtils reports external storage writable.
        AppMethodBeat.i(24191);
        StatisticContentBean statisticContentBean = new StatisticContentBean();
        // An empty name only changes the label. The paths below still use the argument, so an
        // empty name resolves to the amumu directory itself and its whole content is counted.
        if(TextUtils.isEmpty(businessName)){
            statisticContentBean.businessName = DEFAULT_BUSINESS_NAME;
        }
        else {
            statisticContentBean.businessName = businessName;
        }

            String path = getAppContext().getFilesDir().getPath();
            File file = new File(path, MODULE_NAME + "/" + businessName);
            if (file.exists()) {
                statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file);
            }

        String path2 = getAppContext().getCacheDir().getPath();
        File file2 = new File(path2, MODULE_NAME + "/" + businessName);
        if (file2.exists()) {
            statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file2);
        }

            //外部存储中动态获取的
            if (getAppContext().getExternalFilesDir("") != null) {
                String path3 = getAppContext().getExternalFilesDir("").getPath();
                File file3 = new File(path3, MODULE_NAME + "/" + businessName);
                if (file3.exists()) {
                    statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file3);
                }
            }
            if (getAppContext().getExternalCacheDir() != null) {
                String path4 = getAppContext().getExternalCacheDir().getPath();
                File file4 = new File(path4, MODULE_NAME + "/" + businessName);
                if (file4.exists()) {
                    statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file4);
                }
            }
            // 外部存储里的
            if (StorageUtils.isExternalStorageWritable()) {
                // This root nests amumu twice, because the base folder ends in amumu and the
                // business subpath starts with it again.
                String path5 = Environment.getExternalStorageDirectory().getPath() + File.separator + "bixin/" + MODULE_NAME;
                File file5 = new File(path5, MODULE_NAME + "/" + businessName);
                if (file5.exists()) {
                    statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file5);
                }
            }

        LogUtils.verbose(MODULE_NAME,"统计大小为 "+ statisticContentBean.toString());
        AppMethodBeat.o(24191);
        return statisticContentBean;
    }

    /**
     * 计算总占用
     */
    public static StatisticContentBean calculateTotalSize() {
        // Uses the same roots as calculateBusinessSize but measures each one whole, adds one more
        // fixed folder under the external storage root, and labels the result all. Each business
        // directory sits inside these roots, so this total already includes every per-business
        // figure.
        AppMethodBeat.i(24192);
        StatisticContentBean statisticContentBean = new StatisticContentBean();
        statisticContentBean.businessName = "all";
        //内部存储中动态获取的
        String path = getAppContext().getFilesDir().getPath();
        File file = new File(path);
        if (file.exists()) {
            statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file);
        }
        String path2 = getAppContext().getCacheDir().getPath();
        File file2 = new File(path2);
        if (file2.exists()) {
            statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file2);
        }
        //外部存储中动态获取的
        if (getAppContext().getExternalFilesDir("") != null) {
            String path3 = getAppContext().getExternalFilesDir("").getPath();
            File file3 = new File(path3);
            if (file3.exists()) {
                statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file3);
            }
        }
        if (getAppContext().getExternalCacheDir() != null) {
            String path4 = getAppContext().getExternalCacheDir().getPath();
            File file4 = new File(path4);
            if (file4.exists()) {
                statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file4);
            }
        }
        // 外部存储里的
        if (StorageUtils.isExternalStorageWritable()) {
            String path5 = Environment.getExternalStorageDirectory().getPath() + File.separator + "bixin/" + MODULE_NAME;
            File file5 = new File(path5);
            if (file5.exists()) {
                statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file5);
            }
            // Counted under the same writable-storage check as the folder above.
            String path6 = Environment.getExternalStorageDirectory().getPath() + File.separator + "com.yitantech.gaigai";
            File file6 = new File(path6);
            if (file6.exists()) {
                statisticContentBean.releaseFileSize = statisticContentBean.releaseFileSize + StorageUtils.getDirectoryLength(file6);
            }
        }
        Log.v(MODULE_NAME, "统计大小为 " + statisticContentBean.toString());
        AppMethodBeat.o(24192);
        return statisticContentBean;
    }
}
